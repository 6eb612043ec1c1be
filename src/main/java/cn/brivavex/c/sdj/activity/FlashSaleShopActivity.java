/*
 * Shows a shop picker for flash sales. It locates the device, asks the presenter for nearby shops,
 * and renders the reply as a rotating banner above a shop list, or sends the user to a scan-code
 * entry page when no usable shops come back. Location results arrive in getLocResult and presenter
 * replies in onShopsResult, onShopDetailLoaded and onLocationFailed; they lead to showShopList or
 * showScanEntry. Tapping a shop or a scan button first goes through checkLocationPermission, whose
 * needLocation flag tells the shared permission callback which path to take. headList and shopList
 * are refilled on each list reply and read by the banner builder, the indicator and the click
 * handlers.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.mvp.contract.FlashSaleContract;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.presenter.FlashSalePresenter;
import cn.brivavex.c.sdj.mvp.source.RequestServiceProvider;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.ImageLoadUtil;
import cn.brivavex.client.app.utils.PermissionHelper;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.TaskScheduler;
import cn.brivavex.c.sdj.view.MineViewPager;
import cn.brivavex.account.view.adapter.BannerPagerAdapter;
import cn.brivavex.account.view.adapter.ShopListAdapter;
import cn.brivavex.account.view.adapter.UiHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flash sale shop selection screen: lists shops near the current location,
 * or falls back to the scan-code shop entry.
 */
