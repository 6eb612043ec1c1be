/*
 * Shows the shopping cart for one community group and lets the user select, re-count and delete
 * products, then sends the selected ones to checkout. initLayoutWedgits parses the productInfoArr
 * extra into a group map and a product list. It then fills parallel per-group lists of counts,
 * selected unit prices, delete-bar flags and checkbox flags, which getView, the selection
 * listeners and the totals code all index by the same group and row. When logged in, edits go to
 * the server through ProfessionUtil and the replies come back through requestSuccess, keyed by
 * type. When logged out, edits go straight to local storage through ShoppingCartJsonUtil. Changing
 * community re-queries the products and re-sorts them, reordering every parallel list to match.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.ProductListComparator;
import cn.com.e.community.store.engine.utils.ProfessionUtil;
import cn.com.e.community.store.engine.utils.SharedPreferenceUtil;
import cn.com.e.community.store.engine.utils.ShoppingCartJsonUtil;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.com.e.community.store.view.wedgits.adapter.CommonAdapter;
import cn.com.e.community.store.view.wedgits.dialog.CommonDialog;
import cn.com.e.community.store.view.wedgits.dialog.ModifyProductNumDialog;
import cn.brivavex.c.sdj.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row factory for CommonAdapter through getView, and receives the quantity chosen in
 * ModifyProductNumDialog through getCurrentProductNum.
 */
