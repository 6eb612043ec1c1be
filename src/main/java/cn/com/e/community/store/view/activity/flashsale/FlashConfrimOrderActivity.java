/*
 * Shows the confirm screen for a flash-sale order, built from the JSON "info" extra, and lets the
 * user pick a coupon before paying through WeChat. Every server call goes out through
 * requestServer or ServerRequests, and the reply comes back to requestSuccess, which picks its
 * branch by response.title. The submit path runs in a fixed order: location fix, then
 * "getdistancemarket", then submitOrder ("sgqrorder"), then "prepayment", and finally a signed
 * PayReq sent to WeChat. The branches share orderId, couponCode, shopId and the price strings, and
 * a coupon reply can overwrite the price strings at any time before payment.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.location.LocationHelper;
import cn.com.e.community.store.location.LocationInfo;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.bean.VoucherBean;
import cn.com.e.community.store.engine.session.AppSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.ConfirmDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener for the submit button and the coupon row only; initLayoutWedgits
 * sets no listener on any other view.
 */
public class FlashConfrimOrderActivity extends CommonActivity implements View.OnClickListener {

	/** 支付选择 */
	@ViewInject(R.id.pay_check_box)
	private CheckBox payCheckBox;

	/**
	 * Made visible in place of payCheckBox whenever WeChat pay cannot be used.
	 */
	@ViewInject(R.id.pay_tip_text)
	private TextView payTipText;

	/** 优惠券 */
	@ViewInject(R.id.coupon_layout)
	private LinearLayout couponLayout;

	/**
	 * Shows the chosen coupon's amount, the number of usable vouchers, or the server's reason
	 * coupons are not allowed.
	 */
	@ViewInject(R.id.coupon_count_text)
	private TextView couponText;

	@ViewInject(R.id.coupon_arrow)
	private ImageView couponArrow;

	/**
	 * The price TextViews below print the server's strings verbatim; no amount is ever parsed or
	 * computed on the client.
	 */
	@ViewInject(R.id.goods_price_text)
	private TextView goodsPriceText;

	@ViewInject(R.id.coupon_price_text)
	private TextView couponDiscountText;

	@ViewInject(R.id.discount_price_text)
	private TextView discountText;

	@ViewInject(R.id.pay_price_text)
	private TextView payPriceText;

	@ViewInject(R.id.submit_button)
	private Button submitButton;

	/** 微信支付的请求参数 */
	private PayReq payReq;

	/** 订单编号 */
	private String orderId = "";

	// 订单商品总价
	private String goodsAllPrice = "";

	// 优惠券的金额
	private String couponMoney = "";

	// 享受折扣的金额
	private String discountPrice = "";

	// 所需支付的金额
	private String orderPayPrice = "";

	// 是否是支持微信支付
	private boolean wxPayEnabled = false;

	// 支付方式
	private String payType = "1";

	// 钱包类型
	private String walletType = "0";

	// 计算签名使用的日志
	private StringBuffer signLog;

	// 注册微信支付所使用的API
	private IWXAPI wxApi;

	// 超市的编号
	String shopId = "";

	// 优惠券使用的编码
	private String couponCode = "";

	// 选择了优惠券的应该减免的折扣
	private String selectedCouponMoney = "";

	// 可用的优惠券的列表
	private ArrayList<VoucherBean> vouchers = new ArrayList<VoucherBean>();

	/** 商品的总数 */
	private String goodsCount = "";

	// 标记该不允许使用优惠券的标记
	private String allowUseCoupon = "1";

	// 不能使用优惠券的原因
	private String notAllowDesc = "1";

	// 定位的结果
	LocationInfo locationHelper = null;

	// 确认对话框
	private ConfirmDialog confirmDialog = null;

	// 微信支付的AppId
	private String wxAppId = "";

	// 微信partnerKey
	private String wxPartnerKey = "";

	/** 本次交易的预支付编码 */
	private String prepayId = "";

