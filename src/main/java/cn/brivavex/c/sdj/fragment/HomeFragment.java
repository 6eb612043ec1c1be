/*
 * Drives the home screen: the selected shop label, a banner carousel, and an activity area that
 * shows a horizontal goods list, a coupon amount, or nothing, chosen by the home info's activity
 * label. The first render uses home info JSON cached in preferences. The screen is redrawn when
 * the presenter calls showHomeInfo or when an EventBus event with code 5 arrives. Pull-to-refresh
 * either queries the shop index for the current shop or starts location; the location is reported
 * to fetch the user's store, and handleShopResponse then picks or clears the shop and queries the
 * shop index. On resume, a version check may open an update dialog, and its callbacks download the
 * new version or cancel.
 */
package cn.brivavex.c.sdj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.brivavex.c.sdj.BaseFragment;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.CaptureActivity;
import cn.brivavex.c.sdj.activity.FestivalsH5Acticity;
import cn.brivavex.c.sdj.activity.FlashScanCodeEnterShopActivity;
import cn.brivavex.c.sdj.activity.LoginActivity;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.location.LocationManager;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.convenientbanner.ConvenientBanner;
import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.brivavex.c.sdj.frame.ui.ToastManager;
import cn.brivavex.c.sdj.mvp.contract.HomeContract2;
import cn.brivavex.c.sdj.mvp.repository.HomeRepository;
import cn.brivavex.c.sdj.mvp.presenter.HomePresenter;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.client.app.utils.AppStorage;
import cn.brivavex.client.app.utils.DateUtil;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.ImageLoader;
import cn.brivavex.client.app.utils.JsonUtil;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;
import cn.brivavex.client.app.utils.ApkDownloader;
import cn.brivavex.c.sdj.view.RefreshScrollView;
import cn.brivavex.c.sdj.view.dialog.UpdateDialog;
import cn.brivavex.account.view.adapter.ActiveGoodsAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces cover location results, the home view contract fed by the presenter, and
 * the update dialog's buttons.
 */
public class HomeFragment extends BaseFragment implements LocationManager.ClickHandler, HomeContract2.View2, UpdateDialog.UpgradeDialogListener {

