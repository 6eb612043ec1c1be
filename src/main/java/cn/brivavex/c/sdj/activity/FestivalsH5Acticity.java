/*
 * Shows an H5 page in a progress web view and exposes JavascriptInterface methods that the page
 * calls to get user or recharge data, share through the Wx helper, open login, vouchers or the
 * browser, and go home. The page URL is imageUrl from the "message" JSON extra, or the "h5_url"
 * extra. getTitleResId fills params, so it must run before initLayoutWedgits reads them. Replies
 * go back to the page as loadUrl("javascript:...") calls on the UI thread. Share state is kept in
 * fields until an event-bus code 1 fires the stored JS callback. Going home runs a home query,
 * whose success posts code 5 and closes the page.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.HomeContract;
import cn.brivavex.c.sdj.mvp.data.ModelFactory;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.presenter.HomePresenterImpl;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.ImageLoader;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;
import cn.brivavex.client.app.utils.WxInstallChecker;
import cn.brivavex.app.webview.ProgressWebView;
import cn.brivavex.app.webview.WebViewHelper;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalsH5Acticity extends BaseActivity implements HomeContract.HomeView, View.OnClickListener{
    /**
     * Reused by several handlers, so it always holds the most recently started intent.
     */
    private Intent intent = null;
    @BindView(R.id.festivals_h5_webview)
    public ProgressWebView festivalsH5Webview;
    @BindView(R.id.back_page_btn)
    public ImageView ivBack;
    /**
     * Set only in getTitleResId. It stays null if that has not run yet.
     */
    private JSONObject params;
    /**
     * Becomes null when the "enterType" extra is absent. Every check uses TextUtils.isEmpty, which
     * treats null the same as "".
     */
    private String enterType="";
    private String imageUrl = "";
    private String friendTitle = "";
    private String showDesc = "";//消息里的描述
    private String circleTitle = "";//朋友圈内容
    private String imgUrl = "";//分享图片
    private String link = "";//分享链接
    /**
     * The JS function name from the last shareWx call. It is read later by shareWxSuccess.
     */
    private String callbackName="";//js成功回调方法
    private HomeContract.HomePresenter presenter;
    /**
     * Caches the last downloaded share image together with shareBitmapUrl. A later share with the
     * same imgUrl reuses it instead of loading it again.
     */
    private Bitmap shareBitmap;
    private String shareBitmapUrl = "";//已加载图片对应的地址
    /**
     * Filled only for flag value 1795. It is pasted unquoted into a JS call, so it must already be
     * a valid JS expression.
     */
    private String rechargeInfo ="";

    @Override
    protected Integer getTitleResId() {
        // The default title is used when the flags match none of the cases.
        Integer title = R.string.ad_title;
        params = StringUtil.parseJson(getIntent().getStringExtra("message"));
        // The switch compares the whole flag int, so any extra bit changes the result. For
        // example, 1792 with FLAG_ACTIVITY_NEW_TASK added no longer matches and falls to the
        // default title.
        switch(getIntent().getFlags()){
            case 1792:
                title=R.string.flashsale_ad_title;
                break;
            case 1796:
                title=R.string.flashsale_ad_title;
                break;
            case 1793:
                title=R.string.use_rule_title;
                break;
            case 1795:
                title=R.string.str_trade_notes;
                rechargeInfo = getIntent().getStringExtra("recharge_info");
                Log.e("FestivalsH5Acticity2222",rechargeInfo);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_festivals_h5;
    }

    @Override
    public void initLayoutWedgits() {
        EventBusHelper.register(this);
        ivBack.setOnClickListener(this);
        enterType=getIntent().getStringExtra("enterType");
        try {
            // The message JSON wins over h5_url. If neither is present, imageUrl stays "" and that
            // empty URL is still passed to WebViewHelper.init.
            if (params != null && params.has("imageUrl")) {
                imageUrl = params.getString("imageUrl");
            }else if(getIntent().hasExtra("h5_url")&&!TextUtils.isEmpty(getIntent().getStringExtra("h5_url"))){
                imageUrl = getIntent().getStringExtra("h5_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("requestUrl",imageUrl);
        WebViewHelper.init(festivalsH5Webview,this,imageUrl);
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The new presenter is not stored here. The presenter field is set only in setPresenter,
        // and queryHomepage relies on it.
        new HomePresenterImpl(this, ModelFactory.getInstance());
    }

    @JavascriptInterface
    public void toHomepageView(String params) {
        // JavascriptInterface methods are called off the UI thread, so work on views or the
        // network dialog is posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queryHomepage();
            }
        });
    }

    @JavascriptInterface
    public void hideSoftInput() {
        ClickGuard.hideKeyboard(mContext);
    }

    @JavascriptInterface
    public void openBrowerByUrl(String params) {
        intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // optString gives "" when the JSON has no "url" key.
        Uri url = Uri.parse(StringUtil.parseJson(params).optString("url"));
        intent.setData(url);
        startActivity(intent);
    }

    @JavascriptInterface
    public void toCoupon(String params) {
        // A guest is sent to login with loginCode 2; a logged-in user goes straight to the voucher
        // list.
        if (!LoginUtils.isLogin()) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("loginCode", 2);
        } else {
            intent = new Intent(this, MyVoucherActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 在js的刷新方法调用
     */
    @JavascriptInterface
    public void refreshInfo(){
        // Calls the page's init_userinfo function. It is also triggered by event code 0.
        if(!isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    festivalsH5Webview.loadUrl("javascript:" + "init_userinfo();");
                }
            });
        }
    }

    @JavascriptInterface
    public void getRechargeInfo(final String message){
        if(!isFinishing()) {
            Log.e("FestivalsH5Acticity3",rechargeInfo);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With callbackName "onInfo" and rechargeInfo {"a":1}, the page runs
                    // onInfo({"a":1});.
                    festivalsH5Webview.loadUrl("javascript:" +  StringUtil.parseJson(message).optString("callbackName") + "("+rechargeInfo+");");
                    // An optional pagetitle in the same message replaces the title bar text.
                    String pagetitle = StringUtil.parseJson(message).optString("pagetitle");
                    if(!TextUtils.isEmpty(pagetitle)&&pagetitle!=null){
                        TextView titleContent = (TextView) findViewById(R.id.title_content);
                        titleContent.setText(pagetitle);
                    }
                }
            });
        }
    }
    @JavascriptInterface
    public void getUserInfo(final String message){
        if(!isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same pattern as getRechargeInfo, but the argument is the JSON built by
                    // getUserInfoJson.
                    festivalsH5Webview.loadUrl("javascript:" +  StringUtil.parseJson(message).optString("callbackName") + "("+getUserInfoJson().toString()+");");
                    String pagetitle = StringUtil.parseJson(message).optString("pagetitle");
                    if(!TextUtils.isEmpty(pagetitle)&&pagetitle!=null){
                        TextView titleContent = (TextView) findViewById(R.id.title_content);
                        titleContent.setText(pagetitle);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showToasts(final String params){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The raw parameter string is shown as the toast text without parsing.
                longToast(params);
            }
        });
    }

    /**
     * 调用微信分享接口，成功后成功回调
     * @param message
     */
    @JavascriptInterface
    public void shareWx(String message) {
        if(WxInstallChecker.isInstalled(this)) {
            // Each field below is overwritten on every call. An absent key becomes "", which
            // drives the branch choice that follows.
            AppState.getInstance().shareType=1;
            link = StringUtil.parseJson(message).optString("link");
            imgUrl = StringUtil.parseJson(message).optString("imgUrl");
            friendTitle = StringUtil.parseJson(message).optString("friendTitle");
            showDesc = StringUtil.parseJson(message).optString("showDesc");
            circleTitle = StringUtil.parseJson(message).optString("circleTitle");
            callbackName = StringUtil.parseJson(message).optString("callbackName");
            // With no imgUrl, the app icon is used: it goes to a friend share if circleTitle is
            // empty, otherwise to a circle share. With an imgUrl, the same circleTitle test picks
            // the target, but the image is downloaded or cached.
            if (TextUtils.isEmpty(imgUrl)&&TextUtils.isEmpty(circleTitle)) {
                shareFriend(false);
            } else if (TextUtils.isEmpty(imgUrl)&&!TextUtils.isEmpty(circleTitle)) {
                shareCircle(false);
            } else {
                // Cache hit: the bitmap was already loaded for this exact URL.
                if (shareBitmap != null && imgUrl.equals(shareBitmapUrl)) {
                  if(TextUtils.isEmpty(circleTitle)){
                      shareFriend(true);
                  }else{
                      shareCircle(true);
                  }
                } else {
                    // Loads the image asynchronously at 140x140. On success it caches the bitmap;
                    // on failure it falls back to the app icon.
                    ImageLoader.loadBitmap(mContext, imgUrl, 140, 140, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            shareBitmap=bitmap;
                            shareBitmapUrl=imgUrl;
                            if(TextUtils.isEmpty(circleTitle)){
                                shareFriend(true);
                            }else{
                                shareCircle(true);
                            }
                        }
                        @Override
                        public void onFailure() {
                            if(TextUtils.isEmpty(circleTitle)){
                                shareFriend(false);
                            }else{
                                shareCircle(false);
                            }
                        }
                    });
                }
            }
        }else{
            // Shown when the Wx helper reports the app is not installed. Nothing is shared and no
            // fields are changed.
            longToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
        }
    }

    /**
     * 微信分享成功后回调js
     */
    @JavascriptInterface
    public void shareWxSuccess(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses callbackName from the most recent shareWx call. refreshData calls this only
                // when that name is non-empty.
                festivalsH5Webview.loadUrl("javascript:" + callbackName + "();");
            }
        });
    }

    private void shareFriend(boolean isLoadImage) {
        // When false, the app icon is decoded from resources on each call.
        if (!isLoadImage)
            WxInstallChecker.shareToFriend(this, friendTitle, showDesc, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon), link);
        else
            WxInstallChecker.shareToFriend(this, friendTitle, showDesc, shareBitmap, link);
    }

    private void shareCircle(boolean isLoadImage) {
        // Passes circleTitle in addition to the friend-share fields, plus two empty trailing
        // arguments.
        if (!isLoadImage)
            WxInstallChecker.shareToCircle(this, friendTitle, showDesc, circleTitle, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon), link,"","");
        else
            WxInstallChecker.shareToCircle(this, friendTitle, showDesc, circleTitle, shareBitmap, link,"","");
    }

    @JavascriptInterface
    public void login() {
        //登陆
        intent = new Intent(this, LoginActivity.class);
        // Uses loginCode 16 here, while toCoupon uses 2.
        intent.putExtra("loginCode", 16);
        startActivity(intent);
    }

    /**
     * @param from 进入类型
     */
    public void advertiseEnterMain(String from) {
        // With "notification", the splash screen is started as a launcher intent only if
        // MainActivity is not already open. With "SplashActivity", MainActivity is started. Any
        // other value just finishes this page.
        if ("notification".equals(from)) {
            if (!BaseApplication.getInstance().isActivityOpen("MainActivity")) {
                Intent launchIntent = new Intent(this, SplashActivity.class);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(launchIntent);
            }
        } else if ("SplashActivity".equals(from)) {//启动页
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-empty enterType takes priority over web history. This branch does not return true,
        // so it also falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(enterType)) {
            advertiseEnterMain(enterType);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && festivalsH5Webview.canGoBack()) {
            festivalsH5Webview.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history and no enterType, the home query starts and the key still goes on to
            // super.onKeyDown.
            queryHomepage();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Matches the onKeyDown order for the title back button, but without passing anything on
        // to a super handler.
        switch (v.getId()) {
            case R.id.back_page_btn:
                if (!TextUtils.isEmpty(enterType)) {
                    advertiseEnterMain(enterType);
                } else if (festivalsH5Webview.canGoBack()) {
                    festivalsH5Webview.goBack();
                }else{
                    queryHomepage();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread. Code 0 reloads the page's user info, and code 1 reports share
     * success to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventCenter<String> eventCenter) {
        switch (eventCenter.getCode()) {
            case 0://返回刷新数据
                refreshInfo();
                break;
            case 1:
                if(!TextUtils.isEmpty(callbackName)) {
                    shareWxSuccess();
                }
                break;
            default:
                break;
        }
    }

    //主页请求
    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }

    private void queryHomepage() {
        try {
            showLoadingDialog(getResources().getString(R.string.str_loading));
            // TreeMap keeps the keys sorted by name before they reach RequestSigner.buildParams.
            Map<String, String> params = new TreeMap<>();
            params.put("cityname", AppState.getInstance().cityName);
            params.put("provname", AppState.getInstance().provinceName);
            RequestParams requestParams = RequestSigner.buildParams(params, "sgmicroshopindexquery", "19emenhu");
            // userloginid and shopid are added to the already-built params, not to the map passed
            // to buildParams. shopid falls back to "" when no shop is set.
            requestParams.addParam("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            requestParams.addParam("shopid", AppState.getInstance().currentShop!=null? AppState.getInstance().currentShop.getShopid() : "");
            requestParams.setContent(requestParams.toString());
            // The loading dialog shown above is dismissed in requestSuccessOfHomeInfo.
            presenter.requestHomeInfo(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getUserInfoJson() {
        JSONObject json = null;
        try {
            // companyId uses the current shop id, or "" without a shop. The method returns null if
            // any put throws.
            json = new JSONObject();
            json.put("userLoginId", PrefsHelper.getInstance().getString("userLoginId"));
            json.put("hardId", DeviceInfo.getHardId());
            json.put("version", DeviceInfo.getVersion());
            json.put("companyId", AppState.getInstance().currentShop!=null? AppState.getInstance().currentShop.getShopid() : "");
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public void requestSuccessOfHomeInfo(HomeInfoModel model) {
        // Hands the home model to subscribers with event code 5, then closes this page.
        dismissLoadingDialog();
        EventBusHelper.post(new EventCenter<>(5,model));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initLayoutWedgits and frees the cached share bitmap.
        EventBusHelper.unregister(this);
        if(shareBitmap!=null){
            shareBitmap.recycle();
            shareBitmap=null;
        }
    }
}