	/** 生成签名所使用的时间戳 */
	private String timeStamp = "";

	/**
	 * Runs once to build the screen: it parses the order JSON into fields and the voucher list,
	 * then sets up the pay row, prices and coupon row from that state.
	 */
	@Override
	public void initLayoutWedgits(View container) {
		// Must run first, because every @ViewInject field is null until then and the
		// setOnClickListener calls would throw.
		ViewUtils.inject(this);

		submitButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		String info = getIntent().getStringExtra("info");

		// Any key missing from the JSON throws at that getString and jumps to the catch below, so
		// the fields read so far keep their values, the rest keep their defaults, and the UI setup
		// after the catch still runs.
		try {
			if (!TextUtils.isEmpty(info)) {
				// goodsCount is read only when "info" is present; the prepayment branch later
				// copies it into AppSession.
				goodsCount = getIntent().getStringExtra("goodscount");

				JSONObject object = new JSONObject(info);

				orderId = object.getString("orderid");

				goodsAllPrice = object.getString("goodsallprice");

				couponMoney = object.getString("couponmoneycur");

				discountPrice = object.getString("yxjmprice");

				orderPayPrice = object.getString("orderpayprice");

				couponCode = object.getString("couponcodecur");

				String wxPay = object.getString("iswxpay");

				// Only the exact string "0" disables WeChat pay; any other value, including an
				// empty string, enables it.
				if (wxPay.equals("0"))
					wxPayEnabled = false;
				else
					wxPayEnabled = true;

				allowUseCoupon = object.getString("allowusecoupon");

				notAllowDesc = object.getString("notallowdesc");

				// 可用的优惠券
				JSONArray couponList = new JSONArray(object.getString("couponlist"));

				// Each coupon object must carry all nine keys; one missing key aborts the loop and
				// drops that voucher and every later one.
				for (int i = 0; i < couponList.length(); i++) {
					JSONObject couponObject = couponList.getJSONObject(i);

					VoucherBean bean = new VoucherBean();
					bean.setCouponid(couponObject.getString("couponid"));
					bean.setCouponname(couponObject.getString("couponname"));
					bean.setCouponmoney(couponObject.getString("couponmoney"));
					bean.setAllowusemoney(couponObject.getString("allowusemoney"));
					bean.setStarttime(couponObject.getString("starttime"));
					bean.setQxtime(couponObject.getString("qxtime"));
					bean.setCoupontype(couponObject.getString("coupontype"));
					bean.setCouponnewtype(couponObject.getString("couponnewtype"));
					bean.setCouponcode(couponObject.getString("couponcode"));

					// Picks the displayed discount from the voucher whose code matches
					// couponcodecur; if several match the last wins, and if none match
					// selectedCouponMoney stays "".
					if (bean.getCouponcode().equals(couponCode))
						selectedCouponMoney = bean.getCouponmoney();

					vouchers.add(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The checkbox only reflects whether WeChat pay is usable; the user cannot toggle it here.
		payCheckBox.setClickable(false);

		// 没有安装微信认为是不可用的
		if (!WeChatShare.isWeChatInstalled(this) || !wxPayEnabled) {
			// With the submit button disabled the order cannot be paid from this screen. If WeChat
			// is merely not installed, the tip keeps its layout text, because the text below is
			// set only when the server disabled WeChat pay.
			submitButton.setEnabled(false);

			submitButton.setBackgroundResource(R.drawable.shape_oval_save_enabled);
			payTipText.setVisibility(View.VISIBLE);
			payCheckBox.setVisibility(View.GONE);
			payCheckBox.setChecked(false);

			if (!wxPayEnabled)
				payTipText.setText("暂不支持微信支付");
		} else {
			payCheckBox.setChecked(true);
		}

		// Must run before anything sends a request, because it loads shopId from the intent. It
		// also writes couponText, which the branches below may overwrite with a reason text.
		updatePriceView();

		// "0" means coupons are allowed. For example, allowusecoupon "0" with an empty couponlist
		// still disables the row and shows notallowdesc, or the fallback text if that is empty.
		if ("0".equals(allowUseCoupon)) // 表示允许使用优惠券

		{
			if (vouchers == null || vouchers.size() == 0) // 表示没有可用的优惠券
			{
				if (TextUtils.isEmpty(notAllowDesc))
					couponText.setText("无可用优惠券");
				else
					couponText.setText(notAllowDesc);

				couponText.setTextColor(getResources().getColor(R.color.my_oredr_bottom));

				couponLayout.setEnabled(false);
				couponArrow.setVisibility(View.GONE);
			} else {
				// The row stays tappable, and the count or selected-amount text written by
				// updatePriceView is kept.
				couponText.setBackgroundResource(R.drawable.selector_contact);
				couponText.setTextColor(getResources().getColor(R.color.color_green));

				couponLayout.setEnabled(true);
			}
		} else {
			if (TextUtils.isEmpty(notAllowDesc))
				couponText.setText("无可用优惠券");
			else
				couponText.setText(notAllowDesc);

			couponText.setTextColor(getResources().getColor(R.color.my_oredr_bottom));

			couponLayout.setEnabled(false);
			couponArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_flash_confirm_order;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_layout:
			payCheckBox.setChecked(!payCheckBox.isChecked());
			break;

		// Sends the whole voucher list and the current code to the picker; request code 222 is
		// matched in onActivityResult.
		case R.id.coupon_layout:
			Intent intent = new Intent(this, FlashVoucherActivity.class);

			Bundle args = new Bundle();
			args.putParcelableArrayList("voucher", vouchers);

			intent.putExtra("bundle", args);
			intent.putExtra("couponcode", couponCode);

			startActivityForResult(intent, 222);
			break;

		// Pressing submit does not send the order; it only starts a location fix. The order is
		// submitted later, from the "getdistancemarket" reply in requestSuccess.
		case R.id.submit_button:// 开始定位
			showLoadingDialog("加载中", false, false);

			LocationHelper locator = LocationHelper.getInstance();
			locator.attach(this);
			locator.locate();
			locator.setListener(new LocationResultListener(this));
			break;
		}
	}

	@Override
	protected final Integer getToolbarLayoutResourceID() {
		return R.layout.toolbar_context_menu;
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.menu_confrim_order_detail;
	}

	/**
	 * 捕捉优惠券选择的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 111 for request 222 is used; any other result leaves the coupon
		// unchanged. The new code and amount are stored at once, but the prices refresh only when
		// the "sgselectcoupon" reply arrives.
		if (requestCode == 222 && resultCode == 111) {
			if (data != null) {
				// 优惠新的编码
				couponCode = data.getStringExtra("couponcode");

				// 选择了优惠券的应该减免的折扣
				selectedCouponMoney = data.getStringExtra("couponmoney");

				try {
					showLoadingDialog(getString(R.string.get_server_info), false, false);

					// The same three values go into the request parameters and into a TreeMap for
					// signing. The TreeMap keeps the keys in ascending order: couponcode, orderid,
					// userloginid.
					Map<String, String> params = new HashMap<String, String>();

					params.put("orderid", orderId);
					params.put("couponcode", couponCode);
					params.put("userloginid", PreferenceUtil.getString(this, "userLoginId", ""));

					RequestBean parms = new RequestBean();

					RequestParams addition = new RequestParams();

					addition.put("orderid", params.get("orderid"));
					addition.put("userloginid", params.get("userloginid"));
					addition.put("couponcode", params.get("couponcode"));

					parms.params = addition;
					parms.title = "sgselectcoupon";

					TreeMap<String, String> signParms = new TreeMap<String, String>();
					signParms.put("orderid", params.get("orderid"));
					signParms.put("userloginid", params.get("userloginid"));
					signParms.put("couponcode", params.get("couponcode"));

					parms.setSignParams(signParms);

					parms.setOrderId(params.get("orderid"));
					parms.setActionSign("sgselectcoupon");
					parms.title = "sgselectcoupon";

					// The reply is handled in the "sgselectcoupon" branch of requestSuccess, which
					// replaces the four price strings.
					requestServer(parms);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 生成入参的签名
	 */
	private String buildSign(List<NameValuePair> params) {
		// Joins the pairs in list order as name=value&, appends key= plus wxPartnerKey, then takes
		// the MD5 and upper-cases it. For example, [appid=A, noncestr=N] with key K hashes
		// "appid=A&noncestr=N&key=K". The caller must pass the pairs already in the order to be
		// signed.
		String signRes = "";
		try {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}

			sb.append("key=");
			sb.append(this.wxPartnerKey);

			// signLog must already exist. If it is null, the exception is caught below and "" is
			// returned as the signature, so the prepayment branch creates it just before calling.
			signLog.append("sign str" + "\n" + sb.toString() + "\n\n");

			String appSign = sb.toString();

			signRes = Md5Utils.md5(appSign, "").toUpperCase();
			Log.e("orion", signRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return signRes;

	}

	/**
	 * On status 200 with resultcode "0" the title picks the branch; any other resultcode toasts
	 * resultdesc. Only JSONException is caught here, so any other exception leaves the method.
	 */
	@Override
	public void requestSuccess(TaggedCountBean response) {
		try {
			// Every reply clears the loading dialog first; the "sgqrorder" branch then opens a new
			// one for the prepayment request.
			dismissLoadingDialog();
			String msg = "";
			if (response.getStatusCode() == 200) {
				Map<String, Object> data = response.getData();
				String resultStr = (String) data.get("responseString");
				JSONObject result = new JSONObject(resultStr);

				String resultCode = result.getString("resultcode");

				if ("0".equals(resultCode)) {
					// Once the order is confirmed, the submit button is disabled so it cannot be
					// pressed again. The prepayment request then uses the current orderPayPrice as
					// paymoney, so a coupon change must finish before this point.
					if (response.title.equals("sgqrorder")) {
						submitButton.setEnabled(false);
						submitButton.setBackgroundResource(R.drawable.shape_oval_save_enabled);

						// 更新支付状态
						AppSession.getInstance().payStatus = 2;

						String orderid = this.orderId;
						String accountamt = this.orderPayPrice;

						Map<String, String> params = new HashMap<String, String>();

						params.put("orderid", orderid);
						params.put("paymoney", accountamt);

						params.put("paychannel", "0"); // 0,微信支付

						showLoadingDialog("请求支付中...", false, false);

						ServerRequests.requestPrepayment(this, params);

					} else if (response.title.equals("sgselectcoupon")) {
						// Note the different server keys: couponMoney comes from yhprice and
						// goodsAllPrice from goodspayprice. updatePriceView then redraws all four
						// amounts.
						couponMoney = result.getString("yhprice");

						discountPrice = result.getString("yxjmprice");

						goodsAllPrice = result.getString("goodspayprice");

						orderPayPrice = result.getString("orderpayprice");

						updatePriceView();
					} else if (response.title.equals("prepayment")) {
						// The WeChat app id, partner key and merchant id are read from preferences
						// only at this point, so they must be stored before payment starts.
						prepayId = result.getString("prepayid");

						timeStamp = result.getString("timesstampt");

						// The goods count and order id go into the shared session before the
						// hand-off to WeChat, so they stay readable after this screen loses focus.
						AppSession.getInstance().goodsCount = goodsCount;

						AppSession.getInstance().orderId = orderId;

						this.wxAppId = PreferenceUtil.getString(this, "WX_PAY_ID", "");

						this.wxPartnerKey = PreferenceUtil.getString(this, "WX_PAY_KEY", "");

						payReq = new PayReq();

						signLog = new StringBuffer();

						payReq.appId = wxAppId;

						payReq.partnerId = PreferenceUtil.getString(this, "WX_MCHID", "");

						payReq.prepayId = prepayId;

						// This fixed package value is sent in the request and is also one of the
						// signed fields.
						payReq.packageValue = "Sign=WXPay";

						payReq.nonceStr = randomNonce();

						payReq.timeStamp = timeStamp;

						// The pairs are added in ascending name order (appid, noncestr, package,
						// partnerid, prepayid, timestamp), and buildSign keeps list order, so the
						// signed string follows that order.
						List<NameValuePair> signParams = new LinkedList<NameValuePair>();

						signParams.add(new BasicNameValuePair("appid", payReq.appId));
						signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
						signParams.add(new BasicNameValuePair("package", payReq.packageValue));
						signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
						signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
						signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

						String sign = buildSign(signParams);
						payReq.sign = sign;

						signLog.append("sign" + "\n" + payReq.sign + "\n\n");
						Log.e("orion", signParams.toString());

						wxApi = WeChatShare.getWxApi(this);

						// Hands the signed request to WeChat; nothing in this method waits for the
						// payment result.
						wxApi.sendReq(payReq);
					} else if (response.title.equals("getdistancemarket")) {
						DistanceListener distanceListener = new DistanceListener(this);
						try {
							final String allowstate = result.getString("allowpay");

							String notallow = getString(R.string.flash_sale_not_allow);

							// The server's notallowdesc replaces the built-in message only when
							// the key is present and its text is non-empty.
							if (result.has("notallowdesc") && !TextUtils.isEmpty(result.getString("notallowdesc")))
								notallow = result.getString("notallowdesc");

							if ("0".equals(allowstate))// 允许提付款
								submitOrder();
							else if ("1".equals(allowstate))// 不允许付款，提示用户
							{
								// Both dialog buttons are handled by ConfirmListener, which
								// receives this activity's DistanceListener.
								confirmDialog = new ConfirmDialog(this, "", notallow);
								confirmDialog.initViews();
								confirmDialog.initListeners();
								confirmDialog.setNegativeText("取消");
								confirmDialog.showNegative();
								confirmDialog.setPositiveText("是");
								confirmDialog.showPositive();
								confirmDialog.setOnConfirmListener(new ConfirmListener(this, distanceListener));
								confirmDialog.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					msg = result.getString("resultdesc");
					showToast(msg);
				}
			} else {
				// If the error body is not JSON or lacks resultdesc, the JSONException is caught
				// below and the parse-error toast is shown instead.
				msg = "状态码异常" + response.getStatusCode() + "失败信息:"
						+ new JSONObject((String) response.getData().get("responseString")).getString("resultdesc");
				showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("数据解析异常:" + e.toString());
		}
	}

	@Override
	public void requestFail(TaggedCountBean response) {
		// Clears the dialog and toasts the server's resultdesc. If the body is not JSON or lacks
		// that key, only a stack trace is printed and no toast appears.
		try {
			dismissLoadingDialog();
			String msg = new JSONObject((String) response.getData().get("responseString")).getString("resultdesc");
			showToast(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成随机数
	 */
	private static String randomNonce() {
		// Produces the MD5 of a random integer from 0 to 9999, or "" if hashing throws.
		Random random = new Random();
		String sign_type = "";

		try {
			sign_type = Md5Utils.md5(String.valueOf(random.nextInt(10000)), "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign_type;
	}

	/**
	 * 更新显示的价格的相关信息
	 */
	private void updatePriceView() {
		// Reads the shopid extra again on every call; the first call, from initLayoutWedgits, sets
		// the shopId that submitOrder and requestMarketDistance send.
		shopId = getIntent().getStringExtra("shopid");

		// Amounts are shown as given, after a currency sign; the discount lines add a minus, so
		// discountPrice "5.00" shows as "-￥5.00".
		goodsPriceText.setText("￥" + goodsAllPrice);
		payPriceText.setText("￥" + orderPayPrice);

		discountText.setText("-￥" + discountPrice);
		couponDiscountText.setText("-￥" + couponMoney);

		// 更新优惠券的信息
		if (!"0".equals(selectedCouponMoney) && !TextUtils.isEmpty(selectedCouponMoney)) {
			// A selected amount that is non-empty and not "0" is formatted into the
			// selected-coupon text. Otherwise the voucher count is shown, so three vouchers give
			// "3张可用".
			String couponTip = String.format(getString(R.string.selected_coupon_str), selectedCouponMoney);
			couponText.setText(couponTip);
		} else
			couponText.setText(vouchers.size() + "张可用");
	}

	// 提交订单
	final void submitOrder() {
		// Sends "sgqrorder" with the current couponCode and the fixed payType and walletType, plus
		// an empty remark. The reply is handled in the "sgqrorder" branch of requestSuccess.
		try {
			showLoadingDialog("加载中", false, false);

			Map<String, String> params = new HashMap<String, String>();

			params.put("orderid", orderId);
			params.put("userloginid", PreferenceUtil.getString(this, "userLoginId", ""));
			params.put("hardid", CommonUtil.getHardId(this));
			params.put("shopid", shopId);
			params.put("paytype", payType);

			params.put("couponcode", couponCode);
			params.put("wallettype", walletType);

			params.put("remark", "");
			RequestBean parms = new RequestBean();

			RequestParams addition = new RequestParams();

			addition.put("orderid", params.get("orderid"));
			addition.put("userloginid", params.get("userloginid"));
			addition.put("hardid", params.get("hardid"));
			addition.put("shopid", params.get("shopid"));
			addition.put("paytype", params.get("paytype"));

			addition.put("couponcode", params.get("couponcode"));
			addition.put("wallettype", params.get("wallettype"));

			addition.put("remark", params.get("remark"));

			parms.params = addition;
			parms.title = "sgqrorder";

			// The TreeMap orders the signing keys as couponcode, hardid, orderid, paytype, remark,
			// shopid, userloginid, wallettype.
			TreeMap<String, String> signParms = new TreeMap<String, String>();

			signParms.put("orderid", params.get("orderid"));
			signParms.put("userloginid", params.get("userloginid"));
			signParms.put("hardid", params.get("hardid"));
			signParms.put("shopid", params.get("shopid"));
			signParms.put("paytype", params.get("paytype"));

			signParms.put("couponcode", params.get("couponcode"));
			signParms.put("wallettype", params.get("wallettype"));
			signParms.put("remark", params.get("remark"));
			parms.setSignParams(signParms);

			parms.setOrderId(params.get("orderid"));
			parms.setActionSign("sgqrorder");
			parms.title = "sgqrorder";

			requestServer(parms);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求当前位置与超市之间的距离
	 */
	void requestMarketDistance() {
		// locationHelper must be non-null. Otherwise the exception at getLatitude is caught below
		// and no request is sent.
		try {
			Map<String, String> params = new HashMap<String, String>();

			params.put("lat", locationHelper.getLatitude());
			params.put("lng", locationHelper.getLongitude());
			params.put("marketid", shopId);

			RequestBean parms = new RequestBean();

			RequestParams addition = new RequestParams();

			addition.put("lat", params.get("lat"));
			addition.put("lng", params.get("lng"));
			addition.put("marketid", params.get("marketid"));

			parms.params = addition;
			parms.title = "getdistancemarket";

			TreeMap<String, String> signParms = new TreeMap<String, String>();

			// The TreeMap signs the fields in the order lat, lng, marketid; the request sets no
			// order id.
			signParms.put("lat", params.get("lat"));
			signParms.put("lng", params.get("lng"));
			signParms.put("marketid", params.get("marketid"));
			parms.setSignParams(signParms);

			parms.setActionSign("getdistancemarket");
			parms.title = "getdistancemarket";

			requestServer(parms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 定位失败的提示
	void showLocateFailed() {
		showToast("定位失败");
	}
}
