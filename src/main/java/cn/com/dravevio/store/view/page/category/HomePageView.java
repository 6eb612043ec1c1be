/*
 * Builds and drives a home page: a banner carousel, numbered promotion sections, a product grid, a
 * row of shortcuts and an address popup anchored on the delivery label. initViews runs from the
 * parent constructor. It looks up views, wires listeners and builds the popup; then, unless the sq
 * preference holds the out-of-range marker, it binds cached banner and module data or requests
 * mainpagequery2, requests the goods list and may start a version check. Replies arrive in
 * onRequestResult, which branches on the bean title and fills fields such as bannerJsonArray,
 * goodsJsonArray, hotList and addressList that click handlers read later. The zone id stored after
 * '&' in sq feeds the home requests, and the addressdefault reply rewrites it. Static package
 * helpers let same-package listeners reach private methods, and onPageShow consumes one-shot flags
 * kept in OrderSession.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.AppDownloader;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.TimerManager;
import cn.com.e.community.store.location.LocationHelper;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.MobileChargeActivity;
import cn.com.e.community.store.view.activity.ad.AdvertiseDetailActivity;
import cn.com.e.community.store.view.activity.bean.ChargeItemBean;
import cn.com.e.community.store.view.activity.bean.ChargeOrderBean;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.activity.boutique.NearbyBusinessActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.center.MessageActivity;
import cn.com.e.community.store.view.activity.center.MyCollectActivity;
import cn.com.e.community.store.view.activity.center.MyOrderActivity;
import cn.com.e.community.store.view.activity.center.MyVoucherActivity;
import cn.com.e.community.store.view.activity.center.address.AddressActivity;
import cn.com.e.community.store.view.activity.game.ShakeActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.product.ProductSearchActivity;
import cn.com.e.community.store.view.activity.shopping.RushToPurchaseActivity;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.DismissCallback;
import cn.com.dravevio.store.view.wedgits.HorizontalListView;
import cn.com.dravevio.store.view.wedgits.MineViewPager;
import cn.com.dravevio.store.view.wedgits.RefreshCallback2;
import cn.com.dravevio.store.view.wedgits.RefreshScrollView;
import cn.com.dravevio.store.view.wedgits.ScrollableMarker;
import cn.com.dravevio.store.view.wedgits.TabMarker;
import cn.com.dravevio.store.view.wedgits.ViewMarker;
import cn.com.e.community.store.view.wedgits.adapter.ActivityListAdapter;
import cn.com.e.community.store.view.wedgits.adapter.GridItemCallback;
import cn.com.e.community.store.view.wedgits.adapter.HomeAddressAdapter;
import cn.com.e.community.store.view.wedgits.adapter.HomeGridAdapter;
import cn.com.e.community.store.view.wedgits.adapter.HorizontalListAdapter;
import cn.com.e.community.store.view.wedgits.dialog.DialogActionListener;
import cn.com.e.community.store.view.wedgits.dialog.OutRangeDialog;
import cn.com.e.community.store.view.wedgits.dialog.VersionUpdateDialog;
import cn.brivavex.home.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类 - 首页Page View
 */
