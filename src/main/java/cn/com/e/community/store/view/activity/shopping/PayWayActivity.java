/*
 * Lets the user pick a delivery day and time and returns them to the calling screen.
 * initLayoutWedgits reads the service hours, the earlier day choice and the delivery mode from the
 * intent, then picks a day radio button. Picking a day runs onItemAction, which fills sendDay and
 * sendTime. Picked times come back through onTimeSelected and are checked by isTimeValid. Leaving
 * by the back button or back key sends the result with code 9. The fields sendTimeType ("1"
 * immediate, "2" chosen), currentDay (the day index as a string), sendDay and sendTime hold the
 * state that these steps share.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.SendTimeDialog;
import cn.com.e.community.store.view.wedgits.dialog.TimeSelectListener;
import cn.brivavex.home.R;

/**
 * 付款方式选择
 */
public class PayWayActivity extends CommonActivity
		implements
			View.OnClickListener,
			CompoundButton.OnCheckedChangeListener,
			RadioGroup.OnCheckedChangeListener,
			TimeSelectListener {

	/** 到付款 */
	private String payType = "0";
	/**
	 * Only turning this on does anything: it sets payType to "0". Turning it off leaves payType as
	 * it was.
	 */
	private ToggleButton payMoneyToggle;
	/**
	 * The child index doubles as the day offset: index 0 is today, 1 is tomorrow, 2 is the day
	 * after, and it is passed to dateAfterDays.
	 */
	private RadioGroup choiceTimeGroup;
	/** <b>当前选择日期</b>,<b>日期</b>和<b>时间</b>可能不同 */
	private String currentDay;
	/** 选择时间 */
	private SendTimeDialog timePicker;
	/** 显示营业配送时间说明 */
	private TextView businessMaxTimeView;
	/** 显示配送日期 */
	private TextView sendDateView;
	/** 显示配送时间 */
	private TextView sendTimeView;
	/** 显示配送时间位置提示信息 */
	private TextView choiceDescView;
	/** 标识日期项选择 */
	private String sendDay;
	/** 标识时间项选择 */
	private String sendTime;
	/** 立即配送标识位 */
	private String sendTimeType;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.pay_way_str;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_pay_way;
	}

	@Override
	public void initLayoutWedgits(View data) {
		payMoneyToggle = (ToggleButton) findViewById(R.id.pay_money);
		choiceTimeGroup = (RadioGroup) findViewById(R.id.choice_datetime);
		businessMaxTimeView = (TextView) findViewById(R.id.business_max_time);
		sendDateView = (TextView) findViewById(R.id.now_send_date);
		sendTimeView = (TextView) findViewById(R.id.now_send_time);
		choiceDescView = (TextView) findViewById(R.id.choice_desc_info);
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		payMoneyToggle.setOnCheckedChangeListener(this);
		choiceTimeGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.choice_time_detail).setOnClickListener(this);
		// The caller's mode decides what getSendTime returns: with "1" it is now plus half an
		// hour, otherwise it is the caller's choiceTime.
		sendTimeType = getIntent().getStringExtra("sendTimeType");
		// service_time is shown inside the brackets as given, for example "08:00-22:00".
		businessMaxTimeView.setText(getResources().getString(
				R.string.common_send_time)
				+ "("
				+ getIntent().getStringExtra("service_time")
				+ ")内半小时送达");
		Log.i("PayWayActivity", "choiceDay = "
				+ getIntent().getStringExtra("choiceDay"));
		// 立即送达时间不在营业时间之内
		if (!CommonUtil
				.isInServiceTime(getSendTime(),
						getIntent().getStringExtra("service_time"))
				&& !"0".equals(getIntent().getStringExtra("choiceDay"))) {
			applyDayChoice("1");
		} else {
			// choiceDay must hold a digit string from "0" to "2", because selectRadioIndex parses
			// it and uses it as a child index.
			String choiceDay = getIntent().getStringExtra("choiceDay");
			applyDayChoice(choiceDay);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.pay_money : {
				if (isChecked) {
					payType = "0";
				}
			}
				break;
			default :
				break;
		}
	}

	/**
	 * RadioGroup
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's position in the group becomes currentDay. Example: the third child
		// gives "2".
		final RadioButton radioButton = (RadioButton) findViewById(checkedId);
		int index = group.indexOfChild(radioButton);
		currentDay = String.valueOf(index);
		switch (checkedId) {
		// 立即配送时间
			case R.id.right_now_send : {
				sendTimeType = "1";
				// 立即配送时间超出营业时间
				if (!CommonUtil.isInServiceTime(getSendTime(),
						getIntent().getStringExtra("service_time"))) {
					// Out of hours, the screen switches to tomorrow. Checking child 1 calls this
					// listener again for that button, so onItemAction(1) can run twice. currentDay
					// is then forced to "1" and a warning dialog is shown.
					sendTimeType = "2";
					selectRadioIndex("1");
					onItemAction(1);
					currentDay = "1";
					showDialog(
							"",
							true,
							true,
							false,
							true,
							new CharSequence[]{"哎哟,太晚了,请选择其他时间!"});
					// This break stops the fall-through, so today is not applied after tomorrow
					// was chosen.
					break;
				}
			}
			case R.id.secend_day :
			case R.id.third_day : {
				onItemAction(index);
			}
				break;
		}
	}

	/**
	 * sendTime defaults to the caller's choiceTime. If there is none, it uses the start of
	 * service_time: "08:00-22:00" splits into two parts and gives "08:00". A value without exactly
	 * one "-" leaves sendTime unchanged.
	 */
	private void onItemAction(int index) {
		if (CommonUtil.isNotEmpty(getIntent().getStringExtra("choiceTime"))) {
			String choiceTime = getIntent().getStringExtra("choiceTime");
			sendTime = choiceTime;
		} else {
			String serviceTime = getIntent().getStringExtra("service_time");
			String reservedTime = serviceTime;
			String[] splitArray = reservedTime.split("-");
			if (splitArray.length == 2) {
				sendTime = splitArray[0];
			}
		}
		sendDay = DateUtils.dateAfterDays(index);
		// Only today in immediate mode shows the half-hour text. sendTime then becomes the next
		// half hour in HH:mm form.
		if ("0".equals(String.valueOf(index)) && "1".equals(sendTimeType)) {
			sendDateView.setText(sendDay);
			sendTimeView.setText("下单后半小时送达");
			sendTimeView.setVisibility(View.VISIBLE);
			choiceDescView.setText("您还可以选择其他时间");
			sendTime = DateUtils.getNextHalfHourTime("HH:mm");
		} else {
			showSendTime(sendDay, sendTime, true);
		}
	}

	/**
	 * Sets the labels and the fields together, so what is shown always matches what
	 * confirmAndReturn sends. needChoose picks the prompt text.
	 */
	private void showSendTime(String sendDay, String sendTime,
			boolean needChoose) {
		sendDateView.setText(sendDay);
		sendTimeView.setTextColor(Color.parseColor("#333333"));
		sendTimeView.setText(sendTime);
		this.sendDay = sendDay;
		this.sendTime = sendTime;
		if (needChoose) {
			choiceDescView.setText("请选择配送时间");
		} else {
			choiceDescView.setText("您还可以选择其他时间");
		}
	}

	private void applyDayChoice(String day) {
		int index = selectRadioIndex(day);
		onItemAction(index);
	}

	/**
	 * Checking a button whose state changes fires the group's onCheckedChanged first.
	 * applyDayChoice then runs onItemAction again with the same index.
	 */
	private int selectRadioIndex(String day) {
		int index = Integer.parseInt(day);
		((RadioButton) choiceTimeGroup.getChildAt(index)).setChecked(true);
		return index;
	}

	/**
	 * Gives isInServiceTime a full date-time in immediate mode, and the caller's stored choiceTime
	 * otherwise.
	 */
	private String getSendTime() {
		return "1".equals(sendTimeType) ? DateUtils
				.getNextHalfHourTime("yyyy-MM-dd HH:mm:ss") : getIntent()
				.getStringExtra("choiceTime");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_page_btn : {
				// The screen closes only when a time exists and passes isTimeValid. Otherwise a
				// toast is shown and the user stays here.
				if (hasSendTime()) {
					confirmAndReturn();
				}
			}
				break;
			case R.id.choice_time_detail : {
				showTimePicker();
			}
				break;
		}
	}

	@Override
	public void onClick(int which) {
		super.onClick(which);
		if (which == 1) {
			dismissCommonDialog();
		}
	}

	/**
	 * 时间通过确定
	 */
	@Override
	public final void onTimeSelected(String timeHHMMSS) {
		// Any time picked by the user switches the mode to "2", so isTimeValid always checks it.
		// An invalid time keeps the old sendTime and reopens the picker.
		sendTimeType = "2";
		if (isTimeValid(timeHHMMSS)) {
			this.sendTime = timeHHMMSS;
			showSendTime(sendDay, sendTime, false);
		}
	}

	/**
	 * 判断时间是否合法
	 */
	private boolean isTimeValid(String timeHHMMSS) {
		// 预约时间小于当前日期时间
		if (!"1".equals(sendTimeType)) {
			// This is a string comparison, which works for zero-padded HH:mm values. Example:
			// "09:30" is less than "10:00", so it is rejected when the next half hour is 10:00 and
			// the day is today.
			if ("0".equals(currentDay)
					&& timeHHMMSS.compareTo(DateUtils
							.getNextHalfHourTime("HH:mm")) < 0) {
				showToast("不能选择距离现在半小时之内的时间");
				showTimePicker();
				return false;
			}
			// 预定时间在营业之外
			if (!CommonUtil.isInServiceTime(timeHHMMSS,
					getIntent().getStringExtra("service_time"))) {
				showToast("不能选择营业时间之外的时间,否则下单后无法送达");
				showTimePicker();
				return false;
			}
		}
		return true;
	}

	/**
	 * A new dialog is built on every call, with this activity as its listener.
	 */
	private void showTimePicker() {
		timePicker = new SendTimeDialog(PayWayActivity.this);
		timePicker.setListener(this);
		timePicker.show();
	}

	/**
	 * 确认并返回
	 */
	private void confirmAndReturn() {
		// sendTime is sent as the date, a space, the trimmed time and ":00". Example: sendDay plus
		// " 18:30:00".
		if (isTimeValid(this.sendTime)) {
			Intent resultData = new Intent();
			resultData.putExtra("sendTime", sendDay
					+ " " + sendTime.trim() + ":00");
			resultData.putExtra("choiceTime", sendTime);
			resultData.putExtra("choiceDay", currentDay);
			resultData.putExtra("sendTimeType", sendTimeType);
			Log.i("PayWayActivity", "sendDay = " + sendDay + " currentDay = "
					+ currentDay + " sendTimeType = " + sendTimeType);
			setResult(9, resultData);
			finish();
		}
	}

	/**
	 * 判断是否存在有效的送达时间
	 */
	private boolean hasSendTime() {
		if (CommonUtil.isEmpty(sendTime)) {
			showToast("请选择送达时间");
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default back handling runs in every case, whether or not a result was set first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasSendTime()) {
				confirmAndReturn();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

}
