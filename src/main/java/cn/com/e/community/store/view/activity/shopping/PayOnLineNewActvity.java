/*
 * Lets the user pay for one order with WeChat: the confirm button first submits the order to the
 * server, then requests a prepay id if none is held yet, then builds a signed PayReq and hands it
 * to the WeChat app. Server replies come back through requestSuccess, which tells them apart by
 * the request title ("yygqrorder" for the order submission, "prepayment" for the prepay id), so
 * the order step always runs before the payment request is built. The prepay id, time stamp, app
 * id, app key and the PayReq are fields shared across these steps; the order id, amount, address,
 * contact and goods id come from the launching Intent.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.session.AppSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.ConfirmDialog;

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
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class PayOnLineNewActvity extends CommonActivity implements
        View.OnClickListener {
    private ListView listView;
    /**
     * Holds exactly one entry (WeChat, pay type "wx"), and onClick always reads index 0 whatever
     * row was tapped in the list.
     */
    List<PayMethod> payMethods;
    private String payType;

    // 发起订单需要
    private String prepayId = ""; // 预付id
    /**
     * Filled from the prepayment reply and copied unchanged into the PayReq, so it is signed as
     * text exactly as the server sent it.
     */
    private String timeStamp = ""; // 时间戳

    /**
     * Read from the Intent extra "orderid"; it is sent both with the order submission and with the
     * prepayment request.
     */
    String orderId = "";
    private String payMoney = "";
    private IWXAPI wxApi;
    private PayReq payReq;
    private String appId = "";
    private String appKey = "";
    /**
     * Gathers the signing input and the resulting signatures over the life of the screen; it is
     * created in initLayoutWedgits, so buildSign must not run before that.
     */
    private StringBuffer signLog;
    /**
     * At most one cancel dialog is kept; showCancelDialog dismisses and drops the old one before
     * creating a new one.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public Integer getLayoutResourceID() {

        return R.layout.pay_online_new;
    }

    @Override
    protected final Integer getTopLayoutResourceID() {
        return R.layout.common_top_layout;
    }

    /**
     * 生成签名
     */
    private String buildSign(List<NameValuePair> params) {
        // Joins the pairs as name=value& in the list's own order without sorting, appends
        // key=<appKey>, then takes the upper-cased MD5. For example, appid=A and noncestr=N with
        // key K give "appid=A&noncestr=N&key=K". Callers must therefore add the pairs already
        // sorted by name.
        try {
            String packageSign;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.get(i).getName());
                sb.append('=');
                sb.append(params.get(i).getValue());
                sb.append('&');
            }
            sb.append("key=");
            sb.append(this.appKey);

            signLog.append("sign str\n" + sb.toString() + "\n\n");
            packageSign = Md5Utils.md5(sb.toString(), "").toUpperCase();
            Log.e("orion", packageSign);
            return packageSign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, so the request is then sent with an empty sign.
        return "";
    }

    @Override
    protected final String getTopTitle() {
        return "选择支付方式";
    }

    /**
     * 布局中的控件初始化
     *
     * @param child
     */
    @Override
    public void initLayoutWedgits(View child) {

        // Only one method exists, and it is also the one used on confirm.
        payMethods = new ArrayList<PayMethod>();
        PayMethod method = new PayMethod(this);
        method.setName("微信支付");
        method.setDescription("使用微信安全支付");
        method.setIcon(R.drawable.pay_wx);
        method.setPayType("wx");
        method.setCode("1");
        payMethods.add(method);

        orderId = getIntent().getStringExtra("orderid");

        payMoney = getIntent().getStringExtra("paymoney");

        // Both values come from preferences and default to empty; appKey only feeds the signature
        // and is never put into the request itself.
        appId = PreferenceUtil.getString(PayOnLineNewActvity.this, "WX_PAY_ID", "");
        appKey = PreferenceUtil.getString(PayOnLineNewActvity.this, "WX_PAY_KEY", "");
        wxApi = WeChatShare.getWxApi(this);
        listView = (ListView) findViewById(R.id.paylist_text_id);
        TextView paymoneyView = (TextView) findViewById(R.id.paymoney_text_id);// 支付金额
        findViewById(R.id.back_layout_id).setOnClickListener(this);
        paymoneyView.setText("￥" + payMoney);

        findViewById(R.id.pay_confirm_id).setOnClickListener(this);

        PayMethodAdapter adapter = new PayMethodAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnPayItemClickListener(this));
        // Built once and reused; startWxPay overwrites every field it sets on each payment
        // attempt.
        payReq = new PayReq();
        signLog = new StringBuffer();

    }


    @Override
    public void requestSuccess(TaggedCountBean result) {
        try {

            // Both replies carry their JSON as text under "responseString"; a parse failure ends
            // in the catch block, which hides the loading dialog.
            String resMsg = (String) result.getData().get("responseString");

            JSONObject json = new JSONObject(resMsg);

            // 预支付结果
            if ("prepayment".equals(result.title)) {
                dismissLoadingDialog();

                // json.get returns the raw value, so only the string "0" counts as success; any
                // other value, including a numeric 0, shows resultdesc.
                if ("0".equals(json.get("resultcode"))) {
                    prepayId = json.getString("prepayid");
                    // The key is read exactly as spelled; if it is missing, getString throws and
                    // the catch block hides the loader, so WeChat is never opened.
                    timeStamp = json.getString("timesstampt");
                    startWxPay();
                } else {
                    showToast(json.getString("resultdesc"));
                }
            }else if("yygqrorder".equals(result.title)){ //订单提交后返回结果
                if("0".equals(json.get("resultcode"))){

                    // allowshare "1" gives true and any other value gives false; a missing key
                    // throws before the session is touched.
                    AppSession.getInstance().allowShare = json.getString("allowshare").equals("1");
                    AppSession.getInstance().shareType = 3;
                    AppSession.getInstance().payAmount = json.getString(
                            "realpayprice");
                    AppSession.getInstance().orderId = json.getString("orderid");
                    // After the order is accepted, the confirm button is disabled and greyed so
                    // the same order cannot be submitted twice.
                    findViewById(R.id.pay_confirm_id).setEnabled(false);
                    findViewById(R.id.pay_confirm_id).setBackgroundResource(R.drawable.button_bg_rect);

                    // The loading dialog stays open on this path; when a prepay id is already held
                    // from an earlier reply, the prepayment call is skipped and that id is reused.
                    if(TextUtils.isEmpty(prepayId)){
                        Map<String,String> params = new HashMap<>();
                        params.put("orderid",orderId);
                        // The prepayment call is tagged with channel "0" and the amount from the
                        // Intent.
                        params.put("paychannel","0");
                        params.put("paymoney",payMoney); //支付金额

                        ServerRequests.requestPrepayment(this,params);
                    }else {
                        startWxPay();
                    }

                }else {
                    dismissLoadingDialog();
                    showToast(json.getString("resultdesc"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void requestFail(TaggedCountBean result) {
        super.requestFail(result);
    }


    @Override
    public void onPause(EnabledHolder args) {
        super.onPause(args);
        dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_id:
                showCancelDialog();
                break;
            case R.id.pay_confirm_id:

                // The tapped list row plays no part here: the first and only method decides the
                // path, and for "wx" WeChat must be installed first.
                payType = payMethods.get(0).getPayType();

                if (payType.equals("wx")) {
                    if (WeChatShare.isWeChatInstalled(PayOnLineNewActvity.this)) {
                        startWXPay(); // 发起微信支付
                    } else {
                        showToast("请先安装微信再进行支付");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示取消支付提示框
     */
    private void showCancelDialog() {

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog(this, "", getString(R.string.pay_cancel_txt));
        confirmDialog.setConfirmListener(new OnConfirmClickListener(this));
        confirmDialog.show();
    }

    // 提交订单，成功后发起微信支付
    private void startWXPay() {
        try {
            // The dialog is created with both boolean flags false; any failure while building the
            // request is only logged.
            showLoadingDialog("订单正在提交",false,false);
            Map<String, String> api = new HashMap<String, String>();

            api.put("zoneid",
                    PreferenceUtil.getPreferences(PayOnLineNewActvity.this).getString("sq_id"));
            api.put("user_login_id",
                    PreferenceUtil.getString(this, "userLoginId", ""));

            api.put("orderid", orderId);
            api.put("orderaddress",getIntent().getStringExtra("orderaddress"));
            api.put("username",getIntent().getStringExtra("username"));
            api.put("userphone",getIntent().getStringExtra("userphone"));

            // The order list always holds one line: the Intent's goods id with a count of "1".
            List<Map<String,String>> list = new ArrayList<Map<String,String>>();
            Map<String,String> e = new HashMap<>();
            e.put("goodsid",getIntent().getStringExtra("goodsid"));
            e.put("goodscnt","1");
            list.add(e);
            try {
                // 提交订单
                RequestBean requestBean = new RequestBean();
                RequestParams params = new RequestParams();
                params.put("userloginid", api.get("user_login_id"));
                params.put("zoneid", api.get("zoneid"));
                params.put("orderid", api.get("orderid"));
                params.put("hardid",CommonUtil.getDeviceId((Context) this));

                // paytype "1" and wallettype "0" are fixed for this screen.
                params.put("paytype","1");
                params.put("wallettype","0");
                params.put("orderaddress",api.get("orderaddress"));
                params.put("username",api.get("username"));
                params.put("userphone",api.get("userphone"));
                params.put("remark","");
                params.put("orderlist", JsonHelper.toJson(list));
                requestBean.params = params;
                requestBean.title = "yygqrorder";

                // A TreeMap keeps keys in sorted order; it carries the same values as params
                // except remark and orderlist, which are left out.
                TreeMap<String, String> sortedParams = new TreeMap<String, String>();
                sortedParams.put("userloginid", api.get("user_login_id"));
                sortedParams.put("zoneid", api.get("zoneid"));


                sortedParams.put("orderid", api.get("orderid"));
                sortedParams.put("hardid",CommonUtil.getDeviceId((Context) this));
                sortedParams.put("paytype","1");
                sortedParams.put("wallettype","0");
                sortedParams.put("orderaddress",api.get("orderaddress"));
                sortedParams.put("username",api.get("username"));
                sortedParams.put("userphone",api.get("userphone"));

                // Title and action are both "yygqrorder", the title requestSuccess checks to start
                // the prepayment step.
                requestBean.setSortedParams(sortedParams);
                requestBean.setOrderId(api.get("orderid"));
                requestBean.setAction("yygqrorder");
                requestServer(requestBean);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调用微信支付
    private void startWxPay() {
        showLoadingDialog("正在启动微信支付...");
        // Each run draws a new nonce, so two attempts with the same prepay id still get different
        // signatures.
        payReq.appId = appId;
        payReq.partnerId = PreferenceUtil.getString(this, "WX_MCHID", "");
        payReq.prepayId = prepayId;
        // The package field is always the fixed value "Sign=WXPay".
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = createNonceStr();
        payReq.timeStamp = timeStamp;

        // The pairs are added in alphabetical order of their names (appid, noncestr, package,
        // partnerid, prepayid, timestamp) because buildSign joins them as given.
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
        // If buildSign hit an exception, the request goes out with an empty sign.
        wxApi.sendReq(payReq);
    }

    private static String createNonceStr() {
        Random random = new Random();
        try {
            // The nonce is the MD5 of a random integer from 0 to 9999; for example, 42 is hashed
            // as the text "42".
            return Md5Utils.md5(String.valueOf(random.nextInt(10000)), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty nonce is returned only when hashing throws.
        return "";
    }

}
