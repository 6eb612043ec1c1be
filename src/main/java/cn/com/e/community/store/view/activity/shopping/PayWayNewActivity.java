/*
 * Collects the checkout options and returns them to the caller with result code 9. These are: cash
 * ("0") or online ("1") payment, an optional invoice with a title and a type ("1" or "4"), and
 * immediate or booked delivery with a date-time. initLayoutWedgits sets every control from intent
 * extras. It also decides from isServiceRange and the service hours whether immediate delivery can
 * be offered. One RadioGroup listener serves the payment, invoice-type and delivery groups. The
 * time dialog reports back through onTextSelected. The confirm button checks the fields in order
 * before it finishes.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.PayWayNewDialog;
import cn.com.e.community.store.view.wedgits.dialog.TextSelectListener;
import cn.brivavex.home.R;

/**
 * 付款方式选择
 */
public class PayWayNewActivity extends CommonActivity
		implements
			View.OnClickListener,
			RadioGroup.OnCheckedChangeListener,
			TextSelectListener {
	/**
	 * Child 0 is the option that gets greyed out and disabled when immediate delivery can't be
	 * offered. Child 1 is the one checked in that case.
	 */
	private RadioGroup choiceTimeGroup;
	/** 选择时间 */
	private PayWayNewDialog timeDialog;
	private TextView businessMaxTimeView;
	/** 显示配送日期 */
	private TextView sendDateView;
	/** 显示配送时间 */
	private TextView sendTimeView;
	/** 显示配送时间位置提示信息 */
	private TextView choiceDescView;
	/**
	 * Hidden in immediate mode, shown in booking mode.
	 */
	private Button choiceTimeButton;
	/** 营业时间 */
	private String serviceTime;
	/**
	 * "0" is cash, "1" is online and "5" is not chosen yet. With "5", confirming is refused until
	 * a method is picked.
	 */
	private String payWay;
	private String invoiceType = "1";
	/**
	 * Holds a full "yyyy-MM-dd HH:mm:ss" string, which is split into the date and HH:mm labels.
	 * Empty means no booked time yet.
	 */
	private String sendTime;
	/** 是否发票标识 */
	private boolean showSwitch = false;
	private ImageView fpSwitch;
	private View fpLayout;
	private RadioGroup payWayGroup, fpTypeRadio;
	private RadioButton payMoneyOnlineRadio;
	private RadioButton payMoneyRadio;
	private RadioButton dailyRadio;
	private RadioButton foodRadio;
	private EditText invoiceHeadInput;
	private String isWxPay = "";
	/**
	 * "0" means immediate delivery and "1" means a booked time. It is replaced by the caller's
	 * isAppoint extra.
	 */
	private String appointFlag = "0";
	/**
	 * The start time passed to the dialog. It is rebuilt on each open.
	 */
	private String selectedTime;
	/**
	 * "0" allows immediate delivery when the next half hour falls within service hours. Any other
	 * value always blocks it and defaults bookings to two hours ahead.
	 */
	private String isServiceRange = "";

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.pay_way_str;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_pay_way_new;
	}

	@Override
	public void initLayoutWedgits(View data) {

		payWayGroup = (RadioGroup) findViewById(R.id.pay_way_rg);
		payMoneyRadio = (RadioButton) findViewById(R.id.pay_money);
		payMoneyOnlineRadio = (RadioButton) findViewById(R.id.pay_money_online);

		fpSwitch = (ImageView) findViewById(R.id.pay_way_fp_switch_image);
		fpLayout = findViewById(R.id.pay_way_fp_layout);
		fpTypeRadio = (RadioGroup) findViewById(R.id.pay_way_fp_Rg);
		foodRadio = (RadioButton) findViewById(R.id.pay_way_fp_type_food_rb);
		dailyRadio = (RadioButton) findViewById(R.id.pay_way_fp_type_riyongpin_rb);
		invoiceHeadInput = (EditText) findViewById(R.id.pay_way_fp_head_et);
		isWxPay = getIntent().getStringExtra("iswxpay");
		payWay = getIntent().getStringExtra("payWay");

		// The online option is shown only when WeChat registration succeeds. Any other value of
		// iswxpay leaves its layout visibility as it is.
		if ("1".equals(isWxPay)) {
			if (WeChatShare.registerWxApp(PayWayNewActivity.this)) {
				payMoneyOnlineRadio.setVisibility(View.VISIBLE);
			}else {
				payMoneyOnlineRadio.setVisibility(View.GONE);
			}
		} else if ("0".equals(isWxPay)) {
			payMoneyOnlineRadio.setVisibility(View.GONE);
		}
		// payWay must be present. "5" leaves both options unchecked.
		if (payWay.equals("1")) {
			payMoneyOnlineRadio.setChecked(true);
			payMoneyRadio.setChecked(false);
		} else if (payWay.equals("0")) {
			payMoneyOnlineRadio.setChecked(false);
			payMoneyRadio.setChecked(true);
		} else if (payWay.equals("5")) {
			payMoneyOnlineRadio.setChecked(false);
			payMoneyRadio.setChecked(false);

		}

		choiceTimeGroup = (RadioGroup) findViewById(R.id.choice_datetime);
		businessMaxTimeView = (TextView) findViewById(R.id.business_max_time);
		sendDateView = (TextView) findViewById(R.id.now_send_date);
		sendTimeView = (TextView) findViewById(R.id.now_send_time);
		choiceDescView = (TextView) findViewById(R.id.choice_desc_info);
		choiceTimeButton = (Button) findViewById(R.id.choice_time_detail);
		fpSwitch.setOnClickListener(this);
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		choiceTimeGroup.setOnCheckedChangeListener(this);
		choiceTimeButton.setOnClickListener(this);
		findViewById(R.id.ll_now_send_time).setOnClickListener(this);
		findViewById(R.id.pay_way_confirm_btns).setOnClickListener(this);
		fpTypeRadio.setOnCheckedChangeListener(this);
		payWayGroup.setOnCheckedChangeListener(this);
		String invoiceHead = getIntent().getStringExtra("ticketInfo");
		serviceTime = getIntent().getStringExtra("service_time");
		invoiceType = getIntent().getStringExtra("fpType");
		// A missing or empty type, or "1", selects the food invoice. "4" selects the daily-goods
		// invoice.
		if (invoiceType == null
				|| TextUtils.isEmpty(invoiceType)
				|| invoiceType.equals("1")) {
			foodRadio.setChecked(true);
		} else if (invoiceType.equals("4")) {
			dailyRadio.setChecked(true);
		}
		// A stored title turns the invoice section on and fills it in.
		if (!TextUtils.isEmpty(invoiceHead)) {
			showSwitch = true;
			invoiceHeadInput.setText(invoiceHead);
			fpSwitch.setImageResource(R.drawable.confirm_order_open_bydesc);
			fpLayout.setVisibility(View.VISIBLE);
		} else {
			showSwitch = false;
			fpSwitch.setImageResource(R.drawable.confirm_order_close_bydesc);
			fpLayout.setVisibility(View.GONE);
		}
		businessMaxTimeView.setText(getResources().getString(
				R.string.common_send_time)
				+ "("
				+ serviceTime
				+ ")内半小时送达");

		sendTime = getIntent().getStringExtra("sendTime");
		isServiceRange = getIntent().getStringExtra("isServiceRange");
		appointFlag = getIntent().getStringExtra("isAppoint");
		// isServiceRange must be present. Immediate delivery is preselected only when it is "0",
		// the next half hour is within hours, and the caller had no booking.
		if (isServiceRange.equals("0")) {
			if (CommonUtil
					.isInServiceTime(DateUtils.getNextHalfHourTime("yyyy-MM-dd HH:mm:ss"),
							serviceTime)) {
				if (TextUtils.equals("0", appointFlag)) {
					findViewById(R.id.ll_now_send_time).setVisibility(View.GONE);
					((RadioButton) choiceTimeGroup.getChildAt(0)).setChecked(true);
					showNowSendTime();
				} else {
					findViewById(R.id.ll_now_send_time).setVisibility(View.VISIBLE);
					((RadioButton) choiceTimeGroup.getChildAt(1)).setChecked(true);
					showAppointTime();
				}
			} else {
				// Out of hours, booking is preselected and the immediate option is greyed and
				// disabled.
				findViewById(R.id.ll_now_send_time).setVisibility(View.VISIBLE);
				((RadioButton) choiceTimeGroup.getChildAt(1)).setChecked(true);
				if (!CommonUtil.isInServiceTime(DateUtils
						.getNextHalfHourTime("yyyy-MM-dd HH:mm:ss"),
						serviceTime)) {
					((RadioButton) choiceTimeGroup.getChildAt(0))
							.setBackgroundResource(R.drawable.pay_way_btn_disable);
					((RadioButton) choiceTimeGroup.getChildAt(0))
							.setTextColor(Color.parseColor("#888888"));
					CommonUtil.disableRadioButton(((RadioButton) choiceTimeGroup.getChildAt(0)));
				}
				showAppointTime();
			}

		} else {
			// Outside the service range, immediate delivery is never offered.
			findViewById(R.id.ll_now_send_time).setVisibility(View.VISIBLE);
			((RadioButton) choiceTimeGroup.getChildAt(1)).setChecked(true);
			((RadioButton) choiceTimeGroup.getChildAt(0))
					.setBackgroundResource(R.drawable.pay_way_btn_disable);
			((RadioButton) choiceTimeGroup.getChildAt(0)).setTextColor(Color
					.parseColor("#888888"));
			CommonUtil.disableRadioButton(((RadioButton) choiceTimeGroup.getChildAt(0)));
			showAppointTime();
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves without setting a result, as does the title back button.
		super.onBackPressed();
	}

	/**
	 * RadioGroup
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// All three groups report here, so the cases are told apart only by the checked button's
		// id.
		switch (checkedId) {
			case R.id.now_send : {
				// Choosing immediate delivery discards any booked time. Switching back to booking
				// then starts with an empty time.
				sendTime = "";
				showNowSendTime();
				appointFlag = "0";// 不是预约
				findViewById(R.id.ll_now_send_time).setVisibility(View.GONE);
			}
				break;
			case R.id.other_time : {
				showAppointTime();
				appointFlag = "1";// 预约
				findViewById(R.id.ll_now_send_time).setVisibility(View.VISIBLE);
			}
				break;
			case R.id.pay_way_fp_type_riyongpin_rb :
				invoiceType = "4";
				break;
			case R.id.pay_money :
				payWay = "0";
				payMoneyRadio.setChecked(true);
				break;
			case R.id.pay_way_fp_type_food_rb :
				invoiceType = "1";
				break;
			case R.id.pay_money_online :
				payWay = "1";
				payMoneyOnlineRadio.setChecked(true);
				break;

		}
	}

	/**
	 * Shows today's date with the half-hour note and hides the time button.
	 */
	private void showNowSendTime() {
		sendDateView.setText(DateUtils.dateAfterDays(0));
		sendTimeView.setVisibility(View.VISIBLE);
		sendTimeView.setText("下单后半小时送达");
		choiceDescView.setText("立即配送时间");
		choiceTimeButton.setVisibility(View.GONE);
	}
	/**
	 * Shows the booked date and time if there is one. Otherwise it shows today's date with no
	 * time.
	 */
	private void showAppointTime() {
		choiceDescView.setText("预约配送时间");
		if (CommonUtil.isNotEmpty(sendTime)) {
			sendDateView.setText(DateUtils.reformatDateTime(sendTime, "yyyy-MM-dd"));
			sendTimeView.setText(DateUtils.reformatDateTime(sendTime, "HH:mm"));
			sendTimeView.setVisibility(View.VISIBLE);
		} else {
			sendDateView.setText(DateUtils.dateAfterDays(0));
			sendTimeView.setVisibility(View.GONE);
		}
		choiceTimeButton.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back_page_btn : {
				finish();
			}
				break;
			case R.id.ll_now_send_time :
			case R.id.choice_time_detail : {
				// The picker opens only in booking mode. It starts from the next half hour when
				// isServiceRange is "0", otherwise two hours ahead, and an existing sendTime
				// replaces either.
				if (choiceTimeGroup.getCheckedRadioButtonId() != R.id.now_send) {
					if (isServiceRange.equals("0")) {
						selectedTime = DateUtils
								.getNextHalfHourTime("yyyy-MM-dd HH:mm:ss");
					} else {
						selectedTime = DateUtils
								.getNextTwoHoursTime("yyyy-MM-dd HH:mm:ss");
					}
					if (CommonUtil.isNotEmpty(sendTime)) {
						selectedTime = sendTime;
					}
					// Any earlier dialog is closed before a new one is made, so only one is ever
					// showing.
					if (timeDialog != null) {
						if (timeDialog.isShowing()) {
							timeDialog.dismiss();
						}
						timeDialog = null;
					}
					timeDialog = new PayWayNewDialog(mContext, serviceTime, selectedTime, isServiceRange);
					timeDialog.setListener(this);
					timeDialog.show();

				}
			}
				break;
			case R.id.pay_way_fp_switch_image :
				// Each toggle clears the title, so turning the invoice off sends an empty fpHead.
				showSwitch = showSwitch ? false : true;
				invoiceHeadInput.setText("");
				if (showSwitch) {
					fpSwitch
							.setImageResource(R.drawable.confirm_order_open_bydesc);
					fpLayout.setVisibility(View.VISIBLE);
				} else {
					fpSwitch
							.setImageResource(R.drawable.confirm_order_close_bydesc);
					fpLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.pay_way_confirm_btns : {
				
				// The checks run in order: payment method, then invoice title, then booked time.
				// Only the first failure is reported.
				boolean isFpCanSubmit = false;
				if (TextUtils.equals(payWay, "5")) {
					showToast("请选择支付方式");
				} else if (showSwitch && TextUtils.isEmpty(invoiceHeadInput.getText().toString())) {
					showToast("请填写发票抬头");
				} else if (this.appointFlag.equals("1") && TextUtils.isEmpty(sendTime)) {
					showToast("请选择预约配送时间");
				} else {
					isFpCanSubmit = true;
				}
				if (isFpCanSubmit) {// 校验通过

					// The result carries the payment and invoice fields. It carries sendTime as
					// given, which is empty in immediate mode.
					Intent resultData = new Intent();
					resultData.putExtra("sendTime", sendTime);
					resultData.putExtra("payType", payWay);// 支付方式
					resultData.putExtra("fpHead", invoiceHeadInput
							.getText().toString());
					resultData.putExtra("fpType", invoiceType);// 发票类型
					resultData.putExtra("isAppoint", this.appointFlag);
					setResult(9, resultData);
					finish();
				}
			}
				break;
		}
	}

	@Override
	public final void onTextSelected(String timeHHMMSS) {
		DateUtils.getNextHalfHourTime("yyyy-MM-dd HH:mm:ss");
		sendTime = timeHHMMSS;
		sendDateView.setText(DateUtils.reformatDateTime(sendTime, "yyyy-MM-dd"));
		sendTimeView.setText(DateUtils.reformatDateTime(sendTime, "HH:mm"));
		sendTimeView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

}
