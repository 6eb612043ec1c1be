/*
 * Main screen: a title bar and bottom tabs for home, cart and personal center over one content
 * frame. onInitCreate creates the presenter, shows the home fragment and requests recharge cards;
 * onResume asks for user info when the user is logged in. Presenter results return through
 * onPayConfigLoaded and onCardsLoaded, which store successful data in the AppState singleton. The
 * home and person tabs swap fragments through changeFragment; the cart tab opens the scanner or a
 * shop-entry screen depending on whether a current shop is set. A second back press within two
 * seconds quits the app.
 */
package cn.brivavex.c.sdj;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.activity.CaptureActivity;
import cn.brivavex.c.sdj.activity.FlashScanCodeEnterShopActivity;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.fragment.HomeFragment;
import cn.brivavex.c.sdj.fragment.PersonCenterFragment;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MainContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.presenter.MainPresenter;
import cn.brivavex.c.sdj.mvp.repository.MainModel;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.TreeMap;

public class MainActivity extends BaseActivity implements MainContract.View2 {
    @BindView(R.id.home_page_view)
    TextView homePageView;
    @BindView(R.id.home_page_fl)
    FrameLayout homePageFl;
    @BindView(R.id.shoping_cart_page_view)
    TextView shopingCartPageView;
    @BindView(R.id.has_product_num_sign)
    Button hasProductNumSign;
    @BindView(R.id.shop_cart_page_rl)
    RelativeLayout shopCartPageRl;
    @BindView(R.id.person_center_page_view)
    TextView personCenterPageView;
    @BindView(R.id.person_center_page_fl)
    FrameLayout personCenterPageFl;
    @BindView(R.id.fl_main_content)
    FrameLayout flContent;
    @BindView(R.id.title_content)
    TextView titleContent;
    @BindView(R.id.back_page_btn)
    ImageView backPageBtn;
    private HomeFragment homeFragment;
    private PersonCenterFragment personCenterFragment;
    /**
     * Back-press window in milliseconds and the time of the last press that showed the exit toast;
     * it starts at 0, so the first press always shows the toast.
     */
    private long exitInterval = 2000, lastExitTime = 0;
    /**
     * Assigned only through setPresenter and bindPresenter; both query methods dereference it, so
     * it must be bound before they run.
     */
    private MainContract.Presenter presenter;

    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    public void bindPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String code, String paychannel) {
    }

    @Override
    public void onPayConfigLoaded(String code, String paychannel, JSONObject config) {
        // Only code "0" is acted on; any other code, including null, which TextUtils.equals
        // accepts, leaves the stored config unchanged.
        if (TextUtils.equals(code, "0")) {
            AppState.getInstance().payConfig = config;
            // Saves the config's paychannel, or "0" when the key is absent, then posts the config
            // to event bus subscribers.
            PrefsHelper.getInstance().putString("paychannel", config.containsKey("paychannel") ? config.getString("paychannel") : "0");
            EventBusHelper.post(new EventCenter(2, config));
        }
    }

    @Override
    public void onCardsLoaded(String code, String paychannel, ArrayList<MyEAccountCardModel> datas) {
        // A successful result replaces the cached card list wholesale; other codes leave it as it
        // was.
        if (TextUtils.equals(code, "0")) {
            AppState.getInstance().rechargeCards = datas;
        }
    }

    @Override
    public void setPresenter(Object object) {
        this.bindPresenter((MainContract.Presenter) object);
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The presenter built here is not stored; the field is filled only via setPresenter, which
        // must have run before queryRechargeCards below.
        new MainPresenter(this, MainModel.getInstance());
        backPageBtn.setVisibility(View.GONE);
        titleContent.setText(getResources().getString(R.string.app_name));
        // Creates both fragments, but only home is added now; the person center fragment is added
        // on its first tab tap.
        initFragments();
        queryRechargeCards();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back only on ACTION_DOWN. For example, a press at 10000 ms shows the toast and
        // stores 10000. A press at 11500 is 1500 < 2000 apart, so the process end is reported to
        // MobclickAgent, app state is cleared and all activities are finished. A press at 12500
        // would only show the toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastExitTime >= exitInterval) {
                showToastInCenter(getResources().getString(R.string.exit_app_into_str));
                lastExitTime = curTime;
            } else {
                MobclickAgent.onKillProcess(this);
                AppState.getInstance().clear();
                BaseApplication.getInstance().finishAllActivities();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 改变底部tab显示
     */
    private void setTabStyle(TextView textView, int colorId, int drawableId) {
        textView.setTextColor(getResources().getColor(colorId));
        Drawable drawable = getResources().getDrawable(drawableId);
        // The drawable goes in the top slot, which puts the icon above the tab text.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * 根据用户点击底部tab
     */
    private void selectTab(String busType) {
        // Every tab is reset first so at most one ends highlighted; an unknown busType leaves none
        // highlighted.
        resetTabStyles();
        if (busType.equals("1")) {//首页
            setTabStyle(homePageView, R.color.c_ff5722, R.mipmap.home_icon_pressed);
        } else if (busType.equals("3")) {//个人中心
            setTabStyle(personCenterPageView, R.color.c_ff5722, R.mipmap.person_center_icon_pressed);
        } else if (busType.equals("2")) {//购物车
            setTabStyle(shopingCartPageView, R.color.c_ff5722, R.mipmap.shoping_cart_icon_pressed);
        }
    }

    /**
     * 初始化homeFragment & personCenterFragment
     */
    private void initFragments() {
        homeFragment = new HomeFragment();
        personCenterFragment = new PersonCenterFragment();
        changeFragment(R.id.fl_main_content, homeFragment);

    }

    /**
     * 重置底部tab样式
     */
    private void resetTabStyles() {
        setTabStyle(homePageView, R.color.common_bottom_color, R.mipmap.home_icon_normal);
        setTabStyle(shopingCartPageView, R.color.common_bottom_color, R.mipmap.shoping_cart_icon_normal);
        setTabStyle(personCenterPageView, R.color.common_bottom_color, R.mipmap.person_center_icon_normal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so user info is refreshed each time the screen returns to the
        // foreground.
        queryUserInfo();
    }

    @OnClick({R.id.home_page_fl, R.id.shop_cart_page_rl, R.id.person_center_page_fl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_page_fl:// 首页

                titleContent.setText(getResources().getString(R.string.app_name));
                selectTab("1");
                changeFragment(R.id.fl_main_content, homeFragment);
                break;

            case R.id.shop_cart_page_rl: // 购物车
                // The cart tab changes neither the fragment nor the tab style; with a current shop
                // it opens the scanner, otherwise the shop-entry screen.
                if (AppState.getInstance().currentShop != null)
                openCaptureActivity();
                else
                    showActivity(new Intent(this, FlashScanCodeEnterShopActivity.class));
                break;

            case R.id.person_center_page_fl://个人中心

                titleContent.setText(getResources().getString(R.string.person_center_str));
                selectTab("3");
                changeFragment(R.id.fl_main_content, personCenterFragment);
                break;
        }
    }

    /**
     * 打开扫描界面
     */
    private void openCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Passes the current shop as the "shopbean" extra; the only caller reaches this after
        // checking that currentShop is non-null.
        intent.putExtra("shopbean", AppState.getInstance().currentShop);
        showActivity(intent);
    }

    /**
     * 同步用户信息
     */
    private void queryUserInfo() {
        // When the user is not logged in, no request is made; otherwise the query sends the stored
        // userLoginId, usertype "1" and an empty zoneid.
        boolean logged = LoginUtils.isLoggedIn();
        if (logged) {
            String userloginid = PrefsHelper.getInstance().getString("userLoginId");
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("userloginid", userloginid);
            treeMap.put("usertype", "1");
            RequestParams params = RequestSigner.buildParams(treeMap, "userquery", "YOUR_APP_KEY");
            params.put("zoneid", "");
            params.setBody(params.toString());

            presenter.queryUserInfo("userquery", params);
        }
    }

    /**
     * 查询充值卡
     */
    private void queryRechargeCards() {
        // Built from an empty map, so the request carries only what buildParams adds; unlike
        // queryUserInfo, no body is set.
        TreeMap<String, String> treeMap = new TreeMap<>();
        RequestParams params = RequestSigner.buildParams(treeMap, "queryrechargecards", "YOUR_APP_KEY");
        presenter.queryRechargeCards("queryrechargecards", params);
    }
}
