/*
 * Payment screen that offers WeChat as its one method, for the order and amount passed in as
 * "orderid" and "paymoney". requestPrepayment posts the order to the server. requestSuccess takes
 * the "prepayment" reply, stores the prepay id and timestamp and calls startWxPay, which fills a
 * PayReq, signs it with buildSign and the stored app key and sends it through the WeChat API.
 * initLayoutWedgits must run first, because it creates payReq and signLog and loads appId, appKey
 * and wxApi. Leaving through back or the back button asks for confirmation in a dialog.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.CommonDialog;
import cn.brivavex.home.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayOnLineActvity extends CommonActivity implements View.OnClickListener {
	/**
	 * Filled from the prepayment reply, together with timeStamp, and both must be set before
	 * startWxPay runs.
	 */
	String prepayId = "";
	private String timeStamp = "";
	String orderId = "";
	String payMoney = "";
	private ListView payListView;
	List<PayTypeItem> payItems;
	// 当前选择的支付方式
	String payTitle;
	private PayReq payReq;
	private IWXAPI wxApi;
	private String appId = "";
	private String appKey = "";
	/**
	 * Accumulates each signing string and the resulting sign across payment attempts.
	 */
	private StringBuffer signLog;
	private CommonDialog cancelDialog;

	/**
	 * Joins the pairs in list order as name=value&, appends "key=" and the app key, and returns
	 * the uppercase MD5 of that string; with appid=a and noncestr=n the input is
	 * "appid=a&noncestr=n&key=K". Order matters, so callers pass the pairs sorted by name. Any
	 * exception gives an empty sign.
	 */
	private String buildSign(List<NameValuePair> params) {
		try {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < params.size(); i++) {
				sb.append(params.get(i).getName());
				sb.append('=');
				sb.append(params.get(i).getValue());
				sb.append('&');
			}
			sb.append("key=");
			sb.append(appKey);

			signLog.append("sign str\n" + sb.toString() + "\n\n");
			String appSign = Md5Utils.md5WithCharset(sb.toString(), "").toUpperCase();
			Log.e("orion", appSign);
			return appSign;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Requests a prepayment for the current order over the WeChat channel. */
	final void requestPrepayment() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("paychannel", "0");
		params.put("paymoney", payMoney);
		showLoadingDialog("请求支付中...", false, false);
		ServerRequests.requestPrepayment(this, params);
	}

	/**
	 * Dismisses and drops any earlier dialog first, so at most one confirmation dialog is open.
	 */
	private void showCancelDialog() {
		if (cancelDialog!=null) {
			if (cancelDialog.isShowing()) {
				cancelDialog.dismiss();
			}
			cancelDialog=null;
		}
		cancelDialog = new CommonDialog(this, "", getString(R.string.pay_online_dialog_cancel_content));
		cancelDialog.setListener(new ExitConfirmListener(this));
		cancelDialog.show();
	}

	/**
	 * Returns the MD5 of a random long from SecureRandom, or an empty string if hashing fails.
	 */
	private static String generateNonceStr() {
		SecureRandom random = new SecureRandom();
		try {
			return Md5Utils.md5WithCharset(String.valueOf(random.nextLong()), "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The signed pairs carry the same values just stored in payReq, listed in ascending name order
	 * to match buildSign; changing a payReq field without its pair makes the sign wrong. The
	 * loading dialog started here is closed in onPause.
	 */
	final void startWxPay() {

		showLoadingDialog("正在启动微信支付...");
		payReq.appId = appId;
		payReq.partnerId = "YOUR_PARTNER_ID";

		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = generateNonceStr();
		payReq.timeStamp = timeStamp;

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = buildSign(signParams);

		signLog.append("sign\n" + payReq.sign + "\n\n");
		Log.e("orion", signParams.toString());
		wxApi.sendReq(payReq);
	}

	@Override
	protected final String getTitleText() {
		return "请选择支付方式";
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.pay_online;
	}

	/**
	 * Builds the one-item method list and reads the order, amount and app credentials. It then
	 * creates payReq and signLog, which startWxPay and buildSign rely on.
	 */
	@Override
	public void initLayoutWedgits(View view) {
		payItems = new ArrayList<PayTypeItem>();
		PayTypeItem wxItem = new PayTypeItem(this);
		wxItem.setName("微信支付");
		wxItem.setDesc("使用微信安全支付");
		wxItem.setIcon(Integer.valueOf(R.drawable.pay_online_wx_icon));
		wxItem.setExtra("wx");
		payItems.add(wxItem);
		orderId = getIntent().getStringExtra("orderid");
		payMoney = getIntent().getStringExtra("paymoney");
		appId = PreferenceUtil.getPref(this, "APP_ID", "");
		appKey = PreferenceUtil.getPref(this, "APP_KEY", "");
		wxApi = WeChatShare.getWxApi(this);
		payListView = (ListView) findViewById(R.id.payList);
		TextView priceTV = (TextView) findViewById(R.id.priceTV);
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		priceTV.setText("￥" + payMoney);

		PayTypeAdapter payTypeAdapter = new PayTypeAdapter(this);
		payListView.setAdapter(payTypeAdapter);
		payListView.setOnItemClickListener(new PayWayClickListener(this));

		payReq = new PayReq();
		signLog = new StringBuffer();
	}

	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_page_btn:
			showCancelDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Closes any loading dialog whenever the screen is paused.
	 */
	@Override
	public void onPause(EnabledHolder holder) {
		super.onPause(holder);
		this.dismissLoadingDialog();
	}

	@Override
	public void requestFail(TaggedCountBean obj) {
		super.requestFail(obj);
	}

	/**
	 * Only the "prepayment" reply acts: resultcode "0" leads straight to startWxPay, and any other
	 * code shows the server's resultdesc. Parse errors or missing fields are printed and ignored,
	 * leaving the screen as it is.
	 */
	@Override
	public void requestSuccess(TaggedCountBean obj) {
		super.requestSuccess(obj);
		try {
			String responseString = obj.getTags().get("responseString");
			JSONObject jobj = new JSONObject(responseString);
			if ("prepayment".equals(obj.title)) {
				// 预支付
				if ("0".equals(jobj.get("resultcode"))) {
					prepayId = jobj.getString("prepayid");
					timeStamp = jobj.getString("timesstampt");
					startWxPay();
				} else {
					showToast(jobj.getString("resultdesc"));
				}
			} else if ("setorderfail".equals(obj.title)) {
				// 设置支付失败
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