public class HasProductActivity extends CommonActivity implements View.OnClickListener, CommonAdapter.AdapterListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, ModifyProductNumDialog.ModifyProductNumListener {
	// 购物车中储存所有分组的社区数据
	private List<Map<String, String>> productGroupLists;
	// 购物车中储存所有社区分组所对应的商品数据
	private List<List<Map<String, String>>> productChildLists;
	/**
	 * Quantity of each product, indexed [group][row] in step with productChildLists.
	 */
	private List<List<Integer>> productNums;
	/**
	 * Unit price of each row while it is selected and 0 while it is not, so a nonzero entry marks
	 * a selected row for totals and checkout.
	 */
	private List<List<Double>> allPriceCount;
	private ListView productListView;
	private CommonAdapter commonAdapter;
	private TextView totalPriceUI;
	private TextView sqAddress;
	private ModifyProductNumDialog dialog;
	/**
	 * Row index of the product being changed, stored before a request so the reply handler knows
	 * which row to update or remove.
	 */
	private int currentScrollPosition;
	private Button chargeBtn;
	/**
	 * Cart operation type of the last updateProductCart call; "2" means delete and "1" a quantity
	 * change.
	 */
	private String currentCartModifyOper;
	private CommonDialog delDialog;
	/**
	 * New absolute quantity picked in the dialog, applied by updateProductNum once the change
	 * succeeds.
	 */
	private int productNumTemp;
	/**
	 * Views of the row being edited, kept so updateProductNum can refresh them after an
	 * asynchronous reply.
	 */
	private TextView currentProductNum;
	private double currPreProductPrice;
	private TextView currPreProductTotal;
	private String cityName;
	private String productIdTemp;
	/**
	 * Group index used for every lookup; it is never reassigned in this class, so all lookups use
	 * the first group.
	 */
	private int currentScrollPage = 0;
	/**
	 * Set to "product_detail_method" before a detail query so the goodsquery reply opens the
	 * detail page instead of re-sorting the list.
	 */
	private String currentGoodsQueryMethod;
	private boolean isAllSelected = true;
	/**
	 * Whether each row shows its delete bar, indexed like productChildLists.
	 */
	private List<List<Boolean>> isShowDeleteList;
	/**
	 * Checkbox state of each row, read by getView to restore the state of recycled rows.
	 */
	private List<List<Boolean>> isShowChoiceList;
	/**
	 * Client-generated id sent with the checkout request.
	 */
	private String localOrderId;

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.shoping_cart_has_product;
	}

	@Override
	protected Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	protected Integer getTitleResourceID() {
		return R.string.shopping_cart_change_sq_str;
	}

	@Override
	public void onResume(EnabledHolder mData) {
		// The charge button is disabled while a checkout request is pending, so re-enabling it
		// here lets the user check out again after coming back.
		CommonUtil.setButtonEnable(chargeBtn);
		super.onResume(mData);
	}

	@Override
	public void onDestory(EnabledHolder mData) {
		super.onDestory(mData);
		CommonUtil.setButtonEnable(chargeBtn);
	}

	/**
	 * Appends one group and its product list from the JSON, binds the adapter to the current
	 * group, then fills the per-row count, price, delete and choice lists. A null or empty string
	 * adds nothing and leaves the adapter unset. A parse error is only printed, and some lists may
	 * already have been filled.
	 */
	private void transArrtoList(String productInfo) {
		if (productInfo != null && productInfo.length() > 0) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(productInfo);
				productGroupLists.add(CommonCartUtil.initLocalProductGroupList(jsonObj));
				productChildLists.add(CommonCartUtil.initLocalProductChildList(jsonObj));
				commonAdapter = new CommonAdapter(productChildLists.get(currentScrollPage), this);
				productListView.setAdapter(commonAdapter);
				// 当刚进入购物车页面，默认选择所有商品
				CommonCartUtil.initAllProductNum(currentScrollPage, productChildLists, productNums);
				CommonCartUtil.initAllPrice(currentScrollPage, productChildLists, allPriceCount);
				CommonCartUtil.initAllDelete(currentScrollPage, productChildLists, isShowDeleteList);
				CommonCartUtil.initAllChoice(currentScrollPage, productChildLists, isShowChoiceList);
				showSqText();
				// Run after the per-row lists exist so the charge label and select-all toggle
				// reflect the default selection.
				chargeCurrentProductTotalPrice();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads only the first group. It stores cityName because the community picker result is later
	 * read only for its district and community fields.
	 */
	private void showSqText() {
		if (productGroupLists != null && productGroupLists.size() > 0) {
			Map<String, String> map = productGroupLists.get(0);
			cityName = map.get("city_name");
			sqAddress.setText(new StringBuilder(String.valueOf(map.get("city_name"))).append(" ").append(map.get("district_name")).append("\t").append(map.get("sq_name"))
					.toString());
		}
	}

	/**
	 * The lists must be created before transArrtoList appends to them. The toggle is checked
	 * before its listener is attached, so startup does not trigger onCheckedChanged.
	 */
	@Override
	public void initLayoutWedgits(View view) {
		// 初始化运费布局
		CommonCartUtil.initYF(findViewById(R.id.contain_yf));
		productGroupLists = new ArrayList<Map<String, String>>();
		productChildLists = new ArrayList<List<Map<String, String>>>();
		productNums = new ArrayList<List<Integer>>();
		allPriceCount = new ArrayList<List<Double>>();
		isShowDeleteList = new ArrayList<List<Boolean>>();
		isShowChoiceList = new ArrayList<List<Boolean>>();
		findViewById(R.id.choice_sq).setOnClickListener(this);
		chargeBtn = (Button) findViewById(R.id.charge_price_btn);
		chargeBtn.setOnClickListener(this);
		productListView = (ListView) findViewById(R.id.hasProductList);
		productListView.setVisibility(View.VISIBLE);
		totalPriceUI = (TextView) findViewById(R.id.total_price);
		sqAddress = (TextView) findViewById(R.id.sq_address);
		productListView.setOnItemLongClickListener(this);
		// Image loading pauses during both scrolling and flinging, which keeps list scrolling
		// smooth.
		productListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		((ToggleButton) findViewById(R.id.product_choice_btn)).setChecked(true);
		((ToggleButton) findViewById(R.id.product_choice_btn)).setOnCheckedChangeListener(this);
		// 初始化默认不可点击
		CommonUtil.setButtonDisable(chargeBtn);
		// 将商品数据解析到list中
		transArrtoList(getIntent().getStringExtra("productInfoArr"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choice_sq:
				Intent intent = new Intent(HasProductActivity.this, ChoiceSqActivity.class);
				// Request code 3 is the one onActivityResult handles.
				startActivityForResult(intent, 3);
				break;
			case R.id.charge_price_btn:
				// 商品结算
				if (isLogin()) {
					// Only rows whose stored price is nonzero, meaning selected rows, end up in
					// this list.
					List<Map<String, String>> orderlist = getChargeProductList();
					// 商品列表集合中有数据代表选中了商品
					if (orderlist.size() > 0) {
						chargePriceServer(orderlist);
					} else {
						showToast("当前没有可结算的商品");
					}
				} else {
					// Logged-out users are sent to login instead, with loginCode 0.
					Intent intentLogin = new Intent(this, LoginActivity.class);
					intentLogin.putExtra("loginCode", 0);
					startActivity(intentLogin);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Disables the charge button for the duration of the request. It is re-enabled here if the
	 * request was not sent, on a failed yxorder reply, or on resume; a successful reply opens
	 * order confirmation.
	 */
	private void chargePriceServer(List<Map<String, String>> orderlist) {
		// 请求结算服务，返回类型为：yxorder
		showLoadingDialog("商品结算中...");
		CommonUtil.setButtonDisable(chargeBtn);
		Map<String, String> m = new HashMap<String, String>();
		m.put("sq_id", productGroupLists.get(currentScrollPage).get("sq_id"));
		m.put("shopping_cart_latLng", CommonCartUtil.getLocation(mContext));
		// The id is "android", today's date as yyyyMMdd, then a random integer from 0 to 1000000
		// with no padding.
		localOrderId = new StringBuilder("android").append(
				DateUtils.getNowTime("yyyyMMdd")).append(Math.round(Math.random() * 1E06)).toString();
		m.put("order_local_id", localOrderId);
		m.put("user_login_id", SharedPreferenceUtil.getValue(this,
				"userLoginId", ""));
		if (!ProfessionUtil.requestChargeShoppingCartServer(HasProductActivity.this, m,
				orderlist)) {
			// 请求未发出时恢复按钮
			CommonUtil.setButtonEnable(chargeBtn);
		}
	}

	/**
	 * 获取需要结算的商品列表
	 */
	private List<Map<String, String>> getChargeProductList() {
		// Builds one goodsid/goodscnt map per selected row. Example: prices [12.5, 0] with counts
		// [2, 3] yield a single entry for the first product with goodscnt "2".
		List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
		if (allPriceCount.size() > 0) {
			for (int i = 0; i < allPriceCount.get(currentScrollPage).size(); i++) {
				if (!allPriceCount.get(currentScrollPage).get(i).equals(0d)) {
					Map<String, String> payMap = new HashMap<String, String>();
					payMap.put("goodsid", productChildLists.get(currentScrollPage).get(i).get("product_id"));
					payMap.put("goodscnt", String.valueOf(productNums.get(currentScrollPage).get(i)));
					orderList.add(payMap);
				}
			}
			return orderList;
		}
		return orderList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Handles only the community picker started with request code 3. A null result, as
			// when the picker is cancelled, changes nothing.
			if (3 == requestCode) {
				if (data != null) {
					JSONObject json = new JSONObject(data.getStringExtra("sq_info"));
					sqAddress.setText(new StringBuilder(String.valueOf(cityName)).append(" ").append(json.getString("district_name")).append(" ")
							.append(json.getString("sq_name")).toString());
					// 将当前店铺中所有商品ID用"|"分隔
					StringBuilder productIds = new StringBuilder();
					for (Map<String, String> map : productChildLists.get(currentScrollPage)) {
						productIds.append(map.get("product_id")).append("|");
					}
					// Drops the trailing separator; for products A and B, "A|B|" becomes "A|B".
					String productAll = productIds.substring(0, productIds.length() - 1);
					// The group map is updated before the query, so later checkout and detail
					// requests use the new community id.
					productGroupLists.get(currentScrollPage).put("sq_id", json.getString("sq_id"));
					productGroupLists.get(currentScrollPage).put("sq_name", json.getString("sq_name"));
					productGroupLists.get(currentScrollPage).put("district_id", json.getString("district_id"));
					productGroupLists.get(currentScrollPage).put("district_name", json.getString("district_name"));
					showLoadingDialog("切换社区,商品加载...");
					// currentGoodsQueryMethod is not set here, so the goodsquery reply takes the
					// branch that refreshes availability and re-sorts the list.
					CommonCartUtil.queryProductsByType(HasProductActivity.this, json.getString("sq_id"), String.valueOf(productChildLists.get(currentScrollPage)
							.size()), productAll);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计当前的商品总数和总价格
	 */
	private void chargeCurrentProductTotalPrice() {
		// 商品总数量
		int productCount = 0;
		// Counts selected rows separately from their total quantity so the select-all check below
		// can compare against the number of available products.
		int selectedCount = 0;
		double totalPrice = 0d;
		if (allPriceCount.size() > 0) {
			for (int j = 0; j < allPriceCount.get(currentScrollPage).size(); j++) {
				if (!allPriceCount.get(currentScrollPage).get(j).equals(0d)) {
					productCount += productNums.get(currentScrollPage).get(j);
					selectedCount++;
				}
				// Summed for every row, but unselected rows store price 0 and add nothing.
				// Example: prices [12.5, 0] with counts [2, 3] give a quantity of 2, 1 selected
				// row and a total of 25.0.
				totalPrice += allPriceCount.get(currentScrollPage).get(j) * productNums.get(currentScrollPage).get(j);
			}
			((TextView) this.findViewById(R.id.charge_price_btn)).setText("结算(" + productCount + ")");
		} else {
			((TextView) this.findViewById(R.id.charge_price_btn)).setText("结算(0)");
		}
		// Setting the toggle here fires onCheckedChanged, which rewrites every row of the group to
		// that state. A zero total unchecks it; a nonzero total checks it only when every
		// available product is selected.
		if (totalPrice == 0d) {
			((ToggleButton) this.findViewById(R.id.product_choice_btn)).setChecked(false);
			totalPriceUI.setText(formatMoney("0"));
		} else {
			if (CommonCartUtil.hasProductCount(productChildLists.get(currentScrollPage)).size() == selectedCount) {
				((ToggleButton) this.findViewById(R.id.product_choice_btn)).setChecked(true);
			}
			totalPriceUI.setText(formatMoney(CommonUtil.getXiaoShu(totalPrice)));
		}
	}

	/**
	 * 更新当前社区分组下指定商品的数量，或删除该商品
	 * 
	 * @param operType
	 *            购物车操作类型，"2"为删除
	 */
	private void updateProductCart(String operType, String productId, String productNum, String sqId) {
		// 记录当前购物车操作的类型
		currentCartModifyOper = operType;
		// Logged in, the change goes to the server and takes effect locally when the cartmodify
		// reply arrives. Logged out, it is applied to local storage and the lists at once. For
		// type "1", productNum is the difference from the current count, not the new count.
		if (isLogin()) {
			showLoadingDialog(getString(R.string.str_waiting_hand));
			// 登录状态同步服务器购物车
			updateProductNumInCart(operType, productId, productNum, sqId);
		} else {
			if (isDeletProduct()) {
				// Removal uses the stored row index, so currentScrollPosition must be set before
				// calling with type "2".
				deleteLocalProduct(currentScrollPage, currentScrollPosition, sqId, productId);
			} else {
				// 本地操作购物车
				if (ShoppingCartJsonUtil.updateProductNumInCart(mContext, sqId, productId,
						productNum)) {
					// 修改商品数量
					updateProductNum();
				}
			}
		}
	}

	private boolean isLogin() {
		return ProfessionUtil.isLogin(mContext);
	}

	/**
	 * 在服务器购物车中更新商品数量
	 */
	private void updateProductNumInCart(String type, String productId, String productNum, String sqId) {
		// Sends a single-item sync request; its reply reaches requestSuccess with type
		// "cartmodify".
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_login_id", SharedPreferenceUtil.getValue(mContext,
				"userLoginId", ""));
		map.put("shopping_cart_type", type);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> shoppingCartMap = new HashMap<String, String>();
		shoppingCartMap.put("sqid", sqId);
		shoppingCartMap.put("goodsid", productId);
		shoppingCartMap.put("goodscnt", String.valueOf(productNum));
		list.add(shoppingCartMap);
		ProfessionUtil.requestSyncShoppingCartServer(this, map, list);
	}

	/**
	 * 删除本地的指定的商品及商品分组
	 * 
	 * @param groupPosition
	 *            本地商品数据的社区分组索引
	 * @param childPosition
	 *            本地商品数据中指定的商品索引
	 */
	private void deleteLocalProduct(int groupPosition, int childPosition, String sqId, String productId) {
		// Removes the row from all five parallel lists at the same index so they stay aligned.
		// Local storage is touched only when logged out, which is why the server-reply path passes
		// empty ids.
		if (CommonCartUtil.isExistProduct(productChildLists, groupPosition, childPosition)) {
			productChildLists.get(groupPosition).remove(childPosition);
			allPriceCount.get(groupPosition).remove(childPosition);
			productNums.get(groupPosition).remove(childPosition);
			// 是否显示删除按钮数据更新
			isShowDeleteList.get(groupPosition).remove(childPosition);
			// 是否显示选择框数据更新
			isShowChoiceList.get(groupPosition).remove(childPosition);
			if (!isLogin()) {
				ShoppingCartJsonUtil.deleteProductInCart(mContext, sqId, productId);
			}
		}
		// When CommonCartUtil.isLastProduct reports the group as finished, the group entries are
		// removed and the screen closes.
		if (CommonCartUtil.isLastProduct(productChildLists, groupPosition)) {
			productChildLists.remove(groupPosition);
			productGroupLists.remove(groupPosition);
			allPriceCount.remove(groupPosition);
			// 商品列表置为不可见
			productListView.setVisibility(View.INVISIBLE);
			totalPriceUI.setText(formatMoney("0.00"));
			finish();
		}
		// Totals and the adapter are still refreshed after finish, because finish does not stop
		// this method.
		chargeCurrentProductTotalPrice();
		commonAdapter.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captures the group index so the listeners below keep using the group the row was built
		// for.
		final int pageIndex = currentScrollPage;
		final Map<String, String> map = productChildLists.get(pageIndex).get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shoping_cart_product_item, null);
		}
		final ToggleButton productChoice = (ToggleButton) ViewHolderUtils.getView(convertView,
				R.id.product_choice_item);
		LinearLayout choiceButtonLL = (LinearLayout) ViewHolderUtils.getView(convertView, R.id.ll_choice_button);
		final View delBtnLl = ViewHolderUtils.getView(convertView, R.id.del_button_lay);
		TextView productName = (TextView) ViewHolderUtils.getView(convertView, R.id.product_name);
		TextView productPrice = (TextView) ViewHolderUtils.getView(convertView, R.id.product_price);
		TextView productYJPrice = (TextView) ViewHolderUtils.getView(convertView, R.id.product_yj_price);
		LinearLayout LlYjPrice = (LinearLayout) ViewHolderUtils.getView(convertView, R.id.ll_yj_price);
		TextView productPriceOne = (TextView) ViewHolderUtils.getView(convertView, R.id.product_price_one);
		final TextView productNum = (TextView) ViewHolderUtils.getView(convertView, R.id.product_num);
		AsyImageView productIcon = (AsyImageView) ViewHolderUtils.getView(convertView, R.id.product_icon);
		TextView firstProductSign = (TextView) ViewHolderUtils.getView(convertView, R.id.first_product_sign);
		TextView sqText = (TextView) ViewHolderUtils.getView(convertView, R.id.sq_text);
		LinearLayout llChoiceSq = (LinearLayout) ViewHolderUtils.getView(convertView, R.id.ll_choice_sq);
		ImageView productNumEdit = (ImageView) ViewHolderUtils.getView(convertView, R.id.product_num_edit);
		// 摇一摇活动相关
		ImageView awardIcon = (ImageView) ViewHolderUtils.getView(convertView, R.id.product_shake_award_icon);
		final TextView preProductTotal = (TextView) ViewHolderUtils.getView(convertView, R.id.pre_product_total);
		final Button deleteProduct = (Button) ViewHolderUtils.getView(convertView, R.id.delete_product);
		Button delProBtn = (Button) ViewHolderUtils.getView(convertView, R.id.del_product);
		Button cancelProduct = (Button) ViewHolderUtils.getView(convertView, R.id.cancel_product);
		// 点击区域变大
		int topHeight = DensityUtil.dip2px(mContext, 20.0F);
		int rightHeight = DensityUtil.dip2px(mContext, 10.0F);
		TouchAreaUtil.expandTouchArea(deleteProduct, topHeight, 0, 0, rightHeight);
		TouchAreaUtil.expandTouchArea(cancelProduct, topHeight, 0, 0, rightHeight);
		TextView noProduct = (TextView) ViewHolderUtils.getView(convertView, R.id.no_product);
		TextView activeTime = (TextView) ViewHolderUtils.getView(convertView, R.id.active_time);
		LinearLayout productNumLL = (LinearLayout) ViewHolderUtils.getView(convertView, R.id.ll_product_num);
		// 只有当该分组的商品的索引为0时才显示运费文案
		CommonCartUtil.isContainYF(this, firstProductSign, position);
		// Decides whether this row shows the footer hint about other communities.
		initBottomText(position, pageIndex, sqText, llChoiceSq);
		// 摇一摇活动
		CommonCartUtil.showShakeView(map, preProductTotal, activeTime, productNumLL, awardIcon, productNumEdit);
		productNum.setText(String.valueOf(productNums.get(pageIndex).get(position)));
		final double preProductPrice = Double.valueOf(map.get("product_price"));
		// 如果商品失效则显示失效文案
		CommonCartUtil.showNoProductView(map, preProductTotal, noProduct, productNumLL);
		// Subtotal with two decimals; a count of 3 at 4.5 shows 13.50.
		DecimalFormat df = new DecimalFormat("#.00");
		preProductTotal.setText("小计:" + formatMoney(String.valueOf(df.format(productNums.get(pageIndex).get(position) * preProductPrice))));
		// Stores the row views before opening the dialog, so the dialog's callback can update this
		// row.
		productNumEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productIdTemp = map.get("product_id");
				changeCurrProductNumView(position, productNum, preProductTotal, preProductPrice);
				showDialog(String.valueOf(preProductPrice), productNums.get(pageIndex).get(position));
			}
		});
		// Tapping the count also reveals the delete bar for this row before opening the quantity
		// dialog.
		productNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteButton(position);
				productIdTemp = map.get("product_id");
				changeCurrProductNumView(position, productNum, preProductTotal, preProductPrice);
				showDialog(String.valueOf(preProductPrice), productNums.get(pageIndex).get(position));
			}
		});
		productChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 在这里统计商品总金额以及商品数量
				int index = Integer.parseInt(productChoice.getTag().toString());
				if (index == position) {
					// Unavailable products are forced back to unchecked with price 0, so they can
					// never be selected for checkout.
					if (CommonCartUtil.isHasProduct(map.get("product_status"))) {
						if (isChecked) {
							allPriceCount.get(pageIndex).set(position, preProductPrice);
						} else {
							allPriceCount.get(pageIndex).set(position, 0d);
						}
						// 选中与非选中数据更新
						isShowChoiceList.get(pageIndex).set(position, isChecked);
					} else {
						allPriceCount.get(pageIndex).set(position, 0d);
						isShowChoiceList.get(pageIndex).set(position, false);
						buttonView.setChecked(false);
					}
					chargeCurrentProductTotalPrice();
					Log.i("onCheckedChanged", "onCheckedChanged = " + position);
				}
			}
		});
		//整个item监听  
		choiceButtonLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (productChoice.isChecked()) {
					productChoice.setChecked(false);
				} else {
					productChoice.setChecked(true);
				}
			}
		});
		// The tag is set before the stored state is applied. Because the listener is already
		// attached, a changed state reruns the price logic for this row.
		productChoice.setTag(position);
		productChoice.setChecked(isShowChoiceList.get(pageIndex).get(position));
		// 跳转到商品详情页
		productIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentGoodsQueryMethod = "product_detail_method";
				currentScrollPosition = position;
				// Detail queries ask for one product. The method flag makes the reply open the
				// detail page instead of re-sorting the cart.
				CommonCartUtil.queryProductsByType(HasProductActivity.this, productGroupLists.get(pageIndex).get("sq_id"), "1",
						map.get("product_id"));
			}
		});
		productName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentGoodsQueryMethod = "product_detail_method";
				currentScrollPosition = position;
				CommonCartUtil.queryProductsByType(HasProductActivity.this, productGroupLists.get(pageIndex).get("sq_id"), "1",
						map.get("product_id"));
			}
		});
		// The icon field holds two parts joined by "&&"; any other shape loads no image.
		String[] productIcons = map.get("product_icon").split("&&");
		if (productIcons.length == 2) {
			ViewHolderUtils.checkLoadingUriWithImageSize(productIcon,
					productIcons[0], productIcons[1], ImageSize.SIZE_154);
		}
		productName.setText(map.get("product_name"));
		// 如果商品价不低于原价,则只显示价格
		if (CommonUtil.isNotEmpty(map.get("product_price")) && CommonUtil.isNotEmpty(map.get("product_yj_price"))) {
			// A price at or above the original price shows one plain price. A lower price shows a
			// special-price label and the original price struck through. If either value is
			// missing, the struck-through layout is used.
			if (Double.valueOf(map.get("product_price")) >= Double.valueOf(map.get("product_yj_price"))) {
				LlYjPrice.setVisibility(View.GONE);
				productPriceOne.setText(formatMoney(String.valueOf(preProductPrice)));
				productPriceOne.setVisibility(View.VISIBLE);
			} else {
				LlYjPrice.setVisibility(View.VISIBLE);
				productPriceOne.setVisibility(View.GONE);
				productPrice.setText("特价:" + formatMoney(String.valueOf(preProductPrice)));
				productYJPrice.setText(formatMoney(map.get("product_yj_price")));
				CommonUtil.addMiddleLine(productYJPrice);
			}
		} else {
			LlYjPrice.setVisibility(View.VISIBLE);
			productPriceOne.setVisibility(View.GONE);
			productPrice.setText("特价:" + formatMoney(String.valueOf(preProductPrice)));
			productYJPrice.setText(formatMoney(map.get("product_yj_price")));
			CommonUtil.addMiddleLine(productYJPrice);
		}
		// Shows or hides this row's delete and cancel buttons according to its flag in
		// isShowDeleteList.
		CommonCartUtil.showDeleteBtn(position, deleteProduct, cancelProduct, isShowDeleteList.get(pageIndex), delBtnLl);
		deleteProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentScrollPosition = position;
				// This button deletes without confirmation; delProBtn and delBtnLl below ask
				// first.
				updateProductCart("2",
						map.get("product_id"), String.valueOf(productNums.get(pageIndex).get(position)), productGroupLists.get(pageIndex).get("sq_id"));
			}
		});
		cancelProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消删除，隐藏删除按钮
				isShowDeleteList.get(currentScrollPage).set(position, false);
				deleteProduct.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				// 恢复到未选中时候的样式
				delBtnLl.setVisibility(View.VISIBLE);
			}
		});
		delProBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDelPro(position, map, pageIndex);
			}
		});
		delBtnLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDelPro(position, map, pageIndex);
			}
		});
		return convertView;
	}

	/**
	 * 确认删除商品对话框
	 * 
	 * @param position
	 * @param map
	 * @param pageChange
	 */
	private void showConfirmDelPro(final int position, final Map<String, String> map, final int pageChange) {
		// Only button id 1 confirms; any other button just closes the dialog without changes.
		delDialog = new CommonDialog(this, "",
				getString(R.string.str_sure_del_product));
		delDialog.setCommonDialogListener(new CommonDialog.CommonDialogListener() {
			@Override
			public void onClick(int btnId) {
				if (1 == btnId) {
					currentScrollPosition = position;
					updateProductCart("2", map.get("product_id"),
							String.valueOf(productNums.get(pageChange).get(position)), productGroupLists.get(pageChange).get("sq_id"));
				}
			}
		});
		delDialog.show();
	}

	private void showDialog(String preProductPrice, Integer currentProdcctNum) {
		// The dialog reports the chosen count to getCurrentProductNum. It is kept in a field so
		// updateProductNum can dismiss it after the change succeeds.
		dialog = new ModifyProductNumDialog(this, preProductPrice, currentProdcctNum);
		dialog.setModifyProductNumListener(this);
		dialog.show();
	}

	private void initBottomText(int position, int pageChange, TextView sqText, LinearLayout llChoiceSq) {
		// With one group, only the last row shows the "no other community" hint. With several
		// groups, every row of the last group shows the pull-down hint, and other groups show the
		// pull-up hint only on their last row.
		if (productChildLists.size() == 0) {
			llChoiceSq.setVisibility(View.GONE);
		} else if (productChildLists.size() == 1) {
			if (position == productChildLists.get(pageChange).size() - 1) {
				llChoiceSq.setVisibility(View.VISIBLE);
				sqText.setText("没有其他社区");
			} else {
				llChoiceSq.setVisibility(View.GONE);
			}
		} else {
			if (productChildLists.size() - 1 == pageChange) {
				llChoiceSq.setVisibility(View.VISIBLE);
				sqText.setText("下拉返回之前社区");
			} else {
				if (position == productChildLists.get(pageChange).size() - 1) {
					llChoiceSq.setVisibility(View.VISIBLE);
					sqText.setText("上拉查询其他社区");
				} else {
					llChoiceSq.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * These fields are read by updateProductNum when the change completes, possibly after a server
	 * round trip.
	 */
	private void changeCurrProductNumView(int position, TextView productNum, TextView preProductTotal, double preProductPrice) {
		// 将当前商品数量修改的索引和默认选择的值进行存储
		currentScrollPosition = position;
		currentProductNum = productNum;
		currPreProductPrice = preProductPrice;
		currPreProductTotal = preProductTotal;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		showDeleteButton(position);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	private void showDeleteButton(int position) {
		// 当前显示删除栏
		isShowDeleteList.get(currentScrollPage).set(position, true);
		if (CommonUtil.isNotEmpty(commonAdapter)) {
			commonAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Select-all sets every available product to its unit price, or to 0 when deselecting, and
		// always leaves unavailable ones unchecked at 0.
		isAllSelected = isChecked;
		if (productChildLists != null && productChildLists.size() > 0) {
			// 商品遍历
			for (int i = 0; i < productChildLists.get(currentScrollPage).size(); i++) {
				Map<String, String> map = productChildLists.get(currentScrollPage).get(i);
				if (CommonCartUtil.isHasProduct(map.get("product_status"))) {
					// 整个ItemView是否已点选
					if (isAllSelected) {
						allPriceCount.get(currentScrollPage).set(i, Double.valueOf(map.get("product_price")));
					} else {
						allPriceCount.get(currentScrollPage).set(i, 0d);
					}
					isShowChoiceList.get(currentScrollPage).set(i, isAllSelected);
				} else {
					// 取消选择
					isShowChoiceList.get(currentScrollPage).set(i, false);
					allPriceCount.get(currentScrollPage).set(i, 0d);
				}
			}
		}
		if (CommonUtil.isNotEmpty(commonAdapter)) {
			commonAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean responseBean) {
		dismissLoadingDialog();
		super.requestSuccess(responseBean);
		// Replies with any status other than 200 are ignored apart from closing the loading
		// dialog.
		if (responseBean.getStatus() == 200) {
			String responseString = (String) responseBean.getResultMap().get("responseString");
			try {
				JSONObject obj = new JSONObject(responseString);
				// Result code "0" means success; replies are routed by their request type.
				if ("0".equals(obj.getString("resultcode"))) {
					if ("cartmodify".equals(responseBean.getType())) {
						if (isDeletProduct()) {
							// 删除商品成功
							deleteLocalProduct(currentScrollPage, currentScrollPosition, "", "");
						} else {
							updateProductNum();
						}
					} else if ("yxorder".equals(responseBean.getType())) {
						Intent intent = new Intent(this, ConfirmOrderActivity.class);
						intent.putExtra("xd_order_info", responseString);
						// The current community info travels with the order response to the
						// confirmation screen.
						intent.putExtra("xd_sq_info", CommonCartUtil.saveCurrentPlaceOrder(productGroupLists, currentScrollPage));
						startActivity(intent);
						// 关闭当前页面
						finish();
					} else if ("goodsquery".equals(responseBean.getType())) {
						if (CommonUtil.isEmpty(currentGoodsQueryMethod)) {
							// Passes the returned goodslist with the current group's products and
							// checkbox flags to CommonCartUtil.hasProduct.
							CommonCartUtil.hasProduct(obj.getJSONArray("goodslist"), productChildLists.get(currentScrollPage), isShowChoiceList.get(currentScrollPage));
							// A copy of the order is taken before sorting, because the sort
							// reorders the list in place.
							List<Map<String, String>> oldOrder = new ArrayList<Map<String, String>>(productChildLists.get(currentScrollPage));
							// 将商品按商品状态进行排序
							Collections.sort(productChildLists.get(currentScrollPage), new ProductListComparator());
							// Reapplies the sort order to the counts, delete flags and choice
							// flags so they still line up with their products.
							reorderLike(oldOrder, productChildLists.get(currentScrollPage), productNums.get(currentScrollPage));
							reorderLike(oldOrder, productChildLists.get(currentScrollPage), isShowDeleteList.get(currentScrollPage));
							reorderLike(oldOrder, productChildLists.get(currentScrollPage), isShowChoiceList.get(currentScrollPage));
							// 重新初始化金额列表
							allPriceCount.clear();
							CommonCartUtil.initAllPrice(currentScrollPage, productChildLists, allPriceCount);
							// 重置总价
							chargeCurrentProductTotalPrice();
							commonAdapter.notifyDataSetChanged();
						} else {
							if (CommonCartUtil.hasPreProduct(obj.getJSONArray("goodslist"))) {
								Intent intent = new Intent(HasProductActivity.this, ProductDetailActivity.class);
								intent.putExtra("message", obj.getJSONArray("goodslist").getJSONObject(0).toString());
								intent.putExtra("dis_add_cart", "disable");
								intent.putExtra("sq_info", JsonHelper.toJson(productGroupLists.get(currentScrollPage)));
								startActivity(intent);
							} else {
								showToast("缺货商品,不能查看商品详情");
							}
							// Resets the flag so a later goodsquery reply re-sorts the list again.
							currentGoodsQueryMethod = "";
						}
					}
				} else {
					if ("cartmodify".equals(responseBean.getType())) {
						// This result code removes the product locally even though the server
						// reported failure.
						if ("JY10105002".equals(obj.getString("resultcode"))) {
							// 返回该结果码时直接删除本地商品
							deleteLocalProduct(currentScrollPage, currentScrollPosition, "", "");
						}
					} else if ("yxorder".equals(responseBean.getType())) {
						CommonUtil.setButtonEnable(chargeBtn);
						showToast(obj.getString("resultdesc"));
					} else if ("goodsquery".equals(responseBean.getType())) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新商品数量
	 */
	private void updateProductNum() {
		// Uses the absolute count saved by getCurrentProductNum, not the difference that was sent,
		// and writes it to the view, the count list and the product map.
		int productNumCount = productNumTemp;
		currentProductNum.setText(String.valueOf(productNumCount));
		productNums.get(currentScrollPage).set(currentScrollPosition, productNumCount);
		productChildLists.get(currentScrollPage).get(currentScrollPosition).put("product_num", String.valueOf(productNumCount));
		currPreProductTotal.setText("小计:" + formatMoney(String.valueOf(productNumCount * currPreProductPrice)));
		chargeCurrentProductTotalPrice();
		dialog.dismiss();
	}

	private boolean isDeletProduct() {
		// True when the operation recorded by updateProductCart was the delete type "2".
		return currentCartModifyOper == "2";
	}

	/**
	 * Matches maps by reference, which works because sorting only moves the same map objects.
	 * Example: old order [A, B, C], new order [C, A, B] and values [1, 2, 3] become [3, 1, 2].
	 */
	private <T> void reorderLike(List<Map<String, String>> oldOrder, List<Map<String, String>> newOrder, List<T> values) {
		List<T> old = new ArrayList<T>(values);
		for (int i = 0; i < newOrder.size(); i++) {
			int from = 0;
			while (oldOrder.get(from) != newOrder.get(i)) {
				from++;
			}
			values.set(i, old.get(from));
		}
	}

	@Override
	public void requestFail(TaggedCountBean responseBean) {
		dismissLoadingDialog();
		super.requestFail(responseBean);
		// Only a failed checkout needs cleanup: the charge button, disabled when the request was
		// sent, is enabled again.
		if ("cartmodify".equals(responseBean.getType())) {
		} else if ("yxorder".equals(responseBean.getType())) {
			CommonUtil.setButtonEnable(chargeBtn);
		} else if ("goodsquery".equals(responseBean.getType())) {
		}
	}

	@Override
	public void getCurrentProductNum(String productNum) {
		// 计算出新数量与当前数量的差值
		productNumTemp = Integer.parseInt(productNum);
		int productNumValue = Integer.parseInt(productNum) - productNums.get(currentScrollPage).get(currentScrollPosition);
		updateProductCart("1", productIdTemp,
				String.valueOf(productNumValue), productGroupLists.get(currentScrollPage).get("sq_id"));
	}
}
