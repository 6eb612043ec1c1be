/*
 * Hosts the mobile and data top-up web pages. OrderSession.chargeType picks both the title and the
 * page URL, which is the "YW_URl" preference plus a path from IndexUrls. When virtualbBusiness is
 * called, it records the order id, requests the order detail and opens the online payment screen.
 * requestSuccess stores the parsed detail in OrderSession.makeOrderBean. The back key walks the
 * web history before leaving the activity.
 */
package cn.com.e.community.store.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.IndexUrls;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.view.activity.bean.MobileChargeMakeOrderBean;
import cn.com.e.community.store.view.activity.shopping.PayOnLineActvity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 充值界面
 */
public class MobileChargeActivity extends CommonActivity {
    /**
     * Bound in initLayoutWedgits; onKeyDown dereferences it, so it must be set before key events
     * arrive.
     */
    private ProgressWebView webView;

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_mobile_charge_html_five;
    }

    @Override
    protected final Integer getTitleResourceID() {
        Integer resourceId = R.string.str_mobile_charge_title;
        // chargeType is parsed with Integer.valueOf, so a null or non-numeric value throws here. 1
        // gives the mobile title, 2 the data title, and anything else falls back to the mobile
        // title.
        switch (Integer.valueOf(OrderSession.getInstance().chargeType)) {
            case 1:
                resourceId = R.string.str_mobile_charge_title;
                break;
            case 2:
                resourceId = R.string.str_data_charge_title;
                break;
            default:
                resourceId = -1;
                break;
        }
        if (resourceId == -1) {
            resourceId = R.string.str_mobile_charge_title;
        }
        return resourceId;
    }

    @Override
    public void initLayoutWedgits(View rootView) {
        // If the preference is missing, the default "" is used and only the IndexUrls path
        // remains.
        String url = PreferenceUtil.getPref(this, "YW_URl", "");

        webView = (ProgressWebView) this.findViewById(R.id.mobile_charge_webview);
        String urlStr = "";
        // Any chargeType other than 1 or 2 leaves urlStr empty, and that empty URL is still loaded.
        switch (Integer.valueOf(OrderSession.getInstance().chargeType)) {
            case 1:
                urlStr = url + IndexUrls.hfIndexUrl;
                break;
            case 2:
                urlStr = url + IndexUrls.flowIndexUrl;
                break;
            default:
                break;
        }

        WebViewLoader.load(webView, this, urlStr, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean preStatus = true;
        // Back steps through the web view's history while it can. Only on the first page does the
        // activity's own back handling run. It returns true when the web view consumed the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            preStatus = super.onKeyDown(keyCode, event);
        }
        return preStatus;
    }

    @JavascriptInterface
    public void hideSoftInput() {
        CommonUtil.hideSoftInput(mContext);
    }

    @Override
    public void requestFail(TaggedCountBean result) {
        super.requestFail(result);
    }

    @Override
    public void requestSuccess(TaggedCountBean result) {
        // The base handler runs first, then the loading dialog is dismissed here. Only an HTTP 200
        // reply with resultcode "0" for the "xnorderdetail" request is parsed. A parsing or
        // mapping failure is printed and leaves makeOrderBean as it was.
        super.requestSuccess(result);
        try {
            dismissLoadingDialog();
            if (HttpURLConnection.HTTP_OK == result.getCount()) {
                Map<?, ?> resultAttrMap = result.getTags();
                JSONObject jsonObject = parseJsonString((String) resultAttrMap.get("responseString"));
                String resultCode = jsonObject.getString("resultcode");
                if ("0".equals(resultCode)) {
                    if ("xnorderdetail".equals(result.title)) {
                        // GsonHelper maps the whole response string, not a sub-object, to
                        // MobileChargeMakeOrderBean.
                        MobileChargeMakeOrderBean bean = GsonHelper.fromJson(
                                (String) resultAttrMap.get("responseString"),
                                MobileChargeMakeOrderBean.class);
                        OrderSession.getInstance().makeOrderBean = bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        return this.getvirtualBusinessInfo().toString();
    }

    @Override
    @JavascriptInterface
    public void virtualbBusiness(String paymoney, String orderId) {
        // The order id is recorded before any check, so even an empty id replaces the session's
        // previous one.
        OrderSession.getInstance().orderId = orderId;
        try {
            // The detail request is sent only for a non-empty id. orderid and hardid go into both
            // the attribute map and the ParamMap, and bean.title lets requestSuccess recognise the
            // reply.
            if (!TextUtils.isEmpty(orderId)) {
                MerchantBean bean = new MerchantBean();
                TreeMap<String, String> attrs = new TreeMap<String, String>();
                attrs.put("orderid", orderId);
                attrs.put("hardid", CommonUtil.getHardId(mContext));
                bean.setAttributes(attrs);
                ParamMap params = new ParamMap();
                params.putParam("orderid", orderId);
                params.putParam("hardid", CommonUtil.getHardId(mContext));
                bean.params = params;
                bean.setCode("xnorderdetail");
                bean.title = "xnorderdetail";
                bean.setPhone(orderId);
                this.requestServer(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The payment screen opens whether or not the detail request was sent, and
        // OrderSession.retryCount is set to 1 first. The "￥" sign is stripped from paymoney, so
        // "￥30.00" becomes "30.00"; a null paymoney throws here.
        Intent intent = new Intent(this, PayOnLineActvity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("paymoney", paymoney.replace("￥", ""));
        OrderSession.getInstance().retryCount = 1;
        startActivity(intent);
    }
}
