/*
 * Shows one product's detail screen and keeps its buy, collect and recommendation controls in step
 * with the server and a local database. initLayoutWedgits looks up the views, reads the product
 * JSON and site from the Intent, and sends the product, collection and recommendation requests.
 * Each reply comes back through requestSuccess, which branches on the bean title and rebinds the
 * screen from the shared product, communityId and collectState fields. Logged-in users collect
 * through a server request, while guests collect through CartGoods and CachedBean rows. The
 * quantity stepper and countEdit feed either addToCart or a direct cart sync.
 */
package cn.com.e.community.store.view.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.MineViewPager;
import cn.brivavex.home.R;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 *
 */
public class ProductDetailActivity extends CommonActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /******************************************** 集合对象 ****************************************************/
    // 商品详情页的图片
    ArrayList<ImageView> imageViews;
    // 表示小圆点数组
    ImageView[] pointViews;
    // 返回
    private RelativeLayout backLayout;
    /**
     * storeImage is the collection icon; its pressed or normal background is switched in step with
     * collectState by toggleCollectIcon and by the collection reply handler.
     */
    private ImageView storeImage, backImage, moreImage;

    /**
     * titleView gets a fixed title once in initLayoutWedgits; backImage is made visible and
     * moreImage invisible there.
     */
    private TextView titleView;
    // 轮播图
    private MineViewPager viewPager;
    // 轮播图小红点
    private LinearLayout pointGroup, unusedLayout;

    /**
     * Filled by bindProduct from the product JSON; pageIndexView and pageCountView together read
     * as "index/" plus the picture count, for example "1/" and "5".
     */
    private TextView nameView, subtitleView, discountPriceView, originalPriceView, salesVolumeView, pageCountView,
            specView;
    // 展示信息
    private JSONObject product;

    /**
     * Holds the status value to send on the next collect tap, which is the opposite of what the
     * icon shows: "0" while the icon is pressed (collected), "1" while it is normal.
     * toggleCollectIcon flips both together.
     */
    private String collectState = "1";
    // 加入购物车 数量
    EditText countEdit;
    /**
     * Mirrors the number in countEdit; the stepper keeps it at most 99, and onGlobalLayout
     * re-reads it from the text after each layout pass.
     */
    private int quantity = 1;
    /**
     * goodscartcnt from the last bound product. It stays "" until a product carrying that key is
     * bound, and its value decides whether the minus button may reach 0.
     */
    String cartCount = "";

    // 加入购物车
    TextView addToCartView, pageIndexView;
    // 无商品界面
    private LinearLayout noProductSignLayout;
    // 有商品界面
    private RelativeLayout signedLayout;

    /******************************************** 物理变量 ****************************************************/

    private Button cartButton;
    /**
     * Site JSON taken from the "sq_info" extra, else from LocationStore, or from the
     * ChoiceSqActivity result; its "sq_id" seeds communityId.
     */
    private JSONObject sqInfo;
    /**
     * Site id sent with every product, collection, cart and recommendation request and used as the
     * sqId key for local collection rows.
     */
    private String communityId;
    /**
     * The "dis_add_cart" extra; when non-empty the add-to-cart bar is hidden and the site-choice
     * tap does nothing.
     */
    private String addCartFlag;

    /**
     * goodslist from the "cnxhgoodsquery" reply; the recommendation images are filled and the taps
     * act only when it holds exactly four entries.
     */
    private JSONArray recommendList;

    /**
     * Bound by index: first to entry 0 through fourth to entry 3 of recommendList, both for images
     * and for taps.
     */
    private AsyImageView firstRecommendImage, secondRecommendImage, thirdRecommendImage, fourthRecommendImage;

    /**
     * The title layout supplies the back, title, more and bottom-line views that initLayoutWedgits
     * looks up by id.
     */
    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.category_person_center_title;
    }

    /** 触摸输入框以外的地方，输入键盘隐藏 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the touch point with the on-screen bounds of countEdit, which must already have
        // been looked up in initLayoutWedgits. A touch outside it hides the keyboard and the
        // cursor, and a touch inside shows the cursor.
        Rect rect = new Rect();
        countEdit.getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            hideSoftInput(countEdit);
            countEdit.setCursorVisible(false);
        } else {
            countEdit.setCursorVisible(true);
        }
        // The event is always passed on, so every other view still gets its touches whichever
        // branch ran.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Content layout holding the carousel, price texts, stepper, tag container and both cart bars.
     */
    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_product_detail;
    }

    /**
     * Work is split into three try blocks, so an exception during view lookup, Intent parsing or
     * listener setup is printed and the following block still runs.
     */
    @Override
    public void initLayoutWedgits(View view) {
        try {
            // Only hidden when the "dis_add_cart" extra is set.
            unusedLayout = (LinearLayout) findViewById(R.id.activity_product_detail_unuser);
            // 底部红线
            findViewById(R.id.category_person_center_title_bottom_view).setVisibility(View.VISIBLE);

            backLayout = (RelativeLayout) findViewById(R.id.category_person_center_title_back_rl);
            backImage = (ImageView) findViewById(R.id.category_person_center_title_back_imageview);
            backImage.setVisibility(View.VISIBLE);

            titleView = (TextView) findViewById(R.id.category_person_center_title_name_textview);
            titleView.setText("商品详情");
            moreImage = (ImageView) findViewById(R.id.category_person_center_title_more_textview);
            moreImage.setVisibility(View.INVISIBLE);

            // 轮播图
            viewPager = (MineViewPager) findViewById(R.id.activity_product_detail_viewpager);
            // 轮播图指示点线性布局
            pointGroup = (LinearLayout) findViewById(R.id.activity_product_detail_point_group);

            // 收藏图标
            storeImage = (ImageView) findViewById(R.id.activity_product_info_store_imageview);
            // 商品名称
            nameView = (TextView) findViewById(R.id.activity_product_info_product_name_textview);
            // 商品简介
            subtitleView = (TextView) findViewById(R.id.activity_product_info_product_title_textview);
            // 原价
            originalPriceView = (TextView) findViewById(R.id.activity_product_info_product_price_textview);
            // 现价
            discountPriceView = (TextView) findViewById(R.id.activity_product_info_product_discount_textview);
            // ---------------逛**的人也买了---------------------
            firstRecommendImage = (AsyImageView) findViewById(R.id.activity_product_detail_may_be_like_first_img);
            secondRecommendImage = (AsyImageView) findViewById(R.id.activity_product_detail_may_be_like_second_img);
            thirdRecommendImage = (AsyImageView) findViewById(R.id.activity_product_detail_may_be_like_three_img);
            fourthRecommendImage = (AsyImageView) findViewById(R.id.activity_product_detail_may_be_like_four_img);

            // 有商品界面
            signedLayout = (RelativeLayout) findViewById(R.id.has_product_sign);
            // 没有商品界面
            noProductSignLayout = (LinearLayout) findViewById(R.id.no_product_sign);

            // 数量
            countEdit = (EditText) findViewById(R.id.activity_product_detail_shopping_char_count_button);

            // 规格
            specView = (TextView) findViewById(R.id.activity_product_info_product_guige_textview);
            // 购物车数量
            cartButton = (Button) findViewById(R.id.trans_shopping_cart_has);
            // 销量
            salesVolumeView = (TextView) findViewById(R.id.activity_product_info_product_sales_volume_textview);
            // 页数
            pageCountView = (TextView) findViewById(R.id.activity_product_info_page_sum);
            // 页码
            pageIndexView = (TextView) findViewById(R.id.activity_product_info_page);

            addToCartView = (TextView) findViewById(R.id.add_shopping_cart);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Intent intent = getIntent();
            // 为空时显示加入购物车栏
            addCartFlag = intent.getStringExtra("dis_add_cart");
            // Both branches hide ll_all_buy; only the add-to-cart bar depends on the flag.
            if (CommonUtil.isEmpty(addCartFlag)) {
                findViewById(R.id.ll_add_product_cart).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_all_buy).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_add_product_cart).setVisibility(View.GONE);
                findViewById(R.id.ll_all_buy).setVisibility(View.GONE);
                unusedLayout.setVisibility(View.GONE);

            }
            // The "message" extra must be product JSON with at least "goodsid", or "topurl" when
            // "queryProducts" is present; a missing key throws here and skips the rest of this
            // block.
            product = parseJsonString(intent.getStringExtra("message"));
            // An explicit site from the caller wins; otherwise the stored city info is used, and
            // its "sq_id" must exist.
            if (CommonUtil.isNotEmpty(intent.getStringExtra("sq_info"))) {
                sqInfo = new JSONObject(intent.getStringExtra("sq_info"));
            } else {
                sqInfo = LocationStore.loadCityInfo(this);
            }
            communityId = sqInfo.getString("sq_id");
            // A non-empty "zoneid" on the product overrides the site id, so a product opened from
            // another site is queried on its own site, for example zoneid "12" beats sq_id "7".
            if (product.has("zoneid") && !TextUtils.isEmpty(product.getString("zoneid"))) {
                communityId = product.getString("zoneid");
            }

            // A "status" extra of "1" shows the collected icon with no request. Any other status
            // value leaves the default "1" and the normal icon. Only when the extra is absent is
            // the state looked up through initCollectState.
            if (intent.hasExtra("status")) {
                if ("1".equals(intent.getStringExtra("status"))) {
                    // 更改收藏状态
                    storeImage.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.category_person_center_content_store_icon_pressed));
                    collectState = "0";
                }
            } else {
                initCollectState();
            }

            // With "queryProducts", "topurl" is used as the goods id and nothing is bound until
            // the reply arrives, so a loading dialog covers the wait. Otherwise the Intent's
            // product is bound at once and refreshed when the reply comes.
            if (intent.hasExtra("queryProducts")) {
                showLoadingDialog("加载中");
                queryProduct(communityId, product.getString("topurl"));
            } else {
                this.queryProduct(communityId, product.getString("goodsid"));
                bindProduct();
            }
            // Sent after communityId is final, so the recommendations come from the same site as
            // the product.
            requestRecommendations();

            // 光标默认在输入框最后
            countEdit.setSelection(countEdit.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 返回
            backLayout.setOnClickListener(this);
            // 收藏图标
            storeImage.setOnClickListener(this);

            addToCartView.setOnClickListener(this);
            // 减少
            findViewById(R.id.activity_product_detail_shopping_char_duce_imageview).setOnClickListener(this);
            // 添加
            findViewById(R.id.activity_product_detail_shopping_char_add_imageview).setOnClickListener(this);

            // The collect toggle is handled for this surrounding layout's id; storeImage's own id
            // matches no case in onClick.
            findViewById(R.id.activity_product_info_store_rl).setOnClickListener(this);

            // 有商品界面 进入购物车按钮
            findViewById(R.id.trans_shopping_cart).setOnClickListener(this);
            // 无商品界面 进入购物车按钮
            findViewById(R.id.trans_shopping_cart_has).setOnClickListener(this);
            // 键盘监听器
            findViewById(R.id.product_detail_layout).getViewTreeObserver().addOnGlobalLayoutListener(this);

            firstRecommendImage.setOnClickListener(this);
            fourthRecommendImage.setOnClickListener(this);
            secondRecommendImage.setOnClickListener(this);
            thirdRecommendImage.setOnClickListener(this);

            // 禁止编辑
            countEdit.setEnabled(false);
            countEdit.addTextChangedListener(new QuantityTextWatcher(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code 4 is the site picker: the new site replaces sqInfo and communityId, the product
     * is re-queried by "goodsid" there, and the collection state is looked up again. Code 7 calls
     * addToCart whatever the result code or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 站点选择返回
        if (requestCode == 4 && null != data) {
            try {
                sqInfo = new JSONObject(data.getStringExtra("sq_info"));
                communityId = sqInfo.getString("sq_id");
                this.queryProduct(communityId, product.getString("goodsid"));
                initCollectState();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7) {
            addToCart();
        }
    }

    /**
     * Dispatches on the tapped view's id; the whole switch sits in one try, so a JSON error in any
     * branch is printed and that tap does nothing more.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.category_person_center_title_back_rl:
                    finish();
                    break;
                case R.id.ll_choice_sq: // 站点选择
                    // isFastClick debounces repeated taps, and site choice is offered only when
                    // the cart bar is enabled.
                    if (!CommonUtil.isFastClick() && CommonUtil.isEmpty(addCartFlag)) {
                        startActivityForResult(new Intent(this, ChoiceSqActivity.class), 4);
                    }
                    break;
                // Each recommendation tap replaces product with the chosen entry, starts a fresh
                // instance of this screen with it as "message", and finishes this one so the back
                // stack does not grow. No "sq_info" is passed, so the new screen uses the stored
                // city unless the entry has a "zoneid".
                case R.id.activity_product_detail_may_be_like_first_img:
                    if (null != recommendList && recommendList.length() == 4) {
                        product = recommendList.getJSONObject(0);
                        Intent in = new Intent(this, ProductDetailActivity.class);
                        in.putExtra("message", product.toString());
                        startActivity(in);
                        finish();
                    }
                    break;
                case R.id.activity_product_detail_may_be_like_second_img:
                    if (null != recommendList && recommendList.length() == 4) {
                        product = recommendList.getJSONObject(1);
                        Intent in = new Intent(this, ProductDetailActivity.class);
                        in.putExtra("message", product.toString());
                        startActivity(in);
                        finish();
                    }
                    break;
                case R.id.activity_product_detail_may_be_like_three_img:
                    if (null != recommendList && recommendList.length() == 4) {
                        product = recommendList.getJSONObject(2);
                        Intent in = new Intent(this, ProductDetailActivity.class);
                        in.putExtra("message", product.toString());
                        startActivity(in);
                        finish();
                    }
                    break;
                case R.id.activity_product_detail_may_be_like_four_img:
                    if (null != recommendList && recommendList.length() == 4) {
                        product = recommendList.getJSONObject(3);
                        Intent in = new Intent(this, ProductDetailActivity.class);
                        in.putExtra("message", product.toString());
                        startActivity(in);
                        finish();
                    }
                    break;
                // Collect toggle: logged-in users go through the server, and guests use the local
                // CartGoods table keyed by site and goods id.
                case R.id.activity_product_info_store_rl:
                    if (ServerRequests.isUserLoggedIn((Context) this)) {
                        // Sends the pending state; the reply is handled in the "goodscollection"
                        // branch of requestSuccess.
                        updateCollection(collectState);
                    } else {// 未登录时使用本地收藏
                        // The presence of a local row for this site and goods id decides between
                        // collecting and removing.
                        CartGoods cartGood = findCartItem();
                        // 本地无记录则收藏
                        if (CommonUtil.isEmpty(cartGood)) {
                            try {
                                // Copies product fields into a CachedBean and a CartGoods row
                                // using the setters as they stand. The picture fields come from
                                // piclist[0], so a product with an empty piclist throws here, the
                                // exception is printed and nothing is saved.
                                DbDao db = BaseApplication.getInstance().getDataProvider();
                                CartGoods cart = new CartGoods();
                                CachedBean bean = new CachedBean();
                                bean.setPrice(product.getString("goodscnt"));
                                bean.setSpecDesc(product.getString("goodsgg"));
                                bean.setSkuCode(product.getString("goodsid"));
                                bean.setDesc(product.getJSONArray("piclist").getJSONObject(0).getString("goodsjpic"));
                                bean.setGoodsMark(product.getString("goodsmk"));
                                bean.setName(product.getString("goodsname"));
                                bean.setCategory(product.getString("goodsprice"));
                                bean.setUnit((product.getString("goodsstatus")));
                                bean.setBrand((product.getString("goodssubhead")));
                                bean.setStatus((product.getJSONArray("piclist").getJSONObject(0)
                                        .getString("goodzippic")));
                                bean.setStock((product.getString("zkgoodsprice")));
                                cart.setCollectTime(new Date(System.currentTimeMillis()));
                                // Fields are filled as they stand: ProductName holds communityId,
                                // SpecDesc holds the goods id, ImageUrl holds the stored login id,
                                // and Brand holds the collect state.
                                cart.setProductName(communityId);
                                // Set to "1" first so that row stores "1"; toggleCollectIcon below
                                // then shows the pressed icon and flips collectState to "0".
                                this.collectState = "1";
                                cart.setBrand(collectState);
                                cart.setSpecDesc(product.getString("goodsid"));// 商品ID
                                cart.setImageUrl(PreferenceUtil.getPref(mContext, "userLoginId", ""));
                                cart.setProduct(bean);
                                db.saveOrUpdate(cart);
                                toggleCollectIcon();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 取消本地收藏
                            // Id of the cached product row linked to the found CartGoods, used
                            // below to delete that CachedBean.
                            int sn = cartGood.getProduct().getId();

                            try {
                                DbDao db = BaseApplication.getInstance().getDataProvider();
                                CartGoods cart = new CartGoods();
                                cart.setCollectTime(new Date(System.currentTimeMillis()));// 收藏时间
                                // Both the site and the goodsid conditions reach the delete, so
                                // only the local records for this goods id on communityId are
                                // removed.
                                WhereBuilder wb = WhereBuilder.b("sqId", "=", communityId);
                                wb = wb.and("goodsid", "=", product.getString("goodsid"));
                                db.delete(CartGoods.class, wb);
                                wb = WhereBuilder.b("goodsid", "=", product.getString("goodsid"));
                                // The cached product row is removed by its own id.
                                db.delete(CachedBean.class, WhereBuilder.b("id", "=", sn));
                                // A local row existed, so the icon was pressed with collectState
                                // "0"; toggling shows the normal icon and sets "1".
                                toggleCollectIcon();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case R.id.add_shopping_cart:
                    // Non-numeric text is ignored. A count of 0 or less syncs the cart for this
                    // site with that count through ServerRequests.modifyCart, while a positive
                    // count goes to addToCart. Both paths first pass checkCanAddToCart.
                    String count = countEdit.getText().toString();
                    if (CommonUtil.isNumber(count)) {
                        int buyCount = Integer.parseInt(count);
                        if (buyCount <= 0) { // 同步购物车
                            if (checkCanAddToCart()) {
                                if (ServerRequests.isUserLoggedIn(mContext)) {
                                    showLoadingDialog("正在同步购物车");
                                    String goodsCount = countEdit.getText().toString();
                                    String sqId = communityId;
                                    try {
                                        Map<String, String> cartParams = new HashMap<String, String>();
                                        // Per-site cart parameters plus a one-item goods list
                                        // whose "goodscnt" is the field text, for example "0"
                                        // after stepping an in-cart item down to zero.
                                        cartParams.put("user_login_id", PreferenceUtil.getPref(this, "userLoginId", ""));
                                        cartParams.put("shopping_cart_type", "2");
                                        cartParams.put("sq_id", sqId);
                                        cartParams.put("isnewcart", "1");
                                        List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
                                        Map<String, String> goods = new HashMap<String, String>();
                                        goods.put("sqid", sqId);
                                        goods.put("goodsid", product.getString("goodsid"));
                                        goods.put("goodscnt", goodsCount);
                                        goodsList.add(goods);
                                        ServerRequests.modifyCart(this, cartParams, goodsList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Guests are sent to login with loginCode 10 instead of
                                    // syncing.
                                    Intent in = new Intent(this, LoginActivity.class);
                                    in.putExtra("loginCode", 10);
                                    startActivityForResult(in, 20000);
                                }
                            }
                        } else {// 加入购物车
                            if (checkCanAddToCart()) {
                                addToCart();
                            }
                        }
                    }
                    break;
                case R.id.activity_product_detail_shopping_char_duce_imageview:
                    // When cartCount is anything but "0" (already in the cart, or still ""), the
                    // quantity may drop to 0 so the item can be synced out. When cartCount is "0"
                    // it stops at 1. For example, cartCount "2" and quantity 1 gives 0, while
                    // cartCount "0" and quantity 1 stays 1.
                    if (!"0".equals(cartCount)) {
                        if (quantity > 0) {
                            quantity--;
                        }
                    } else if (quantity > 1) {
                        quantity--;
                    }
                    // The text is rewritten even when the value did not change, so the field
                    // always matches quantity.
                    countEdit.setText(quantity + "");
                    break;
                case R.id.activity_product_detail_shopping_char_add_imageview:
                    // Upper bound of 99; at 99 the text is rewritten unchanged.
                    if (quantity < 99) {
                        quantity++;
                    }
                    countEdit.setText(quantity + "");
                    break;
                case R.id.trans_shopping_cart: // 悬浮购物车
                case R.id.trans_shopping_cart_has: // 切换购物车
                    // Both cart buttons open MainActivity with "transPage" "3", the cart page per
                    // the comment, and "isNoNeedBottom" "0".
                    Intent intent = new Intent(this, MainActivity.class);
                    // 购物车页面 标识位 3
                    intent.putExtra("transPage", "3");
                    intent.putExtra("isNoNeedBottom", "0");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 布局变化（键盘弹出或隐藏）时校正购买数量 */
    @Override
    public void onGlobalLayout() {
        Log.i("onGlobalLayout", "键盘隐藏");
        // Empty text is reset to "1" before parsing, so a cleared field gives quantity 1.
        // Otherwise quantity takes whatever integer the field shows, for example "5" gives 5.
        if (CommonUtil.isEmpty(countEdit.getText().toString())) {
            countEdit.setText("1");
        }
        quantity = Integer.parseInt(countEdit.getText().toString());
    }

    /**
     * Also refreshes the cart badge and repeats the startup choice between the "topurl" and
     * "goodsid" query, so returning to this screen picks up cart and status changes.
     */
    @Override
    public void onResume(EnabledHolder eh) {
        super.onResume(eh);
        updateCartButton();
        try {
            if (getIntent().hasExtra("queryProducts")) {
                showLoadingDialog("加载中");
                queryProduct(communityId, product.getString("topurl"));
            } else {
                this.queryProduct(communityId, product.getString("goodsid"));
                bindProduct();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed request closes the loading dialog opened by the query, sync or add calls.
     */
    @Override
    public void requestFail(TaggedCountBean data) {
        super.requestFail(data);
        try {
            dismissLoadingDialog();
            if ("goodscollection".equals(data.title)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only replies whose getCount() is 200 are parsed, and each branch is picked by the bean
     * title; other replies only close the dialog. Every branch reads "responseString" from the
     * reply tags.
     */
    @Override
    public void requestSuccess(TaggedCountBean data) {
        super.requestSuccess(data);
        try {
            dismissLoadingDialog();
            if (200 == data.getCount()) {
                if ("goodscollection".equals(data.title)) {
                    JSONObject json = parseJsonString(data.getTags().get("responseString"));
                    // An "iscollection" of "1" shows the collected icon and sets "0". Present with
                    // any other value, it changes nothing. Absent, the current icon is flipped, as
                    // after a toggle request: a tap sent with "1" turns the icon pressed and sets
                    // "0".
                    if (json.has("iscollection")) {
                        if ("1".equals(json.getString("iscollection"))) {
                            storeImage
                                    .setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.category_person_center_content_store_icon_pressed));
                            collectState = "0";
                        }
                    } else {
                        toggleCollectIcon();
                    }

                } else if ("cartmodify".equals(data.title)) {
                    JSONObject json = parseJsonString((String) data.getTags().get("responseString"));
                    // The string code "JY10105002" or a numeric 0 counts as success, and the
                    // product is fetched again to refresh the cart count. Any other code shows
                    // the reply's description.
                    if ("JY10105002".equals(json.opt("resultcode")) || json.optInt("resultcode", -1) == 0) {
                        this.queryProduct(communityId, product.getString("goodsid"));
                    } else {
                        showToast(json.getString("resultdesc"));
                    }
                } else if ("cnxhgoodsquery".equals(data.title)) {
                    JSONObject json = parseJsonString(data.getTags().get("responseString"));
                    // Only resultcode 0 replaces recommendList; other codes keep the previous list
                    // and images.
                    if (json.getInt("resultcode") == 0) {
                        recommendList = json.getJSONArray("goodslist");
                        try {
                            if (null != recommendList && recommendList.length() == 4) {
                                // Each image takes the large and zipped URLs of the entry's first
                                // picture. An entry with an empty piclist keeps whatever image it
                                // had, and a list of any size other than four clears all four
                                // images with "".
                                JSONArray array = recommendList.getJSONObject(0).getJSONArray("piclist");
                                if (array != null && array.length() > 0) {
                                    ImageSize imageSize = ImageSize.SIZE_110;
                                    firstRecommendImage.setThumbnailUrls(array.getJSONObject(0).getString("goodsjpic"),
                                            array.getJSONObject(0).getString("goodzippic"));
                                }
                                array = recommendList.getJSONObject(1).getJSONArray("piclist");
                                if (array != null && array.length() > 0) {
                                    ImageSize imageSize = ImageSize.SIZE_110;
                                    secondRecommendImage.setThumbnailUrls(array.getJSONObject(0).getString("goodsjpic"),
                                            array.getJSONObject(0).getString("goodzippic"));
                                }
                                array = recommendList.getJSONObject(2).getJSONArray("piclist");
                                if (array != null && array.length() > 0) {
                                    ImageSize imageSize = ImageSize.SIZE_110;
                                    thirdRecommendImage.setThumbnailUrls(array.getJSONObject(0).getString("goodsjpic"),
                                            array.getJSONObject(0).getString("goodzippic"));
                                }

                                array = recommendList.getJSONObject(3).getJSONArray("piclist");
                                if (array != null && array.length() > 0) {
                                    ImageSize imageSize = ImageSize.SIZE_110;
                                    fourthRecommendImage.setThumbnailUrls(array.getJSONObject(0).getString("goodsjpic"),
                                            array.getJSONObject(0).getString("goodzippic"));
                                }
                            } else {
                                firstRecommendImage.setImageUrl("");
                                secondRecommendImage.setImageUrl("");
                                thirdRecommendImage.setImageUrl("");
                                fourthRecommendImage.setImageUrl("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if ("queryProductsByID".equals(data.title)) {
                    JSONObject json = parseJsonString(data.getTags().get("responseString"));
                    // A non-empty goodslist replaces product with its first entry. An empty one
                    // keeps the old product but marks "goodsstatus" as "0", so bindProduct shows
                    // the sold-out layout and disables buying. Both cases rebind and refresh the
                    // badge.
                    if (json.getInt("resultcode") == 0) {
                        // 有商品内容
                        JSONArray array = json.getJSONArray("goodslist");
                        if (array != null && array.length() > 0) {
                            product = json.getJSONArray("goodslist").getJSONObject(0);
                        } else {
                            // 下架
                            product.put("goodsstatus", "0");
                        }
                        bindProduct();
                        updateCartButton();
                    }
                } else if ("userquery".equals(data.title)) {
                    // An empty "cartcnt" gives the plain cart icon. "0" hides the badge, and any
                    // other value shows it with the text from ShoppingCartHelper.updateNumButton.
                    // A missing key throws and is printed by the outer catch.
                    JSONObject json = parseJsonString(data.getTags().get("responseString"));
                    if (CommonUtil.isEmpty(json.getString("cartcnt"))) {
                        findViewById(R.id.trans_shopping_cart).setBackgroundResource(R.drawable.shoping_cart_icon_normal);
                    } else {
                        if (CommonUtil.isEmpty(json.getString("cartcnt"))) {
                            cartButton.setVisibility(View.INVISIBLE);
                        } else {
                            if ("0".equals(json.getString("cartcnt"))) {
                                cartButton.setVisibility(View.INVISIBLE);
                            } else {
                                cartButton.setVisibility(View.VISIBLE);
                                cartButton.setText(ShoppingCartHelper.updateNumButton(this, cartButton,
                                        Integer.parseInt(json.getString("cartcnt"))));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************** 请求 ****************************************************/
    /**
     * 请求商品信息，以便使用详细信息
     */
    private void queryProduct(String sqid, String id) {
        // id may be a "goodsid" or a "topurl" value. "curcnt" 1 and "pagesize" 1 ask for the first
        // page holding one item, and the empty filters leave the id as the only criterion. The
        // title routes the reply to the "queryProductsByID" branch.
        try {
            MerchantBean mb = new MerchantBean();

            ParamMap paramMap = new ParamMap();
            paramMap.putParam("zoneid", sqid);
            paramMap.putParam("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            paramMap.putParam("clientlb", "");
            paramMap.putParam("lbtype", "");
            paramMap.putParam("goodsids", id);
            paramMap.putParam("goodsname", "");
            paramMap.putParam("goodsmk", "");
            paramMap.putParam("brandids", "");
            paramMap.putParam("goodspx", "");
            paramMap.putParam("pxtype", "");
            paramMap.putParam("curcnt", "1");
            paramMap.putParam("pagesize", "1");
            mb.params = paramMap;

            // Holds the same twelve pairs as paramMap in key order; a parameter changed in one map
            // is not reflected in the other.
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("zoneid", sqid);
            map.put("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            map.put("clientlb", "");
            map.put("lbtype", "");
            map.put("goodsids", id);
            map.put("goodsname", "");
            map.put("goodsmk", "");
            map.put("brandids", "");
            map.put("goodspx", "");
            map.put("pxtype", "");
            map.put("curcnt", "1");
            map.put("pagesize", "1");
            mb.setAttributes(map);

            mb.setCode("goodsquery2");
            mb.title = "queryProductsByID";
            requestServer(mb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求“逛**的人也买了”的四个推荐商品
     */
    private void requestRecommendations() {
        // Page 1 with size 4 matches the exactly-four check in the "cnxhgoodsquery" reply branch
        // and the four recommendation images.
        try {
            MerchantBean mb = new MerchantBean();
            ParamMap paramMap = new ParamMap();
            paramMap.putParam("sqid", communityId);
            paramMap.putParam("loginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            paramMap.putParam("curcnt", "1");
            paramMap.putParam("pagesize", "4");
            mb.params = paramMap;
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("sqid", communityId);
            map.put("loginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            map.put("curcnt", "1");
            map.put("pagesize", "4");
            mb.setAttributes(map);
            mb.setCode("cnxhgoodsquery");
            mb.title = "cnxhgoodsquery";
            requestServer(mb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新商品收藏状态
     */
    private void updateCollection(String state) {
        // state is either collectState from a tap or "3" from initCollectState, and is sent
        // unchanged as "status". isNull is true for a missing key as well as a JSON null, so
        // "topurl" is used whenever "goodsid" is absent.
        try {
            MerchantBean mb = new MerchantBean();

            ParamMap paramMap = new ParamMap();
            paramMap.putParam("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            paramMap.putParam("goodsids",
                    product.isNull("goodsid") ? product.getString("topurl") : product.getString("goodsid"));
            paramMap.putParam("zoneid", communityId);
            paramMap.putParam("status", state);
            paramMap.putParam("pagesize", "1");
            paramMap.putParam("lasttime", "");
            mb.params = paramMap;

            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
            map.put("goodsids",
                    product.isNull("goodsid") ? product.getString("topurl") : product.getString("goodsid"));
            map.put("status", state);
            map.put("zoneid", communityId);
            map.put("pagesize", "1");
            map.put("lasttime", "");
            mb.setAttributes(map);

            mb.setCode("goodscollection");
            requestServer(mb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 购物车按钮 */
    private void updateCartButton() {
        // Delegates the badge refresh to the inherited signCartProduct with cartButton.
        signCartProduct(this, cartButton);
    }

    /**
     * 初始化收藏状态
     */
    private void initCollectState() {
        // Logged in, the state comes from the server reply to a "3" request. As a guest,
        // collectState is first set to the opposite of the wanted result and toggleCollectIcon
        // flips it: a local row gives "1", then the pressed icon and "0".
        if (ServerRequests.isUserLoggedIn((Context) this)) {
            updateCollection("3");
        } else {
            if (CommonUtil.isNotEmpty(findCartItem())) {
                collectState = "1";
            } else {
                collectState = "0";
            }
            toggleCollectIcon();
        }
    }

    /**
     * 绑定商品信息
     */
    @SuppressWarnings("deprecation")
    private void bindProduct() {
        // Any missing key or unparsable price throws into the outer catch and stops the rest of
        // the binding. For example, a product without "goodssubhead" leaves the prices, tags and
        // carousel unbound. The carousel part has its own try, so a picture error does not undo
        // the text already set.
        try {
            if (product != null) {
                nameView.setText(product.getString("goodsname"));
                subtitleView.setText(product.getString("goodssubhead"));
                // 现价
                discountPriceView.setText(formatMoney(product.getString("zkgoodsprice")));
                // An absent or empty "salesnum" leaves the previous sales text in place.
                if (product.has("salesnum") && !TextUtils.isEmpty(product.getString("salesnum"))) {
                    salesVolumeView.setText(product.getString("salesnum"));
                }
                if (product.has("goodsstatus") && !TextUtils.isEmpty(product.getString("goodsstatus"))) {
                    // Status "0" greys the add button and blocks the stepper and field. Status "1"
                    // re-enables the stepper, and "goodscartcnt" then chooses between the add
                    // state with count 1 and the in-cart state showing the cart count with the add
                    // button not clickable. Any other status changes neither.
                    if ("0".equals(product.getString("goodsstatus"))) {// 下架
                        addToCartView.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.shape_product_details_in_shopping_car));
                        addToCartView.setClickable(false);
                        findViewById(R.id.activity_product_detail_shopping_char_duce_imageview).setClickable(false);
                        findViewById(R.id.activity_product_detail_shopping_char_add_imageview).setClickable(false);
                        countEdit.setFocusable(false);
                    } else if ("1".equals(product.getString("goodsstatus"))) {// 上架
                        findViewById(R.id.activity_product_detail_shopping_char_duce_imageview).setClickable(true);
                        findViewById(R.id.activity_product_detail_shopping_char_add_imageview).setClickable(true);
                        countEdit.setFocusableInTouchMode(true);
                        // 有购物车信息
                        if (product.has("goodscartcnt")) {
                            cartCount = product.getString("goodscartcnt");
                            if (!TextUtils.isEmpty(cartCount)) {
                                if ("0".equals(cartCount)) {
                                    addToCartView.setText("加入购物车");
                                    countEdit.setText("1");
                                    addToCartView.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.shape_product_details_add_shopping_car));
                                    addToCartView.setClickable(true);
                                } else {
                                    countEdit.setText(cartCount);
                                    addToCartView.setText("在购物车中");
                                    addToCartView.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.shape_product_details_in_shopping_car));
                                    addToCartView.setClickable(false);
                                }
                            }
                        }

                    }
                }
                // With both prices present, the original price is hidden when the discount price
                // is not lower and shown struck through otherwise: "8.00" against "10.00" shows
                // "10.00" struck through. If either price is empty, the original price is shown
                // struck through.
                if (CommonUtil.isNotEmpty(product.getString("zkgoodsprice"))
                        && CommonUtil.isNotEmpty(product.getString("goodsprice"))) {
                    if (Double.valueOf(product.getString("zkgoodsprice")) >= Double.valueOf(product
                            .getString("goodsprice"))) {
                        originalPriceView.setVisibility(View.GONE);
                    } else {
                        originalPriceView.setText(formatMoney(product.getString("goodsprice")));
                        // setFlags replaces every paint flag with strike-through alone, which is
                        // why anti-aliasing is set again on the next line.
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                        originalPriceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    originalPriceView.setText(formatMoney(product.getString("goodsprice")));
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);
                    originalPriceView.setVisibility(View.VISIBLE);
                }
                specView.setText(product.getString("goodsgg"));
                // Each digit '0' to '3' found in "goodsmk" shows the tag child at that index, and
                // the others are hidden: "02" shows children 0 and 2. An empty value leaves the
                // tags as they were, and a missing key hides all four, so the container needs at
                // least four children.
                if (product.has("goodsmk")) {
                    String goodsmk = product.getString("goodsmk");
                    if (!TextUtils.isEmpty(goodsmk)) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_product_detail_goodsmks_container);

                        if (goodsmk.contains("0")) {
                            layout.getChildAt(0).setVisibility(View.VISIBLE);
                        } else {
                            layout.getChildAt(0).setVisibility(View.GONE);
                        }
                        if (goodsmk.contains("1")) {
                            layout.getChildAt(1).setVisibility(View.VISIBLE);
                        } else {
                            layout.getChildAt(1).setVisibility(View.GONE);
                        }
                        if (goodsmk.contains("2")) {
                            layout.getChildAt(2).setVisibility(View.VISIBLE);
                        } else {
                            layout.getChildAt(2).setVisibility(View.GONE);
                        }
                        if (goodsmk.contains("3")) {
                            layout.getChildAt(3).setVisibility(View.VISIBLE);
                        } else {
                            layout.getChildAt(3).setVisibility(View.GONE);
                        }
                    }
                } else {
                    LinearLayout layout = (LinearLayout) findViewById(R.id.activity_product_detail_goodsmks_container);
                    layout.getChildAt(0).setVisibility(View.GONE);
                    layout.getChildAt(1).setVisibility(View.GONE);
                    layout.getChildAt(2).setVisibility(View.GONE);
                    layout.getChildAt(3).setVisibility(View.GONE);
                }
            }
            // 有无库存
            if ("1".equals(product.getString("goodsstatus"))) {
                signedLayout.setVisibility(View.VISIBLE);
                noProductSignLayout.setVisibility(View.GONE);
            } else {
                signedLayout.setVisibility(View.GONE);
                noProductSignLayout.setVisibility(View.VISIBLE);
            }
            try {

                // bindProduct runs after every product reply and resume, so old dots are removed
                // before new ones are added.
                pointGroup.removeAllViews();
                // 声明一个存放图片的ArrayList集合
                imageViews = new ArrayList<ImageView>();
                JSONArray array = product.getJSONArray("piclist");
                int count = array.length();
                // 页数便签暂时显示为：1/x
                pageIndexView.setText(1 + "/");
                pageCountView.setText(String.valueOf(count));

                // 创建ImageView数组大小
                pointViews = new ImageView[count];

                // One image view and one dot per piclist entry. Each image is limited to the
                // screen width and the ad height and scaled to fit; the first dot starts selected.
                for (int i = 0; i < count; i++) {
                    AsyImageView lizzieImage = new AsyImageView(this);
                    lizzieImage.setImageUrls(array.getJSONObject(i).getString("goodsjpic"),
                            array.getJSONObject(i).getString("goodzippic"));
                    lizzieImage.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
                    lizzieImage.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_ad_height));
                    lizzieImage.setAdjustViewBounds(true);
                    lizzieImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // 把创建的ImageView添加到集合中
                    imageViews.add(lizzieImage);
                    /* ---------------------------------- 分另添加点 ----------------------------- */
                    // 1.创建要添加的点控件
                    ImageView view = new ImageView(this);

                    // 2.设置点大小 wrap_content
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // Margins are in pixels, 15 on the left and right of each dot.
                    params.setMargins(15, 0, 15, 0);

                    // 3.添加到控件中
                    view.setLayoutParams(params);

                    // 4.设置第一个点为选中
                    if (i == 0) {
                        view.setBackgroundResource(R.drawable.point_selected);
                    } else {
                        view.setBackgroundResource(R.drawable.point_normal);
                    }

                    // 保存指示点
                    pointViews[i] = view;

                    // 5.把点添加到LinearLayout中
                    pointGroup.addView(view);

                }

                // The adapter is built from the JSON picture array, and page changes are reported
                // to a listener given this activity.
                viewPager.setAdapter(new ProductImagePagerAdapter(ProductDetailActivity.this, array));
                viewPager.setOnPageChangeListener(new PageChangeListener(ProductDetailActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************** 页面控制函数 ****************************************************/
    /**
     * 切换轮播图时更新页码与指示点
     */
    static void updatePageIndicator(ProductDetailActivity activity, int position) {
        // position is zero-based: position 2 shows "3/" and selects the third dot while every
        // other dot is reset to normal. The dots come from the last bindProduct; an index error is
        // printed.
        activity.pageIndexView.setText(String.valueOf(position + 1) + "/");
        int i = 0;
        try {
            for (; i < activity.pointViews.length; i++) {
                if (position == i) {
                    activity.pointViews[i].setBackgroundResource(R.drawable.point_selected);
                } else {
                    activity.pointViews[i].setBackgroundResource(R.drawable.point_normal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过商品ID、站点查找本地收藏记录
     */
    private CartGoods findCartItem() {
        // Returns the first CartGoods row whose sqId is communityId and whose goodsid matches the
        // product, or null when there is none or the lookup throws.
        CartGoods carItem = null;
        try {
            carItem = (CartGoods) BaseApplication.getInstance().getDataProvider()
                    .findFirst(Selector.from(CartGoods.class).where("sqId", "=", communityId)
                            .and("goodsid", "=", product.getString("goodsid")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carItem;
    }

    /**
     * 修改收藏图标
     */
    private void toggleCollectIcon() {
        // Shows the state opposite to collectState and stores the next value to send: "1" becomes
        // the pressed icon and "0", anything else becomes the normal icon and "1".
        if ("1".equals(collectState)) {
            // 收藏图标为按下状态
            storeImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.category_person_center_content_store_icon_pressed));
            collectState = "0";
        } else {
            // 收藏图标为非按下状态
            storeImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.category_person_center_content_store_icon_normal));
            collectState = "1";
        }
    }

    /**
     * 查看是否可以将该商品添加至购物车中
     */
    private boolean checkCanAddToCart() {
        // Returns false with a toast when "goodsid" is empty or "goodsstatus" is not "1". If
        // either key is missing, the JSONException is printed and the method returns true.
        try {
            String id = product.getString("goodsid");
            if (CommonUtil.isEmpty(id)) {
                showToast("商品ID不存在,不能加入购物车!");
                return false;
            }
            String status = product.getString("goodsstatus");
            if (!"1".equals(status)) {
                showToast("商品已售完，不能加入购物车!");
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 向购物车中添加商品
     */
    private void addToCart() {
        // Logged in, the product, the field text as the count, the site and "1" go to
        // ShoppingCartHelper.addCartJson behind a loading dialog. Guests are sent to login with
        // loginCode 10 and request code 20000.
        if (ServerRequests.isUserLoggedIn(mContext)) {

            showLoadingDialog("加载中");
            ShoppingCartHelper.addCartJson(ProductDetailActivity.this, product, countEdit.getText().toString(),
                    communityId, "1");

        } else {
            Intent in = new Intent(this, LoginActivity.class);
            in.putExtra("loginCode", 10);
            startActivityForResult(in, 20000);
        }
    }


}