public class HomePageView extends CommonPageView implements View.OnClickListener, AdapterView.OnItemClickListener,
        GridItemCallback, DialogActionListener, ScrollableMarker,
        TabMarker, ViewMarker,
        RefreshCallback2, DismissCallback{
    /**
     * Scratch list for one module's goods while parseHomeModules runs; each module with a
     * non-empty maingoodslist gets a fresh list, so modules never share item lists.
     */
    private ArrayList<ChargeItemBean> goodsList;
    /**
     * Modules from the last parseHomeModules call, in response order; rebuilt on each call, and
     * each entry is bound to a page section by its modelid.
     */
    ArrayList<ChargeOrderBean> moduleList;
    private RefreshScrollView refreshScrollView;
    private LinearLayout noticeContainer;

    /** banner 指示点 **/
    private LinearLayout bannerIndicatorGroup;
    MineViewPager bannerPager;// 轮播图控件
    private BannerPagerAdapter bannerAdapter;
    /**
     * One indicator dot per banner entry, rebuilt by bindBanner; dot i belongs to banner i, and
     * selectBannerIndicator maps pager positions onto it with a modulus.
     */
    ImageView[] bannerIndicators;

    /** banner 数据中心 **/
    private JSONArray bannerJsonArray;

    /** goodsGridView **/
    private GridView productGridView;
    private GridView activeGridView;
    private GridView specialGridView;
    private GridView boutiqueGridView;

    /** adapter **/
    private HomeGridAdapter productAdapter;
    /**
     * Adapters for sections one, five and ten; bindModel replaces them with new ones on each bind.
     */
    private ActivityListAdapter activeGoodsAdapter;
    private ActivityListAdapter specialGoodsAdapter;
    private ActivityListAdapter boutiqueGoodsAdapter;
    /**
     * Adapter for section four's horizontal list, recreated whenever that module has items.
     */
    private HorizontalListAdapter horizontalAdapter;

    /** 填写地址 **/
    PopupWindow popupWindow;
    private TextView cityText;
    private TextView modelOneTitle;
    private TextView modelFourTitle;
    private TextView modelFiveTitle;
    private TextView boutiqueNameText;
    private TextView boutiqueTitleText;
    /**
     * Address list inside the popup; a header view is added before any adapter is set, which
     * shifts positions and counts by one (see refreshAddressListHeight).
     */
    private ListView addressListView;
    /** 定位结果 **/
    TextView locationText;
    private HomeAddressAdapter addressAdapter;
    /**
     * Backing list for the popup's address adapter; created empty by refreshAddressListHeight
     * during initViews, so the addressselect branch can clear it, and replaced by parseAddressList
     * when the server returns addresses.
     */
    ArrayList<OrderDetailBean> addressList;
    /** 位置定位 **/
    private LocationHelper locationManager;
    private RelativeLayout addressAddLayout;
    /**
     * Holds only the receiver and phone of a status "1" entry from the last non-empty
     * parseAddressList run; reset to an empty bean on each such run.
     */
    OrderDetailBean defaultAddress;
    private OutRangeDialog servicePrompt;
    /**
     * One-shot guard for the out-of-range prompt in onPageRefresh.
     */
    private boolean promptShown;
    private LinearLayout popupBackgroundLayout;
    private LinearLayout popupContentLayout;
    private RelativeLayout titleLayout;
    private LinearLayout modelOneLayout;
    private LinearLayout modelTwoLayout;
    private LinearLayout modelFourLayout;
    private LinearLayout modelFiveLayout;
    private LinearLayout boutiqueLayout;
    private AsyImageView modelImage1;
    private AsyImageView modelImage2;
    private AsyImageView modelImage3;
    private AsyImageView modelImage4;
    private AsyImageView modelThreeImage;
    private HorizontalListView horizontalList;
    private ImageView backTopImage;

    String selectedAddressText;
    /**
     * Private and assigned only 1 in this class, so requestGoodsList always asks for the first
     * page of 12.
     */
    private int pageIndex = 1;	//分页索引
    /**
     * Goods shown in productGridView; onItemClick reads it by grid position.
     */
    private JSONArray goodsJsonArray;
    /**
     * Hot list text from the last mainpagequery2 reply or from the hotlist preference; passed to
     * the search page and to the main activity.
     */
    private String hotList;
    private String selectedZoneId = "";

    /**
     * 自定义轮播api-Handler
     */
    BannerHandler handler;

    /**
     * Instantiates a new home page view.
     *
     * @param context the context 经由父类回调
     */
    public HomePageView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new home page view.
     *
     * @param context the context 经由父类回调
     * @param attrs the attrs 经由父类回调
     */
    public HomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new home page view.
     *
     * @param context the context 经由父类回调
     * @param attrs the attrs 经由父类回调
     * @param defStyle the def style 经由父类回调
     */
    public HomePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 供同包监听器调用：恢复定位图标
    static void resetLocationIcon(HomePageView view) {
        // Passes 0, the unchecked arrow, undoing the checked arrow that showAddressPopup sets when
        // it runs.
        view.updateLocationIcon(0);
    }

    // 供同包监听器调用：更新轮播指示点
    static void selectBannerIndicator(HomePageView view, int position) {
        try {
            for (int i = 0; i < view.bannerIndicators.length; i++) {
                // Worked case: with three dots and position 7, 7 % 3 = 1, so only dot 1 is marked
                // selected; positions past the banner count wrap back onto the dots. A null array,
                // before any banner bind, throws inside the try and is only logged.
                if (position % view.bannerIndicators.length == i) {
                    view.bannerIndicators[i].setBackgroundResource(R.drawable.home_banner_selected);
                } else {
                    view.bannerIndicators[i].setBackgroundResource(R.drawable.home_banner_normal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供同包监听器调用：设置默认地址
    static void selectDefaultAddress(HomePageView view, OrderDetailBean address) {
        // Sends the addressdefault request; its reply is applied in the addressdefault branch of
        // onRequestResult.
        view.saveDefaultAddress(address);
    }

    // 供同包监听器调用：不显示加载框刷新首页
    static void reloadMainPage(HomePageView view) {
        // false skips the loading dialog; the reply still goes through the mainpagequery2 branch
        // of onRequestResult.
        view.requestMainPage(false);
    }

    @Override
    public final Integer getTitleLayoutId() {
        // Title bar layout inflated by the parent page class.
        return R.layout.category_home_title;
    }

    @Override
    public final Integer getContentLayoutId() {
        // Content layout whose views initViews looks up.
        return R.layout.category_home;
    }

    @Override
    public final void initViews(View contentLayout) {
        // initViews runs from the super constructor, before field initializers: the banner task it
        // starts needs the handler already
        handler = new BannerHandler(new WeakReference<>(this));
        // Starts the shared location helper before any view lookup; showAddressPopup later
        // attaches its callback and asks for a fix.
        locationManager = LocationHelper.getInstance();
        locationManager.start(context);
        try {
            // 分页索引从1开始
            pageIndex = 1;
            refreshScrollView = (RefreshScrollView) findViewById(R.id.category_home_mine_scroll_view_container);
            //禁止拖动刷新
            refreshScrollView.disablePull();
            // 给第二层添加刷新组件
            LinearLayout viewLayout = (LinearLayout) findViewById(R.id.category_home_ll_middle_layout);
            // The scroll view's container goes in at index 0 of the middle layout, ahead of any
            // children already there.
            viewLayout.addView(refreshScrollView.getContainer(), 0);
            // This view is the lower, upper, top and load-more listener, while refresh events go
            // to a separate same-package listener.
            refreshScrollView.setLowerListener(this);
            refreshScrollView.setUpperListener(this);
            refreshScrollView.setTopListener(this);
            refreshScrollView.setLoadMoreListener(this);
            refreshScrollView.setRefreshListener(new HomePageRefreshListener(this));

            /** 商品清单信息区域 */
            productGridView = (GridView) findViewById(R.id.category_home_product_gridview);
            //初始底部通知
            noticeContainer = (LinearLayout) findViewById(R.id.cateogry_home_bottom_notice_container);
            // Starts empty so that a product click before any goods reply fails on a missing index
            // inside onItemClick's try, not on a null array.
            goodsJsonArray = new JSONArray();

            /** 初始化选择城市 */
            cityText = (TextView) findViewById(R.id.category_home_title_choice_city_textview);

            /** ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ banner 区域＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
            bannerPager = (MineViewPager) findViewById(R.id.category_home_viewpager);
            bannerIndicatorGroup = (LinearLayout) findViewById(R.id.ll_point_group);

            /** ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ 广告区域＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
            modelImage1 = (AsyImageView) findViewById(R.id.category_home_four_model_imageview_01);
            modelImage2 = (AsyImageView) findViewById(R.id.category_home_four_model_imageview_02);
            modelImage3 = (AsyImageView) findViewById(R.id.category_home_four_model_imageview_03);
            modelImage4 = (AsyImageView) findViewById(R.id.category_home_four_model_imageview_04);
            activeGridView = (GridView) findViewById(R.id.category_home_model_active_gridview);
            specialGridView = (GridView) findViewById(R.id.category_home_model_special_gridview);
            boutiqueGridView = (GridView) findViewById(R.id.category_home_model_boutique_gridview);
            modelOneLayout = (LinearLayout) findViewById(R.id.category_home_ll_model_one);
            modelTwoLayout = (LinearLayout) findViewById(R.id.category_home_ll_model_two);
            modelThreeImage = (AsyImageView) findViewById(R.id.category_home_iv_model_three);
            modelFourLayout = (LinearLayout) findViewById(R.id.category_home_ll_model_four);
            modelFiveLayout = (LinearLayout) findViewById(R.id.category_home_ll_model_five);
            boutiqueLayout = (LinearLayout) findViewById(R.id.category_home_ll_model_boutique);
            modelOneTitle = (TextView) findViewById(R.id.category_home_tv_model_one);
            modelFourTitle = (TextView) findViewById(R.id.category_home_tv_model_four);
            modelFiveTitle = (TextView) findViewById(R.id.category_home_tv_model_five);
            boutiqueNameText = (TextView) findViewById(R.id.category_home_tv_model_boutique_name);
            boutiqueTitleText = (TextView) findViewById(R.id.category_home_tv_model_boutique_title);
            horizontalList = (HorizontalListView) findViewById(R.id.category_home_horizontalList);//横向listview
            backTopImage = (ImageView) findViewById(R.id.category_home_imageview_backtop);
            titleLayout = (RelativeLayout)findViewById(R.id.category_home_rl_title);

        } catch (Exception e) {
            // A missing view is only logged here; later uses of that field then fail in their own
            // try blocks.
            e.printStackTrace();
        }

        /** ======== 处理点击事件 ======== */
        try {
            /** 选择填充地址 */
            findViewById(R.id.category_home_btn_fillout_address).setOnClickListener(this);
            /** 商品列表 */
            productGridView.setOnItemClickListener(this);

            /** 商品清单功能区域 */
            boutiqueNameText.setOnClickListener(this);
            // Each promotion grid and the horizontal list get their own same-package listener
            // holding this view; only productGridView uses this class's onItemClick.
            boutiqueGridView.setOnItemClickListener(new CategoryItemClickListener(this));
            activeGridView.setOnItemClickListener(new RushItemClickListener(this));
            specialGridView.setOnItemClickListener(new CategoryFiveItemClickListener(this));
            horizontalList.setOnItemClickListener(new CategoryFourItemClickListener(this));
            /*选择城市*/
            cityText.setOnClickListener(this);
            /*摇一摇*/
            findViewById(R.id.category_home_ll_shake).setOnClickListener(this);
            /*我的订单*/
            findViewById(R.id.category_home_ll_order).setOnClickListener(this);
            /*我的优惠劵*/
            findViewById(R.id.category_home_ll_coupons).setOnClickListener(this);
            /*我的收藏*/
            findViewById(R.id.category_home_ll_collection).setOnClickListener(this);
            /*手机充值*/
            findViewById(R.id.category_home_ll_phone).setOnClickListener(this);
            /*流量充值*/
            findViewById(R.id.category_home_ll_flow).setOnClickListener(this);
            /*地址管理*/
            findViewById(R.id.category_home_ll_address_manager).setOnClickListener(this);
            /*消息中心*/
            findViewById(R.id.category_home_ll_message).setOnClickListener(this);
            /*返回顶部*/
            backTopImage.setOnClickListener(this);
            // Module three's image routes through onClick, which picks the rush page or a category
            // list from the model type and tag that parseHomeModules set.
            modelThreeImage.setOnClickListener(this);
            /*检索商品*/
            findViewById(R.id.category_home_search_product_viewgroup).setOnClickListener(this);

            /* 广告事件 捕捉*/
            findViewById(R.id.category_home_four_model_imageview_01).setOnClickListener(this);
            findViewById(R.id.category_home_four_model_imageview_02).setOnClickListener(this);
            findViewById(R.id.category_home_four_model_imageview_03).setOnClickListener(this);
            findViewById(R.id.category_home_four_model_imageview_04).setOnClickListener(this);
            // Page changes go to a same-package listener that holds this view;
            // selectBannerIndicator is the static hook that updates the dots.
            bannerPager.setOnPageChangeListener(new HomeBannerPageChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }


        /** 刷新地址栏 */
        refreshDeliveryText();

        // ---填写地址相关---
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获得PopupWindow的布局View
        View popWindowView = inflater.inflate(R.layout.popwindow_home_address, null);
        // The header row is inflated on its own and added to the list before any adapter is set.
        View listViewHeaderview = inflater.inflate(R.layout.popwindow_home_address_listview_header, null);
        addressListView = (ListView) popWindowView.findViewById(R.id.popwindow_home_address_listview);
        addressListView.addHeaderView(listViewHeaderview);
        // 定位按钮
        locationText = (TextView) popWindowView.findViewById(R.id.popwindow_home_address_location);
        // 新增地址按钮
        addressAddLayout = (RelativeLayout) popWindowView.findViewById(R.id.popwindow_home_address_rl_add);
        // 点击弹出框以外消失事件
        popupBackgroundLayout = (LinearLayout) popWindowView.findViewById(R.id.popWindowRelayout);
        popupContentLayout = (LinearLayout) popWindowView.findViewById(R.id.bgLayout);
        // Clicks on the dimmed backdrop go to a listener that hides the popup; the add-address row
        // has its own listener.
        popupBackgroundLayout.setOnClickListener(new HidePopupClickListener(this));
        addressAddLayout.setOnClickListener(new PopupAddressClickListener(this));
        // 实现一个PopupWindow对象
        popupWindow = new PopupWindow(popWindowView, OrderSession.getInstance().widthPixels, OrderSession.getInstance().heightPixels);
        // A non-null background lets the focusable PopupWindow dismiss on outside touches and the
        // back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击弹出框以外区域弹出框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dismissal goes to a same-package listener holding this view.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // First call creates the empty list and adapter; from here addressList and addressAdapter
        // are non-null, which the addressselect branch's clear relies on.
        refreshAddressListHeight();

        // --- 正式初始化请求 ---
        // 当前区域在服务范围内时才加载首页数据
        if (!"notServiceRange".equals(PreferenceUtil.getPref(mainActivity, "sq", "").split("&")[1])) {
            // 有缓存时先用缓存数据绑定
            if (loadCachedArray("HomeTop_Info") != null && loadCachedArray("HomeTop_Info").length() > 0 && getCachedJsonArray("HomeGoods_Info") != null && getCachedJsonArray("HomeGoods_Info").length() > 0) {
                hotList = PreferenceUtil.getPref(mainActivity, "hotlist", "");
                bindBanner(loadCachedArray("HomeTop_Info"));
                parseHomeModules(getCachedJsonArray("HomeGoods_Info"));
            } else {
                requestMainPage(true);
            }
            // The goods list is requested on both paths, since it is never bound from a cache.
            requestGoodsList();

            // 检查版本更新
            String updaeDate = PreferenceUtil.getPref(getContext(), "updateVersionDate", "");
            // An empty stored date means no update prompt was cancelled yet, so the check runs.
            if (CommonUtil.isEmpty(updaeDate)) {
                requestLocationInfo();
            } else {
                // 每天检查一次
                final String currentDate = DateUtils.formatNow("yyyy-MM-dd");
                // yyyy-MM-dd has fixed-width, zero-padded fields, so string order equals date
                // order; the check runs only once today is later than the day onCancel stored.
                if (currentDate.compareTo(updaeDate) > 0) {
                    requestLocationInfo();
                }
            }
        }
    }

    @Override
    public final void onBottomBarChanged(boolean visible) {
        super.onBottomBarChanged(visible);
    }

    @Override
    public final void onRequestResult(TaggedCountBean bean) {
        try {
            // Only a count of 200 is handled; any other value leaves the page unchanged. Each
            // branch tests bean.title against a different string, so at most one branch runs per
            // result.
            if (bean.getCount() == 200){
                if ("mainpagequery2".equals(bean.title)) {
                    // 解析返回数据
                    JSONObject jsonObject = parseJsonObject(parseResult(bean).getString("responseString"));
                    // 返回的结果码: 0-返回成功
                    String resultCode = jsonObject.getString("resultcode");
                    if ("0".equals(resultCode)) {
                        // The whole reply goes to the inherited cache helpers before binding; the
                        // category list is stored on its own as Category_Info, and a failure there
                        // is logged without stopping the rest.
                        cacheShippingInfo(jsonObject);
                        try {
                            PreferenceUtil.putPref(mainActivity, "Category_Info", jsonObject.getJSONArray("fllist").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cacheGoodsList(jsonObject);
                        cacheTopList(jsonObject);

                        // 轮播API获取到值然后绑定到首页
                        bannerJsonArray = null;
                        // bannerJsonArray takes the new toplist, but bindBanner runs only when
                        // that array has entries.
                        bannerJsonArray = parseJsonArray(jsonObject.getString("toplist"));
                        // hotlist is stored as a preference, kept for the search page and handed
                        // to the main activity as its current tag.
                        hotList = jsonObject.getString("hotlist");
                        // 热门清单更新
                        PreferenceUtil.putPref(mainActivity, "hotlist", hotList);
                        mainActivity.setCurrentTag(hotList);
                        if (bannerJsonArray != null && bannerJsonArray.length() > 0) {
                            bindBanner(bannerJsonArray);
                        }
                        // 首页数据
                        parseHomeModules(parseJsonArray(jsonObject.getString("mainmodellist")));
                        // The refresh indicator is stopped here only when resultcode is "0";
                        // onItemSelected stops it as well.
                        refreshScrollView.finishRefresh();
                    }
                }

                else if ("cnxhgoodsquery".equals(bean.title)) {
                    JSONObject jsonObject2 = parseJsonObject(parseResult(bean).getString("responseString"));
                    JSONArray categoryProductArray = parseJsonArray(jsonObject2.getString("goodslist"));
                    if (categoryProductArray != null){
                        try{
                            // The returned goods are copied into a fresh array with a new adapter
                            // over it, so grid position n is entry n of goodsJsonArray, which
                            // onItemClick reads; the page then scrolls to the top.
                            goodsJsonArray = new JSONArray();
                            if (categoryProductArray != null){
                                int len = categoryProductArray.length();
                                for (int i = 0; i < len; i++){
                                    JSONObject obj = categoryProductArray.getJSONObject(i);
                                    goodsJsonArray.put(obj);
                                }
                                productAdapter = new HomeGridAdapter(goodsJsonArray, mainActivity,R.layout.category_home_gridview_item,this);
                                productGridView.setAdapter(productAdapter);
                                refreshScrollView.smoothScrollTo(0, 0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                else if ("checkmessage".equals(bean.title)) {
                    JSONObject jsonObject4 = parseJsonObject(bean.getTags().get("responseString"));
                    if ("0".equals(jsonObject4.getString("resultcode"))) {
                        JSONArray msgArray = jsonObject4.getJSONArray("msglist");
                        // Only the first message is shown; an empty msglist throws here and the
                        // outer catch only logs it. Child 0 of the container is the text and child
                        // 1 the close control that onClick handles.
                        JSONObject noticeObject = msgArray.getJSONObject(0);
                        noticeContainer.setVisibility(View.VISIBLE);
                        TextView noticeText = (TextView) noticeContainer.getChildAt(0);
                        noticeText.setText("公告通知：" + noticeObject.getString("msgconext"));
                        View noticeDelete = noticeContainer.getChildAt(1);
                        noticeDelete.setOnClickListener(this);
                    }
                }

                if ("checkversion".equals(bean.title)) {
                    JSONObject jsonObject5 = parseJsonObject(bean.getTags().get("responseString"));
                    if ("0".equals(jsonObject5.getString("resultcode"))) {
                        String currentVersion = NetworkUtil.getAppVersion(mainActivity);
                        String newVersion = jsonObject5.getString("newversion");
                        // The reported version is stored before the comparison, whether or not it
                        // is newer.
                        PreferenceUtil.putPref(mainActivity, "newVersion", newVersion);
                        // When newversion is non-empty and compareVersions(current, new) is
                        // negative the update dialog opens; otherwise isNewVersion is stored as
                        // "true".
                        if ((!TextUtils.isEmpty(newVersion)) && CommonUtil.compareVersions(currentVersion, newVersion) < 0) {
                            // 程序有新版本
                            newVersionUrl = jsonObject5.getString("newversionurl");
                            String[] descriptionArray;
                            String versionDescription = jsonObject5.getString("newversiondesc");
                            if (CommonUtil.isNotEmpty(versionDescription)) {
                                // The description is split on newlines, one dialog line each; an
                                // empty description falls back to a single default line.
                                descriptionArray = versionDescription.split("\n");
                            } else {
                                descriptionArray = new String[1];
                                descriptionArray[0] = "1.修复之前版本存在的问题";
                            }
                            String newVersionName = jsonObject5.getString("newversion");
                            VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(mainActivity, newVersionName, descriptionArray);
                            // This view is the dialog listener, so confirm and cancel come back to
                            // onConfirm and onCancel.
                            versionUpdateDialog.setListener(this);
                            versionUpdateDialog.show();
                        } else {
                            // 暂无更新
                            PreferenceUtil.putPref(mainActivity, "isNewVersion", "true");
                        }
                    } else {
                        PreferenceUtil.putPref(mainActivity, "isNewVersion", "true");
                    }
                }

                if ("addressselect".equals(bean.title)) {
                    // The list is cleared first; parseAddressList replaces it only for a non-empty
                    // array, so an empty addresslist leaves the popup with no addresses.
                    addressList.clear();
                    JSONObject jsonObject6 = parseJsonObject(bean.getTags().get("responseString"));
                    if ("0".equals(jsonObject6.getString("resultcode"))) {
                        JSONArray addressArray = parseJsonArray(jsonObject6.getString("addresslist"));
                        parseAddressList(addressArray);
                    }
                }

                if ("addressdefault".equals(bean.title)) {
                    JSONObject jsonObject7 = parseJsonObject(bean.getTags().get("responseString"));
                    if ("0".equals(jsonObject7.getString("resultcode"))) {
                        JSONArray addressArray = parseJsonArray(jsonObject7.getString("addresslist"));
                        // parseDefaultAddress returns the first entry whose status is "1", or
                        // null; with null the next line throws and the outer catch leaves every
                        // preference as it was.
                        OrderDetailBean address = parseDefaultAddress(addressArray);
                        // Arguments follow the bean mapping: city name, city id, district name,
                        // district id, zone name, zone id, biotope id, biotope name, then jd, wd
                        // and scopetype.
                        LocationStore.saveCityInfo(mainActivity, address.getOrderStatus(), address.getBelongArea(), address.getResultCode(), address.getOrderTime(), address.getGoodsPrice(), address.getGoodsName(), address.getResultDesc(), address.getCouponPrice(),address.getOrderNo(),address.getOrderName(), address.getOrderPrice());
                        PreferenceUtil.getPref(mainActivity, "sq", "");

                        // selectBiobtopeID gets the biotope id, which the bean keeps in
                        // resultDesc.
                        PreferenceUtil.putPref(mainActivity, "selectBiobtopeID", address.getResultDesc());
                        // A default address with both zone name and zone id counts as in service:
                        // sq becomes name&id, home data and goods reload, and the content shows
                        // again. Otherwise sq gets the marker, the category and home caches are
                        // emptied, hotlist is cleared and the no-service view replaces the
                        // content.
                        if (!TextUtils.isEmpty(address.getGoodsPrice()) && !TextUtils.isEmpty(address.getGoodsName())) {
                            PreferenceUtil.putPref(mainActivity, "sq", address.getGoodsPrice() + "&" + address.getGoodsName());
                            requestMainPage(true);
                            requestGoodsList();
                            refreshScrollView.setVisibility(View.VISIBLE);
                            findViewById(R.id.category_home_ll_no_service).setVisibility(View.GONE);
                        } else {
                            PreferenceUtil.putPref(mainActivity, "sq", "notServiceRange" + "&" + "notServiceRange");
                            PreferenceUtil.putPref(mainActivity, "Category_Info", new JSONArray().toString());
                            PreferenceUtil.putPref(context, "HomeGoods_Info", new JSONArray().toString());
                            PreferenceUtil.putPref(context, "HomeTop_Info", new JSONArray().toString());

                            hotList = "";
                            PreferenceUtil.putPref(mainActivity, "hotlist", hotList);
                            mainActivity.setCurrentTag(hotList);
                            refreshScrollView.setVisibility(View.GONE);
                            findViewById(R.id.category_home_ll_no_service).setVisibility(View.VISIBLE);
                        }
                        // Both outcomes end by refreshing the cart badge and the delivery label.
                        mainActivity.refreshCartBadge();
                        refreshDeliveryText();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public final void onItemSelected(TaggedCountBean bean) {
        // super runs first; then the refresh indicator is stopped for every title, including
        // mainpagequery2, whose branch also stops it.
        super.onItemSelected(bean);
        if (!"cnxhgoodsquery".equals(bean.title)) {
            if ("checkmessage".equals(bean.title)) {
                System.out.println("" + bean.getTags());
            } else if ("mainpagequery2".equals(bean.title)) {
                refreshScrollView.finishRefresh();
            }
        }
        refreshScrollView.finishRefresh();
    }


    /**
     * Set only by a checkversion reply that reports a newer version; read by onConfirm.
     */
    private String newVersionUrl;
    @Override
    public final void onConfirm() {
        // A URL that fails the validity check, including one never set, shows a network error
        // toast. Confirming does not store updateVersionDate, so the next initViews can check
        // again.
        if (CommonUtil.isValidUrl(newVersionUrl)) {
            AppDownloader downloader = AppDownloader.getInstance();
            // While the shared downloader reports isDownloading, a toast is shown instead of
            // starting a second download.
            if (downloader.isDownloading) {
                showToast("正在后台下载,请等待...");
            } else {
                // The file goes into a 19eSend folder on external storage, named by
                // CommonUtil.getFileNameFromUrl.
                downloader.download(mainActivity, newVersionUrl, Environment
                        .getExternalStorageDirectory()
                        + "/19eSend/"
                        + CommonUtil.getFileNameFromUrl(newVersionUrl));
            }
        } else {
            showToast("网络异常,请稍后再试");
        }

    }



    @Override
    public final void onCancel() {
        // Storing today's date makes initViews skip the version check until a later day.
        PreferenceUtil.putPref(getContext(), "updateVersionDate", DateUtils.formatNow("yyyy-MM-dd"));
    }

    /**
     * 解析收货地址列表
     *
     * @param jsonArray 地址列表
     */
    private void parseAddressList(JSONArray jsonArray) {
        try {
            // Only a non-empty array replaces addressList; null or empty leaves the current list,
            // which the addressselect branch has already cleared.
            if (jsonArray != null && jsonArray.length() > 0) {
                addressList = new ArrayList<>();
                defaultAddress = new OrderDetailBean();
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderDetailBean address = new OrderDetailBean();
                    // Mapping shared with parseDefaultAddress: goodsName zoneid, goodsPrice
                    // zonename, payMoney provinceid, payType provincename, belongArea cityid,
                    // orderStatus cityname, orderTime districtid, resultCode districtname,
                    // resultDesc biotopeid, couponPrice biotopename, mobileNum addrid, prodContent
                    // addr, prodType phone, goodsCount receiver, remark status.
                    address.setGoodsName(jsonArray.getJSONObject(i).getString("zoneid"));
                    address.setGoodsPrice(jsonArray.getJSONObject(i).getString("zonename"));
                    address.setPayMoney(jsonArray.getJSONObject(i).getString("provinceid"));
                    address.setPayType(jsonArray.getJSONObject(i).getString("provincename"));
                    address.setBelongArea(jsonArray.getJSONObject(i).getString("cityid"));
                    address.setOrderStatus(jsonArray.getJSONObject(i).getString("cityname"));
                    address.setOrderTime(jsonArray.getJSONObject(i).getString("districtid"));
                    address.setResultCode(jsonArray.getJSONObject(i).getString("districtname"));
                    address.setResultDesc(jsonArray.getJSONObject(i).getString("biotopeid"));
                    address.setCouponPrice(jsonArray.getJSONObject(i).getString("biotopename"));
                    address.setMobileNum(jsonArray.getJSONObject(i).getString("addrid"));
                    address.setProdContent(jsonArray.getJSONObject(i).getString("addr"));
                    address.setProdType(jsonArray.getJSONObject(i).getString("phone"));
                    address.setGoodsCount(jsonArray.getJSONObject(i).getString("receiver"));
                    address.setRemark(jsonArray.getJSONObject(i).getString("status"));
                    // With several status "1" entries the last one fills defaultAddress, while
                    // parseDefaultAddress returns the first.
                    if (jsonArray.getJSONObject(i).getString("status").equals("1")) {
                        defaultAddress.setGoodsCount(jsonArray.getJSONObject(i).getString("receiver"));
                        defaultAddress.setProdType(jsonArray.getJSONObject(i).getString("phone"));
                    }
                    addressList.add(address);
                }
            }
        } catch (JSONException e) {
            // A parse error keeps the entries read before it, since addressList was assigned
            // before the loop; the adapter is still updated below.
            e.printStackTrace();
            showToast("首页我的收货地址模块数据解析异常");
        }
        // The adapter update and height recalculation run on every path, so the popup list resizes
        // to the new count.
        addressAdapter.setAddresses(addressList);
        refreshAddressListHeight();
    }
    
    /**
     * parseHomeModules
     *
     * @param jsonArray JSONArray
     */
    private void parseHomeModules(JSONArray jsonArray) {
        try {
        	// Parsing sits in an inner try so that a parse error keeps the modules read so far and
        	// the layout step below still runs with them.
        	try {
                //解析 modules
				moduleList = new ArrayList<ChargeOrderBean>();
	            for (int i = 0; i < jsonArray.length(); i++) {
	                ChargeOrderBean module = new ChargeOrderBean();
	                // Module mapping: orderId modelid, title modelname, totalPrice modelsort.
	                module.setOrderId(jsonArray.getJSONObject(i).getString("modelid"));
	                module.setTitle(jsonArray.getJSONObject(i).getString("modelname"));
	                module.setTotalPrice(jsonArray.getJSONObject(i).getString("modelsort"));
	                // getJSONArray throws on a missing maingoodslist, which ends parsing for this
	                // module and all later ones.
	                JSONArray goodsArray = jsonArray.getJSONObject(i).getJSONArray("maingoodslist");
	                // A module whose goods array is empty gets no item list set, and it is added
	                // to moduleList without one.
	                if (goodsArray != null && goodsArray.length() > 0) {
	                    goodsList = new ArrayList<ChargeItemBean>();
	                    for (int j = 0; j < goodsArray.length(); j++) {
	                        ChargeItemBean goods = new ChargeItemBean();
	                        // modeltype "1" entries describe the module itself: modelcomment
	                        // becomes its extraInfo heading and a non-empty modeltitle its payType
	                        // label.
	                        if ("1".equals(goodsArray.getJSONObject(j).getString("modeltype"))) {
	                            module.setExtraInfo(goodsArray.getJSONObject(j).getString("modelcomment"));
	                            if(!TextUtils.isEmpty(goodsArray.getJSONObject(j).getString("modeltitle"))){
	                            	module.setPayType(goodsArray.getJSONObject(j).getString("modeltitle"));
	                            }
	                        }
	                        // modeltype "2" entries become items: name modelgoodsid, spec
	                        // modelgoodssort, unit modeltype, stock activityname, price
	                        // modelcomment, imageUrl shopid when non-empty. Entries of any other
	                        // type are not added.
	                        if ("2".equals(goodsArray.getJSONObject(j).getString("modeltype"))) {
	                            goods.setName(goodsArray.getJSONObject(j).getString("modelgoodsid"));
	                            goods.setSpec(goodsArray.getJSONObject(j).getString("modelgoodssort"));
	                            goods.setUnit(goodsArray.getJSONObject(j).getString("modeltype"));
	                            goods.setStock(goodsArray.getJSONObject(j).getString("activityname"));
	                            goods.setPrice(goodsArray.getJSONObject(j).getString("modelcomment"));
	                            if(!TextUtils.isEmpty(goodsArray.getJSONObject(j).getString("shopid"))){
	                                goods.setImageUrl(goodsArray.getJSONObject(j).getString("shopid"));
	                            }
	                            goodsList.add(goods);
	                        }
	                    }
	                    module.setItemList(goodsList);
	                }
	                moduleList.add(module);
	            }
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("首页模块数据解析异常");
			}
            
            // Every section is hidden first, so a section whose modelid is missing from this data
            // does not stay visible from a previous bind.
            modelOneLayout.setVisibility(View.GONE);
            modelTwoLayout.setVisibility(View.GONE);
            modelThreeImage.setVisibility(View.GONE);
            modelFourLayout.setVisibility(View.GONE);
            modelFiveLayout.setVisibility(View.GONE);
            boutiqueLayout.setVisibility(View.GONE);
            
            //按模块编号绑定各模块
            for (int i = 0; i < moduleList.size(); i++) {
                // modelid "1", "5" and "10" go to the grid sections through bindModel, "2" to the
                // four images, "3" to the single image and "4" to the horizontal list; other ids
                // are ignored, and when an id repeats, its last module is the one left bound.
                if ("1".equals(moduleList.get(i).getOrderId())) {
                    modelOneLayout.setVisibility(View.VISIBLE);
                    bindModel(moduleList.get(i), 1);
                } else if ("2".equals(moduleList.get(i).getOrderId())) {
                    modelTwoLayout.setVisibility(View.VISIBLE);
                    bindFourModel(moduleList.get(i));
                } else if ("3".equals(moduleList.get(i).getOrderId())) {
                    modelThreeImage.setVisibility(View.VISIBLE);
                    // Module three shows only its first item: price holds the image URL, name goes
                    // into the tag that onClick needs, and stock carries the activityname value
                    // that onClick compares with "3".
                    ArrayList<ChargeItemBean> itemlist = moduleList.get(i).getItemList();
                    if (itemlist != null && itemlist.size() > 0) {
                        modelThreeImage.setImageUrl(itemlist.get(0).getPrice());
                        modelThreeImage.setTag(itemlist.get(0).getName());
                        modelThreeImage.setTitle(itemlist.get(0).getCode());
                        modelThreeImage.setModelType(itemlist.get(0).getStock());
                    } else {
                        // Without items the image is blanked, its tag is nulled so clicks open
                        // nothing, and it is hidden again.
                        modelThreeImage.setImageUrl("");
                        modelThreeImage.setTag(null);
                        modelThreeImage.setVisibility(View.GONE);
                    }
                } else if ("4".equals(moduleList.get(i).getOrderId())) {
                    modelFourLayout.setVisibility(View.VISIBLE);
                    ChargeOrderBean module = moduleList.get(i);
                    modelFourTitle.setText(module.getExtraInfo());
                    ArrayList<ChargeItemBean> categoryList = module.getItemList();
                    // The horizontal list gets a new adapter each time; a module without items
                    // hides section four again.
                    if (categoryList != null && categoryList.size() > 0) {
                        horizontalAdapter = new HorizontalListAdapter(mainActivity, categoryList);
                        horizontalList.setListAdapter(horizontalAdapter);
                    } else {
                        modelFourLayout.setVisibility(View.GONE);
                    }
                } else if ("5".equals(moduleList.get(i).getOrderId())) {
                    modelFiveLayout.setVisibility(View.VISIBLE);
                    bindModel(moduleList.get(i), 5);
                } else if ("10".equals(moduleList.get(i).getOrderId())) {
                    boutiqueLayout.setVisibility(View.VISIBLE);
                    bindModel(moduleList.get(i), 10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bindBanner 处理轮播图
     *
     * @param jsonArray 轮播数据
     **/
    private void bindBanner(JSONArray jsonArray) {
        try {
            // The bound array is stored, so onTopBannerClick positions refer to the same entries
            // as the pages.
            bannerJsonArray = jsonArray;
            // Old dots and pages are removed before rebuilding, so repeated binds do not pile up
            // views.
            bannerIndicatorGroup.removeAllViews();
            bannerPager.removeAllViews();
            // 如果有服务返回的结果jsonArray
            if (jsonArray != null && jsonArray.length() > 0) {
                int count = jsonArray.length();
                bannerIndicators = new ImageView[count];
                final List<AsyImageView> images = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    AsyImageView imageView = new AsyImageView(mainActivity);
                    // Each image is capped at the screen width and the ad height dimension and
                    // stretched with FIT_XY.
                    final int width = mainActivity.getResources().getDisplayMetrics().widthPixels;
                    final int height = mainActivity.getResources().getDimensionPixelSize(R.dimen.common_ad_height);
                    imageView.setMaxWidth(width);
                    imageView.setMaxHeight(height);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageUrl(jsonObj.getString("picurl"));
                    images.add(imageView);// 把图片加到轮播数组中
                    ImageView pointImageView = new ImageView(mainActivity);
                    RelativeLayout.LayoutParams pointLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Dots get 15 px on each side; the first dot starts selected and the others
                    // normal.
                    pointLayoutParams.setMargins(15, 0, 15, 0);

                    pointImageView.setLayoutParams(pointLayoutParams);
                    if (i == 0) {
                        pointImageView.setBackgroundResource(R.drawable.home_banner_selected);
                    } else {
                        pointImageView.setBackgroundResource(R.drawable.home_banner_normal);
                    }
                    bannerIndicators[i] = pointImageView;
                    bannerIndicatorGroup.addView(pointImageView);
                }
                // The adapter is created once and reused with new images on later binds; the empty
                // case below replaces it with one that has no images.
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerPagerAdapter(this);
                    bannerAdapter.setImages(images);
                    bannerPager.setAdapter(bannerAdapter);
                } else {
                    bannerAdapter.setImages(images);
                    bannerAdapter.notifyDataSetChanged();
                }
                // 启动自动轮播
                TimerManager.getInstance().submit(new BannerAutoScrollTask(this, count));

            } else {
                // No banner data binds a fresh adapter with null images, and no dots or
                // auto-scroll task are set up.
                bannerAdapter = new BannerPagerAdapter(this);
                bannerAdapter.setImages(null);
                bannerPager.setAdapter(bannerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parseDefaultAddress
     *
     * @param jsonArray JSONArray
     * @return OrderDetailBean
     */
    private OrderDetailBean parseDefaultAddress(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Returns a bean for the first entry whose status is "1" and stops there; no
                    // such entry, a null or empty array, or a parse error all return null.
                    if (jsonArray.getJSONObject(i).getString("status").equals("1")) {
                        OrderDetailBean address = new OrderDetailBean();
                        address.setGoodsName(jsonArray.getJSONObject(i).getString("zoneid"));
                        address.setGoodsPrice(jsonArray.getJSONObject(i).getString("zonename"));
                        address.setPayMoney(jsonArray.getJSONObject(i).getString("provinceid"));
                        address.setPayType(jsonArray.getJSONObject(i).getString("provincename"));
                        address.setBelongArea(jsonArray.getJSONObject(i).getString("cityid"));
                        address.setOrderStatus(jsonArray.getJSONObject(i).getString("cityname"));
                        address.setOrderTime(jsonArray.getJSONObject(i).getString("districtid"));
                        address.setResultCode(jsonArray.getJSONObject(i).getString("districtname"));
                        address.setResultDesc(jsonArray.getJSONObject(i).getString("biotopeid"));
                        address.setCouponPrice(jsonArray.getJSONObject(i).getString("biotopename"));
                        address.setMobileNum(jsonArray.getJSONObject(i).getString("addrid"));
                        address.setProdContent(jsonArray.getJSONObject(i).getString("addr"));
                        address.setProdType(jsonArray.getJSONObject(i).getString("phone"));
                        address.setGoodsCount(jsonArray.getJSONObject(i).getString("receiver"));
                        address.setRemark(jsonArray.getJSONObject(i).getString("status"));
                        // Besides the fields parseAddressList reads, jd, wd and scopetype go to
                        // orderNo, orderName and orderPrice, which the addressdefault branch
                        // passes to LocationStore.
                        address.setOrderNo(jsonArray.getJSONObject(i).getString("jd"));
                        address.setOrderName(jsonArray.getJSONObject(i).getString("wd"));
                        address.setOrderPrice(jsonArray.getJSONObject(i).getString("scopetype"));
                        return address;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("设置默认地址数据解析异常");
        }
        return null;
    }

    /**
     * bindModel 绑定模块
     *
     * @param module ChargeOrderBean
     * @param type int
     */
    private void bindModel(ChargeOrderBean module, int type) {
        ArrayList<ChargeItemBean> categoryList = module.getItemList();
        // An empty or missing item list binds nothing here, though parseHomeModules has already
        // made the section visible.
        if (categoryList != null && categoryList.size() > 0) {
            switch (type) {
            case 1:
                modelOneTitle.setText(module.getExtraInfo());
                // Sections one and ten use adapter mode 0 and section five mode 1; each bind
                // builds a new adapter over the module's item list.
                activeGoodsAdapter = new ActivityListAdapter(mainActivity, categoryList,0);
                activeGridView.setAdapter(activeGoodsAdapter);
                break;
            case 5:
                modelFiveTitle.setText(module.getExtraInfo());
                specialGoodsAdapter = new ActivityListAdapter(mainActivity, categoryList,1);
                specialGridView.setAdapter(specialGoodsAdapter);
                break;
            case 10:
                boutiqueTitleText.setText(module.getExtraInfo());
                // The boutique name link appears only when payType, taken from the module's
                // modeltitle, is non-empty; clicking it opens the nearby business page.
                if (!TextUtils.isEmpty(module.getPayType())) {
                    boutiqueNameText.setVisibility(View.VISIBLE);
                    boutiqueNameText.setText(module.getPayType());
                }
                boutiqueGoodsAdapter = new ActivityListAdapter(mainActivity, categoryList,0);
                boutiqueGridView.setAdapter(boutiqueGoodsAdapter);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 首页数据请求
     *
     * @param showLoading 是否显示加载框
     */
    private void requestMainPage(boolean showLoading) {
        try {
            if (showLoading) {
                showLoading("加载中");
            }
            MerchantBean bean = new MerchantBean();
            // The same three values go both into a sorted attribute map and into the ParamMap, and
            // requestData receives both through the bean.
            TreeMap<String, String> attributes = new TreeMap<>();
            // zoneid is the part of sq after '&', so sq must hold an '&' here too.
            attributes.put("zoneid", PreferenceUtil.getPref(mainActivity, "sq", "").split("&")[1]);
            attributes.put("hardid", CommonUtil.getDeviceId(mainActivity));
            attributes.put("flstatus", "2");
            bean.setAttributes(attributes);

            ParamMap params = new ParamMap();
            params.putParam("zoneid", PreferenceUtil.getPref(mainActivity, "sq", "").split("&")[1]);
            params.putParam("hardid", CommonUtil.getDeviceId(mainActivity));
            params.putParam("flstatus", "2");
            bean.params = params;
            // Code and title are both mainpagequery2, the title that onRequestResult and
            // onItemSelected match.
            bean.setCode("mainpagequery2");
            bean.title = "mainpagequery2";

            requestData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 热销商品请求
     */
    final boolean requestGoodsList() {
        try {
            MerchantBean bean = new MerchantBean();
            ParamMap params = new ParamMap();
            // sqid is the zone id from sq; loginid, goodsmks and clientlbs go out empty and curcnt
            // is pageIndex. isnewlb appears only in the ParamMap, not in the attribute map.
            params.putParam("sqid", PreferenceUtil.getPref(mainActivity, "sq", "").split("&")[1]);
            params.putParam("loginid", "");
            params.putParam("goodsmks", "");
            params.putParam("clientlbs", "");
            params.putParam("isnewlb","1");
            params.putParam("curcnt", "" + pageIndex);
            params.putParam("pagesize", "12");
            bean.params = params;

            TreeMap<String, String> attributes = new TreeMap<>();
            attributes.put("sqid", PreferenceUtil.getPref(mainActivity, "sq", "").split("&")[1]);
            attributes.put("loginid", "");
            attributes.put("goodsmks", "");
            attributes.put("clientlbs", "");
            attributes.put("curcnt", "" + pageIndex);
            attributes.put("pagesize", "12");
            bean.setAttributes(attributes);
            bean.setCode("cnxhgoodsquery");

            // Returns what requestData returns, or false when building the request throws.
            return requestData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * requestAddressList 请求地址列表
     *
     * @return boolean 请求是否发出
     */
    private boolean requestAddressList() {
        try {
            MerchantBean bean = new MerchantBean();
            ParamMap params = new ParamMap();
            // The login id is read from preferences; an absent one is sent as an empty string.
            params.putParam("userloginid", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
            bean.params = params;
            // Title addressselect routes the reply to the branch that clears and refills
            // addressList.
            bean.title = "addressselect";

            TreeMap<String, String> attributes = new TreeMap<>();
            attributes.put("userloginid", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
            bean.setAttributes(attributes);
            bean.setCode("addressselect");

            return requestData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * showAddressPopup 展示地址切换弹层
     */
    final void showAddressPopup() {
        // Sets the checked arrow and asks for a new location fix on every call, including the call
        // that closes the popup.
        updateLocationIcon(1);
        locationManager.setCallback(new LocationResultListener(this));
        locationManager.requestLocation();

        if (popupWindow != null) {
            locationText.setText("正在获取当前位置");
            // Works as a toggle: a showing popup is dismissed, otherwise the list is filled and
            // the popup shown.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // A logged-in user gets addresses through the addressselect request; otherwise a
                // new empty list and adapter are set.
                if (ServerRequests.isUserLoggedIn(mainActivity)) {
                    requestAddressList();
                } else {
                    addressList = new ArrayList<>();
                    addressAdapter = new HomeAddressAdapter(mainActivity, addressList);
                    addressListView.setAdapter(addressAdapter);
                }
                // Alpha 150 of 255 leaves the backdrop at about 59 percent opacity.
                popupBackgroundLayout.getBackground().setAlpha(150);
                // 设置PopupWindow为非全屏后，得到cityText的位置，置于选中位置的最底部
                LinearLayout.LayoutParams popParams = (LinearLayout.LayoutParams) popupContentLayout.getLayoutParams();
                // Example: cityText at top 20 with height 40 has bottom 60, so the content gets a
                // 60 px top margin; the drop-down starts at the label's bottom and the -60 offset
                // lifts it to the top of the label's parent, putting the content just under the
                // label.
                popParams.topMargin = cityText.getBottom();
                // 在cityText下方显示
                popupWindow.showAsDropDown(cityText, 0, -(cityText.getHeight() + cityText.getTop()));
            }
        }
    }
    
    public final void onTopBannerClick(int position) {
        try {
            // position indexes bannerJsonArray directly; an index past its end throws and is only
            // logged.
            JSONObject jsonObject = bannerJsonArray.getJSONObject(position);
            Intent intent = null;
            switch (jsonObject.getInt("toptype")) {
            case 0:
                // toptype 0 opens the ad page only with a non-empty topurl and passes the whole
                // entry; any value outside 0 to 3 leaves intent null, so nothing opens.
                if (jsonObject.has("topurl")) {
                    if (!TextUtils.isEmpty(jsonObject.getString("topurl"))) {
                        intent = new Intent(mainActivity, AdvertiseDetailActivity.class);
                        intent.putExtra("message", jsonObject.toString());
                    }
                }
                break;
            case 1:
                // 1-使用商品分类Tag进行查询
                intent = new Intent(mainActivity, CategoryProductActivity.class);
                // topurl serves as both the displayed name and the message, with type 2 and
                // isnewlb "1".
                intent.putExtra("category_list_item_name", jsonObject.getString("topurl"));
                intent.putExtra("type", 2);
                intent.putExtra("isnewlb", "1");
                intent.putExtra("message", jsonObject.getString("topurl"));
                break;
            case 2:
                // 2-直接跳转到商品详情
            	intent = new Intent(mainActivity, ProductDetailActivity.class);
            	// queryProducts tells the detail page to load the product from the passed entry.
            	intent.putExtra("message", jsonObject.toString());
            	intent.putExtra("queryProducts", "queryProducts");
                break;
            case 3:
                // 3-查询活动商品集合
            	intent = new Intent(mainActivity, CategoryProductActivity.class);
            	intent.putExtra("category_list_item_name", "");
                // type 3-根据活动码查询商品
            	intent.putExtra("type", 3);
            	intent.putExtra("message", jsonObject.getString("topurl"));
                break;
            default:
                break;
            }
            if (intent != null) {
                startPageActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新list高度
     */
    private void refreshAddressListHeight() {
        // The first call creates the empty list and adapter; later calls only notify the adapter
        // that data changed.
        if (addressAdapter == null) {
            addressList = new ArrayList<>();
            addressAdapter = new HomeAddressAdapter(mainActivity, addressList);
            addressListView.setAdapter(addressAdapter);
        } else {
            addressAdapter.notifyDataSetChanged();
        }
        ListView listView = addressListView;
        ListAdapter listAdapter = listView.getAdapter();
        // Because a header view was added, getAdapter returns the header-wrapping adapter:
        // position 0 is the header row and the count includes it, so n addresses give n + 1.
        View listItem = listAdapter.getView(0, null, listView);
        int itemCount = listAdapter.getCount();
        // measure(0, 0) passes UNSPECIFIED for both sides, so the row reports its natural height.
        listItem.measure(0, 0);// 计算宽高
        int itemHeight = listItem.getMeasuredHeight();
        int dividerHeight = listView.getDividerHeight();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (isLoggedIn()) {
            // Logged in, the list shows up to three rows. Example: row height 100 and divider 2;
            // four addresses give count 5, so 100 * 3 + 2 * 2 = 304 px; count 2 gives 202 and
            // count 1 gives 100. Logged out it is always one row.
            if (itemCount > 2) {
                params.height = itemHeight * 3 + dividerHeight * 2;
            } else if (itemCount == 2) {
                params.height = itemHeight * 2 + dividerHeight;
            } else {
                params.height = itemHeight;
            }
        } else {
            params.height = itemHeight;
        }
        listView.setLayoutParams(params);
        // The item listener is set on every call and replaces the one set before.
        addressListView.setOnItemClickListener(new HomeItemClickListener(this));
    }

    /**
     * 检查版本更新
     */
    private void requestLocationInfo() {
        Map<String, String> locationParams = new HashMap<>();
        MainActivity ma = mainActivity;
        // Starts the shared version check, with the main activity as context.
        ServerRequests.checkVersion(ma);
    }

    /**
     * refreshDeliveryText 刷新送货信息
     */
    private void refreshDeliveryText() {
        try {
            String deliveryLocation;
            JSONObject jsonObject = LocationStore.loadCityInfo(mainActivity);
        	String keyBiotopeName = "BiotopeName";
            // A missing or null BiotopeName counts as empty. Logged in with a biotope name, the
            // label shows it; otherwise it shows the LocaltionStreet preference. Any exception is
            // swallowed and the label keeps its old text.
            if (jsonObject.isNull(keyBiotopeName)) {
            	deliveryLocation = "";
            } else {
            	deliveryLocation = jsonObject.getString(keyBiotopeName);
            }
            if (isLoggedIn() && !TextUtils.isEmpty(deliveryLocation)) {
                cityText.setText("送至：" + deliveryLocation);
            } else {
                cityText.setText("送至：" + PreferenceUtil.getPref(context, "LocaltionStreet", ""));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Check user had logged in.
     *
     * @return true: had login; false:NO
     */
    private boolean isLoggedIn() {
        return ServerRequests.isUserLoggedIn(mainActivity);
    }

    /**
     * updateLocationIcon
     *
     * @param checkType int 0-no check; 1-check
     */
    @SuppressWarnings("deprecation")
    private void updateLocationIcon(int checkType) {
        Drawable streetDrawable = getResources().getDrawable(R.drawable.homepage_address_localtion);
        Drawable arrowDrawable = null;
        // Only 0 and 1 select an arrow drawable, so callers must pass one of them.
        switch (checkType) {
        case 0:
            arrowDrawable = getResources().getDrawable(R.drawable.homepage_address_localtion_no_check);
            break;
        case 1:
            arrowDrawable = getResources().getDrawable(R.drawable.homepage_address_localtion_checked);
            break;
        }
        // setCompoundDrawables draws each drawable within its current bounds, so both are first
        // sized to their minimum dimensions.
        streetDrawable.setBounds(0, 0, streetDrawable.getMinimumWidth(), streetDrawable.getMinimumHeight());
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        cityText.setCompoundDrawables(streetDrawable, null, arrowDrawable, null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10000 reloads the addresses, but only while the popup is open and the user
        // is logged in.
        if ((resultCode == 10000) && (popupWindow != null) && popupWindow.isShowing() && ServerRequests.isUserLoggedIn(mainActivity)) {
            requestAddressList();
        }
    }

    /**
     * bindFourModel 绑定四宫格模块
     *
     * @param module ChargeOrderBean
     */
    private void bindFourModel(ChargeOrderBean module) {
        ArrayList<ChargeItemBean> itemlist = module.getItemList();
        if (itemlist != null && itemlist.size() > 0) {
            // Items map by index to the four images: price as image URL, name as the click tag,
            // code as title. Items past the fourth are ignored, and with fewer than four the other
            // images keep what they showed before.
            for (int i = 0; i < itemlist.size(); i++) {
                ChargeItemBean item = itemlist.get(i);
                switch (i) {
                case 0:
                	modelImage1.setImageUrl(item.getPrice());
                    modelImage1.setTag(item.getName());
                    modelImage1.setTitle(item.getCode());
                    break;
                case 1:
                	modelImage2.setImageUrl(item.getPrice());
                    modelImage2.setTag(item.getName());
                    modelImage2.setTitle(item.getCode());
                    break;
                case 2:
                	modelImage3.setImageUrl(item.getPrice());
                    modelImage3.setTag(item.getName());
                    modelImage3.setTitle(item.getCode());
                    break;
                case 3:
                	modelImage4.setImageUrl(item.getPrice());
                    modelImage4.setTag(item.getName());
                    modelImage4.setTitle(item.getCode());
                    break;
                default:
                    break;
                }
            }
        } else {
        	// Without items all four images are blanked and untagged, so onClick opens nothing,
        	// and section two is hidden again.
        	modelImage1.setImageUrl("");
        	modelImage2.setImageUrl("");
        	modelImage3.setImageUrl("");
        	modelImage4.setImageUrl("");
        	modelImage1.setTag(null);
        	modelImage2.setTag(null);
        	modelImage3.setTag(null);
        	modelImage4.setTag(null);
            modelTwoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * saveDefaultAddress
     *
     * @param address OrderDetailBean
     */
    private void saveDefaultAddress(OrderDetailBean address) {
        try {
            MerchantBean bean = new MerchantBean();
            ParamMap params = new ParamMap();
            params.putParam("userloginid", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
            // addrid comes from mobileNum, where both parsers store the address id; status "1"
            // asks for it to become the default.
            params.putParam("addrid", address.getMobileNum());
            params.putParam("status", "1");
            bean.params = params;
            // Title addressdefault routes the reply to the branch that rewrites sq and reloads or
            // hides the page.
            bean.title = "addressdefault";

            TreeMap<String, String> attributes = new TreeMap<>();
            attributes.put("userloginid", PreferenceUtil.getPref(mainActivity, "userLoginId", ""));
            attributes.put("addrid", address.getMobileNum());
            attributes.put("status", "1");
            bean.setAttributes(attributes);
            bean.setCode("addressdefault");
            
            requestData(bean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageShow() {
        super.onPageShow();
        // The split length is checked before index 1 is read, so an sq value without '&' is
        // treated as in service.
        String[] sqParts = PreferenceUtil.getPref(mainActivity, "sq", "").split("&");
        if (sqParts.length > 1 && "notServiceRange".equals(sqParts[1])) {
            refreshScrollView.setVisibility(View.GONE);
            findViewById(R.id.category_home_ll_no_service).setVisibility(View.VISIBLE);
        } else {
            refreshScrollView.setVisibility(View.VISIBLE);
            findViewById(R.id.category_home_ll_no_service).setVisibility(View.GONE);
            // submitted is a one-shot flag, cleared before the reload; the reload takes the same
            // cache-or-request path as initViews.
            if (OrderSession.getInstance().submitted) {
                OrderSession.getInstance().submitted = false;
                if (loadCachedArray("HomeTop_Info") != null && loadCachedArray("HomeTop_Info").length() > 0 && getCachedJsonArray("HomeGoods_Info") != null && getCachedJsonArray("HomeGoods_Info").length() > 0) {
                    hotList = PreferenceUtil.getPref(mainActivity, "hotlist", "");
                    bindBanner(loadCachedArray("HomeTop_Info"));
                    parseHomeModules(getCachedJsonArray("HomeGoods_Info"));
                } else {
                    requestMainPage(true);
                }
                requestGoodsList();
            }
            // A pending address in OrderSession is saved as default once and then cleared.
            if (OrderSession.getInstance().pendingAddress != null) {
                saveDefaultAddress(OrderSession.getInstance().pendingAddress);
                OrderSession.getInstance().pendingAddress = null;
            }
            // For a logged-out user the field gets a new empty list and the existing adapter is
            // told to redraw.
            if (!ServerRequests.isUserLoggedIn(mainActivity)) {
                addressList = new ArrayList<>();
                if (addressAdapter != null) {
                    addressAdapter.notifyDataSetChanged();
                }
            }
            // The pending-intent flag is cleared even when no intent is stored; a stored intent is
            // started once and then dropped.
            if (OrderSession.getInstance().hasPendingIntent) {
                OrderSession.getInstance().hasPendingIntent = false;
                if (OrderSession.getInstance().pendingIntent != null) {
                    startPageActivity(OrderSession.getInstance().pendingIntent);
                    OrderSession.getInstance().pendingIntent = null;
                }
            }
        }
        // The delivery label is refreshed on every show, whether or not the zone is in service.
        refreshDeliveryText();
    }

    @Override
    public final void onPageRefresh() {
        // 仅提示一次：送货地址不在附近
        if (!promptShown) {
            // promptShown is set before the range test, so at most one test happens per view
            // instance: if the first refresh finds the address in range, later refreshes never
            // prompt.
            promptShown = true;
            if (OrderSession.getInstance().outOfRange) {
                servicePrompt = new OutRangeDialog(mainActivity, "", "", "");
                servicePrompt.setTexts("温馨提示",
                        "当前送货地址不在您的附近哦！",
                        "修改送货地址", "继续购物");
                servicePrompt.setButtonColors("#4397FD", "#4397FD");
                // Button clicks in the prompt go to a same-package handler that holds this view.
                servicePrompt.setListener(new HomePageActionHandler(this));
                servicePrompt.show();
            }
        }
    }

    @Override
    public final void onRefresh() {
        // The back-to-top button hides on the refresh callback and shows again on the dismiss
        // callback.
        backTopImage.setVisibility(View.GONE);
    }

    @Override
    public final void onDismiss() {
        backTopImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.category_home_btn_fillout_address:
                    showAddressPopup();
                    break;
                case R.id.category_home_search_product_viewgroup:
                    intent = new Intent(mainActivity, ProductSearchActivity.class);
                    // hotList can still be null before any cache read or reply; the search page
                    // then gets an empty string.
                    intent.putExtra("hotlist", hotList == null ? "" : hotList);
                    break;
                case R.id.category_home_ll_phone:
                    // chargeType is set before the login check, so it is already in place if the
                    // user must log in first.
                    OrderSession.getInstance().chargeType = "1";
                    if (isLoggedIn()) {
                        intent = new Intent(mainActivity, MobileChargeActivity.class);
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 9);
                    break;
                case R.id.category_home_ll_flow:
                    OrderSession.getInstance().chargeType = "2";
                    if (isLoggedIn()) {
                        intent = new Intent(mainActivity, MobileChargeActivity.class);
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 9);
                    break;
                case R.id.category_home_ll_shake:
                    if (isLoggedIn()) {
                        // Shake, orders, coupons and messages start their page here and break with
                        // intent still null; only the login fallback uses the shared intent, each
                        // with its own loginCode.
                        startPageActivity(new Intent(mainActivity, ShakeActivity.class));
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 6);
                    break;
                case R.id.category_home_ll_collection:
                    isLoggedIn();
                    startPageActivity(new Intent(mainActivity, MyCollectActivity.class));
                    break;
                case R.id.category_home_ll_order:
                    if (isLoggedIn()) {
                        startPageActivity(new Intent(mainActivity, MyOrderActivity.class));
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 1);
                    break;
                case R.id.category_home_ll_address_manager:
                    if (isLoggedIn()) {
                        intent = new Intent(mainActivity, AddressActivity.class);
                        intent.putExtra("enter_address_way", "0");
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 5);
                    break;
                case R.id.category_home_ll_coupons:
                    if (isLoggedIn()) {
                        startPageActivity(new Intent(mainActivity, MyVoucherActivity.class));
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 2);
                    break;
                case R.id.category_home_ll_message:
                    if (isLoggedIn()) {
                        startPageActivity(new Intent(mainActivity, MessageActivity.class));
                        break;
                    }
                    intent = new Intent(mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 3);
                    break;
                case R.id.category_home_tv_model_boutique_name:
                    intent = new Intent(mainActivity, NearbyBusinessActivity.class);
                    break;
                case R.id.category_home_four_model_imageview_01:
                    // A null tag means bindFourModel had no item for this image, so the click
                    // opens nothing; otherwise type 3 with the tag as message opens the category
                    // list.
                    if (modelImage1.getTag() != null) {
                        intent = new Intent(mainActivity, CategoryProductActivity.class);
                        intent.putExtra("category_list_item_name", modelImage1.getTitle());
                        intent.putExtra("type", 3);
                        intent.putExtra("message", String.valueOf(modelImage1.getTag()));
                    }
                    break;
                case R.id.category_home_four_model_imageview_02:
                    if (modelImage2.getTag() != null) {
                        intent = new Intent(mainActivity, CategoryProductActivity.class);
                        intent.putExtra("category_list_item_name", modelImage2.getTitle());
                        intent.putExtra("type", 3);
                        intent.putExtra("message", String.valueOf(modelImage2.getTag()));
                    }
                    break;
                case R.id.category_home_four_model_imageview_03:
                    if (modelImage3.getTag() != null) {
                        intent = new Intent(mainActivity, CategoryProductActivity.class);
                        intent.putExtra("category_list_item_name", modelImage3.getTitle());
                        intent.putExtra("type", 3);
                        intent.putExtra("message", String.valueOf(modelImage3.getTag()));
                    }
                    break;
                case R.id.category_home_four_model_imageview_04:
                    if (modelImage4.getTag() != null) {
                        intent = new Intent(mainActivity, CategoryProductActivity.class);
                        intent.putExtra("category_list_item_name", modelImage4.getTitle());
                        intent.putExtra("type", 3);
                        intent.putExtra("message", String.valueOf(modelImage4.getTag()));
                    }
                    break;
                case R.id.category_home_iv_model_three:
                    // 类型3为抢购
                    if (TextUtils.equals(modelThreeImage.getModelType(), "3")) {
                        intent = new Intent(mainActivity, RushToPurchaseActivity.class);
                        break;
                    }
                    if (modelThreeImage.getTag() != null) {
                        intent = new Intent(mainActivity, CategoryProductActivity.class);
                        intent.putExtra("category_list_item_name", modelThreeImage.getTitle());
                        intent.putExtra("type", 3);
                        intent.putExtra("message", String.valueOf(modelThreeImage.getTag()));
                    }
                    break;
                case R.id.category_home_imageview_backtop:
                    // Scrolls the outer scroll view to its top.
                    refreshScrollView.smoothScrollTo(0, 0);
                    break;
                case R.id.cateogry_home_bottom_notice_delete_imageview:
                    // Close control of the notice shown by the checkmessage branch.
                    noticeContainer.setVisibility(View.GONE);
                    break;
                case R.id.category_home_title_choice_city_textview:
                    // Logged out, the address list is reset and resized before the popup opens.
                    if (!isLoggedIn()) {
                        refreshAddressListHeight();
                    }
                    showAddressPopup();
                    break;
                default:
                    break;
            }
            // Every case that built an intent ends here with a single start.
            if (intent != null) {
                startPageActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(mainActivity, ProductDetailActivity.class);
            // position indexes goodsJsonArray, which the cnxhgoodsquery branch used as the grid
            // adapter's data; an out-of-range position throws and is only logged.
            intent.putExtra("message", goodsJsonArray.getJSONObject(position).toString());
            startPageActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
