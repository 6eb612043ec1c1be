/*
 * Drives the splash screen. It shows a cached ad image and a round progress bar, then chains
 * login, location, nearby-store lookup and shop-index requests through the presenter, each step
 * advancing the bar (1, then 5 and 10 only if a server login runs, then 15, 25, 40, 75 and 100).
 * In parallel, when the network is up at start, it requests init data and starts a background
 * poll. The poll moves to the main screen once both volatile flags, requestInitDataDone and
 * requestHomeInfoDone, have been set by presenter callbacks. Init data is saved to preferences,
 * including the ad image, its link and the bar colours, so each launch shows what an earlier
 * launch stored.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.MainActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.location.LocationManager;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.frame.net.callback.DownloadCallback;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SplashContract;
import cn.brivavex.c.sdj.mvp.repository.ModelProvider;
import cn.brivavex.c.sdj.mvp.presenter.SplashPresenter;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.view.RoundProgressBar;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog2;

import cn.brivavex.client.app.utils.AppConfig.Endpoints;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.DownloadUtils;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.TaskScheduler;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements LocationManager.ClickHandler, SplashContract.View {

    @BindView(R.id.rpb_splash_adver)
    RoundProgressBar rpbSplashAdver;
    @BindView(R.id.tv_splash_net_warn)
    TextView tvSplashNetWarn;
    @BindView(R.id.ll_splash_adver_bg)
    LinearLayout llSplashAdverBg;
    @BindView(R.id.ll_splash_icon)
    LinearLayout llSplashIcon;
    @BindView(R.id.ll_splash_info)
    LinearLayout llSplashInfo;
    /**
     * Read by initSplashView at start, and deleted then rewritten by downloadSplashAd.
     */
    private String splashImagePath = Endpoints.SPLASH_IMAGE_PATH;
    // 是否已经登录
    private boolean isLogin = false;
    // 闪屏页计时器的定时器是否已启动
    private boolean isStartTimer = false;
    // 请求InitData数据是否完成
    private volatile boolean requestInitDataDone = false;
    // 数据请求是否完成
    private volatile boolean requestHomeInfoDone = false;
    /**
     * Decoded ad image, held so that onDestroy can recycle it.
     */
    private Bitmap splashBitmap;
    /**
     * Set only through setPresenter and bindPresenter; the constructor call in onInitCreate does
     * not assign it.
     */
    private SplashContract.Presenter presenter;

    // 门店店铺id
    private String shopId = "";
    // 友盟推送APPKEY
    private String umengAppKey = "";
    // 友盟推送密钥
    private String umengMessageSecret = "";
    // 闪屏图url
    private String initPic = "";
    // 闪屏图跳转h5的url链接
    private String initHref = "";


    @Override
    protected Integer getTitleBarResourceId() {
        return -1;
    }


    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_splash_layout;
    }

    public void bindPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }


    // 设置进度条加载的进度
    private void updateProgress(int progress) {
        // Does nothing while the bar is hidden or not yet bound, so initSplashView must make it
        // visible first.
        if (rpbSplashAdver != null && rpbSplashAdver.getVisibility() == View.VISIBLE) {
            rpbSplashAdver.animateProgress(progress, splashHandler);
        }
    }

    // 收到消息100时跳转到主界面
    private Handler splashHandler = new Handler() {
        // Message 100 can be sent both by an ad click and by the poll, so isFinishing drops a
        // later copy once the activity is finishing.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (!isFinishing()) {
                        skipActivity(MainActivity.class);
                    }
                    break;
            }
        }
    };

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The new presenter is not kept here; every later request uses the presenter field, so it
        // relies on setPresenter having been called back.
        new SplashPresenter(this, ModelProvider.getInstance());
        // View setup comes first so the bar is visible before autoLogin and checkNetwork report
        // progress.
        initSplashView();
        autoLogin();
        checkNetwork();
    }

    @OnClick({R.id.ll_splash_adver_bg, R.id.tv_splash_net_warn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_splash_net_warn:
                ClickGuard.openNetworkSettings((Context) this);
                break;
            case R.id.ll_splash_adver_bg:
                try {
                    // The link was saved by downloadSplashAd; with no stored link the click does
                    // nothing.
                    String inithref = PrefsHelper.getInstance().getString("init_page_href");
                    if (!TextUtils.isEmpty(inithref)) {
                        // 点击闪屏广告时先跳转主界面
                        splashHandler.sendEmptyMessage(100);
                        // Message 100 is only queued, so this H5 screen is requested before the
                        // handler acts on the switch to the main screen.
                        Intent intent = new Intent(this, FestivalsH5Acticity.class);
                        intent.putExtra("enterType", "SplashActivity");
                        // 需要传输进入h5页面的标识
                        JSONObject jsonObject = new JSONObject();
                        // The link travels under the key imageUrl inside a JSON string extra named
                        // message.
                        jsonObject.put("imageUrl", inithref);
                        intent.putExtra("message", jsonObject.toString());
                        skipActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 功能描述：保存[门店首页查询接口]返回的店铺信息
     *
     * @param mShopModel 解析之后的返回的店铺信息
     */
    private void saveShopModel(FlashSaleShopModel mShopModel) {
        // A null model empties the id, and the model, null or not, becomes the app-wide current
        // shop; requestShopIndex sends this shopId.
        shopId = mShopModel != null ? mShopModel.getShopid() : "";
        AppState.getInstance().currentShop = mShopModel;
    }

    private void showNetWarn(CharSequence warn) {
        tvSplashNetWarn.setText(warn);
        tvSplashNetWarn.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述：下载闪屏广告图片
     *
     * @param urlPic
     * @param urlHref
     */
    private void downloadSplashAd(final String urlPic, final String urlHref) {
        // The old image is removed first, so if the new URL is invalid or the download fails, the
        // next launch finds no file and shows no ad image.
        final File splashFile = new File(splashImagePath);
        if (splashFile.exists()) {// 如果文件已存在，先删除
            splashFile.delete();
        }

        if (ClickGuard.isValidUrl(urlPic)) {// 下载图片
            DownloadUtils.download(urlPic, splashImagePath, new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    // 此处下载成功先不做处理
                }

                @Override
                public void onFailure() {
                    // Removes any partial file so that a later initSplashView does not decode a
                    // broken image.
                    if (splashFile.exists()) {// 下载失败，删除残留文件
                        splashFile.delete();
                    }
                }
            });
        }
        // Both values are stored whether or not a download started; onViewClicked reads the link
        // back under init_page_href.
        PrefsHelper.getInstance().putString("initPageUrl", urlPic);
        PrefsHelper.getInstance().putString("init_page_href", urlHref);
    }

    /**
     * 友盟消息推送相关配置
     *
     * @param appkey
     * @param messagesecret
     */
    private void initUmeng(String appkey, String messagesecret) {
        // Push and analytics are set up only when both the key and the secret are non-empty;
        // otherwise nothing is configured.
        if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(messagesecret)) {
            BaseApplication.getInstance().getPushAgent().setAppkeyAndSecret(appkey, messagesecret);
            BaseApplication.getInstance().getPushAgent().onAppStart();
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, appkey, ClickGuard.getChannel(this)));
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.enableEncrypt(true);
        }
    }

    /**
     * 功能描述：从门店查询接口返回的数据中解析出店铺信息
     *
     * @param object 门店首页查询返回的数据
     * @return 解析之后的返回的店铺信息
     */
    private FlashSaleShopModel parseShopModel(JSONObject object) {
        // Stays null when operationalBehavior is missing or blank, is an empty array, or is not an
        // array, because getJSONArray then throws before the model is created.
        FlashSaleShopModel mShopModel = null;
        try {
            if (object.has("operationalBehavior") && !TextUtils.isEmpty(object.getString("operationalBehavior"))) {
                JSONArray operationalBehaviorArray = object.getJSONArray("operationalBehavior");
                if (operationalBehaviorArray.length() < 1) {
                    return null;
                }
                // Only element 0 is read. A missing field makes getString throw after the model
                // exists, so the catch returns it partly filled: without shoplogo, for example,
                // only the name and id are set.
                mShopModel = new FlashSaleShopModel();
                JSONObject modelObject = operationalBehaviorArray.getJSONObject(0);
                mShopModel.setShopname(modelObject.getString("shopname"));
                mShopModel.setShopid(modelObject.getString("shopid"));
                mShopModel.setLogo(modelObject.getString("shoplogo"));
                mShopModel.setShopcode(modelObject.getString("shopcode"));
                mShopModel.setLat(modelObject.getString("lat"));
                mShopModel.setLng(modelObject.getString("lng"));
                mShopModel.setSpace(modelObject.getString("distance"));
                mShopModel.setBegintime(modelObject.getString("begintime"));
                mShopModel.setEndtime(modelObject.getString("endtime"));
                mShopModel.setAddress(modelObject.getString("addr"));
                mShopModel.setIsbusiness(modelObject.getString("isbussness"));
                mShopModel.setShopType(modelObject.getString("type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mShopModel;
    }

    /**
     * 功能描述：清空店铺信息
     */
    private void clearShopModel() {
        shopId = "";
        AppState.getInstance().currentShop = null;
    }

    /**
     * 功能描述：请求周边门店信息
     *
     * @param userLatitude  当前用户的纬度
     * @param userLongitude 当前用户的经度
     */
    private void requestNearbyStores(String userLatitude, String userLongitude) {
        try {
            if (presenter != null) {
                // TreeMap orders the keys (latitude before longitude) before signing; loginname
                // and cityname are added to the signed parameters afterwards.
                Map<String, String> params = new TreeMap<>();
                params.put("latitude", userLatitude);
                params.put("longitude", userLongitude);

                final RequestParams requestParams = RequestSigner.sign(params, "gotomystore", "19emenhu");
                requestParams.addParam("loginname", PrefsHelper.getInstance().getString("userLoginId"));
                requestParams.addParam("cityname", AppState.getInstance().cityName);

                // Placed after the addParam calls so that the content string is built once every
                // parameter is in place.
                requestParams.setContent(requestParams.toString());
                presenter.requestNearbyStores(requestParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 功能描述：自动登录
     */
    private void autoLogin() {
        // A stored loginType of 3, which is also the default when nothing is saved, skips the
        // server login. onLoginResult writes 2 after a success, so later launches take the server
        // path.
        final String loginType = PrefsHelper.getInstance().getString("loginType", "3");
        if ("3".equals(loginType)) {
            finishLogin();
        } else {// 调用后台登录接口
            updateProgress(5);
            userLogin();
        }
    }

    /**
     * 功能描述：登录结束
     */
    private void finishLogin() {
        // 开始定位
        startLocation();
        // 15 marks the end of the login stage; the location stage reports from 25 on in
        // getLocResult.
        updateProgress(15);
    }

    private void initSplashView() {
        // The file comes from an earlier launch's download; if it exists it becomes the
        // background. In both branches the icon and info rows are hidden.
        final File splashFile = new File(splashImagePath);
        if (splashFile.exists()) {
            splashBitmap = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
            llSplashAdverBg.setBackgroundDrawable(new BitmapDrawable(splashBitmap));
            llSplashIcon.setVisibility(View.GONE);
            llSplashInfo.setVisibility(View.GONE);
        } else {
            llSplashIcon.setVisibility(View.GONE);
            llSplashInfo.setVisibility(View.GONE);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int textSize = 0;
        if (dm.widthPixels <= 720 && dm.heightPixels <= 1280) {
            textSize = DensityUtils.spToPx(11);
        } else if (dm.widthPixels == 1080 && dm.heightPixels == 1920) {
            textSize = DensityUtils.spToPx(11);
        } else {
            textSize = DensityUtils.spToPx(11);
        }
        rpbSplashAdver.setVisibility(View.VISIBLE);
        rpbSplashAdver.setStyle(false);
        rpbSplashAdver.setTextIsDisplayable(true);
        rpbSplashAdver.setRoundWidth(Float.valueOf(10));
        rpbSplashAdver.setTextSize(textSize);
        // These colour keys are written by onInitDataLoaded, which has not yet run on this launch,
        // so they hold values from an earlier run.
        rpbSplashAdver.setTextStringColor(PrefsHelper.getInstance().getString("progressBarColor"));
        rpbSplashAdver.setRoundStringColor(PrefsHelper.getInstance().getString("progressBarBgColor"));
        // 0x33 is 51 and 0x99 below is 153, on the same 0 to 255 scale.
        rpbSplashAdver.setRoundAlpha(0x33);
        rpbSplashAdver.setRoundStringProgressColor(PrefsHelper.getInstance().getString("progressBarColor"));
        rpbSplashAdver.setgetRoundProgressAlpha(0x99);
        // The bar was made visible just above, which updateProgress requires.
        updateProgress(1);
    }

    /*用户登录*/
    private void userLogin() {
        // TreeMap keeps the fields sorted by key before RequestSigner.sign; onLoginResult handles
        // the outcome and then calls finishLogin.
        Map<String, String> params = new TreeMap<>();
        params.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
        params.put("userpass", PasswordEncryptor.encrypt(""));
        params.put("androidversion", "" + DeviceInfo.getAndroidVersion());
        params.put("handid", DeviceInfo.getDeviceId());
        params.put("fbl", ClickGuard.getResolution(this));
        params.put("clientversion", DeviceInfo.getAppVersion());
        params.put("usertype", "1");
        params.put("logintype", "2");

        RequestParams param = RequestSigner.sign(params, "userlogin", "19emenhu");

        presenter.requestLogin(param);
    }

    /*请求init接口*/
    private void requestInitPage() {
        try {
            final Map<String, String> params = new TreeMap<>();
            // Sent with no business parameters; the response is handled in onInitDataLoaded.
            final RequestParams param = RequestSigner.sign(params, "initpage", "19emenhu");
            presenter.requestInitPage(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查网络连接
    private void checkNetwork() {
        try {
            // With no network at start, neither the poll nor the init request is started here, so
            // only the warning shows; tapping it opens network settings.
            if (DeviceInfo.isNetworkAvailable(this)) {
                tvSplashNetWarn.setVisibility(View.GONE);
                // 启动跳转计时
                startSplashTimer();
                // 请求init接口
                requestInitPage();
            } else {
                CharSequence netWarn = Html.fromHtml("网络不可用，<u>点击开启</u>");
                showNetWarn(netWarn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动定时器，要完成的任务
    private void startSplashTimer() {
        // The flag keeps a second call from starting another polling task.
        if (!isStartTimer) {
            isStartTimer = true;
            TaskScheduler.getInstance().execute(new Runnable() {
                public void run() {
                    // 每秒检查一次数据是否加载完成
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Ends the task without switching when the activity is already finishing.
                        if (isFinishing()) {
                            break;
                        }
                        // 其它界面数据加载完成时，跳转页面
                        if (requestHomeInfoDone && requestInitDataDone) {
                            splashHandler.sendEmptyMessage(100);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 功能描述：请求门店首页信息
     */
    private void requestShopIndex() {
        try {
            // Uses the city and province stored by getLocResult and the shopId left by
            // onBuzResult.
            Map<String, String> params = new TreeMap<>();
            params.put("cityname", AppState.getInstance().cityName);
            params.put("provname", AppState.getInstance().provinceName);

            final RequestParams requestParams = RequestSigner.sign(params, "sgmicroshopindexquery", "19emenhu");
            requestParams.addParam("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            requestParams.addParam("shopid", shopId);
            requestParams.setContent(requestParams.toString());
            presenter.requestShopIndex(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after recycling, so the bitmap is never recycled twice.
        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
    }

    @Override
    public void getLocResult(LocationResult locationResult) {
        // 25 is reported for every result, whether or not location succeeded.
        updateProgress(25);
        if ("0".equals(locationResult.getCode())) {
            // Stored as longitude|latitude, so 116.40 and 39.90 give "116.40|39.90".
            // currentLocation below joins city, district, street and number with no separator.
            PrefsHelper.getInstance().putString("location", locationResult.getLongitude() + "|" + locationResult.getLatitude());
            PrefsHelper.getInstance().putString("LocaltionStreet", locationResult.getStreet());
            PrefsHelper.getInstance().putString("currentLocation", locationResult.getCity() + locationResult.getDistrict()
                    + locationResult.getStreet() + locationResult.getStreetNumber());
            AppState.getInstance().cityName = locationResult.getCity();
            AppState.getInstance().provinceName = locationResult.getProvince();
            AppState.getInstance().districtName = locationResult.getDistrict();
            updateProgress(40);
            if (!DeviceInfo.isNetworkAvailable(this)) {
                CharSequence netWarn = Html.fromHtml("网络不可用，<u>点击开启</u>");
                showNetWarn(netWarn);
            } else {
                // Latitude is passed first, matching the parameter order of requestNearbyStores.
                requestNearbyStores(locationResult.getLatitude(), locationResult.getLongitude());
            }
        } else {
            // With the network up, a failure code other than -1 ends here with no dialog, warning
            // or request.
            if (DeviceInfo.isNetworkAvailable(this)) {
                if ("-1".equals(locationResult.getCode())) {
                    // Builds the dialog on the UI thread whatever thread delivered this result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("", false, false, "", "关闭", new ConfirmDialog2.DialogListener() {
                                @Override
                                public void onClick(int index) {
                                    if (index == 0) {// 关闭应用
                                        MobclickAgent.onKillProcess(mContext);
                                        BaseApplication.getInstance().finishAllActivities();
                                    } else if (index == 1) {// 进入手机设置，设置定位服务
                                        ClickGuard.openLocationSettings(mContext);
                                    }
                                }
                            }, true,
                            "无法获取您当前位置，请到设置->定位服务中开启[小e微店]定位服务，以便帮您获取周边超市信息");
                        }
                    });
                }
            } else {
                CharSequence netWarn = Html.fromHtml("网络不可用，<u>点击开启</u>");
                showNetWarn(netWarn);
            }
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for anything but a SplashContract.Presenter.
        bindPresenter((SplashContract.Presenter) presenter);
    }

    @Override
    public void onHomeInfoLoaded(HomeInfoModel mAdverImageResponse) {
        // If the activity is already finishing, the flag stays unset and the polling task stops
        // without switching.
        if (!isFinishing()) {
            requestHomeInfoDone = true;
            // The bar is driven to 100 at the same moment the flag the poll waits for is set.
            rpbSplashAdver.setTime(10);
            updateProgress(100);
        }
    }

    @Override
    public void onInitDataLoaded(JSONObject object) {
        try {
            // optString gives an empty string for a missing key, so every entry here is
            // overwritten on each run, even when the response omits it.
            PrefsHelper.getInstance().putString("YW_URL", object.optString("ywURL"));
            PrefsHelper.getInstance().putString("WX_PAY_KEY", object.optString("wxPayAppKey"));
            PrefsHelper.getInstance().putString("WX_PAY_ID", object.optString("wxPayAppAppId"));
            PrefsHelper.getInstance().putString("market_share_redbag_days", object.optString("market_share_redbag_days"));
            PrefsHelper.getInstance().putString("fsiconurl", object.optString("fsiconurl"));
            PrefsHelper.getInstance().putString("fsmsgtitle", object.optString("fsmsgtitle"));
            PrefsHelper.getInstance().putString("fsmsgconext", object.optString("fsmsgconext"));

            // 微信分享数据
            PrefsHelper.getInstance().putString("wxcircletitle", object.optString("circletitle"));
            PrefsHelper.getInstance().putString("wxshowdesc", object.optString("showdesc"));
            PrefsHelper.getInstance().putString("wxfriendtitle", object.optString("friendtitle"));
            PrefsHelper.getInstance().putString("wxshowimgurl", object.optString("showimgurl"));

            PrefsHelper.getInstance().putString("circletitle_gift", object.optString("circletitle_gift"));
            PrefsHelper.getInstance().putString("showdesc_gift", object.optString("showdesc_gift"));
            PrefsHelper.getInstance().putString("friendtitle_gift", object.optString("friendtitle_gift"));
            PrefsHelper.getInstance().putString("showimgurl_gift", object.optString("showimgurl_gift"));
            PrefsHelper.getInstance().putString("wxdomain", object.optString("wxdomain"));
            PrefsHelper.getInstance().putString("isshare_gift", object.optString("isshare_gift"));

            PrefsHelper.getInstance().putString("WX_MCHID", object.optString("appmchid"));
            PrefsHelper.getInstance().putString("WX_SHARE_ID", object.optString("appwxappid"));
            PrefsHelper.getInstance().putString("appwxkey", object.optString("appwxkey"));
            PrefsHelper.getInstance().putString("appflashsharedesc", object.optString("appflashsharedesc"));
            PrefsHelper.getInstance().putString("appid", object.optString("appid"));
            PrefsHelper.getInstance().putString("isopen", object.optString("isOpen"));

            PrefsHelper.getInstance().putString("circletitle_sg", object.optString("circletitle_sg"));
            PrefsHelper.getInstance().putString("friendtitle_sg", object.optString("friendtitle_sg"));
            PrefsHelper.getInstance().putString("showdesc_sg", object.optString("showdesc_sg"));
            PrefsHelper.getInstance().putString("showimgurl_sg", object.optString("showimgurl_sg"));

            PrefsHelper.getInstance().putString("circletitle_wd", object.optString("circletitle_wd"));
            PrefsHelper.getInstance().putString("friendtitle_wd", object.optString("friendtitle_wd"));
            PrefsHelper.getInstance().putString("showdesc_wd", object.optString("showdesc_wd"));
            PrefsHelper.getInstance().putString("showimgurl_wd", object.optString("showimgurl_wd"));

            // 进度条颜色
            PrefsHelper.getInstance().putString("progressBarColor", object.optString("progressBarColor"));
            // Both bar colours are read by initSplashView on the next launch.
            PrefsHelper.getInstance().putString("progressBarBgColor", object.optString("progressBarBgColor"));

            PrefsHelper.getInstance().putString("navigationPicUrl", object.optString("navigationPicUrl"));

            // 电子发票开启状态
            PrefsHelper.getInstance().putString("openElecInvoice", object.optString("openElecInvoice"));
            // 小e微店服务标准
            PrefsHelper.getInstance().putString("xedjServiceStandardUrl", object.optString("xedjServiceStandardUrl"));
            // 优惠券使用规则
            PrefsHelper.getInstance().putString("couponRuleH5Url", object.optString("couponRuleH5Url"));

            PrefsHelper.getInstance().putString("newzbload", object.optString("newzbload"));
            PrefsHelper.getInstance().putString("remindertip", object.optString("remindertip"));
            PrefsHelper.getInstance().putString("shareUrl", object.optString("shareUrl"));


            String initpic = object.optString("initpic");
            // A missing "initpic" is read as an empty string, so the done flag, the ad download
            // and the push setup still run.
            initPic = object.has("initpic") ? object.getString("initpic") : "";
            initHref = object.optString("inithref");
            umengAppKey = object.optString("umengappkey");
            umengMessageSecret = object.optString("umengmessagesecret");
            // Set before the ad download and push setup start, so the poll waits for neither.
            requestInitDataDone = true;

            downloadSplashAd(initPic, initHref);
            initUmeng(umengAppKey, umengMessageSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginResult(boolean isSuccess) {
        // 10 is reported before the outcome is checked.
        updateProgress(10);
        if (isSuccess == false) {// 失败
            isLogin = false;
            LoginUtils.clearLoginInfo();
        } else {// 成功
            // Keeps later launches on the server-login path in autoLogin.
            PrefsHelper.getInstance().putString("loginType", "2");
            isLogin = true;
        }
        // Both outcomes continue to location.
        finishLogin();
    }

    @Override
    public void onBuzResult(JSONObject object) {
        try {
            // Set before buzcode is parsed, so 75 shows even when the code is unusable.
            updateProgress(75);
            // 返回数据后的操作
            final String buzcode = object.optString("buzcode");
            // buzcode must be a decimal integer. Integer.valueOf otherwise throws
            // NumberFormatException, which the catch below logs.
            final int type = Integer.valueOf(buzcode);
            // Code 1 with exactly one shop saves it only if isbusiness is 1, and with two or more
            // shops it clears. Code 4 saves a single shop whatever its business flag. Code 5
            // always takes element 0, and any other code clears. When the list is missing or
            // blank, code 1 leaves shopId unchanged, while codes 4 and 5 clear it through
            // saveShopModel(null).
            switch (type) {
                case 1:
                    if (!object.has("operationalBehavior")
                            || TextUtils.isEmpty(object.getString("operationalBehavior"))
                            || object.getJSONArray("operationalBehavior").length() <= 1) {
                        FlashSaleShopModel mShopModel = parseShopModel(object);
                        if (mShopModel != null && TextUtils.equals(mShopModel.getIsbusiness(), "1")) {
                            saveShopModel(mShopModel);
                        }
                    } else {
                        clearShopModel();
                    }
                    break;
                case 4:
                    if (!object.has("operationalBehavior")
                            || TextUtils.isEmpty(object.getString("operationalBehavior"))
                            || object.getJSONArray("operationalBehavior").length() <= 1) {
                        saveShopModel(parseShopModel(object));
                    } else {
                        clearShopModel();
                    }
                    break;
                case 5:
                    saveShopModel(parseShopModel(object));
                    break;
                default:
                    clearShopModel();
                    break;
            }
            // Runs after every handled code with whatever shopId the switch left. A JSON or number
            // error jumps past it, so no shop-index request is sent.
            requestShopIndex();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
