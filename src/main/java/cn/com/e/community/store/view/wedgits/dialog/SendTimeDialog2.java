/*
 * Lets the user pick a delivery slot on today, tomorrow or the day after. It works from a range
 * such as "09:00-21:00" and a current time in yyyy-MM-dd HH:mm:ss form. The constructor first runs
 * checkAtOnceAvailable, which sets atOnceAvailable and decides whether today is still offered; it
 * then highlights one day button and calls populateTimes to fill timeItems with 15 minute slots. A
 * day button click clears timeItems and refills it for that day, and TimeAdapter shows the list.
 * Tapping a row closes the dialog and passes a full date-time and a type code to
 * OnTimeSelectListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.brivavex.home.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 选择送达时间
 */
public final class SendTimeDialog2 extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Package-visible so TimeAdapter can inflate its rows with it.
	 */
	Context context;

	/** 监听事件 */
	private OnTimeSelectListener listener;

	/** 今天button */
	private Button todayButton;

	/** 明天button */
	private Button tomorrowButton;

	/** 后天button */
	private Button dayAfterTomorrowButton;

	/** 时间段列表 */
	private MineListView timeListView;

	/** scrollView */
	private ScrollView scrollView;

	/** 配送时间段 */
	private String timeRange = "";

	/** 配送日期 */
	private String selectedDate = "";

	/** 用户选择送达时间类型 */
	private String selectedType = "";
	
	/** 1:今天 2:明天 3:后天 -1：未指定 */
	private int dayIndex = -1;
	
	/** 当前时间 */
	private String currentTime = "";
	
	/** 是否显示立即送达 */
	private boolean atOnceAvailable = false;

	/** 送达时间list */
	ArrayList<String> timeItems;
	
	/** adapter */
	private TimeAdapter adapter;
	
	@SuppressWarnings("deprecation")
	public SendTimeDialog2(Context context, String range, int index, String currentTime)
	{
		super(context, R.style.CommonDialogStyle);

		this.context = context;
		this.timeRange = range;
		this.dayIndex = index;
		this.currentTime = currentTime;

		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_confirm_send_time_layout, null);

		todayButton = (Button) dialogView.findViewById(R.id.confrim_send_time_today_button);
		tomorrowButton = (Button) dialogView.findViewById(R.id.confrim_send_time_tomorrow_button);
		dayAfterTomorrowButton = (Button) dialogView.findViewById(R.id.confrim_send_time_dayoftomorrow_button);
		timeListView = (MineListView) dialogView.findViewById(R.id.confrim_send_time_listview);
		scrollView = (ScrollView) dialogView.findViewById(R.id.confrim_send_time_scrollview);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(dialogView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 今天是否还可以配送
		boolean canSelect = checkAtOnceAvailable();
		
		// Created after checkAtOnceAvailable has set atOnceAvailable and before populateTimes,
		// which reads that flag and appends to this list.
		timeItems = new ArrayList<String>();
		
		// 未指定日期
		if(dayIndex == -1)
		{
			if(canSelect)
			{
				todayButton.setVisibility(View.VISIBLE);
				findViewById(R.id.confrim_send_time_today_line).setVisibility(View.VISIBLE);
				// -1 is the int value of opaque white, so the chosen day gets #F7F7F7 and the
				// other buttons white.
				setButtonColors(Color.parseColor("#F7F7F7"), -1, -1);
				selectedType = "1";
			}
			else
			{
				todayButton.setVisibility(View.GONE);
				findViewById(R.id.confrim_send_time_today_line).setVisibility(View.GONE);
				setButtonColors(-1, Color.parseColor("#F7F7F7"), -1);
				selectedType = "2";
			}
			populateTimes(canSelect ? 1 : 2);
		}
		// 已指定日期
		else
		{
			// 今天不能再配送
			if (!canSelect)
			{
				todayButton.setVisibility(View.GONE);
				findViewById(R.id.confrim_send_time_today_line).setVisibility(View.GONE);
				// Once today is closed, a preset today moves to tomorrow; a preset of 2 or 3 stays
				// as it is.
				dayIndex = dayIndex == 1 ? 2 : dayIndex;
			}

			// An index outside 1 to 3 highlights no button and leaves selectedType empty; the
			// slots then start from the range start on today's date.
			if (dayIndex == 1)
			{
				selectedType = "1";
				setButtonColors(Color.parseColor("#F7F7F7"), -1, -1);
			}
			else if (dayIndex == 2)
			{
				selectedType = "2";
				setButtonColors(-1, Color.parseColor("#F7F7F7"), -1);
			}
			else if (dayIndex == 3)
			{
				selectedType = "3";
				setButtonColors(-1, -1, Color.parseColor("#F7F7F7"));
			}

			populateTimes(dayIndex);
		}
		
		todayButton.setOnClickListener(this);
		tomorrowButton.setOnClickListener(this);
		dayAfterTomorrowButton.setOnClickListener(this);
	}

	/**
	 * 生成送达时间
	 * @param index 1：今天，2：明天，3：后天
	 */
	private void populateTimes(int index)
	{
		// Appends to timeItems without clearing it, so callers start from an empty list. A parse
		// failure is printed and leaves whatever slots were already added.
		try
		{
			// 开始时间
			String start;
			
			// At-once delivery today counts from the current HH:mm; other days, and a today
			// without at-once, count from the start of timeRange.
			if (index == 1 && atOnceAvailable)
			{
				// currentTime must be in yyyy-MM-dd HH:mm:ss form: characters 0 to 10 are the date
				// and 11 to 16 the HH:mm.
				selectedDate = currentTime.substring(0,10);
				start = currentTime.substring(11,16);
			}
			else
			{
				if(index == 2)
				{
					selectedDate = DateUtils.addDaysAndFormat(currentTime, 1, "yyyy-MM-dd");
				}
				else if(index == 3)
				{
					selectedDate = DateUtils.addDaysAndFormat(currentTime, 2, "yyyy-MM-dd");
				}
				
				// timeRange has the form "start-end", such as "09:00-21:00", and start is the part
				// before the dash.
				start = this.timeRange.split("-")[0].trim();
			}
			
			// Reached for index 1 without at-once, or for an index outside 1 to 3, when no date
			// was set earlier.
			if (TextUtils.isEmpty(selectedDate))
			{
				selectedDate = currentTime.substring(0,10);
			}
			
			// 配送时间区间起始时间
			long strartLong = DateUtils.parseMillis(start, "HH:mm");
			// 配送时间区间结束时间
			long endLong = DateUtils.parseMillis(this.timeRange.split("-")[1].trim(), "HH:mm");

			// 可配送时间
			long nextRangeMillis;
			
			// 立即送达延后40分钟，其他延后20分钟
			long nextMillisDel = 24 * 100 * 1000;
			long otherMillisDel = 12 * 100 * 1000;

			// 24*100*1000 ms is 40 minutes and 12*100*1000 ms is 20 minutes. For example, tomorrow
			// with "09:00-21:00" starts at 09:20, and at-once at 14:10 starts at 14:50 after the
			// at-once entry.
			if (index == 1 && atOnceAvailable)
			{
				nextRangeMillis = strartLong + nextMillisDel;
				timeItems.add(context.getString(R.string.send_time_at_once));
			}
			else
			{
				nextRangeMillis = strartLong + otherMillisDel;
			}
			
			String formatStr = "HH:mm";
			
			String nextRangeStart = DateUtils.formatMillis(nextRangeMillis, formatStr);
			
			String nextDate = "";
			
			String ss = "";
			if(formatStr.equals("yyyy-MM-dd HH:mm:ss"))
			{
				nextDate = nextRangeStart.substring(0, 11);
				nextRangeStart = nextRangeStart.substring(11, nextRangeStart.length());
				ss = ":00";
			}
			
			// Splits the HH:mm result, so 09:20 gives hour "09" and minute "20".
			String nextHour = nextRangeStart.split(":")[0];
			String nextMinute = nextRangeStart.split(":")[1];
			
			// Minutes above 45 move to the next hour, so 14:50 becomes hour 15 here and minute 0
			// in the loop below.
			if(Integer.valueOf(nextMinute) > 45)
			{
				nextHour = String.valueOf(Integer.valueOf(nextHour)+1);
				
				if(nextHour.equals("24") && formatStr.equals("yyyy-MM-dd HH:mm:ss"))
				{
					nextHour = "00";
					
					Date date = new Date();
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					Date tomorrow = calendar.getTime();
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					nextDate = sdf.format(tomorrow);
				}
			}
			
			// 分钟向上取整到15分钟
			for(int i=1;i<=4;i++)
			{
				// Rounds the minutes up to the next quarter: 20 becomes 30 and 50 becomes "0",
				// while an exact 0 becomes 15 because 0 <= 15.
				if(Integer.valueOf(nextMinute) <= i*15){
					nextMinute = i*15 == 60 ? "0" : i*15 + "";
					break;
				}
			}
			
			// 赋值起始时间
			long firstTime = DateUtils.parseMillis(nextDate+nextHour+":"+nextMinute+ss, formatStr);
			
			// Adds a slot every 15 minutes up to and including the range end, so 09:30 with an end
			// of 21:00 lists 09:30 through 21:00.
			while(firstTime <= endLong)
			{
				timeItems.add(DateUtils.formatMillis(firstTime, "HH:mm"));
				firstTime = firstTime + 15 * 60 * 1000;
			}
			
			// The adapter and item listener are attached once; later refills scroll back to the
			// top and notify the adapter.
			if (null == adapter)
			{
				adapter = new TimeAdapter(this);
				timeListView.setAdapter(adapter);
				timeListView.setOnItemClickListener(this);
			}
			else
			{
				scrollView.smoothScrollTo(0, 0);
				adapter.notifyDataSetChanged();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return;
	}

	/**
	 * 设置按钮颜色
	 * @param color1
	 * @param color2
	 * @param color3
	 */
	private void setButtonColors(int color1, int color2, int color3)
	{
		todayButton.setBackgroundColor(color1);
		tomorrowButton.setBackgroundColor(color2);
		dayAfterTomorrowButton.setBackgroundColor(color3);
		return;
	}
	
	/**
	 * 判断今天是否还可以选择配送，并判断是否可以立即送达
	 * @return
	 */
	private boolean checkAtOnceAvailable()
	{
		// Returns false when parsing fails, or when now is no later than 23:59:59 today and now
		// plus 30 minutes reaches the range end. With "09:00-21:00", 20:40 plus 30 is 21:10, so
		// today closes. atOnceAvailable is true only if isTimeInRange accepts now and now plus 30
		// minutes is no later than the end; otherwise, such as before the range opens, it returns
		// true with at-once off.
		try
		{
			String format = "yyyy-MM-dd HH:mm:ss";

			String time = currentTime;
			
			// 当前时间
			long timeLong = DateUtils.parseMillis(time, format);

			// 今日配送结束时间
			long lastTime = DateUtils.parseMillis(time.substring(0,10)+" "+this.timeRange.split("-")[1].trim()+":00", format);
			
			long lastTime1 = DateUtils.parseMillis(time.substring(0,10)+" 23:59:59", format);
			
			
			// 加30分钟
			long timePlusOne = timeLong + 1000 * 60 * 30;

			// 当前时间在不在配送时间段内
			if (CommonUtil.isTimeInRange(DateUtils.formatMillis(timeLong, format), this.timeRange)
					&& (timePlusOne <= lastTime))
			{
				atOnceAvailable = true;
			}
			else if(timeLong <= lastTime1
					&& timePlusOne >= DateUtils.parseMillis(time.substring(0,10)+" "+this.timeRange.split("-")[1].trim()+":00", format))
			{
				atOnceAvailable = false;
				return false;
			}
			else
			{
				atOnceAvailable = false;
			}

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 设置监听
	 * @param timeListener
	 */
	public void setListener(OnTimeSelectListener timeListener)
	{
		this.listener = timeListener;
	}

	@Override
	public void onClick(View v)
	{
		// Clearing comes first because populateTimes only appends.
		timeItems.clear();
		
		switch (v.getId())
		{
			// 今天
			case R.id.confrim_send_time_today_button:
				
				setButtonColors(Color.parseColor("#F7F7F7"), -1, -1);
				selectedDate = currentTime.substring(0,10);
				selectedType = "1";
				populateTimes(1);
				
				break;
				
			// 明天
			case R.id.confrim_send_time_tomorrow_button:

				setButtonColors(-1, Color.parseColor("#F7F7F7"), -1);
				// populateTimes recomputes selectedDate for indexes 2 and 3 from currentTime,
				// which replaces the value set here.
				selectedDate = DateUtils.addDaysAndFormat(currentTime, 1, "yyyy-MM-dd");
				selectedType = "2";
				populateTimes(2);

				break;
			
			// 后天
			case R.id.confrim_send_time_dayoftomorrow_button:

				setButtonColors(-1, -1, Color.parseColor("#F7F7F7"));
				selectedDate = DateUtils.addDaysAndFormat(currentTime, 3, "yyyy-MM-dd");
				selectedType = "3";
				populateTimes(3);

				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// 选择时间
			String selectedTime = "";
			// 如果选中的是立即送达，type为0
			if(timeItems.get(position).equals(context.getString(R.string.send_time_at_once)))
			{
				// The at-once time is the device clock plus 30 minutes rather than currentTime,
				// formatted as yyyy-MM-dd HH:mm:ss.
				selectedTime = DateUtils.formatMillis(DateUtils.parseMillis(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")+1000 * 60 * 30, "yyyy-MM-dd HH:mm:ss");
				selectedType = "0";
			}
			else
			{
				// After an earlier at-once pick, choosing a normal slot restores type 1; types 2
				// and 3 are kept.
				if(selectedType.equals("0"))
					selectedType = "1";
				
				// Slot entries are HH:mm, so ":00" completes the seconds and gives the date
				// followed by a time such as 10:30:00.
				selectedTime = selectedDate + " " + timeItems.get(position) + ":00";
			}
			
			adapter.notifyDataSetChanged();
			
			// 关闭时间选择框
			if(this.isShowing())
			{
				// The dialog closes before the listener receives the selection.
				this.dismiss();
			}
			
			// 回馈时间选择事件
			if (listener != null)
				this.listener.onTimeSelected(selectedTime, selectedType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