    @BindView(R.id.home_viewpager)
    ConvenientBanner homeViewpager;
    @BindView(R.id.home_rl)
    FrameLayout homeRl;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_location_shop)
    TextView tvLocationShop;
    @BindView(R.id.tv_home_conpon_money)
    TextView tvHomeConponMoney;
    @BindView(R.id.btn_home_scan_code)
    TextView btnHomeScanCode;
    @BindView(R.id.rcv_home_activite_goods)
    RecyclerView rcvHomeActiviteGoods;
    @BindView(R.id.rl_home_coupon_active)
    RelativeLayout rlHomeCouponActive;
    @BindView(R.id.rl_active)
    RelativeLayout rlActive;
    @BindView(R.id.rsh_sv_home_container)
    RefreshScrollView rshSvHomeContainer;
    @BindView(R.id.ll_home_container)
    LinearLayout llHomeContainer;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private ActiveGoodsAdapter goodsAdapter;

    /**
     * Pager returned by setPages on the last showBanners call; the item click listener and page
     * indicator are set on it.
     */
    private ConvenientBanner<JSONObject> banner;
    /**
     * Kept so onBannerClick can map a clicked position back to its JSON entry.
     */
    private JSONArray bannerData;

    private HomeContract2.Presenter presenter;
    private LinearLayoutManager layoutManager;

    /**
     * Set from the preferences cache in initData and replaced by code-5 events; onViewClicked
     * reads the coupon address from it.
     */
    private HomeInfoModel homeInfo;
    /**
     * Download address from the last version response that reported a release; downloadNewVersion
     * validates it before use.
     */
    private String newVersionUrl = "";

    /**
     * When the server sends "1", cancelling the update dialog closes the app instead of postponing
     * the prompt.
     */
    private String mustUpgrade = "";
    private String shopName = "";
    /**
     * A null value means no shop is chosen; refresh and the scan button branch on it.
     */
    private FlashSaleShopModel currentShop = null;
    /**
     * Sent as shopid with every shop index query; an empty value goes out after resetShop.
     */
    private String shopId = "";

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Paired with the unregister in onDestroyView, so refreshData gets events only while the
        // view exists.
        EventBusHelper.register(this);
        // A horizontal manager makes the activity goods list scroll sideways.
        layoutManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvHomeActiviteGoods.setLayoutManager(layoutManager);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter content
        // changes.
        rcvHomeActiviteGoods.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // Placeholder text used when AppState holds no shop; it fills the same format slot as a
        // shop name would.
        shopName = getResources().getString(R.string.home_location_default_info_str);
        if (AppState.getInstance().currentShop != null) {
            currentShop = AppState.getInstance().currentShop;
            shopName = currentShop.getShopname();
        }
        tvLocationShop.setText(String.format(getResources().getString(R.string.home_location_info_str), shopName));

        // The presenter field is filled only through setPresenter; checkVersion, run from
        // onResume, reads that field.
        new HomePresenter(this, HomeRepository.getInstance());

        // Home info cached under "home_info" drives the first render, before any network response.
        homeInfo = JsonUtil.fromJson(PrefsHelper.getInstance().getString("home_info"), HomeInfoModel.class);

        //有券的活动解析红包，没券的活动解析打折商品
        switch (Integer.valueOf(homeInfo.getActivitylabel())) {
            // The activity label picks the layout. Label 0 shows the goods list, label 1 shows
            // only the first coupon's amount, and label 2 hides the area while keeping its space.
            // Any other value leaves the visibility as it was.
            case 0://显示商品
                rlActive.setVisibility(View.VISIBLE);
                rlHomeCouponActive.setVisibility(View.GONE);
                rcvHomeActiviteGoods.setVisibility(View.VISIBLE);
                goodsAdapter = new ActiveGoodsAdapter(this, homeInfo.getSellingspecialslist());
                rcvHomeActiviteGoods.setAdapter(goodsAdapter);
                break;
            case 1://只显示金额
                rlActive.setVisibility(View.VISIBLE);
                rcvHomeActiviteGoods.setVisibility(View.GONE);
                rlHomeCouponActive.setVisibility(View.VISIBLE);
                String money = homeInfo.getCouponactivitylist().get(0).getCouponmoney();
                // The font size shrinks with the digit count, ignoring the decimal point: "5.5"
                // has 2 digits and gets 80sp, "100" has 3 and gets 60sp, "10.50" has 4 and gets
                // 50sp. An empty string counts as 0 digits and gets 80sp.
                if (money.replace(".", "").length() <= 2) {//小于等于2个数字
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
                } else if (money.replace(".", "").length() == 3) {//3个数
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                } else if (money.replace(".", "").length() >= 4) {//大于等于4 4个数字以上
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                }
                tvHomeConponMoney.setText(money);
                break;
            case 2://都不显示
                rlActive.setVisibility(View.INVISIBLE);
                break;
        }
        // buildBannerJson returns null after a JSON error, and showBanners then leaves the current
        // banner as it was.
        showBanners(buildBannerJson(homeInfo));
        rshSvHomeContainer.setHeadRefreshCanUseable(true);
        // The refresh view's head is inserted as the container's first child, so the pull
        // indicator sits above all home content.
        llHomeContainer.addView(rshSvHomeContainer.getHeadView(), 0);
        rshSvHomeContainer.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a known shop, refresh re-queries that shop's index; without one, a fresh
                // location fix is needed to find a store.
                if (currentShop != null) {
                    shopId = currentShop.getShopid();
                    queryShopIndex();
                } else {
                    requestLocation();
                }
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onPullStateChanged() {
            }
        });
    }

    /**
     * bannerdata
     */
    private void showBanners(JSONArray data) {
        // Null data leaves the banner, its listener and bannerData untouched.
        if (data != null) {
            try {
                bannerData = data;
                List<JSONObject> datas = new ArrayList<JSONObject>();
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        datas.add(data.getJSONObject(i));
                    }
                }
                // Looping is turned off only when there is exactly one page.
                homeViewpager.setCanLoop(datas.size() == 1 ? false : true);
                // The creator gives each page its own BannerHolder, which owns that page's
                // ImageView.
                banner = homeViewpager.setPages(new cn.brivavex.c.sdj.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }, datas);
                banner.setOnItemClickListener(new cn.brivavex.c.sdj.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        onBannerClick(position);
                    }
                });
                // The two indicator images are for the normal and the selected page.
                banner.setPageIndicator(new int[]{R.mipmap.default_banner_normal, R.mipmap.home_banner_selected});
                // Auto-turning every 3000 ms and manual swiping are enabled only with more than
                // one page.
                if (datas.size() > 1) {
                    homeViewpager.startTurning(3000L);
                    homeViewpager.setManualPageable(true);
                } else {
                    homeViewpager.setManualPageable(false);
                }
            } catch (Exception e) {
                // If getJSONObject or any banner setup step throws, the error is printed and the
                // remaining steps are skipped.
                e.printStackTrace();
            }
        }
    }

    public void onBannerClick(int position) {
        try {
            // The position indexes bannerData, the same array the pages were built from, so the
            // two line up.
            JSONObject data = bannerData.getJSONObject(position);
            // Only entries with a non-empty imageUrl open the H5 page, and the whole entry travels
            // as a JSON string under "message".
            if (data.has("imageUrl") && !TextUtils.isEmpty(data.getString("imageUrl"))) {
                Intent intent = new Intent(getContext(), FestivalsH5Acticity.class);
                intent.putExtra("message", data.toString());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each image becomes an object holding bannerImageUrl, which BannerHolder loads, and imageUrl,
     * which onBannerClick checks. A JSONException yields null instead of a partial array.
     */
    private JSONArray buildBannerJson(HomeInfoModel model) {
        JSONArray bannerJson = null;
        JSONObject bannerJsonTemp = null;
        try {
            bannerJson = new JSONArray();
            for (int i = 0; i < model.getImagelist().size(); i++) {
                bannerJsonTemp = new JSONObject();
                bannerJsonTemp.put("bannerImageUrl", model.getImagelist().get(i).getBannerImageUrl());
                bannerJsonTemp.put("imageUrl", model.getImagelist().get(i).getImageUrl());
                bannerJson.put(bannerJsonTemp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bannerJson = null;
        }
        return bannerJson;
    }

    /**
     * 开始定位，定位结果在getLocResult中上报服务器
     */
    protected void requestLocation() {
        // This fragment receives the outcome in getLocResult; onDestroyView clears the listener
        // again.
        LocationManager locationManager = LocationManager.getInstance();
        locationManager.startLocation(getContext(), 0);
        locationManager.setListener(this);
    }

    @Override
    public void getLocResult(LocationResult result) {
        // Code "0" is treated as success and leads to reportLocation; any other code just ends the
        // refresh.
        if ("0".equals(result.getCode())) {
            reportLocation(result.getLatitude(), result.getLongitude());
        } else {
            // Once the fragment is detached, getActivity is null and the refresh view is left
            // alone.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // finishRefresh goes through runOnUiThread, so getLocResult may be called from any
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rshSvHomeContainer.finishRefresh();
                }
            });
        }
    }


    /**
     * 上报当前位置信息
     */
    private void reportLocation(String lat, String lng) {
        try {
            // Without a presenter the location report is dropped.
            if (presenter != null) {
                // Only latitude and longitude go through buildSignedParams; loginname is added to
                // the params afterwards.
                Map<String, String> signMap = new TreeMap<String, String>();
                signMap.put("latitude", lat);
                signMap.put("longitude", lng);
                RequestParams params = RequestSigner.buildSignedParams(signMap, "gotomystore", "exampleportal");
                params.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
                // The content is the params' own string form, taken after loginname has been
                // added.
                params.setContent(params.toString());
                presenter.requestMyStore(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each banner page is a single ImageView stretched to fill the page.
     */
    class BannerHolder implements cn.brivavex.c.sdj.convenientbanner.holder.Holder<JSONObject> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, JSONObject data) {
            // optString gives an empty string for a missing key instead of throwing, so an entry
            // without bannerImageUrl still reaches the loader.
            ImageLoader.load(context, data.optString("bannerImageUrl"), R.mipmap.banner_holder, R.mipmap.banner_holder).into(imageView);
        }
    }

    @OnClick({R.id.rl_location, R.id.rl_home_coupon_active, R.id.btn_home_scan_code})
    public void onViewClicked(View view) {
        // The binder's click listeners and @OnClick all route here, and the tapped view's id picks
        // the action.
        switch (view.getId()) {
            case R.id.rl_location:
                openActivity(new Intent(getActivity(), FlashScanCodeEnterShopActivity.class));
                break;
            case R.id.rl_home_coupon_active:
                // Logged-in users go straight to the first coupon activity's H5 page. Others go to
                // LoginActivity with the same URL plus a loginCode extra.
                if (LoginUtils.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), FestivalsH5Acticity.class);
                    intent.putExtra("h5_url", homeInfo.getCouponactivitylist().get(0).getCouponactivityaddr());
                    intent.setFlags(1796);
                    openActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("h5_url", homeInfo.getCouponactivitylist().get(0).getCouponactivityaddr());
                    intent.setFlags(1796);
                    intent.putExtra("loginCode", 114);
                    startActivity(intent);
                }
                break;
            case R.id.btn_home_scan_code:
                // Scanning needs a chosen shop, which is passed along as "shopbean"; without one,
                // the user is sent to pick a shop.
                if (currentShop != null) {
                    openScanner();
                } else {
                    openActivity(new Intent(getActivity(), FlashScanCodeEnterShopActivity.class));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The views are bound to the layout the base class returns, and the unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The event bus and location listener are cleared before unbind nulls the view fields they
        // touch.
        EventBusHelper.unregister(this);
        LocationManager.getInstance().setListener(null);
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause after the views have been unbound.
        if (homeViewpager != null) {
            homeViewpager.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check runs on every resume, subject to the date gate in checkUpdateDate.
        checkUpdateDate();
        if (homeViewpager != null) {
            homeViewpager.startTurning(3000L);
        }
    }

    public void attachPresenter(HomeContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A presenter callback with fresh home info. It uses the same label switch as initData, then
     * ends the refresh. Unlike refreshData, it does not save the model to homeInfo, so
     * onViewClicked still reads the coupon address from the earlier model.
     */
    @Override
    public void showHomeInfo(HomeInfoModel homeInfoModel) {
        //有券的活动解析红包，没券的活动解析打折商品
        switch (Integer.valueOf(homeInfoModel.getActivitylabel())) {
            case 0://显示商品
                rlActive.setVisibility(View.VISIBLE);
                rlHomeCouponActive.setVisibility(View.GONE);
                rcvHomeActiviteGoods.setVisibility(View.VISIBLE);
                goodsAdapter = new ActiveGoodsAdapter(this, homeInfoModel.getSellingspecialslist());
                rcvHomeActiviteGoods.setAdapter(goodsAdapter);
                break;
            case 1://只显示金额
                rlActive.setVisibility(View.VISIBLE);
                rcvHomeActiviteGoods.setVisibility(View.GONE);
                rlHomeCouponActive.setVisibility(View.VISIBLE);
                String money = homeInfoModel.getCouponactivitylist().get(0).getCouponmoney();
                // Same digit thresholds as in initData: 2 or fewer digits gives 80sp, 3 gives
                // 60sp, 4 or more gives 50sp.
                if (money.replace(".", "").length() <= 2) {//小于等于2个数字
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
                } else if (money.replace(".", "").length() == 3) {//3个数
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                } else if (money.replace(".", "").length() >= 4) {//大于等于4 4个数字以上
                    tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                }
                tvHomeConponMoney.setText(money);
                break;
            case 2://都不显示
                rlActive.setVisibility(View.INVISIBLE);
                break;
        }
        showBanners(buildBannerJson(homeInfoModel));
        rshSvHomeContainer.finishRefresh();
    }

    /**
     * Each desc string is one line of the dialog's text, and this fragment receives the dialog's
     * button callbacks.
     */
    public void showUpdateDialog(String newVersion, String upgradeType, String... desc) {
        UpdateDialog dialog = new UpdateDialog(getActivity(), newVersion, upgradeType, desc);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void handleVersionInfo(JSONObject response) {
        try {
            // Only a response with newversion and uploadstatus "1" counts as an update; anything
            // else marks the app as current under isNewVersion.
            if (response.has("newversion") && response.has("uploadstatus") && "1".equals(
                response.getString("uploadstatus"))) {
                //服务器端的最新版本号
                String newVersion = response.getString("newversion");
                PrefsHelper.getInstance().putString("newVersion", newVersion);
                //服务器端的最新版本下载地址
                newVersionUrl = response.getString("newversionurl");
                //服务器端的最新版本更新内容
                String desc = response.getString("newversiondesc");
                // The description is split into one line per newline; an empty description falls
                // back to a fixed message.
                String[] descs =
                    StringUtil.isNotEmpty(desc) ? desc.split("\n")
                        : new String[]{"亲，新版本发布，体验更爽，快去下载!"};

                // The dialog opens only when mustupgrade is present and non-empty; the stored
                // value later decides what cancelling does.
                if (response.has("mustupgrade") && !TextUtils.isEmpty(
                    response.getString("mustupgrade"))) {
                    mustUpgrade = response.getString("mustupgrade");
                    showUpdateDialog(response.getString("newversion"),
                        response.getString("mustupgrade"), descs);
                }
            } else {
                //当程序已经是最新版本的时候，将这个打个标记
                PrefsHelper.getInstance().putBoolean("isNewVersion", true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(HomeContract2.Presenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * A non-null shop becomes current; null clears the shop id and restores the default label.
     * Both cases write AppState.currentShop, which initData reads the next time the view is built.
     */
    private void updateShop(FlashSaleShopModel mShop) {
        shopId = mShop != null ? mShop.getShopid() : "";
        AppState.getInstance().currentShop = mShop;
        if (mShop != null) {
            currentShop = mShop;
            shopName = currentShop.getShopname();
        } else {
            currentShop = null;
            shopId = "";
            shopName = getResources().getString(R.string.home_location_default_info_str);
        }
        tvLocationShop.setText(String.format(getResources().getString(R.string.home_location_info_str), shopName));
    }

    /**
     * Reads only the first element of operationalBehavior. The result is null when that key is
     * missing, its value is an empty string, or the array has no elements.
     */
    private FlashSaleShopModel parseShopModel(JSONObject responseObject) {
        FlashSaleShopModel mShop = null;
        try {
            if (responseObject.has("operationalBehavior") && !TextUtils.isEmpty(
                responseObject.getString("operationalBehavior"))) {
                JSONArray array = responseObject.getJSONArray("operationalBehavior");
                if (array.length() >= 1) {
                    mShop = new FlashSaleShopModel();
                    JSONObject obj = array.getJSONObject(0);
                    mShop.setShopname(obj.getString("shopname"));
                    mShop.setShopid(obj.getString("shopid"));
                    mShop.setLogo(obj.getString("shoplogo"));
                    mShop.setShopcode(obj.getString("shopcode"));
                    mShop.setLat(obj.getString("lat"));
                    mShop.setLng(obj.getString("lng"));
                    mShop.setSpace(obj.getString("distance"));
                    mShop.setBegintime(obj.getString("begintime"));
                    mShop.setEndtime(obj.getString("endtime"));
                    mShop.setAddress(obj.getString("addr"));
                    mShop.setIsbusiness(obj.getString("isbussness"));
                    mShop.setShopType(obj.getString("type"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mShop;
    }

    @Override
    public void handleShopResponse(JSONObject responseObject) {
        try {
            // optString returns "" for a missing buzcode, and Integer.valueOf then throws
            // NumberFormatException; the catch below resets the shop.
            switch (Integer.valueOf(responseObject.optString("buzcode"))) {
                // Code 1: several shops clear the selection; a single shop is used only when its
                // isbusiness value is "1".
                case 1:
                    // 多家店铺时不选定店铺
                    if (responseObject.has("operationalBehavior") && !TextUtils.isEmpty(
                        responseObject.getString("operationalBehavior"))
                        && responseObject.getJSONArray("operationalBehavior").length() > 1) {
                        resetShop();
                        break;
                    }
                    FlashSaleShopModel record = parseShopModel(responseObject);
                    if (record != null && TextUtils.equals(record.getIsbusiness(), "1")) {
                        updateShop(record);
                    }

                    break;
                // Code 4 follows the same several-shops rule but takes a single shop without
                // checking isbusiness.
                case 4:
                    // 多家店铺时不选定店铺
                    if (responseObject.has("operationalBehavior") && !TextUtils.isEmpty(
                        responseObject.getString("operationalBehavior"))
                        && responseObject.getJSONArray("operationalBehavior").length() > 1) {
                        resetShop();
                        break;
                    }
                    // parseShopModel can return null, and updateShop treats that as clearing the
                    // shop.
                    updateShop(parseShopModel(responseObject));
                    break;
                case 5:
                    // Code 5 takes the first shop directly; any other code clears the selection.
                    updateShop(parseShopModel(responseObject));
                    break;
                default:
                    resetShop();
                    break;
            }
            // Whichever branch ran, the index query uses the shopId just set, which is empty after
            // a reset.
            queryShopIndex();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            resetShop();
            queryShopIndex();
        } catch (JSONException e) {
            e.printStackTrace();
            queryShopIndex();
        }
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // A load failure only stops the pull-refresh indicator.
        rshSvHomeContainer.finishRefresh();
    }

    /**
     * Unlike updateShop(null), this leaves currentShop and shopName as they were and changes only
     * the id, AppState and the label.
     */
    private void resetShop() {
        shopId = "";
        AppState.getInstance().currentShop = null;
        tvLocationShop.setText(String.format(getResources().getString(R.string.home_location_info_str),
            getResources().getString(R.string.home_location_default_info_str)));
    }

    private void queryShopIndex() {
        try {
            // City and province from AppState are the signed fields; the user id and shopid are
            // added after signing.
            Map<String, String> signMap = new TreeMap<>();
            signMap.put("cityname", AppState.getInstance().cityName);
            signMap.put("provname", AppState.getInstance().provinceName);
            RequestParams reqParams =
                RequestSigner.buildSignedParams(signMap, "sgmicroshopindexquery", "exampleportal");
            reqParams.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            reqParams.put("shopid", shopId);

            reqParams.setContent(reqParams.toString());
            presenter.requestShopIndex(reqParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadNewVersion() {
        // An address that fails isValidUrl, including the initial empty value, shows a
        // network-error toast instead.
        if (StringUtil.isValidUrl(newVersionUrl)) {
            ApkDownloader apkDownloader = ApkDownloader.getInstance();
            // The downloader's isDownloading flag stops a second concurrent download. The file
            // goes under DOWNLOAD_DIR, named from the URL.
            if (apkDownloader.isDownloading) {
                ToastManager.getInstance().show("正在后台下载,请等待...");
            } else {
                apkDownloader.download(getActivity(), newVersionUrl,
                    AppStorage.DownloadConfig.DOWNLOAD_DIR + StringUtil.getFileName(newVersionUrl));
            }
        } else {
            ToastManager.getInstance().show("网络异常,请稍后再试");
        }
    }

    @Override
    public void onUpgradeCancelled() {
        //强制更新时关闭程序，否则记录本次提示日期
        if ("1".equals(mustUpgrade)) {
            MobclickAgent.onKillProcess(getActivity());
            BaseApplication.getInstance().finishAllActivities();
        } else {
            PrefsHelper.getInstance().putString("updateVersionDate", DateUtil.getCurrentDate("yyyy-MM-dd"));
        }
    }

    /**
     * 检测更新时间差
     */
    private void checkUpdateDate() {
        String updateVersionDate = PrefsHelper.getInstance().getString("updateVersionDate");
        // With no stored date the check always runs.
        if (StringUtil.isEmpty((CharSequence) updateVersionDate)) {
            checkVersion();
        } else if (DateUtil.getCurrentDate("yyyy-MM-dd").compareTo(updateVersionDate) > 0) {
            checkVersion();
        }
    }

    /**
     * 检查版本信息
     */
    private void checkVersion() {
        // The signed fields are the current version name and usertype "1"; the user id and an
        // empty zoneid are added after signing.
        Map<String, String> signMap = new TreeMap<String, String>();
        signMap.put("oldversion", DeviceInfo.getVersionName());
        signMap.put("usertype", "1");
        RequestParams params = RequestSigner.buildSignedParams(signMap, "checkversion", "exampleportal");//签名
        params.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
        params.put("zoneid", "");
        params.setContent(params.toString());
        presenter.requestVersionCheck(params);
    }

    /*
* 点击后进行扫一扫
*/
    private void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // putExtra compiles here only because FlashSaleShopModel is one of the types it accepts,
        // such as Serializable or Parcelable.
        intent.putExtra("shopbean", currentShop);
        openActivity(intent);
    }

    /**
     * MAIN mode delivers events on the UI thread, which both cases need because they touch views.
     * Code 5 replaces homeInfo and redraws the activity area and banners without ending a refresh.
     * Code 6 sets or clears the shop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventCenter center) {
        switch (center.getCode()) {
            case 5:
                //更新Banner
                homeInfo = (HomeInfoModel) center.getData();
                //有券的活动解析红包，没券的活动解析打折商品
                switch (Integer.valueOf(homeInfo.getActivitylabel())) {
                    case 0://显示商品
                        rlActive.setVisibility(View.VISIBLE);
                        rlHomeCouponActive.setVisibility(View.GONE);
                        rcvHomeActiviteGoods.setVisibility(View.VISIBLE);
                        goodsAdapter = new ActiveGoodsAdapter(this, homeInfo.getSellingspecialslist());
                        rcvHomeActiviteGoods.setAdapter(goodsAdapter);
                        break;
                    case 1://只显示金额
                        rlActive.setVisibility(View.VISIBLE);
                        rcvHomeActiviteGoods.setVisibility(View.GONE);
                        rlHomeCouponActive.setVisibility(View.VISIBLE);
                        String money = homeInfo.getCouponactivitylist().get(0).getCouponmoney();
                        if (money.replace(".", "").length() <= 2) {//小于等于2个数字
                            tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
                        } else if (money.replace(".", "").length() == 3) {//3个数
                            tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
                        } else if (money.replace(".", "").length() >= 4) {//大于等于4 4个数字以上
                            tvHomeConponMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                        }
                        tvHomeConponMoney.setText(money);
                        break;
                    case 2://都不显示
                        rlActive.setVisibility(View.INVISIBLE);
                        break;
                }
                showBanners(buildBannerJson(homeInfo));
                break;
            case 6:
                // Unlike updateShop, this case does not write AppState.currentShop, and a non-null
                // shop leaves shopId unchanged.
                if (center.getData() != null) {
                    FlashSaleShopModel flashSaleShopModel = (FlashSaleShopModel) center.getData();
                    currentShop = flashSaleShopModel;
                    shopName = currentShop.getShopname();
                } else {
                    currentShop = null;
                    shopId = "";
                    shopName = getResources().getString(R.string.home_location_default_info_str);
                }
                tvLocationShop.setText(String.format(getResources().getString(R.string.home_location_info_str), shopName));
                break;
            default:
                break;
        }
    }
}
