/*
 * Runs the shopping-cart page. It loads cart contents from the server when the user is logged in,
 * or from a local cache otherwise, and splits them into per-community lists. Each community gets
 * one vertically paged list, with a running total and a checkout button for the page in view.
 * Server replies reach onRequestResult and are routed by request title (cartquery, cartmodify,
 * yxorder, goodsquery, addressselect); each branch updates the shared lists, the current page
 * index or the address fields. Quantity edits, deletions and checkout all read and write several
 * lists indexed by [page][item], so a change at one position must be made in all of them. Static
 * methods that take the view as their first argument wrap its private operations for callers
 * outside the instance.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.AllUserAddrBean;
import cn.com.dravevio.store.engine.bean.RequestBean;
import cn.com.dravevio.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.ShopCartAddressList;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.shopping.ConfirmOrderActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.DropDownPopup;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.com.e.community.store.view.wedgits.adapter.SectionDelegateAdapter;
import cn.com.e.community.store.view.wedgits.adapter.SectionViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ShopAddressAdapter;
import cn.com.e.community.store.view.wedgits.dialog.ConfirmDialog;
import cn.com.e.community.store.view.wedgits.dialog.OutRangeDialog;
import cn.com.e.community.store.view.wedgits.verticalviewpager.VerticalViewPager;
import cn.com.e.community.store.view.wedgits.verticalviewpager.VerticalViewPagerAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页面
 * 
 */