public class FlashSaleShopActivity extends BaseActivity implements FlashSaleContract.ShopView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Assigned only through setPresenter and bindPresenter. Every request method and onStop
     * dereference it, so it must be set before any of them run.
     */
    private FlashSaleContract.Presenter presenter;

    @BindView(R.id.flashsale_shop_iv_empty_image)
    ImageView iv_flashsale_shop_iv_empty;
    @BindView(R.id.flashsale_shop_into_scancode)
    Button btn_scancode;
    @BindView(R.id.flashsale_shop_viewpager)
    public MineViewPager viewPager;
    @BindView(R.id.flashsale_point_group)
    LinearLayout pointGroup;
    @BindView(R.id.iv_flash_sale_ad_default)
    ImageView iv_flash_sale_ad_default;
    @BindView(R.id.flashsale_shop_listview)
    ListView listView;
    @BindView(R.id.flashsale_shop_getlocation)
    Button btn_getlocation;
    @BindView(R.id.flashsale_shop_empty)
    LinearLayout flashsale_shop_empty;
    @BindView(R.id.flashsale_shop_into_scancode_btn)
    Button btn_into_scancode;
    @BindView(R.id.flashsale_shop_bootom_ll)
    LinearLayout bottomll;
    @BindView(R.id.flashsale_shop_list_rl)
    LinearLayout rl_shop_list;
    @BindView(R.id.back_page_btn)
    ImageView back_page_btn;
    @BindView(R.id.title_content)
    TextView tv_title;
    @BindView(R.id.title_more_textview)
    TextView tv_scan_intoshop;
    @BindView(R.id.rl_flashsale_shop_empty)
    RelativeLayout rlFlashsaleShopEmpty;


    /**
     * Banner list
     */
    private List<JSONObject> headList = new ArrayList<>();

    /**
     * Shop list
     */
    private List<FlashSaleShopModel> shopList = new ArrayList<>();

    /**
     * Banner adapter
     */
    private BannerPagerAdapter bannerAdapter = null;

    /**
     * Created in initShopList over shopList. showShopList later passes the refilled shopList to it
     * through setData.
     */
    private ShopListAdapter shopAdapter = null;

    /**
     * Banner indicator points
     */
    private ImageView[] pointViews;

    /**
     * Receives the banner messages: 4 with the selected page as its first argument, 2 when
     * dragging starts, and 1 delayed by 3000 ms when idle or after a refresh. The activity is
     * passed to it inside a WeakReference.
     */
    public UiHandler handler = new UiHandler(new WeakReference<>(this));

    /**
     * Set by checkLocationPermission and read by permissionCallback. true means a shop row was
     * tapped; false means open the scan-code input page.
     */
    private boolean needLocation = false;

    /**
     * Row index from the last onItemClick. It indexes shopList once the permission is granted.
     */
    private int selectedPosition = 0;

    @Override
    protected Integer getTitleLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.str_flash_sales_main_choiceshop;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flashsale_shop_layout;
    }

    @Override
    public void getLocResult(LocationResult locationResult) {
        super.getLocResult(locationResult);
        // Only the result code "0" loads shops. Any other code, including null, sends the user
        // toward the scan-code entry instead.
        if ("0".equals(locationResult.getResultCode())) {
            loadShopsByLocation(locationResult);
        } else {
            showEmptyShops();
        }
    }

    @Override
    public void initLayoutWedgits() {
        tv_scan_intoshop.setText(getString(R.string.str_flash_into_shop_scan_title));
        tv_scan_intoshop.setVisibility(View.GONE);
        // With location services off, no location request is made and the empty view is shown
        // instead.
        if (DeviceInfo.isLocationServiceEnabled(this)) {
            startLocating();
        } else {
            showEmptyView();
        }
        bindListeners();
        initShopList();
    }

    private void bindListeners() {
        btn_getlocation.setOnClickListener(this);
        btn_scancode.setOnClickListener(this);
        btn_into_scancode.setOnClickListener(this);
        back_page_btn.setOnClickListener(this);
        tv_scan_intoshop.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePointIndicator(position);
                // pointViews holds one point per banner, so with a single banner no page message
                // is sent to the handler.
                if (pointViews.length > 1) {
                    handler.sendMessage(Message.obtain(handler, 4, position, 0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Rotation messages are only sent when there are at least two banners, matching
                // the check in onPageSelected.
                if (pointViews.length > 1) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            /* Stop auto-scrolling while the user drags. */
                            handler.sendEmptyMessage(2);
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            /* Resume auto-scrolling once idle. */
                            handler.sendEmptyMessageDelayed(1, 3000L);
                            break;
                    }
                }
            }
        });

        listView.setOnItemClickListener(this);
    }

    /**
     * Starts locating
     */
    private void startLocating() {
        // The loading dialog is shown before asking for a location; onShopsResult and
        // onLocationFailed dismiss it.
        showLoadingDialog("加载中");
        requestLocation();
    }



    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        super.onInitCreate(savedInstanceState);
        // The created presenter is not stored by this line; the presenter field is filled only
        // when setPresenter is called with it.
        new FlashSalePresenter(this, RequestServiceProvider.getInstance());
    }


    private void loadShopsByLocation(LocationResult locationResult) {
        try {
            // No request is sent once the activity is finishing. When a request is sent, the ad
            // area is made visible at the same moment.
            if (!isFinishing()) {
                loadNearbyShops(locationResult.getLatitude(), locationResult.getLongitude());
                findViewById(R.id.flashsale_shop_rl_ads).setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the shop description by shop id
     */
    private void uploadErrorLog(String shopId) {
        // Requests the shop description for shopId. The qrcode value joins a fixed prefix and the
        // shop id with a vertical bar.
        showLoadingDialog(getString(R.string.str_loading));
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("qrcode", "http:www.baidu.com|" + shopId);
        // The TreeMap hands buildParams its parameters in key order. userloginid is added after
        // buildParams, so it is not part of that map.
        RequestParams params = RequestSigner.buildParams(paramMap, "getShopDescByShopid", "19emenhu");
        params.addParam("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
        params.setRequestBody(params.toString());
        presenter.requestShopDesc(params);
    }

    /**
     * Load Nearby Shops
     */
    private void loadNearbyShops(String locX, String locY) {
        try {
            Map<String, String> paramMap = new TreeMap<>();
            // The first argument is sent as latitude and the second as longitude. loginname and
            // cityname are added only after buildParams has run.
            paramMap.put("latitude", locX);
            paramMap.put("longitude", locY);
            RequestParams params = RequestSigner.buildParams(paramMap, "gotomystore", "19emenhu");
            params.addParam("loginname", PrefsHelper.getInstance().getString("userLoginId"));
            params.addParam("cityname", AppState.getInstance().cityName);
            params.setRequestBody(params.toString());
            presenter.requestNearbyShops(params);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refresh the banner point indicator
     */
    private void updatePointIndicator(int selectedIndex) {
        try {
            for (int i = 0; i < pointViews.length; i++) {
                // The modulo maps pages back to points. With two banners shown as four pages, page
                // 3 gives 3 % 2 = 1 and highlights the second point.
                if (selectedIndex % pointViews.length == i) {
                    pointViews[i].setBackgroundResource(R.mipmap.default_banner_selected);
                } else {
                    pointViews[i].setBackgroundResource(R.mipmap.default_banner_normal);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shop Details
     */
    private void loadShopIndex(String shopId) {
        try {
            // City and province go into the map given to buildParams, while userloginid and shopid
            // are appended afterwards.
            Map<String, String> paramMap = new TreeMap<>();
            paramMap.put("cityname", AppState.getInstance().cityName);
            paramMap.put("provname", AppState.getInstance().provinceName);
            RequestParams params = RequestSigner.buildParams(paramMap, "sgmicroshopindexquery", "19emenhu");
            params.addParam("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            params.addParam("shopid", shopId);
            params.setRequestBody(params.toString());
            presenter.requestShopIndex(params);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display the store list
     */
    private void showShopList(JSONObject jsonObject) {
        // Hides the empty view and the title link, then refills both lists, rebuilds the banner
        // and hands the refilled list to the adapter, in that order.
        rlFlashsaleShopEmpty.setVisibility(View.GONE);
        bottomll.setVisibility(View.VISIBLE);
        rl_shop_list.setVisibility(View.VISIBLE);
        tv_scan_intoshop.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.str_flash_sales_main_choiceshop));
        parseShopList(jsonObject);
        refreshBanner();
        shopAdapter.setData(shopList);
    }

    /**
     * Store empty display interface
     */
    private void showEmptyView() {
        rlFlashsaleShopEmpty.setVisibility(View.VISIBLE);
        bottomll.setVisibility(View.GONE);
        rl_shop_list.setVisibility(View.GONE);
        tv_scan_intoshop.setVisibility(View.GONE);
    }

    /**
     * Parses the banner and store lists
     */
    private void parseShopList(JSONObject jsonObject) {
        try {
            // Both lists are cleared first. A reply without headlist therefore leaves the banner
            // empty, and refreshBanner then shows the default ad image.
            headList.clear();
            shopList.clear();
            // has and a non-empty string value are checked before getJSONArray, which throws when
            // the value is not an array.
            if (jsonObject.has("headlist") && !TextUtils.isEmpty(jsonObject.getString("headlist"))) {
                JSONArray headArray = jsonObject.getJSONArray("headlist");
                for (int i = 0; i < headArray.length(); i++) {
                    JSONObject headObject = headArray.getJSONObject(i);
                    headList.add(headObject);
                }
            }
            // When no shop array is present the scan-code path starts, and showShopList still goes
            // on to refresh the banner and the adapter with the empty list.
            if (jsonObject.has("operationalBehavior") && !TextUtils.isEmpty(jsonObject.getString("operationalBehavior")) &&
                    jsonObject.getJSONArray("operationalBehavior").length() > 0) {
                JSONArray shopArray = jsonObject.getJSONArray("operationalBehavior");
                for (int i = 0; i < shopArray.length(); i++) {
                    JSONObject shopObject = shopArray.getJSONObject(i);
                    FlashSaleShopModel shopModel = new FlashSaleShopModel();
                    // getString throws on any missing key. That ends the loop at that shop and
                    // keeps the shops parsed so far. The last two fields use optString and become
                    // empty strings when absent.
                    shopModel.setShopname(shopObject.getString("shopname"));
                    shopModel.setShopid(shopObject.getString("shopid"));
                    shopModel.setLogo(shopObject.getString("shoplogo"));
                    shopModel.setShopcode(shopObject.getString("shopcode"));
                    shopModel.setLat(shopObject.getString("lat"));
                    shopModel.setLng(shopObject.getString("lng"));
                    shopModel.setSpace(shopObject.getString("distance"));
                    shopModel.setBegintime(shopObject.getString("begintime"));
                    shopModel.setEndtime(shopObject.getString("endtime"));
                    shopModel.setAddress(shopObject.getString("addr"));
                    shopModel.setIsbusiness(shopObject.optString("isbussness"));
                    shopModel.setShopType(shopObject.optString("type"));
                    shopList.add(shopModel);
                }
            } else {
                showEmptyShops();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeInfoLoaded(HomeInfoModel model) {
        // Forwards the model to event subscribers with event code 5; nothing on this screen
        // changes.
        EventBusHelper.post(new EventCenter(5, model));
    }

    @Override
    public void onShopsResult(JSONObject result) {
        try {
            dismissLoadingDialog();
            if (!isFinishing()) {
                // An enterType extra of "0" shows the list straight away, even when it holds no
                // shops; otherwise buzcode chooses the path.
                if (getIntent().hasExtra("enterType") && getIntent().getStringExtra("enterType").equals("0")) {
                    showShopList(result);
                } else {
                    // optString returns an empty string for a missing buzcode, and Integer.valueOf
                    // then throws NumberFormatException. The catch below absorbs it, so the screen
                    // stays as it is.
                    int retCode = Integer.valueOf(result.optString("buzcode"));
                    // Codes 0 and 2 go to the scan entry. Codes 1, 3, 4 and 5 show the list only
                    // if operationalBehavior holds at least one shop. Any other code changes
                    // nothing.
                    switch (retCode) {
                        case 0:
                            showScanEntry();
                            break;
                        case 1:
                            if (result.has("operationalBehavior") && !TextUtils.isEmpty(result.getString("operationalBehavior")) &&
                                    result.getJSONArray("operationalBehavior").length() > 0) {
                                showShopList(result);
                            } else {
                                showScanEntry();
                            }
                            break;
                        case 2:
                            showScanEntry();
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (result.has("operationalBehavior") && !TextUtils.isEmpty(result.getString("operationalBehavior")) &&
                                    result.getJSONArray("operationalBehavior").length() > 0) {
                                showShopList(result);
                            } else {
                                showScanEntry();
                            }
                            break;
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShopDetailLoaded(JSONObject result) {
        dismissLoadingDialog();
        // The detail reply becomes the current shop and opens the capture screen.
        onShopScanned(result);
    }

    @Override
    public void onLocationFailed() {
        dismissLoadingDialog();
        showEmptyShops();
    }

    private void showEmptyShops() {
        // Guarded by isFinishing, so no permission prompt or navigation starts from a closing
        // screen.
        if (!isFinishing()) {
            showScanEntry();
        }
    }

    private void refreshBanner() {
        try {
            // Old points and pages are removed before rebuilding, so repeated replies do not stack
            // views.
            pointGroup.removeAllViews();
            viewPager.removeAllViews();
            // With no banners, a new adapter gets null views but is not set on the pager, and the
            // default ad image is shown instead. pointViews is not reset on this path.
            if (headList == null || headList.size() == 0) {
                bannerAdapter = new BannerPagerAdapter(this);
                bannerAdapter.setViews(null);
                if (iv_flash_sale_ad_default.getVisibility() != View.VISIBLE) {
                    iv_flash_sale_ad_default.setVisibility(View.VISIBLE);
                }
                return;
            }
            int adSize = headList.size();
            // There is one point per banner, while there may be more pages. With adSize 2 there
            // are four pages but only i 0 and 1 get points, which keeps pointViews[i] inside its
            // two slots.
            pointViews = new ImageView[adSize];
            List<ImageView> imageViews = new ArrayList<>(adSize);
            // Two banners are doubled into four pages so the pager can cycle
            int pageCount = adSize == 2 ? adSize + 2 : adSize;
            for (int i = 0; i < pageCount; i++) {
                ImageView image = new ImageView(this);
                image.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
                image.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_ad_height));
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);

                // i % adSize reuses banners for the extra pages: with adSize 2, pages 0 to 3 load
                // banners 0, 1, 0 and 1.
                ImageLoadUtil.load(headList.get(i % adSize).getString("image"), image);
                imageViews.add(image);

                // With adSize 1 only i 0 exists, so one point is made. With adSize above 2, every
                // page gets a point.
                if ((adSize <= 2 && i < 2) || adSize > 2) {
                    ImageView point = new ImageView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(15, 0, 15, 0);
                    point.setLayoutParams(layoutParams);
                    // The first point starts selected, matching page 0 shown after the adapter is
                    // set.
                    if (i == 0) {
                        point.setBackgroundResource(R.mipmap.default_banner_selected);
                    } else {
                        point.setBackgroundResource(R.mipmap.default_banner_normal);
                    }
                    pointViews[i] = point;
                    pointGroup.addView(point);
                }
            }

            // The adapter is set on the pager when not yet attached, then reused with new views on later refreshes.
            if (bannerAdapter == null || viewPager.getAdapter() != bannerAdapter) {
                bannerAdapter = new BannerPagerAdapter(this);
                bannerAdapter.setViews(imageViews);
                viewPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setViews(imageViews);
                bannerAdapter.notifyDataSetChanged();
            }
            final int counts = adSize;
            // After 1000 ms the task queues message 1 with more than one banner, or 2 with a
            // single banner, each with a further 3000 ms delay. The first rotation message
            // therefore lands about four seconds after a refresh.
            TaskScheduler.getInstance().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (counts > 1) {
                        handler.sendEmptyMessageDelayed(1, 3000L);
                    } else {
                        handler.sendEmptyMessageDelayed(2, 3000L);
                    }
                }
            }, 1000L);

            // The default image is hidden once real banner pages exist.
            if (iv_flash_sale_ad_default.getVisibility() != View.GONE) {
                iv_flash_sale_ad_default.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initShopList() {
        shopAdapter = new ShopListAdapter(listView, shopList);
        listView.setAdapter(shopAdapter);
        // Gives the pager focus once the list adapter is in place.
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
    }


    private void onShopScanned(JSONObject json) {
        FlashSaleShopModel shopModel = new FlashSaleShopModel();
        try {
            // The detail reply uses company keys, not the shop keys of the nearby list. A missing
            // key throws before the shop is stored or any screen opens.
            shopModel.setShopid(json.getString("companyId"));
            shopModel.setShopcode(json.getString("companyCode"));
            shopModel.setShopname(json.getString("companyName"));
            shopModel.setShopType(json.getString("companyType"));

            // The shop is stored globally and broadcast with event code 6 before the capture
            // screen starts, and the same model travels in the shopbean extra.
            AppState.getInstance().currentShop = shopModel;
            EventBusHelper.post(new EventCenter(6, shopModel));
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("shopbean", shopModel);
            skipActivity(intent);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Into the scan code state.
     */
    private void showScanEntry() {
        // Goes through the permission request with needLocation false, so a grant opens the
        // scan-code input page.
        checkLocationPermission(false);
    }

    private void handleBack() {
        // When the capture screen is not open, every activity except the main one is closed;
        // otherwise only this one finishes.
        if (!BaseApplication.getInstance().isActivityOpen("CaptureActivity")) {
            BaseApplication.getInstance().finishAllExceptMain();
        } else {
            finish();
        }
    }

    /**
     * Open Scan Code Input Page
     */
    private void openScanEnter() {
        Intent intent = new Intent(this, FlashScanCodeEnterShopActivity.class);
        skipActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // The three scan ids share one path, and the get-location button runs locating again.
        switch (v.getId()) {
            case R.id.back_page_btn:
                handleBack();
                break;
            case R.id.flashsale_shop_getlocation:
                startLocating();
                break;
            case R.id.flashsale_shop_into_scancode:
            case R.id.flashsale_shop_into_scancode_btn:
            case R.id.title_more_textview:
                checkLocationPermission(false);
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then handleBack closes activities as described there.
        super.onBackPressed();
        handleBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved before the permission request because the grant is handled later,
        // in the callback.
        selectedPosition = position;
        checkLocationPermission(true);
    }

    public void openFestivalH5(int position) {
        try {
            JSONObject paramJson = new JSONObject();
            // position % size maps looping pages to banners: with two banners, position 3 opens
            // the url of banner 1. An empty headList throws on the modulo, and the catch absorbs
            // it.
            paramJson.put("imageUrl", headList.get(position % headList.size()).getString("url"));
            Intent intent = new Intent(FlashSaleShopActivity.this, FestivalsH5Acticity.class);
            intent.putExtra("message", paramJson.toString());
            intent.setFlags(1792);
            showActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((FlashSaleContract.Presenter) presenter);
    }

    public void bindPresenter(FlashSaleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending presenter requests are cancelled whenever the screen stops.
        presenter.cancelRequests();
    }

    public void checkLocationPermission(boolean needLoc) {
        needLocation = needLoc;
        // Request code 4 is the only code permissionCallback acts on. needLocation is set first,
        // so the callback sees the path chosen here.
        PermissionHelper.requestPermission(FlashSaleShopActivity.this, 4, permissionCallback);
    }

    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int reqCode) {
            switch (reqCode) {
                case 4:
                    if (needLocation) {
                        // An isbusiness value of "0" suppresses both requests; an empty value from
                        // a missing field does not.
                        if (!TextUtils.equals(shopList.get(selectedPosition).getIsbusiness(), "0")) {
                            // Two requests are sent for the same shop: first the index query, then
                            // the description query.
                            loadShopIndex(shopList.get(selectedPosition).getShopid());
                            uploadErrorLog(shopList.get(selectedPosition).getShopid());
                        }
                    } else {
                        openScanEnter();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to PermissionHelper with the same callback, so a grant from the
        // dialog reaches onPermissionGranted.
        PermissionHelper.handlePermissionsResult(FlashSaleShopActivity.this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
