/*
 * Presents an hour wheel and a minute wheel in a bottom sheet and returns the chosen time as
 * "HH:mm". initViews fills hours 08 to 22 and minutes 00 to 50 in tens, and initSelection puts
 * both wheels at the current time. onChanged records each scroll, and the confirm button dismisses
 * the dialog and passes the two recorded values to the listener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.com.e.community.store.view.wedgits.wheel.WheelChangeListener;
import cn.com.e.community.store.view.wedgits.wheel.WheelView;
import cn.com.e.community.store.view.wedgits.wheel.adapter.ArrayWheelAdapter;
import cn.brivavex.home.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发送时间选择对话框
 */
public final class SendTimeDialog extends Dialog implements View.OnClickListener,
		WheelChangeListener {

	private WheelView hourTime;
	private WheelView minuteTime;
	private String[] hourValues;
	private String[] minuteValues;
	/**
	 * The values confirmed on click. initSelection sets them and onChanged updates them, so
	 * confirming without scrolling sends the starting position.
	 */
	private String selectHourValue;
	private String selectMinuteValue;
	private View confirmBtn;
	private TimeSelectListener listener;

	public SendTimeDialog(Context context) {
		super(context, R.style.ActionSheetStyles);
		try {
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			View view = LayoutInflater.from(
					getContext()).inflate(R.layout.pay_way_dialog, null);
			view.setMinimumWidth(width);
			// Looked up before initViews and wired after the content is added; no other view gets
			// a click listener.
			confirmBtn = view.findViewById(R.id.confirm_send_time_btn);
			initViews(view);
			view.findViewById(R.id.ll_pay_way_dialog).getBackground()
					.setAlpha(229);
			WindowManager.LayoutParams layoutParams = getWindow()
					.getAttributes();
			layoutParams.gravity = Gravity.BOTTOM;
			onWindowAttributesChanged(layoutParams);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			addContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			confirmBtn.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 0 positions the hour wheel and any other index the minute wheel, recording the chosen
	 * value. Any hour from 8 to 22 is in the list; other hours fall back to "08" at index 0.
	 * Minutes match by tens digit, so 47 selects "40". Because minute / 10 is always 0 to 5, every
	 * minute finds a slot.
	 */
	private int initSelection(int index) {
		int j;
		if (index == 0) {
			String currentHour = new SimpleDateFormat("HH")
					.format(new Date());
			if ((Integer.valueOf(currentHour).intValue() > 7)
					&& (Integer.valueOf(currentHour).intValue() < 23)) {
				for (j = 0; j < this.hourValues.length; j++) {
					if (this.hourValues[j].equals(currentHour)) {
						this.selectHourValue = hourValues[j];
						return j;
					}
				}
			}
			this.selectHourValue = hourValues[0];
		} else {
			String currentMinute = new SimpleDateFormat(
					"mm").format(new Date());
			for (j = 0; j < this.minuteValues.length; j++) {
				if (Integer.parseInt(this.minuteValues[j]) / 10 == Integer
						.parseInt(currentMinute) / 10) {
					this.selectMinuteValue = minuteValues[j];
					return j;
				}
			}
			this.selectMinuteValue = minuteValues[0];
		}
		return 0;
	}

	private void initViews(View view) {
		try {
			hourTime = (WheelView) view.findViewById(R.id.hour_time_send);
			minuteTime = (WheelView) view.findViewById(R.id.minue_time_send);
			hourTime.initWheel();
			minuteTime.initWheel();
			try {
				// init hour time
				hourValues = new String[15];
				minuteValues = new String[6];
				// One pass over 0..23 fills both arrays. Hours 0-5 give the six minute slots, and
				// hours 8-22 give the 15 hour entries at hour - 8, so 8 lands at index 0 as "08".
				for (int hour = 0; hour < 24; hour++) {
					if (hour < 6) {
						if (hour == 0)
							minuteValues[hour] = "00";
						else
							minuteValues[hour] = String.valueOf(hour * 10);
					}
					if ((hour < 23) && (hour > 7)) {
						if (String.valueOf(hour).length() == 1)
							hourValues[(hour - 8)] = ("0" + hour);
						else
							hourValues[(hour - 8)] = ("" + hour);
					}
				}
				hourTime.setViewAdapter(new ArrayWheelAdapter(getContext(), this.hourValues));
				minuteTime.setViewAdapter(new ArrayWheelAdapter(getContext(), this.minuteValues));
				int hourIndex = initSelection(0);
				hourTime.setCurrentItem(hourIndex);
				int minuteIndex = initSelection(1);
				minuteTime.setCurrentItem(minuteIndex);
				// Cyclic wheels wrap from "22" to "08" and from "50" to "00".
				hourTime.setCyclic(true);
				minuteTime.setCyclic(true);
				try {
					// Registered after the setCurrentItem calls above, so those calls are not
					// reported to onChanged through this listener.
					hourTime.addChangingListener(this);
					minuteTime.addChangingListener(this);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setListener(TimeSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == this.hourTime) {
			this.selectHourValue = hourValues[newValue];
		} else if (wheel == this.minuteTime) {
			this.selectMinuteValue = minuteValues[newValue];
		}

	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_send_time_btn:
			dismiss();
			if (this.listener != null)
				this.listener.onTimeSelected((this.selectHourValue + ":" + this.selectMinuteValue));
			break;
		}
	}
}