public class ShopingCartPageView extends CommonPageView implements OnPageChangeListener, OnClickListener,
		OnItemClickListener, OnItemLongClickListener, SectionViewProvider {

	// 购物车按键对象
	private TextView totalPriceText = null;
	/**
	 * Disabled in onPageShow and while an order is being submitted; re-enabled after a cache load,
	 * after a successful cartquery, after a failed yxorder and in onPageHide.
	 */
	private Button chargeButton = null;

	// 购物车列表对象
	VerticalViewPager viewPager = null;
	/**
	 * Select-all toggle for the page in view; it is looked up only in setupViewPager, so it stays
	 * null until a non-empty cart has been shown.
	 */
	ToggleButton choiceToggle = null;
	private View choiceLayout = null;
	/**
	 * Delete icon in the title bar, shown by updateCartView and hidden whenever the empty-cart
	 * panel is shown.
	 */
	private ImageView rightImage;

	// 适配器
	List<SectionDelegateAdapter> adapters = null;

	// 点击加号或减号的校对数据
	boolean ready = true;

	// 全选状态值

	boolean allChecked = true;

	// 当前购物车类型
	String shoppingCartType;

	// 购物车Key值对象
	List<Map<String, String>> sqList = null;
	/**
	 * Outer list has one entry per community page, in the same order as sqList. productPrices,
	 * productCounts, choiceStates and selectedStates use the same [page][item] indexing.
	 */
	List<List<Map<String, String>>> productGroups = null;
	/**
	 * Holds the unit price of a selected item and 0.0 for an item cleared by applySelectAll, so
	 * updateTotals can multiply each entry by its count without checking selection.
	 */
	List<List<Double>> productPrices = null;
	/**
	 * Item quantities; updateProductNum writes the confirmed value here, and updateTotals and
	 * getCheckedProducts read it.
	 */
	List<List<Integer>> productCounts = null;
	/**
	 * Reused by buildGroupViews, which empties it before inflating the pages again.
	 */
	private List<View> groupViews = null;

	// 购物车状态值集合
	List<List<Boolean>> choiceStates = null;
	/**
	 * Checkbox state per item; getCheckedProducts, updateTotals' item count and the delete and
	 * checkout actions all depend on it.
	 */
	List<List<Boolean>> selectedStates = null;

	/**
	 * Index into every per-page list. onPageScrolled sets it, parsing or a cache load resets it to
	 * 0, and removal steps it back when a page becomes empty.
	 */
	int currentPage = 0; // 当前显示的小区商品
	/**
	 * Position of the item whose quantity change is pending; -1 until changeProductNum sets it.
	 */
	int currentIndex = -1; // 选中的小区商品

	// 修改购物车数量
	String goodsId;
	/**
	 * Quantity that updateProductNum applies once the cart change has been accepted.
	 */
	int pendingNum;
	/**
	 * Count label of the row being changed; updateProductNum writes pendingNum into it.
	 */
	TextView numberText;

	// 满减金额标准
	private String upperLimitPrice = "";

	// 地址相关变量

	private boolean hasAddress = false;
	/**
	 * Pipe-separated delivery address. Checkout requires it, phone and receiverName to be
	 * non-empty.
	 */
	private String address = "";
	/**
	 * Longer address form that also holds province and zone names; only the addressselect reply
	 * fills it.
	 */
	private String confirmAddress = "";
	private String phone = "";
	private String receiverName = "";
	/**
	 * Display form of the address with the "|" separators removed.
	 */
	private String addressText = "";
	/**
	 * Maps a page index, as a string, to the local order id recorded when a yxorder request goes
	 * down the onItemSelected path.
	 */
	private Map<String, String> orderIdsByPage;

	/**
	 * Address list parsed from the addressselect reply with Gson; refreshAddressList reads it.
	 */
	private AllUserAddrBean userAddrBean;
	/**
	 * Addresses shown in the popup; positions in it match the popup's list rows used by
	 * onItemClick.
	 */
	List<ShopCartAddressList> addressList;

	// 地址列表控件对象
	private TextView sqAddressView;
	/**
	 * Anchor for the address popup. After buildGroupViews it refers to the last inflated page, and
	 * onPageShow inflates a detached one while it is still null.
	 */
	private LinearLayout changeSqLayout;
	/**
	 * Created once in refreshAddressList and reused for later address refreshes.
	 */
	private DropDownPopup addressPopup;
	// popup布局控件
	private TextView popEmptyTv;
	private View addAddressLayout;
	private MineListView addressListView;
	/**
	 * Null until the first addressselect reply; the sq_address click uses it when hasAddress is
	 * true.
	 */
	private ShopAddressAdapter addressAdapter;
	// 增加地址时需要
	private int selectedAddressIndex = 0;
	/**
	 * Receiver and phone of the default address, prefilled into the add-address screen.
	 */
	private String receiver = "";
	private String contactPhone = "";
	/**
	 * Sent as addrid with an order and passed on to the confirm-order screen.
	 */
	private String addressId = "";
	/**
	 * Pages handed to the vertical pager adapter, one per community.
	 */
	private List<View> pageViews;
	/**
	 * Generated at checkout and stored per page if the order request goes down the onItemSelected
	 * path.
	 */
	private String orderLocalId;
	/**
	 * 标题栏控件对象
	 */
	private ImageView suggestionButton;
	/**
	 * At most one delete dialog is kept here; both show methods dismiss and drop the old one
	 * before creating a new one.
	 */
	ConfirmDialog deleteDialog;

	/**
	 * 构造函数
	 */
	public ShopingCartPageView(Context context, AttributeSet attrs) {
		// Lists and views stay null until initViews runs.
		super(context, attrs);
	}

	public ShopingCartPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 购物车数据列表操作
	private void removeCheckedItems(int pageIndex) {

		// Walks from the last index down, so removing an item does not shift items not yet
		// visited. With selected [true, false, true], index 2 goes first, then 0, and the
		// unselected item survives.
		for (int i = selectedStates.get(pageIndex).size() - 1; i >= 0; i--) {

			if (selectedStates.get(pageIndex).get(i)
					&& ShoppingCartHelper.hasProduct(productGroups, pageIndex, i)) {

				// All five lists are trimmed at the same index so they stay aligned.
				productGroups.get(pageIndex).remove(i);
				productPrices.get(pageIndex).remove(i);
				productCounts.get(pageIndex).remove(i);
				choiceStates.get(pageIndex).remove(i);
				selectedStates.get(pageIndex).remove(i);
			}
		}

		// When this page has no products left, currentPage steps back one page unless it is
		// already the first.
		if (ShoppingCartHelper.isGroupEmpty(productGroups, pageIndex) && currentPage > 0) {
			currentPage--;
		}

		// Asks the server for the cart again, then recomputes totals from the trimmed lists and
		// refreshes the pager.
		requestCartQuery();
		updateTotals();
		viewPager.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Removal used on the logged-out path: besides trimming the lists, each removed item is
	 * deleted from the local cache using the sqid and goodsid of the sqInfos entry at the same
	 * index i.
	 */
	final void removeGroupProducts(int pageIndex, List<Map<String, String>> sqInfos) {

		for (int i = selectedStates.get(pageIndex).size() - 1; i >= 0; i--) {

			if (selectedStates.get(pageIndex).get(i)
					&& ShoppingCartHelper.hasProduct(productGroups, pageIndex, i)) {

				productGroups.get(pageIndex).remove(i);
				productPrices.get(pageIndex).remove(i);
				productCounts.get(pageIndex).remove(i);
				choiceStates.get(pageIndex).remove(i);
				selectedStates.get(pageIndex).remove(i);
				ShoppingCartUtil.removeProduct(mainActivity, sqInfos.get(i).get("sqid"), sqInfos.get(i)
						.get("goodsid"));
			}
		}

		// An emptied page triggers a full rebuild from the cache, which also dismisses the loading
		// dialog; otherwise only that page's adapter is refreshed.
		if (ShoppingCartHelper.isGroupEmpty(productGroups, pageIndex)) {

			if (currentPage > 0) {
				currentPage--;
			}

			loadCartFromCache(true);

		} else {
			adapters.get(pageIndex).notifyDataSetChanged();
		}

		updateTotals();
		// Forces the pager to measure again, since page heights change as rows are removed.
		viewPager.requestLayout();
	}

	/**
	 * Static wrapper that lets callers outside the instance open the out-of-range dialog; selected
	 * is passed through to the dialog listener.
	 */
	static void showOutOfRange(ShopingCartPageView view, int selected) {
		view.showOutOfRangeDialog(selected);
	}

	// 删除单个商品的确认弹框
	static void showDeleteItemDialog(ShopingCartPageView view, int position, Map product, int pageIndex) {
		// Dismisses and drops any earlier dialog so that two confirm dialogs cannot stack.
		if (view.deleteDialog != null) {
			if (view.deleteDialog.isShowing()) {
				view.deleteDialog.dismiss();
			}
			view.deleteDialog = null;
		}
		view.deleteDialog = new ConfirmDialog(view.mainActivity, "",
				view.mainActivity.getString(R.string.str_sure_del_product));
		// The listener receives the row position, its product map and the page index, which it
		// needs to remove that single item.
		view.deleteDialog.setListener(new ShopCartDialogConfirmListener(view, position, product, pageIndex));
		view.deleteDialog.show();
	}

	// 按新的数量与原数量之差修改购物车
	static void changeProductNum(ShopingCartPageView view, String productId, int pageIndex, int position,
			TextView numView, int newNum) {
		// Saves the target so that updateProductNum can apply the change when the cartmodify reply
		// arrives.
		view.goodsId = productId;
		view.currentIndex = position;
		view.numberText = numView;
		view.pendingNum = newNum;
		// The server expects a change, not a total: a current count of 3 and a new count of 5 send
		// a goodscnt of "2", and lowering 5 to 4 sends "-1".
		int diff = newNum - view.productCounts.get(pageIndex).get(position).intValue();
		// The sq_id comes from currentPage rather than pageIndex, so the change is tagged with the
		// community in view.
		view.addProductToCart("1", view.goodsId, String.valueOf(diff), view.sqList.get(view.currentPage).get("sq_id"));
	}

	static void modifyCart(ShopingCartPageView view, String cartType, String productId, String productNum,
			String sqId) {
		view.addProductToCart(cartType, productId, productNum, sqId);
	}

	// 已登录时提交到服务器，未登录时修改本地缓存
	static void modifyCartProducts(ShopingCartPageView view, String cartType, List products) {
		// Stored so that isSpecialCartType, checked again when the cartmodify reply arrives,
		// chooses between removing items and updating a count.
		view.shoppingCartType = cartType;
		// Logged-in users send one request listing every product; the local list update waits for
		// the cartmodify reply.
		if (ServerRequests.isUserLoggedIn((Context) view.mainActivity)) {
			view.showLoading(view.mainActivity.getString(R.string.str_loading));
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_login_id", PreferenceUtil.getPref(view.mainActivity, "userLoginId", ""));
			map.put("shopping_cart_type", cartType);
			List<Map<String, String>> cartProducts = new ArrayList<Map<String, String>>();
			for (int i = 0; i < products.size(); i++) {
				Map<String, String> productMap = new HashMap<String, String>();
				// Each entry must carry sqid, goodsid and goodscnt, the format getCheckedProducts
				// builds.
				productMap.put("sqid", (String) ((Map) products.get(i)).get("sqid"));
				productMap.put("goodsid", (String) ((Map) products.get(i)).get("goodsid"));
				productMap.put("goodscnt", (String) ((Map) products.get(i)).get("goodscnt"));
				cartProducts.add(productMap);
			}
			ServerRequests.modifyCart(view.mainActivity, map, cartProducts);
		} else if (view.isSpecialCartType()) {
			view.removeGroupProducts(view.currentPage, products);
		} else {
			// Any other logged-out change updates each cached quantity using the keys productId
			// and productNum; updateProductNum runs once for each update that ShoppingCartUtil
			// reports as done, applying pendingNum.
			for (int i = 0; i < products.size(); i++) {
				if (ShoppingCartUtil.updateProductNum(view.mainActivity,
						(String) ((Map) products.get(i)).get("sqid"),
						(String) ((Map) products.get(i)).get("productId"),
						(String) ((Map) products.get(i)).get("productNum"))) {
					view.updateProductNum();
				}
			}
		}
		// The cart badge is refreshed on every path, including the asynchronous one.
		view.mainActivity.refreshCartCount();
	}

	/**
	 * Sends a single-product change, where productNum may be a change in quantity (see
	 * changeProductNum). When logged out, nothing is sent and only the cart badge is refreshed.
	 */
	private void addProductToCart(String cartType, String productId, String productNum,
			String sqId) {

		shoppingCartType = cartType;

		if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {

			showLoading(mainActivity.getString(R.string.str_loading));

			// ===================网络请求===================
			Map<String, String> map = new HashMap<String, String>();

			map.put("user_login_id",
					PreferenceUtil.getPref(mainActivity,
							"userLoginId", ""));

			map.put("shopping_cart_type", cartType);

			List<Map<String, String>> products = new ArrayList<Map<String, String>>();

			Map<String, String> productsMap = new HashMap<String, String>();

			productsMap.put("sqid", sqId);
			productsMap.put("goodsid", productId);
			// productNum is already a String, so String.valueOf passes the same text through.
			productsMap.put("goodscnt", String.valueOf(productNum));

			products.add(productsMap);

			/* 发送修改购物车请求 */
			ServerRequests.modifyCart(mainActivity, map, products);
		}
		mainActivity.refreshCartCount();

	}

	// 选择地址 for 取货
	private void selectAddress(int which) {

		// Keeps the choice so that the popup highlights this row the next time it opens.
		selectedAddressIndex = which;

		ShopCartAddressList info = addressList.get(which);
		StringBuffer infoBuffer2 = new StringBuffer();

		// Skips the city when it equals the province. Province "P", city "P" gives
		// "District|Biotope|Addr"; province "P", city "C" gives "C|District|Biotope|Addr".
		if (!info.getCityname().equals(info.getProvincename())) {
			infoBuffer2.append(info.getCityname());
			infoBuffer2.append("|");
		}

		infoBuffer2.append(info.getDistrictname());
		infoBuffer2.append("|");
		infoBuffer2.append(info.getBiotopename());
		infoBuffer2.append("|");
		infoBuffer2.append(info.getAddr());
		// The text shown drops the separators, while address keeps them for the order request.
		addressText = infoBuffer2.toString().replace("|", "");
		sqAddressView.setText(addressText);
		phone = info.getPhone();
		receiverName = info.getReceiver();
		address = infoBuffer2.toString();

		// Makes the chosen address the default on the server as well.
		ServerRequests.setDefaultAddress(mainActivity, info.getAddrid());

		// Each address field goes into a fixed bean field (zone id into goodsName, zone name into
		// goodsPrice, and so on); readers of OrderSession.userBean must use the same mapping.
		OrderDetailBean userBean = new OrderDetailBean();
		userBean.goodsName = info.getZoneid();
		userBean.goodsPrice = info.getZonename();
		userBean.payMoney = info.getProvinceid();
		userBean.payType = info.getProvincename();
		userBean.belongArea = info.getCityid();

		userBean.orderStatus = info.getCityname();

		userBean.orderTime = info.getDistrictid();
		userBean.resultCode = info.getDistrictname();
		userBean.resultDesc = info.getBiotopeid();
		userBean.couponPrice = info.getBiotopename();

		userBean.prodContent = info.getAddr();
		userBean.mobileNum = info.getAddrid();
		userBean.prodType = info.getPhone();
		userBean.goodsCount = info.getReceiver();

		// This path always marks the stored address with remark "1", whatever the source address's
		// status is.
		userBean.remark = "1";
		addressId = info.getAddrid();
		OrderSession.getInstance().userBean = userBean;
	}

	// 全选或全不选当前小区的商品
	static void applySelectAll(ShopingCartPageView view) {
		// Works only on currentPage and does nothing when no groups are loaded.
		if (view.productGroups != null && view.productGroups.size() > 0) {
			for (int i = 0; i < view.productGroups.get(view.currentPage).size(); i++) {
				Map<String, String> product = view.productGroups.get(view.currentPage).get(i);
				// Selecting restores the unit price from the product map, and deselecting stores
				// 0.0, so updateTotals adds up selected items only.
				if (view.allChecked) {
					view.productPrices.get(view.currentPage).set(i, Double.valueOf(product.get("product_price")));
				} else {
					view.productPrices.get(view.currentPage).set(i, 0.0);
				}
				view.selectedStates.get(view.currentPage).set(i, view.allChecked);
			}
		}
		// The pager is re-measured and the current page's adapter redrawn so every checkbox shows
		// the new state.
		view.viewPager.requestLayout();
		if (view.adapters.size() > 0) {
			view.adapters.get(view.currentPage).notifyDataSetChanged();
		}
	}

	static void selectAddressAt(ShopingCartPageView view, int which) {
		view.selectAddress(which);
	}

	// 显示不在服务范围内的弹框
	private void showOutOfRangeDialog(int selected) {
		// selected is the address position from onItemClick, or -1 when opened from onPageShow
		// after a payment. Any error building the dialog is printed and the dialog is not shown.
		try {
			OutRangeDialog dialog = new OutRangeDialog(this.mainActivity, "您选择的地址超出了当前的配送范围",
					"取消", "用新地址购物");
			dialog.setListener(new ShopCartLoginCallback(this, selected));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 根据选中数量更新全选按钮状态
	static void updateSelectAllState(ShopingCartPageView view, int pageIndex) {
		// Counts checked rows on the given page; the toggle changes only when none or all are
		// checked. With 2 of 3 checked it keeps its current state.
		int checkedCount = 0;
		for (Boolean checked : view.selectedStates.get(pageIndex)) {
			if (checked) {
				checkedCount++;
			}
		}
		if (checkedCount == 0) {
			view.choiceToggle.setChecked(false);
		} else if (checkedCount == view.selectedStates.get(pageIndex).size()) {
			view.choiceToggle.setChecked(true);
		}
	}

	private void setRightImageVisible(boolean isVisible) {
		rightImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the cart with the server's sqlist array; the old lists are cleared only when both
	 * sqList and productGroups already hold entries.
	 */
	private void parseCartData(JSONObject resp) throws JSONException {

		if (sqList.size() > 0 && productGroups.size() > 0) {

			clearGroupData();
			clearProductLists();
		}

		// A missing sqlist key throws JSONException, which onRequestResult catches and prints.
		JSONArray array = resp.getJSONArray("sqlist");
		// 直接在成员变量中添加sq 和商品
		for (int i = 0; i < array.length(); i++) {

			JSONObject sqObject = array.getJSONObject(i);
			Map<String, String> sqInfo = new HashMap<String, String>();
			// Server keys are renamed to the underscore form (sq_id, sq_name and so on) that the
			// rest of the page reads.
			sqInfo.put("sq_id", sqObject.getString("sqid"));
			sqInfo.put("sq_name", sqObject.getString("sqname"));
			sqInfo.put("city_id", sqObject.getString("cityid"));
			sqInfo.put("city_name", sqObject.getString("cityname"));
			sqInfo.put("district_id", sqObject.getString("districtid"));
			sqInfo.put("district_name", sqObject.getString("districtname"));
			sqInfo.put("service_time", sqObject.getString("servicetime"));
			sqList.add(sqInfo);
			// Products are parsed from the same community object, so productGroups stays
			// index-aligned with sqList.
			productGroups.add(ShoppingCartHelper.parseCartList(array.getJSONObject(i)));
		}

		// Always returns to the first community after a fresh parse.
		currentPage = 0; // 当前显示的小区商品
	}

	// 刷新购物车
	private void refreshCart(boolean withLoading) {

		// withLoading is true from onPageShow and false from initViews; only the true case changes
		// the visible panels or shows a spinner.
		if (withLoading) {

			// With a non-empty isNoNeedBottom extra the empty-cart panel is reused to show a
			// syncing message instead of a loading dialog.
			if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {

				findViewById(R.id.shopping_cart_view)
						.setVisibility(View.GONE);
				findViewById(R.id.empty_cart)
						.setVisibility(View.VISIBLE);
				setRightImageVisible(false);

				((TextView) findViewById(R.id.text_desc))
						.setText("购物车同步中...");
				findViewById(R.id.empty_cart_icon)
						.setVisibility(View.GONE);
				findViewById(R.id.go_home)
						.setVisibility(View.GONE);

			} else {

				// With no communities loaded yet, the divider and total bar are hidden until data
				// arrives.
				if (CommonUtil.isEmpty(sqList) || sqList.size() == 0) {

					findViewById(R.id.view_line)
							.setVisibility(View.GONE);
					findViewById(R.id.total_price_layout)
							.setVisibility(View.INVISIBLE);
				}

				showLoading(mainActivity.getString(R.string.str_loading));
			}

		}

		/*
		 * 先判断用户是否登录，如果登录了就请求购物车接口，否则获取本地缓存，并展示
		 */
		if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {

			// The reply comes back through onRequestResult with the title cartquery.
			requestCartQuery();

		} else {
			loadCartFromCache(withLoading);
		}
	}

	// 请求购物车接口
	private void requestCartQuery() {

		try {

			// Builds the cartquery request; the reply is handled in onRequestResult under that
			// title.
			Map<String, String> map = new HashMap<String, String>();

			// 添加购物车请求参数
			map.put("user_login_id", PreferenceUtil.getPref(mainActivity,
					"userLoginId", ""));
			// The zone id comes from the cached city info, not from the page in view.
			JSONObject object = LocationStore.loadCityInfo(mainActivity);
			map.put("sq_id", object.getString("sq_id"));

			RequestBean request = new RequestBean();
			RequestParams params = new RequestParams();
			params.put("userloginid", map.get("user_login_id"));
			params.put("zoneid", map.get("sq_id"));
			request.params = params;
			request.title = "cartquery";
			// A TreeMap keeps the signed parameters in key order; only userloginid is signed,
			// while zoneid is sent unsigned.
			TreeMap<String, String> signParams = new TreeMap<String, String>();
			signParams.put("userloginid", map.get("user_login_id"));
			request.setSignParams(signParams);
			request.setServiceName("cartquery");
			mainActivity.requestServer(request);

		} catch (Exception e) {
			// Failures, such as cached city info without sq_id, are printed and no request is
			// sent.
			e.printStackTrace();
		}
	}

	// 只选中指定位置的商品
	static void selectOnly(ShopingCartPageView view, int position) {
		// Leaves exactly one item checked on the current page; a position outside the list clears
		// all of them.
		if (view.productGroups != null && view.productGroups.size() > 0) {
			for (int i = 0; i < view.productGroups.get(view.currentPage).size(); i++) {
				if (position == i) {
					view.selectedStates.get(view.currentPage).set(i, true);
				} else {
					view.selectedStates.get(view.currentPage).set(i, false);
				}
			}
		}
	}

	/**
	 * 本地缓存数据，刷新界面候用
	 */
	private void loadCartFromCache(boolean isBottomBarVisible) {

		// Clears all lists first. Cached groups and community infos replace the fields only when
		// non-empty, so an empty cache leaves the cleared lists and the size check below falls
		// through to the empty-cart panel.
		try {

			clearProductLists();
			clearGroupData();

			JSONObject object = LocationStore.loadCityInfo(mainActivity);
			String sqId = object.getString("sq_id");

			if (CommonUtil.isNotEmpty(ShoppingCartUtil.getCartProductGroups(
					mainActivity, sqId))) {

				// The field now refers to the list returned by ShoppingCartUtil, not to the list
				// created in initViews.
				productGroups = ShoppingCartUtil.getCartProductGroups(
						mainActivity, sqId);
			}

			if (CommonUtil.isNotEmpty(ShoppingCartUtil.getSqInfos(mainActivity, sqId))) {
				sqList = ShoppingCartUtil.getSqInfos(mainActivity, sqId);
			}

			/* 购物车有值进行刷新 */
			if (productGroups.size() > 0 && sqList.size() > 0) {

				// Resets to the first community before the pages are rebuilt.
				currentPage = 0;

				updateCartView();
				setupViewPager();

			} else {
				showEmptyCart();
			}

			// Dismisses the loading dialog only when the caller passes true.
			if (isBottomBarVisible) {
				mainActivity.dismissLoadingDialog();
			}

			findViewById(R.id.view_line).setVisibility(View.GONE);
			findViewById(R.id.total_price_layout).setVisibility(View.VISIBLE);

			// Checkout is enabled again after a cache load, whether or not the cart is empty.
			CommonUtil.enableButton(chargeButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据位置生成收货地址对象
	static OrderDetailBean getAddressBean(ShopingCartPageView view, int index) {
		// Builds the same bean mapping as selectAddress, and adds the address status, coordinates
		// and scope type. Returns null when no address list has been loaded.
		OrderDetailBean userBean;
		if (view.addressList != null && index <= view.addressList.size()) {
			ShopCartAddressList info = view.addressList.get(index);
			userBean = new OrderDetailBean();
			userBean.goodsName = info.getZoneid();
			userBean.goodsPrice = info.getZonename();
			userBean.payMoney = info.getProvinceid();
			userBean.payType = info.getProvincename();
			userBean.belongArea = info.getCityid();
			userBean.orderStatus = info.getCityname();
			userBean.orderTime = info.getDistrictid();
			userBean.resultCode = info.getDistrictname();
			userBean.resultDesc = info.getBiotopeid();
			userBean.couponPrice = info.getBiotopename();
			userBean.prodContent = info.getAddr();
			userBean.mobileNum = info.getAddrid();
			userBean.prodType = info.getPhone();
			userBean.goodsCount = info.getReceiver();
			userBean.remark = info.getStatus();
			userBean.longitude = info.getJd();
			userBean.latitude = info.getWd();
			userBean.scopeType = info.getScopetype();
			userBean.remark = info.getStatus();
		} else {
			userBean = null;
		}
		return userBean;
	}

	/**
	 * 添加布局实现竖向滑动购物车
	 */
	private void setupViewPager() {

		// Rebuilds one page per community and fills the per-page lists as a side effect.
		pageViews = buildGroupViews();

		if (pageViews != null && pageViews.size() > 0) {

			viewPager.setAdapter(new VerticalViewPagerAdapter(pageViews));
			// This view listens to page changes so that onPageScrolled can track currentPage.
			viewPager.setOnPageChangeListener(ShopingCartPageView.this);

			// The select-all widgets are looked up only here, after the cart is known to have
			// pages.
			choiceToggle = (ToggleButton) findViewById(R.id.product_choice_btn);
			choiceLayout = findViewById(R.id.product_choice_ll);
			choiceLayout.setOnClickListener(new ShopCartSelectAllClickListener(this));

			//全选按钮选择性点击
			choiceToggle.setOnCheckedChangeListener(new ShopCartCheckedChangeListener(this));
			// Totals are recalculated for the page now in view.
			updateTotals();

		} else {
			showEmptyCart();
		}
	}

	/**
	 * Static wrapper; the flag is set true again by updateProductNum and onItemSelected.
	 */
	static void setNotReady(ShopingCartPageView view) {
		view.ready = false;
	}

	/**
	 * Compares a zone id with the cached sq_id; a JSON error or a mismatch returns false.
	 */
	final boolean isCurrentSq(String switchSq) {

		try {

			String sq = LocationStore.loadCityInfo(mainActivity)
					.getString("sq_id");

			if (sq.equals(switchSq)) {
				return true;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 根据集合生成列表页面
	 * 
	 * @return
	 */
	private List<View> buildGroupViews() {

		// The same list object is reused, so pageViews and groupViews refer to one list.
		if (groupViews != null && groupViews.size() > 0) {
			groupViews.clear();
		}

		try {

			if (sqList.size() > 0) {

				View sqView = null;

				for (int i = 0; i < sqList.size(); i++) {

					// Inflates a fresh group page for each community in sqList order.
					sqView = LayoutInflater.from(mainActivity).inflate(
							R.layout.shoping_cart_product_group_item, null);

					// These fields are overwritten on each pass, so after the loop they point at
					// the last page's views.
					changeSqLayout = (LinearLayout) sqView
							.findViewById(R.id.ll_change_sq);
					Map<String, String> info = sqList.get(i);

					sqAddressView = (TextView) sqView
							.findViewById(R.id.sq_address);

					// Header text is city, space, district, tab, community name; the cartquery
					// branch later replaces it with the delivery address.
					sqAddressView.setText(info.get("city_name") + " " 
							  + info.get("district_name") + "\t" 
							  + info.get("sq_name"));

					sqAddressView.setOnClickListener(this);
					sqView.findViewById(R.id.ll_change_sq)
							.setOnClickListener(this);

					/* 生成送达小区布局 */
					ShoppingCartHelper.collectProductNums(i, productGroups, productCounts);
					ShoppingCartHelper.collectProductPrices(i, productGroups, productPrices);
					ShoppingCartHelper.initSelection(i, productGroups, choiceStates);
					ShoppingCartHelper.collectSelectable(i, productGroups, selectedStates);

					groupViews.add(sqView);
				}
			}

		} catch (Exception e) {
			// Any failure returns null, and setupViewPager then shows the empty-cart panel.
			e.printStackTrace();
			return null;
		}
		return groupViews;
	}

	/**
	 * 刷新所有地址列表
	 */
	private void refreshAddressList() {

		// Does nothing until an addressselect reply has set userAddrBean.
		if (userAddrBean != null) {

			addressList = userAddrBean.getAddresslist();

			for (int i = 0; i < addressList.size(); i++) {

				// The last address with status "1" wins: statuses ["0", "1", "1"] make index 2 the
				// selection.
				if (addressList.get(i).getStatus().equals("1")) {

					selectedAddressIndex = i;
					receiver = addressList.get(i).getReceiver();
					contactPhone = addressList.get(i).getPhone();
					addressId = addressList.get(i).getAddrid();

				}
			}

			// Once the popup exists, only the adapter's data and selection are refreshed.
			if (addressAdapter != null && addressListView != null) {
				addressAdapter
						.setSelectedIndex(selectedAddressIndex);
				addressAdapter.setAddresses(addressList);
				addressAdapter.notifyDataSetChanged();

			} else {
				// pop布局初始化
				View addressView = LayoutInflater.from(mainActivity).inflate(
						R.layout.popwindow_shopcart_address_new, null);
				addressListView = (MineListView) addressView
						.findViewById(R.id.popwindow_shopcart_address_listview);
				popEmptyTv = (TextView) addressView
						.findViewById(R.id.popwind_empty_tv);
				addAddressLayout = addressView
						.findViewById(R.id.popwindow_shopcart_address_add_ll);

				// 添加和选择地址监听
				popEmptyTv.setOnClickListener(this);
				addAddressLayout.setOnClickListener(this);
				addressListView.setOnItemClickListener(this);

				// popwindow
				if (addressPopup == null) {
					addressPopup = new DropDownPopup(addressView, mainActivity, mainActivity);
				}
				/*
				 * 这里小区里面的地址列表实现
				 */
				addressAdapter = new ShopAddressAdapter(mainActivity, addressList);
				addressAdapter.setSelectListener(new ShopCartAddressSelectListener(this));
				addressListView.setAdapter(addressAdapter);
			}
		}
	}

	// 计算总价
	final void updateTotals() {
		/* 计算产品总金额和总数量 */
		double totalPrice = 0;
		int totalNum = 0;

		if (productPrices.size() > 0) {

			// Sums price times count for the page in view. Prices [3.5, 0.0] with counts [2, 4]
			// give 7.0, because a deselected item's price is 0.0.
			for (int j = 0; j < productPrices.get(currentPage).size(); j++) {
				totalPrice += (productPrices.get(currentPage).get(j) * productCounts
						.get(currentPage).get(j));
			}
		}

		// 把价钱放到textview中
		totalPriceText.setText(formatPrice(String.valueOf(totalPrice)));

		// The checkout label counts units of selected items only; selected [true, false] with
		// counts [2, 4] gives "结算(2)".
		if (selectedStates.size() > 0) {

			for (int i = 0; i < selectedStates.get(currentPage).size(); i++) {

				totalNum = selectedStates.get(currentPage).get(i) ? totalNum
						+ productCounts.get(currentPage).get(i) : totalNum;
			}
		}
		((TextView) findViewById(R.id.charge_price_btn)).setText("结算(" + totalNum
				+ ")");
		try {
			// A positive redemption threshold from preferences shows the trade-in bar. Threshold
			// 50 with total 35.5 shows "再加14.50元可参加换购呦~"; a total of 50 or more shows the finished
			// prompt.
			Double fulllprice = Double.parseDouble(PreferenceUtil.getPref(
					mainActivity, "redemptfullprice", "0"));
			if (fulllprice > 0) {

				findViewById(R.id.category_shopping_cart_huangou_flow_container)
						.setVisibility(View.VISIBLE);
				TextView buyTextview = (TextView) findViewById(R.id.category_shopping_cart_huangou_buy_textview);
				buyTextview.setOnClickListener(this);
				TextView promptTextview = (TextView) findViewById(R.id.category_shopping_cart_huangou_prompt_textview);
				TextView finishPromptTextview = (TextView) findViewById(R.id.category_shopping_cart_huangou_finish_prompt_textview);

				if (totalPrice >= fulllprice) {// 达到满减金额
					buyTextview.setVisibility(View.GONE);
					promptTextview.setVisibility(View.GONE);
					finishPromptTextview.setVisibility(View.VISIBLE);

				} else {
					finishPromptTextview.setVisibility(View.GONE);
					promptTextview.setVisibility(View.VISIBLE);
					promptTextview.setText("再加"
							+ String.format("%.2f", fulllprice - totalPrice)
							+ "元可参加换购呦~");
					buyTextview.setVisibility(View.VISIBLE);
				}

			} else {
				findViewById(
						R.id.category_shopping_cart_huangou_flow_container)
						.setVisibility(View.GONE);
			}

		} catch (Exception e2) {
			// A non-numeric preference value ends up here and leaves the bar as it was.
			e2.printStackTrace();
		}
		// When the reply carried upperlimitprice, the freight note shows the third "#"-separated
		// field of the yunfee preference.
		if (!TextUtils.isEmpty(upperLimitPrice)) {

			TextView remindTag = (TextView) findViewById(R.id.contain_yf);

			Double.valueOf(upperLimitPrice).doubleValue();
			Double.valueOf(upperLimitPrice).doubleValue();
			remindTag.setText(PreferenceUtil.getPref(mainActivity,
					"yunfee", "").split("#")[2]);

		}
	}

	// 消失地址列表
	final void dismissAddressPopup() {

		// Safe to call before the popup exists; it does nothing then.
		if (addressPopup != null && addressPopup.isShowing()) {
			addressPopup.dismiss();
		}
	}

	// 显示增加地址页面
	private void openAddAddress() {

		// Logged-out users go to login with loginCode 5 instead of the edit screen.
		if (!ServerRequests.isUserLoggedIn((Context) mainActivity)) {// 未登录
			Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
			loginIntent.putExtra("loginCode", 5);
			startPageActivity(loginIntent);

		} else {

			// 打开地址编辑页面参数
			Intent editAddress = new Intent(mainActivity, AddressEditActivity.class);
			// Opens the edit screen in add mode for the cached community, with the default
			// receiver and phone prefilled.
			editAddress.putExtra("address_str",
					R.string.person_center_add_address_str);
			JSONObject jo = LocationStore.loadCityInfo(mainActivity);
			editAddress.putExtra("xd_sqInfo", jo.toString());
			editAddress.putExtra("enter_address_way", "0");
			// 从购物车
			editAddress.putExtra("enterType", "shopcart");

			editAddress.putExtra("receiver", receiver);
			editAddress.putExtra("phone", contactPhone);

			// 打开地址编辑页面
			startPageActivityForResult(editAddress);
		}
	}

	// 获取选中的商品
	final List<Map<String, String>> getCheckedProducts() {
		
		// Builds entries with keys sqid, goodsid and goodscnt for the current page, the format
		// ServerRequests.modifyCart and submitOrder receive here.
		List<Map<String, String>> products = new ArrayList<Map<String, String>>();

		for (int i = 0; i < selectedStates.get(currentPage).size(); i++) {
			
			if (selectedStates.get(currentPage).get(i)) {

				Map<String, String> map = new HashMap<String, String>();

				map.put("sqid", sqList.get(currentPage).get("sq_id"));
				map.put("goodsid", productGroups.get(currentPage).get(i).get("product_id"));
				map.put("goodscnt", String.valueOf(productCounts.get(currentPage).get(i)));

				products.add(map);
			}
		}

		return products;
	}

	// 删除选中商品的确认弹框
	private void showDeleteConfirm() {
		// Replaces any earlier dialog; the batch listener acts on whatever is checked when it
		// fires.
		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}
			deleteDialog = null;
		}
		deleteDialog = new ConfirmDialog(mainActivity, "",
				mainActivity.getString(R.string.str_sure_del_product));
		deleteDialog.setListener(new ShopCartBatchDeleteListener(this));
		deleteDialog.show();
	}

	// 查询收货地址列表
	private void requestCartRefresh() {

		// Queries the user's address list rather than the cart; errors are printed.
		try {

			Map<String, String> map = new HashMap<String, String>();

			map.put("user_login_id", PreferenceUtil.getPref(context, "userLoginId", ""));
			ServerRequests.queryAddressList(mainActivity, map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示空购物车页面
	private void showEmptyCart() {
		// Also clears the cart badge, so the title-bar delete icon and badge both reflect an empty
		// cart.
		findViewById(R.id.shopping_cart_view).setVisibility(View.GONE);
		mainActivity.clearCartCount();
		findViewById(R.id.empty_cart).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.text_desc)).setText("你的购物车空空如也");
		findViewById(R.id.empty_cart_icon).setVisibility(View.VISIBLE);
		findViewById(R.id.go_home).setVisibility(View.VISIBLE);
		setRightImageVisible(false);
	}

	// 显示购物车列表
	private void updateCartView() {
		// Shows the list panel and the delete icon; the pages themselves are built by
		// setupViewPager.
		findViewById(R.id.shopping_cart_view).setVisibility(View.VISIBLE);
		findViewById(R.id.empty_cart).setVisibility(View.GONE);
		setRightImageVisible(true);
	}

	// 更新商品信息
	final void updateProductNum() {
		/* 改变商品数量后，将结果显示到对应的控件中 */
		int value = pendingNum;
		
		/* 把商品数量显示在editText中 */
		numberText.setText(String.valueOf(value));

		/* 更新键的商品数量进行显示 */
		productCounts.get(currentPage).set(currentIndex, value);
		// Keeps the product map's product_num in step with productCounts.
		productGroups.get(currentPage).get(currentIndex)
				.put("product_num", String.valueOf(value));
		
		updateTotals();

		// Clears the busy flag that setNotReady set.
		ready = true;
	}

	// 是否是特殊购物车类型
	final boolean isSpecialCartType() {
		// Decides whether a confirmed cart change removes the checked items or applies a new
		// count.
		return shoppingCartType == "2";
	}

	/**
	 * Empties the community and product lists in place, keeping the same list objects.
	 */
	private void clearGroupData() {
		sqList.clear();
		productGroups.clear();
	}

	/**
	 * Also drops the per-page adapters; refreshes after this skip notifying them until they are
	 * added again.
	 */
	private void clearProductLists() {
		adapters.clear();
		productCounts.clear();
		productPrices.clear();
		choiceStates.clear();
		selectedStates.clear();
	}

	/**
	 * Builds one product row for a page. The listeners it attaches hold the current sectionIndex
	 * and pageIndex, and they are re-attached every time a recycled row is rebound.
	 */
	@Override
	public final View getSectionView(int pageIndex, int sectionIndex,
			View convertView, ViewGroup parent) {
		
		Log.i("getView", "pageIndex = " + pageIndex + " positionIndex = " + sectionIndex);

		// An index one past the last product returns no view.
		if (productGroups.get(pageIndex).size() == sectionIndex) {
			return null;
		}
	
		Map<String, String> product = productGroups.get(pageIndex).get(sectionIndex);

		/* 获取控件对象 */
		View convertView2 = convertView;
		// Inflates a row only when there is no recycled view; ViewHolders caches the child lookups
		// on the row.
		if (convertView2 == null) {
			convertView2 = LayoutInflater.from(mainActivity).inflate(R.layout.shoping_cart_product_item, null);
		}

		ToggleButton choiceButton = (ToggleButton) ViewHolders.findViewByIdCached(convertView2, R.id.product_choice_item);
		LinearLayout choiceButtonLayout = (LinearLayout) ViewHolders.findViewByIdCached(convertView2, R.id.ll_choice_button);
		View priceLayout = ViewHolders.findViewByIdCached(convertView2, R.id.product_price_layout);
		View buttonLayout = ViewHolders.findViewByIdCached(convertView2, R.id.ll_button);
		ViewHolders.findViewByIdCached(convertView2, R.id.modify_product_num_layout);
		TextView title = (TextView) ViewHolders.findViewByIdCached(convertView2, R.id.product_name);
		TextView price = (TextView) ViewHolders.findViewByIdCached(convertView2, R.id.product_price);
		TextView yjPrice = (TextView) ViewHolders.findViewByIdCached(convertView2, R.id.product_yj_price);
		Button btnMinus = (Button) ViewHolders.findViewByIdCached(convertView2, R.id.duce_product);
		Button btnPlus = (Button) ViewHolders.findViewByIdCached(convertView2, R.id.add_product);

		TextView price_one = (TextView) ViewHolders.findViewByIdCached(convertView2, R.id.product_price_one);
		TextView num = (TextView) ViewHolders.findViewByIdCached(convertView2,R.id.product_num);
		
		
		AsyImageView image = (AsyImageView) ViewHolders.findViewByIdCached(convertView2, R.id.product_icon);
		ImageView shakeIcon = (ImageView) ViewHolders.findViewByIdCached(convertView2, R.id.product_shake_award_icon);

		Button btnDelete = (Button) ViewHolders.findViewByIdCached(convertView2,R.id.delete_product);
		Button btnCancel = (Button) ViewHolders.findViewByIdCached(convertView2,R.id.cancel_product);

		// Enlarges the delete and cancel touch targets by 20dp to the left and 10dp below.
		int expandLeft = DensityUtil.dip2px(mainActivity, 20.0F);
		int expandBottmo = DensityUtil.dip2px(mainActivity, 10.0F);

		TouchAreaUtil.expandTouchArea(btnDelete, expandLeft, 0, 0, expandBottmo);
		TouchAreaUtil.expandTouchArea(btnCancel, expandLeft, 0, 0, expandBottmo);

		TextView dateTime = (TextView) ViewHolders.findViewByIdCached(convertView2, R.id.active_time);
		ViewHolders.findViewByIdCached(convertView2, R.id.ll_product_num);
		ImageView no = (ImageView) ViewHolders.findViewByIdCached(convertView2, R.id.product_no_icon);

		// Status and product-type helpers set the +/- buttons, count label and icons from the
		// product map and the stored count.
		ShoppingCartHelper.applyProductStatus(mainActivity, product,
				btnMinus, btnPlus, num, no);

		ShoppingCartHelper.applyProductType(btnMinus, btnPlus, product,shakeIcon, num,String.valueOf(productCounts.get(pageIndex).get(sectionIndex)));

		// A non-empty product_date is shown across its whole length with the shake-cart colour.
		if (CommonUtil.isNotEmpty(product.get("product_date"))) {
			dateTime.setVisibility(View.VISIBLE);
			CommonUtil.setColorSpan(mainActivity, dateTime, product
					.get("product_date"), 0, product.get(
					"product_date").length(), R.color.shake_cart_text,
					null);
		} else {
			dateTime.setVisibility(View.GONE);
		}

		title.setText(product.get("product_name"));
		String aStr = product.get("product_price");

		// product_price must be numeric; otherwise the row build throws.
		final double price2 = Double.valueOf(aStr);

		btnMinus.setOnClickListener(new CartQuantityClickListener(this,product,
						num, sectionIndex, pageIndex, price2));

		btnPlus.setOnClickListener(new CartQuantityIncreaseListener(this,
						product, num, pageIndex, sectionIndex, price2));

		choiceButton.setOnCheckedChangeListener(new CartItemCheckedListener(
						this, choiceButton, sectionIndex, pageIndex, price2));

		choiceButtonLayout.setOnClickListener(new CartChoiceLayoutClickListener(this, choiceButton));
		// The tag is set before setChecked, which fires the listener attached just above with the
		// stored selection.
		choiceButton.setTag(sectionIndex);
		choiceButton.setChecked(selectedStates.get(pageIndex).get(sectionIndex));

		// 图片
		image.setOnClickListener(new CartProductLoadListener(this, product,sectionIndex));

		title.setOnClickListener(new ShopCartLoadClickListener(this, product,sectionIndex));
		// The icon field is expected as two URLs joined by "&&"; any other shape skips image
		// loading.
		String[] tmpStrs = product.get("product_icon").split("&&");
		if (tmpStrs.length == 2) {
			String icon_60 = tmpStrs[0];
			String icon_154 = tmpStrs[1];
			ImageSize iconSize = ImageSize.SIZE_154;
			ViewHolders.loadImageIfUrlDiffers(image, icon_60, icon_154);
		}

		// 促销价产品原价显示
		if (CommonUtil.isNotEmpty(product.get("product_price"))
				&& CommonUtil.isNotEmpty(product.get("product_yj_price"))) {
			double price_ = Double.valueOf(product.get("product_price"));
			double yjPrice_ = Double.valueOf(product.get("product_yj_price"));
			// With price 8.0 and original 10.0 the original is shown struck through; with price
			// 10.0 and original 8.0 only the price is shown.
			if (price_ >= yjPrice_) {// 若原价大于等于最低售价
				price.setText(formatPrice(String.valueOf(price2)));
				yjPrice.setVisibility(View.GONE);// 设置最低售价不显示

			} else {
				price_one.setVisibility(View.GONE);
				yjPrice.setVisibility(View.VISIBLE);// 设置最低售价显示

				price.setText(formatPrice(String.valueOf(price2)));
				yjPrice.setText(formatPrice(product
						.get("product_yj_price")));
				CommonUtil.addStrikeThrough(yjPrice);// 设置添加删除线
			}

		} else {

			price_one.setVisibility(View.GONE);

			price.setText(formatPrice(String.valueOf(price2)));
			if (CommonUtil.isNotEmpty(product.get("product_yj_price"))) {
				yjPrice.setVisibility(View.VISIBLE); // 设置最低售价
				yjPrice.setText(formatPrice(product.get("product_yj_price")));

				CommonUtil.addStrikeThrough(yjPrice);
			} else {
				yjPrice.setVisibility(View.GONE);
			}
		}

		// A true entry, set by a long press, puts the row in edit mode with the delete and cancel
		// buttons instead of the price.
		List<Boolean> tmp = choiceStates.get(pageIndex);

		if (tmp != null && tmp.size() > 0) {
			if (tmp.get(sectionIndex)) {
				buttonLayout.setVisibility(View.VISIBLE);
				priceLayout.setVisibility(View.GONE);
			} else {
				buttonLayout.setVisibility(View.GONE);
				priceLayout.setVisibility(View.VISIBLE);
			}
		} else {
			priceLayout.setVisibility(View.VISIBLE);
		}

		// Delete and cancel receive the row index so they can act on, or leave, this item's edit
		// mode.
		btnDelete.setOnClickListener(new ShopCartQuantityClickListener(this,
				sectionIndex, product, pageIndex));

		btnCancel.setOnClickListener(new ShopCartEditClickListener(this,
				sectionIndex, btnDelete, priceLayout));

		return convertView2;
	}

	/**
	 * 初始化购物车页面控件
	 */
	@Override
	public final void initViews(View parent) {
		// 标题栏布局对应控件
		((TextView) findViewById(R.id.title_content)).setText(R.string.shoping_cart_str);

		// 标题栏按钮监听
		if (CommonUtil.isEmpty(mainActivity.getIntent().getStringExtra("isNoNeedBottom"))) {

			// The back button appears only when the activity was started with a non-empty
			// isNoNeedBottom extra.
			findViewById(R.id.back_page_btn).setVisibility(View.GONE);

		} else {
			
			findViewById(R.id.back_page_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.back_page_btn)
					.setOnClickListener(new ShopCartClickListener(this));
		}

		findViewById(R.id.go_home)
				.setOnClickListener(this);

		// Hidden, but it keeps the same delete handling as the right image in onClick.
		suggestionButton = (ImageView) findViewById(R.id.suggestion_btn);
		suggestionButton.setVisibility(View.GONE);
		suggestionButton.setOnClickListener(this);
		findViewById(
				R.id.category_shopping_cart_huangou_buy_textview);
		// The title-bar image acts as a delete button for checked items.
		rightImage = (ImageView) findViewById(R.id.shop_cart_right_img);
		rightImage.setImageResource(R.drawable.shoping_cart_confirm_order_huangou_delete);
		rightImage.setOnClickListener(this);

		findViewById(R.id.contain_yf).setVisibility(
				View.VISIBLE);

		try {

			viewPager = (VerticalViewPager) findViewById(R.id.shopping_cart_view_pager);
			totalPriceText = (TextView) findViewById(R.id.total_price);

			/******************************* 结算布局初始化 *****************************/
			chargeButton = (Button) findViewById(R.id.charge_price_btn);
			chargeButton.setOnClickListener(this);

			/******************************* 购物车数据集合初始化 *****************************/
			sqList = new ArrayList<Map<String, String>>();
			productGroups = new ArrayList<List<Map<String, String>>>();

			adapters = new ArrayList<SectionDelegateAdapter>();

			productCounts = new ArrayList<List<Integer>>();
			productPrices = new ArrayList<List<Double>>();

			groupViews = new ArrayList<View>();

			choiceStates = new ArrayList<List<Boolean>>();
			selectedStates = new ArrayList<List<Boolean>>();

			orderIdsByPage = new HashMap<String, String>();

			// Only the second "&"-separated part of the sq preference is checked;
			// "notServiceRange" skips loading. Any exception is printed, and the lists remain
			// created but empty.
			if (!"notServiceRange".equals(PreferenceUtil.getPref(mainActivity,
					"sq", "").split("&")[1])) {
				refreshCart(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onBottomBarChanged(boolean isVisible) {
		super.onBottomBarChanged(isVisible);
	}

	@Override
	public final void onRequestResult(TaggedCountBean tag) {
		// Handles the asynchronous replies; the loading dialog is dismissed first whatever the
		// outcome.
		mainActivity.dismissLoadingDialog();

		// Only a tag count of 200 is processed; other replies are ignored after the dialog closes.
		if (tag.getCount() == 200) {

			@SuppressWarnings("unchecked")
			Map<String, String> tagsMap = tag.getTags();
			String response = tagsMap.get("responseString");

			try {

				JSONObject root = new JSONObject(response);
				String code = root.getString("resultcode");

				// resultcode "0" means success, and the request title selects the branch.
				if ("0".equals(code)) {

					if ("cartquery".equals(tag.title)) {

						if (root.has("upperlimitprice")) {

							upperLimitPrice = root.getString("upperlimitprice");
						}

						cacheShippingInfo(root);
						// The panel is shown before parsing, and parsing must come before
						// setupViewPager because buildGroupViews reads sqList and productGroups.
						updateCartView();
						parseCartData(root);//解析购物车数据，并且add到成员遍历中
						setupViewPager();//绑定校区的竖向滚动控件数据源

						findViewById(R.id.view_line).setVisibility(View.GONE);
						findViewById(R.id.total_price_layout).setVisibility(View.VISIBLE);

						CommonUtil.enableButton(chargeButton);

						// Rebuilding the pages reset the header text, so the known delivery
						// address or a prompt is written back.
						if (sqAddressView != null) {
							if (!TextUtils.isEmpty(
									addressText)) {

								sqAddressView.setText(addressText);

							} else {
								sqAddressView
										.setText("请添加收货人信息");
							}
						}

						viewPager.requestLayout();

					} else if ("cartmodify".equals(tag.title)) {

						// A confirmed change also refreshes the address list, then either removes
						// the checked items or applies pendingNum.
						requestCartRefresh();

						if (isSpecialCartType()) {

							removeCheckedItems(currentPage);

						} else {
							updateProductNum();
						}

					} else if ("yxorder".equals(tag.title)) {

						// The order reply is passed whole, together with the delivery fields, to
						// the confirm-order screen.
						Intent intent = new Intent(mainActivity, ConfirmOrderActivity.class);

						if (CommonUtil.isNotEmpty(mainActivity.getIntent()
								.getStringExtra("isNoNeedBottom"))) {
							intent.putExtra("comeFrom", "comeFrom");
						}

						intent.putExtra("xd_order_info", response);
						intent.putExtra("sub_phone", phone);
						intent.putExtra("sub_addr", address);
						intent.putExtra("sub_confirm_addr", confirmAddress);
						intent.putExtra("sub_name", receiverName);
						intent.putExtra("iswxpay", root.getString("iswxpay"));
						intent.putExtra("addrid", addressId);
						// A null scopetype defaults to "1".
						intent.putExtra("isServiceRange", root.isNull("scopetype") ? "1" : root.getString("scopetype"));
						intent.putExtra("hggoodslist", root.getJSONArray("hggoodslist").toString());

						intent.putExtra("xd_sq_info", JsonHelper.toJsonObject(sqList.get(currentPage)).toString());
						startPageActivity(intent);

					} else if ("goodsquery".equals(tag.title)) {

						// 商品详情中商品是否已下架
						if (ShoppingCartHelper.isFirstItemOnSale(root.getJSONArray("goodslist"))) {
							Intent intent = new Intent(mainActivity, ProductDetailActivity.class);
							intent.putExtra("message", root.getJSONArray("goodslist").getJSONObject(0).toString());
							intent.putExtra("dis_add_cart", "disable");
							intent.putExtra("sq_info", JsonHelper.toJson((Object) sqList.get(currentPage)));
							startPageActivity(intent);
						} else {
							showToast("商品已售完,不能查看商品详情");
						}
					} else if ("addressselect".equals(tag.title)) {

						// The same reply is parsed twice: with Gson to fill the popup list, and as
						// JSON to build the address text from the first entry.
						userAddrBean = GsonHelper.fromJson(tagsMap.get("responseString"), AllUserAddrBean.class);
						refreshAddressList();

						JSONArray addressArr = root.getJSONArray("addresslist");

						// Builder1 starts with "|" and holds city, district, biotope and addr;
						// builder2 adds province and zone for the confirm form.
						if (addressArr.length() > 0) {
							StringBuilder addressBuilder1 = new StringBuilder();
							addressBuilder1.append("|");
							addressBuilder1.append(addressArr.getJSONObject(0).getString("cityname"));
							addressBuilder1.append("|");
							addressBuilder1.append(addressArr.getJSONObject(0).getString("districtname"));
							addressBuilder1.append("|");
							addressBuilder1.append(addressArr.getJSONObject(0).getString("biotopename"));
							addressBuilder1.append("|");

							StringBuilder addressBuilder2 = new StringBuilder();
							addressBuilder2.append(addressArr.getJSONObject(0).getString("provincename"));
							addressBuilder2.append("|");
							addressBuilder2.append(addressArr.getJSONObject(0).getString("cityname"));
							addressBuilder2.append("|");
							addressBuilder2.append(addressArr.getJSONObject(0).getString("districtname"));
							addressBuilder2.append("|");
							addressBuilder2.append(addressArr.getJSONObject(0).getString("zonename"));
							addressBuilder2.append("|");
							addressBuilder2.append(addressArr.getJSONObject(0).getString("biotopename"));
							addressBuilder2.append("|");
							// An addr containing "|" has its spaces removed and "|" turned into
							// "-", so the later separator strip keeps it together: "A|B 1" becomes
							// "A-B1".
							if (addressArr.getJSONObject(0)
									.getString("addr").contains("|")) {
								addressBuilder1.append(addressArr.getJSONObject(0).getString("addr").replace(" ", "").replace("|","-"));
								addressBuilder2.append(addressArr.getJSONObject(0).getString("addr").replace(" ", "").replace("|","-"));
							} else {
								addressBuilder1.append(addressArr.getJSONObject(0).getString("addr"));
								addressBuilder2.append(addressArr.getJSONObject(0).getString("addr"));
							}

							sqAddressView.setVisibility(View.VISIBLE);
							// With city "C", district "D" and biotope "E", "|C|D|E|A-B1" is shown
							// as "CDEA-B1".
							addressText = addressBuilder1.toString().replace("|", "");
							sqAddressView.setText(addressText);
							phone = addressArr.getJSONObject(0).getString("phone");
							receiverName = addressArr.getJSONObject(0).getString("receiver");
							address = addressBuilder1.toString();
							confirmAddress = addressBuilder2.toString();

							hasAddress = true;

						} else {

							// An empty addresslist with a non-empty parsed bean still counts as
							// having addresses and asks the user to pick one.
							if (userAddrBean != null && userAddrBean.getAddresslist().size() > 0) {

								hasAddress = true;
								sqAddressView.setText("请选择收货地址");

							} else {

								hasAddress = false;

								if (sqAddressView != null) {

									sqAddressView.setVisibility(View.VISIBLE);
									sqAddressView
											.setText("请添加收货人信息");
								}
							}
						}
					}

				} else if ("cartquery".equals(tag.title)) {

					if ("JY10105002".equals(root.getString("resultcode"))) {
						showEmptyCart();
					} else if ("JY10108006".equals(root.getString("resultcode"))) {
						showToast(root.getString("resultdesc"));
					}

				} else if ("cartmodify".equals(tag.title)) {

					if ("JY10105002".equals(root.getString("resultcode"))) {
						showEmptyCart();
					}

				} else if ("yxorder".equals(tag.title)) {

					// A failed order re-enables checkout and shows the server's description.
					CommonUtil.enableButton(chargeButton);

					showToast(root.getString("resultdesc"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onItemSelected(TaggedCountBean tag) {
		// Also closes the loading dialog; a cartmodify reply here empties the cart view, and a
		// yxorder reply re-enables checkout and records the local order id.
		mainActivity.dismissLoadingDialog();

		if (!"cartquery".equals(tag.title)) {

			if ("cartmodify".equals(tag.title)) {

				showEmptyCart();

			} else if ("yxorder".equals(tag.title)) {

				CommonUtil.enableButton(chargeButton);

				orderIdsByPage.put(String.valueOf(currentPage), orderLocalId);
			}
		}
		// Always clears the busy flag, whatever the title.
		ready = true;
	}

	@Override
	public final Integer getContentLayoutId() {
		return R.layout.category_shoping_cart;
	}

	@Override
	public final Integer getTitleLayoutId() {
		return R.layout.activity_common_title;
	}

	@Override
	public final void onPageShow() {
		super.onPageShow();

		/* 如果地区有发生变化 需要我这边处理下 如果 服务范围例外则显示空购物车 */
		String[] sqParts = PreferenceUtil.getPref(mainActivity,
				"sq", "").split("&");
		// Guards the split so a preference without "&" reads as an empty service value.
		String service = sqParts.length > 1 ? sqParts[1] : "";

		if ("notServiceRange".equals(service)) {

			showEmptyCart();

			return;
		}

		if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra(
				"isNoNeedBottom"))) {
			hideBottomBar();
		}

		// Checkout stays disabled until the cart has loaded.
		CommonUtil.disableButton(chargeButton);

		refreshCart(true);

		// The paid flag is consumed once; a paid account whose zone differs from the cached
		// community opens the out-of-range dialog.
		if (OrderSession.getInstance().paid) {

			OrderSession.getInstance().paid = false;

			if (OrderSession.getInstance().account != null) {

				if (!isCurrentSq(OrderSession.getInstance().account.getZoneId())) {
					showOutOfRangeDialog(-1);
				}
			}
		}

		// 如果进入购物车的小区和收货地址不同
		if (changeSqLayout == null) {
			View sqView = LayoutInflater.from(mainActivity).inflate(
					R.layout.shoping_cart_product_group_item, null);
			sqAddressView = (TextView) sqView.findViewById(R.id.sq_address);
			changeSqLayout = (LinearLayout) sqView
					.findViewById(R.id.ll_change_sq);
		}
		// Logged-in users fetch their addresses; otherwise the community switcher is hidden.
		if (ServerRequests.isUserLoggedIn(context)) {
			requestCartRefresh();
		} else {
			changeSqLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public final void onPageHide() {
		super.onPageHide();
		// Re-enabled on leaving so checkout is never stuck disabled after an unfinished submit.
		CommonUtil.enableButton(chargeButton);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// Delete requires at least one checked item on the current page; otherwise a toast is
		// shown.
		case R.id.suggestion_btn:
			if (getCheckedProducts().size() > 0) {
				showDeleteConfirm();
			} else {
				showToast("当前没有可删除的商品");
			}
			break;
		case R.id.title_more_textview:
		case R.id.shop_cart_right_img:
			if (getCheckedProducts().size() > 0) {
				showDeleteConfirm();
			} else {
				showToast("当前没有可删除的商品");
			}
			break;
		case R.id.go_home:
			if (CommonUtil.isNotEmpty(mainActivity.getIntent()
					.getStringExtra("isNoNeedBottom"))) {
				
				// Clearing the extra makes later checks treat the activity as a normal tab before
				// it finishes back to home.
				mainActivity.getIntent()
						.putExtra("isNoNeedBottom", "");

				BaseApplication.getInstance()
						.finishActivitiesExceptMain();
				BaseApplication.getInstance()
						.backToHome = true;
				mainActivity.finish();
			} else {
				mainActivity.navigateTo("1");
			}
			break;
		case R.id.category_shopping_cart_huangou_buy_textview:
			if (CommonUtil.isNotEmpty(mainActivity.getIntent().getStringExtra(
					"isNoNeedBottom"))) {
				mainActivity.getIntent().putExtra("isNoNeedBottom", "");
				BaseApplication.getInstance()
						.finishActivitiesExceptMain();
				BaseApplication.getInstance()
						.backToHome = true;
				mainActivity.finish();
			} else {
				mainActivity.navigateTo("1");
			}

			break;
		case R.id.charge_price_btn:

			if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {

				// Checkout needs a full address, phone and receiver name, and at least one checked
				// item.
				if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(receiverName)) {

					List<Map<String, String>> products = getCheckedProducts();

					if (products.size() > 0) {

						showLoading("商品正在结算");

						CommonUtil.disableButton(chargeButton);

						Map<String, String> hosts = new HashMap<String, String>();

						hosts.put("sq_id", sqList.get(currentPage).get("sq_id"));
						hosts.put("shopping_cart_latLng", ShoppingCartHelper.getLatLng((Context) mainActivity));
						// Local order id is "android", then the current date as yyyyMMdd, then a
						// random whole number from 0 to 1,000,000.
						orderLocalId = "android"
								+ DateUtils.formatNow("yyyyMMdd")
								+ Math.round(Math.random() * 1000000);
						hosts.put("order_local_id", orderLocalId);
						hosts.put("user_login_id",PreferenceUtil.getPref(mainActivity,"userLoginId", ""));
						hosts.put("addrid", addressId);

						// If the request could not be sent, checkout is re-enabled at once instead
						// of waiting for a reply.
						if (!ServerRequests.submitOrder(mainActivity, hosts, products)) {
							CommonUtil.enableButton(chargeButton);
						}
					} else {
						showToast("当前没有可结算的商品");
					}

				} else {
					showToast("请先选择您的收获地址哦");
				}

			} else {

				Intent loginIntent = new Intent(mainActivity,
						LoginActivity.class);
				// The login screen gets loginCode 0 here and 5 from openAddAddress.
				loginIntent.putExtra("loginCode", 0);

				startPageActivity(loginIntent);
			}
			break;
		case R.id.popwindow_shopcart_address_add_ll:
			dismissAddressPopup();
			openAddAddress();
			break;
		case R.id.popwind_empty_tv:
			// Rapid repeated taps are ignored.
			if (!CommonUtil.isFastClick()) {

				dismissAddressPopup();
			}
			break;
		case R.id.sq_address: // 收货地址

			// Empty header text means the addresses have not arrived yet.
			if (TextUtils.isEmpty(sqAddressView
					.getText().toString())) {
				showToast("正在获取收货地址");
				return;
			}

			// With addresses, the header toggles the popup below changeSqLayout; without them it
			// opens the add screen.
			if (hasAddress) {

				if (addressPopup != null && addressPopup.isShowing()) {
					addressPopup.dismiss();

				} else {
					addressAdapter.setSelectedIndex(selectedAddressIndex);
					addressAdapter.notifyDataSetChanged();
					addressPopup.show(changeSqLayout);
				}

			} else {
				openAddAddress();
			}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores rows whose zone id is empty.
		if (addressList != null && addressList.size() > 0) {

			// An address in another community opens the out-of-range dialog with its position; one
			// in the current community is selected directly.
			if (!TextUtils.isEmpty(addressList.get(position).getZoneid())) {
				dismissAddressPopup();

				if (!isCurrentSq(addressList.get(position).getZoneid())) {
					showOutOfRangeDialog(position);
				} else {
					selectAddress(position);
					addressAdapter.setSelectedIndex(selectedAddressIndex);
					addressAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// 设置商品状态为选中
		choiceStates.get(currentPage).set(position, true);

		// The long-pressed row is now in edit mode, and the redraw shows its delete and cancel
		// buttons.
		if (adapters.size() > 0) {
			adapters.get(currentPage).notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called repeatedly while scrolling; position is the first page shown, so currentPage and
		// the totals follow the drag.
		currentPage = position;
		updateTotals();
		// The adapter is refreshed only when one exists for that page.
		if (adapters.size() > position) {
			adapters.get(position).notifyDataSetChanged();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}
}
