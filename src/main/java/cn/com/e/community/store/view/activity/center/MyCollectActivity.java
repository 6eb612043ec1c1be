/*
 * Shows the user's collected goods in a pull-to-refresh list and lets the user select entries and
 * remove them. When the user is logged in, pages come from a server request; otherwise they come
 * from the local database. onResume clears all state and calls requestCollects with status "2" to
 * load, and the delete bar calls it with "0" to cancel. Server replies reach requestSuccess and
 * database pages come from loadFromDb; both pass through handleResponse, which fills products and
 * checkedStates in step before refreshAdapter redraws rows through getItemView. Paging state
 * (pageIndex, requestTime, refreshing, loadEnabled, hasMorePages) is shared by every load path,
 * and onScrollStateChanged uses it to fetch the next page.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.LoadMoreListener;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyCollectActivity
 * @Description: 我的收藏
 */
public class MyCollectActivity extends CommonActivity implements 
	View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ItemViewProvider, LoadMoreListener {
	/**
	 * onItemClick subtracts one from the positions this list reports before indexing products.
	 */
	private PullRefreshListView listView;
	/**
	 * 布局文件下的节点
	 */
	private Button deleteButton;
	private TextView titleText;
	private LinearLayout collectDeleteLayout , promptContainer , productListLayout;
	private ToggleButton allChoiceToggle;
	private TextView allChoiceText;
		
	/**
	 * Adapter对象
	 */
	private ViewDelegateAdapter adapter;
	
	/**
	 * Holds the most recent "goodslist" array from a server reply; requestSuccess and
	 * handleResponse both overwrite it.
	 */
	private JSONArray goodsList;
	
	/**
	 * "2" means the pending request loads the list and "0" means it cancels collections.
	 * requestCollects sets it, and handleResponse and requestFail read it to decide what a reply
	 * means.
	 */
	private String collectStatus ;
	
	/**
	 *   列表项数据
	 */
	List<Map<String, String>> products = new ArrayList<Map<String,String>>();
	/**
	 * Full width, one dip high, weight 1.
	 */
	private LinearLayout.LayoutParams dividerLayoutParams;

	/**
	 * 是否显示选择复选框
	 */
	private boolean showCheckboxes = false;
	
	/**
	 * Parallel to products: entry i is the checkbox state of row i. Every add, remove or clear on
	 * products is mirrored here, and getItemView and resetEditState index both lists with the same
	 * index.
	 */
	List<Boolean> checkedStates = new LinkedList<Boolean>();
	
	/**
	 * While true, the back key and the back button leave edit mode through resetEditState instead
	 * of finishing.
	 */
	private boolean editMode = false;
	
	/**
	 * Scroll paging starts only when both this and hasMorePages are true.
	 */
	private boolean loadEnabled = true;
	
	/**
	 * refreshing marks a first-page load: loadFromDb restarts at offset 0, and an empty result
	 * shows the empty view. hasMorePages is cleared before a scroll load so that further scroll
	 * events start no second request until a reply or failure sets it again.
	 */
	private boolean refreshing = true , hasMorePages = true;
	/**
	 * Ids chosen for removal, sent to the server joined with "|". For rows loaded from the
	 * database, each id has the form sqId&&goodsId&&productId, which removeFromDb and onItemClick
	 * split.
	 */
	List<String> selectedIds = new ArrayList<String>();
	/**
	 * Rows per page. handleResponse's end-of-data test uses the literal 6, which matches this
	 * value.
	 */
	private int pageSize = 6;
	/**
	 * Number of pages loaded so far. While it is 0, the next page replaces the list instead of
	 * being appended, and the database offset is pageSize * pageIndex.
	 */
	private int pageIndex = 0;
	/**
	 * Sent as "lasttime"; empty asks for the first page. After each page it holds the collection
	 * time of that page's last row.
	 */
	private String requestTime = "";
	
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_my_collect;
	}

	@Override
	public void initLayoutWedgits(View view) {
		dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtil.dip2px(MyCollectActivity.this, 1.0f), 1.0f);
		listView = (PullRefreshListView) findViewById(R.id.person_center_my_collect_refresh_list_view);
		listView.setLoadMoreListener(this);
		listView.init();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		deleteButton = (Button)findViewById(R.id.deleted_btn);
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_content);
		collectDeleteLayout = (LinearLayout)findViewById(R.id.collect_delete);
		findViewById(R.id.delete_btn).setOnClickListener(this);
		promptContainer = (LinearLayout)findViewById(R.id.person_center_my_collect_prompt_container);
		productListLayout = (LinearLayout)findViewById(R.id.collect_product_list);
		promptContainer.setOnClickListener(this);
		
		allChoiceToggle = (ToggleButton)findViewById(R.id.product_all_choice);
		allChoiceText = (TextView)findViewById(R.id.product_all_choice_tv);
		allChoiceText.setOnClickListener(this);
		// The select-all toggle is handled by SelectAllListener, which receives this activity.
		allChoiceToggle.setOnCheckedChangeListener(new SelectAllListener(MyCollectActivity.this));
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_my_collect_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}
	
	/**
	 * Empties every list and notifies the adapter, if one exists, so it does not draw rows from
	 * the cleared lists. It then loads the first page again with an empty selection.
	 */
	@Override
	public void onResume(EnabledHolder holder) {	
		super.onResume(holder);
		requestTime = "";
		selectedIds.clear();
		products.clear();
		checkedStates.clear();
		// The adapter is still null on the first resume because refreshAdapter creates it lazily.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		refreshing = true;
		requestCollects("2",selectedIds);
	}

	/**
	 * In edit mode, back only leaves edit mode.
	 */
	@Override
	public void onBackPressed() {
		if(editMode){
			resetEditState();
		}else{
			finish();
		}
	}
	
	/**
	 * 请求收藏列表
	 * @param status
	 */
	private void requestCollects(String status,List<String> goodsIds){
		// Stored first so that handleResponse and requestFail know which action the reply belongs
		// to.
		collectStatus = status;		
		if(ServerRequests.isUserLoggedIn(this)){
			try {
				showLoadingDialog("加载中");
				Map<String, String> params = new HashMap<String, String>();			
				params.put("user_login_id", PreferenceUtil.getPref(mContext,"userLoginId",""));
				params.put("collect_status", status);
				params.put("requestTime", requestTime);
				params.put("page_size", String.valueOf(pageSize));
				// The zone id is the part after the first '&' of the stored "sq" preference. A
				// value without '&' throws here and is handled by the catch below.
				params.put("zoneid", PreferenceUtil.getPref(MyCollectActivity.this,"sq","").split("&")[1]);
				StringBuffer sb = new StringBuffer();
				for(String goodsId : goodsIds){
					sb.append(goodsId).append("|");
				}
				// Drops the trailing separator: ids ["a","b"] give "a|b", and an empty list gives
				// "".
				String gId = sb.length() > 0 ? sb.toString().substring(0, sb.length()-1) : "";
				params.put("product_ids", gId);
				MerchantBean holder = new MerchantBean();
				ParamMap map = new ParamMap();
				map.putParam("userloginid", params.get("user_login_id"));
				map.putParam("status", params.get("collect_status"));
				map.putParam("goodsids", params.get("product_ids"));
				map.putParam("zoneid", params.get("zoneid"));
				map.putParam("pagesize", params.get("page_size"));
				map.putParam("lasttime", params.get("requestTime"));
				holder.params = map;
				// requestSuccess branches on these same title strings. A status other than "0" or
				// "2" leaves the title unset.
				if("0".equals(status)){
					holder.title = "goodscancel";
				}else if("2".equals(status)){
					holder.title = "goodscollection";
				}
				// The same six parameters again, this time sorted by key.
				TreeMap<String, String> attributes = new TreeMap<String, String>();
				attributes.put("userloginid", params.get("user_login_id"));
				attributes.put("status", params.get("collect_status"));
				attributes.put("goodsids", params.get("product_ids"));
				attributes.put("zoneid", params.get("zoneid"));
				attributes.put("pagesize", params.get("page_size"));
				attributes.put("lasttime", params.get("requestTime"));
				holder.setAttributes(attributes);
				holder.setCode("goodscollection");
				requestServer(holder);	
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoadingDialog();
				hasMorePages = true;
			}
		}else {
			// Logged-out path: a removal deletes rows locally, leaves edit mode and resets paging.
			// The status is then forced back to "2" so handleResponse treats the database result
			// as a list load.
			if("0".equals(status)){
				removeFromDb(goodsIds);
				resetEditState();	
				loadEnabled = true;
				pageIndex = 0;
			}
			collectStatus = "2";
			loadFromDb();
		}
	}
	
	/**
	 * 从数据库删除收藏的商品
	 * @param goodsIds
	 */
	private static void removeFromDb(List<String> goodsIds){
		// Each id must be sqId&&goodsId&&productId as built by addProductsFromDb. A malformed id
		// throws in the outer try and stops the loop, while a failed delete is caught per id and
		// the loop continues.
		try {
			for(String goodsId : goodsIds){
				String [] sb = goodsId.split("&&");
				String sqId = sb[0];
				String goodsInfo = sb[1];
				int productId = Integer.parseInt(sb[2]);
				try {
					DbDao dbDao = BaseApplication.getInstance().getDataProvider();
					CartGoods goodsBean = new CartGoods();
					WhereBuilder where1 = WhereBuilder.b("sqId", "=", sqId);
					WhereBuilder where = where1.and("goodsid", "=", goodsInfo);
					goodsBean.setCollectTime(new Date(System.currentTimeMillis()));
					// Removes the CartGoods rows with this community and goods id and the CachedBean row whose
					// id is the product id.
					dbDao.delete(CartGoods.class, where);
					WhereBuilder wher2 = WhereBuilder.b("goodsid", "=", goodsInfo);
					dbDao.delete(CachedBean.class, WhereBuilder.b("id", "=", productId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * description:    处理列表的数据
	 * 
	 * @throws JSONException 
	 */
	private void handleResponse(List<CartGoods> dbGoods,JSONObject jsResult) throws JSONException {
		// Status "2" merges server JSON and/or database rows into products. Status "0" runs after
		// a removal and drops the removed rows.
		if("2".equals(collectStatus)){
			showLoading();
			if(CommonUtil.isNotNull(jsResult)){
				loadEnabled = true;
				goodsList = jsResult.getJSONArray("goodslist");
				// A page shorter than six rows is the last one; for example, 4 rows set
				// hasMorePages to false.
				if(goodsList.length() < 6){
					hasMorePages = false;
				}else {
					hasMorePages = true;
				}
				try {
					if (goodsList != null && goodsList.length() > 0) {
						// On the first logged-in page, the new rows replace the list instead of
						// being appended.
						if (pageIndex == 0 && ServerRequests.isUserLoggedIn(MyCollectActivity.this) && collectStatus.equals("2")) {
							products.clear();
							checkedStates.clear();
						}
						for (int i = 0; i < goodsList.length(); i++) {
							Map<String, String> m = new HashMap<String, String>();
							m.put("product_status", goodsList.getJSONObject(i)
									.getString("goodsstatus"));
							m.put("product_id", goodsList.getJSONObject(i)
									.getString("goodsid"));
							m.put("product_name", goodsList.getJSONObject(i)
									.getString("goodsname"));
							m.put("goodsmk", goodsList.getJSONObject(i)
									.getString("goodsmk"));
							JSONArray jSonArray = goodsList.getJSONObject(i)
									.getJSONArray("piclist");
							// The icon is stored as "picture&zippedPicture", which getItemView
							// splits. Items without pictures get no product_icon, and their image
							// is left untouched.
							if (jSonArray.length() > 0) {
								m.put("product_icon", jSonArray.getJSONObject(0)
										.getString("goodsjpic")
										+ "&"
										+ jSonArray.getJSONObject(0).getString(
												"goodzippic"));
							}
							m.put("product_price", goodsList
									.getJSONObject(i).getString("goodsprice"));
							m.put("product_zk_price", goodsList.getJSONObject(i).getString(
									"zkgoodsprice"));
							// Ends as the last item's collectiontime, the cursor for the next
							// page.
							requestTime = goodsList.getJSONObject(i)
									.getString("collectiontime");
							// Both adds come after every read for the item, so if an item fails to
							// parse, products and checkedStates still stay the same length.
							checkedStates.add(false);
							products.add(m);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			// Database rows recompute hasMorePages with the same six-row rule. The shown callers
			// pass only one non-null source.
			if(CommonUtil.isNotNull(dbGoods)){
				if(dbGoods.size() > 0){
					if(dbGoods.size() < 6){
						hasMorePages = false;
					}else {
						hasMorePages = true;
					}
					addProductsFromDb(dbGoods);
				}
			}
			refreshAdapter();
		}else if("0".equals(collectStatus)){
			showToast("删除成功", Toast.LENGTH_LONG, Gravity.CENTER);
			// Removes rows whose product_id was selected, removing the same index from
			// checkedStates to keep them aligned.
			for(String str :selectedIds){
				for(int i=0;i<products.size();i++){
					if(str.equals(products.get(i).get("product_id"))){
						products.remove(i);
						checkedStates.remove(i);
					}
				}
			}
			for(int i =0 ;i<checkedStates.size();i++){
				checkedStates.set(i, false);
			}
			// Logged out, nothing is reloaded: the updated list or the empty view is shown and
			// edit mode ends.
			if(!ServerRequests.isUserLoggedIn(MyCollectActivity.this)){
				if(products.size() == 0 || listView.getAdapter().isEmpty()){
					showEmptyView();
					setDeleteButtonVisible(false);
				}else {
					refreshAdapter();
				}
				if(selectedIds != null){
					selectedIds.clear();
				}
				editMode = true;
				resetEditState();		
				return ;
			}
			
			// Logged in, paging is reset and the first page is fetched again so the list reflects
			// the server after the removal.
			if(selectedIds != null){
				selectedIds.clear();
			}
			editMode = true;
			resetEditState();		
			pageIndex = 0;
			requestTime = "";
			refreshing = true;
			requestCollects("2",selectedIds);
		}
	}
	
	private void setDeleteButtonVisible(boolean visible){
		if(visible){
			deleteButton.setVisibility(View.VISIBLE);
		}else {
			deleteButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Maps CartGoods fields onto the same keys used for server rows so getItemView draws both
	 * alike. The stored fields carry other data: the product name getter holds the sqId, spec desc
	 * the goods id, unit the status, desc and status the icon pair, category the price, and stock
	 * the discount price.
	 */
	private void addProductsFromDb(List<CartGoods> cartGoods){
		try {
			if(cartGoods != null && cartGoods.size() > 0){
				// On the first logged-out page, the database rows replace the list.
				if (pageIndex == 0 && !ServerRequests.isUserLoggedIn(MyCollectActivity.this) && collectStatus.equals("2")) {
					products.clear();
					checkedStates.clear();
				}
				Map<String, String> m = null;
				for (CartGoods bean : cartGoods) {
					m = new HashMap<String, String>();
					String sqid = bean.getProductName();
					String goodsid = bean.getSpecDesc();
					int productId = bean.getProduct().getId();
					m.put("product_sqId", bean.getProductName());
					m.put("product_status",bean.getProduct().getUnit());
					// This composite id is what removeFromDb and onItemClick split on "&&".
					m.put("product_id", sqid + "&&" + goodsid + "&&" + productId);
					m.put("product_name", bean.getProduct().getName());
					m.put("goodsmk", bean.getProduct().getPrice());
					m.put("product_icon", bean.getProduct().getDesc()
							+ "&" + bean.getProduct().getStatus());
					m.put("product_price", bean.getProduct().getCategory());
					m.put("product_zk_price",
							bean.getProduct().getStock());
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Leaves requestTime at the last row's collect time, formatted as yyyy-MM-dd
					// HH:mm:ss.
					requestTime = formater.format(bean.getCollectTime());
					checkedStates.add(false);
					products.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads one page of CartGoods ordered by collectiontime. A non-empty page goes through
	 * handleResponse and advances pageIndex; an empty or null result stops paging and, on a
	 * first-page load, shows the empty view.
	 */
	private void loadFromDb() {
		try {
			DbDao dbDao = BaseApplication.getInstance().getDataProvider();
			Selector selector = null;
			if(refreshing){
				pageIndex = 0;
				selector = Selector.from(CartGoods.class).orderBy("collectiontime").limit(pageSize).offset(pageIndex);
			}else {
				// The offset skips the pages already shown; for example, pageIndex 2 starts at row
				// 12.
				selector = Selector.from(CartGoods.class).orderBy("collectiontime").limit(pageSize).offset(pageSize * pageIndex);
			}
			List<CartGoods> cartGoods = dbDao.findAll(selector);
			if (CommonUtil.isNotNull(cartGoods)) {
				if(cartGoods.size() > 0){
					showLoading();
					handleResponse(cartGoods,null);
					// Advanced only after handleResponse, so addProductsFromDb still sees 0 on the
					// first page and replaces the list.
					pageIndex += 1;
				}else {
					hasMorePages = false;
					loadEnabled = false;
					if(refreshing){
						setDeleteButtonVisible(false);
						showEmptyView();
					}
				}
			}else {
				hasMorePages = false;
				loadEnabled = false;
				if(refreshing){
					setDeleteButtonVisible(false);
					showEmptyView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * description:    没有数据的时候或者异常情况显示
	 */
	private void showEmptyView() {
		// Also leaves edit mode, so the empty view is never shown with checkboxes active.
		productListLayout.setVisibility(View.GONE);
		promptContainer.setVisibility(View.VISIBLE);
		resetEditState() ;
	}
	/**
	 * description:    显示数据
	 */
	private void showLoading() {
		productListLayout.setVisibility(View.VISIBLE);
		promptContainer.setVisibility(View.GONE);
	}
	
	/**
	 * description:    刷新Adapter
	 */
	final void refreshAdapter(){
		// Created on the first call over products, with this activity supplying item views through
		// getItemView. Later calls only notify it of changes.
		if(adapter == null){
			adapter = new ViewDelegateAdapter(products, this);
			listView.setDelegateAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * description:    重置编辑模式的各种属性
	 */
	private void resetEditState() {
		// Clears every checkbox flag and removes the shown rows' ids from selectedIds. It then
		// restores the title and delete icon and hides the delete bar.
		showCheckboxes = false;
		editMode = false;
		allChoiceToggle.setChecked(false);
		if(products != null && products.size() > 0){
			for (int i = 0; i < products.size();i++) {
				// Relies on checkedStates being at least as long as products.
				checkedStates.set(i, false);
				selectedIds.remove(products.get(i).get("product_id"));
			}
			refreshAdapter();
		}
		
		titleText.setText(R.string.person_center_my_collect_str);		
		deleteButton.setBackgroundResource(R.drawable.shop_cart_delete);
		deleteButton.setText("");

		collectDeleteLayout.setVisibility(View.GONE);
		refreshAdapter();	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// In edit mode a tap toggles the row's checkbox flag. List positions are one higher
			// than products indices.
			if(editMode){
				checkedStates.set(position - 1, !checkedStates.get(position - 1));
				refreshAdapter();	
			}else {
				Map<String, String> goodsInfo = products.get(position - 1);
				// A status of "0" gets a toast instead of a lookup.
				if("0".equals(goodsInfo.get("product_status"))){
					showToast("此商品在当前社区暂时无货",Toast.LENGTH_SHORT , Gravity.CENTER);	
				}else {
					// Logged in, the lookup uses the current city's sq_id and the server goods id.
					// Logged out, it uses the stored sqId and the goods id part of the composite
					// id. requestSuccess opens the detail page for a "goodsquery2" reply.
					if(ServerRequests.isUserLoggedIn(MyCollectActivity.this)){
						ShoppingCartHelper.queryGoodsByZone(this,
								LocationStore.loadCityInfo(mContext).getString("sq_id"),
								PreferenceUtil.getPref(mContext, "userLoginId", ""),"1",goodsInfo.get("product_id"));
					}else {
						ShoppingCartHelper.queryGoodsByZone(this,
								goodsInfo.get("product_sqId"),
								PreferenceUtil.getPref(mContext, "userLoginId", ""),"1",goodsInfo.get("product_id").split("&&")[1]);
					}
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean payload) {
		super.requestSuccess(payload);
		try {
			// Only status 200 is handled. The body is read from the "responseString" tag, and a
			// resultcode of "0" marks success.
			if (payload.getCount() == 200) {
				String jsResult = payload.getTags().get("responseString");
				JSONObject jsonObject = new JSONObject(jsResult);
				if ("0".equals(jsonObject.getString("resultcode"))) {
					if("goodscollection".equals(payload.title)){
						goodsList = jsonObject.getJSONArray("goodslist");
						// A non-empty page shows the delete button and advances pageIndex after
						// handleResponse. An empty page ends paging and, on a first-page load,
						// shows the empty view.
						if(goodsList != null && goodsList.length() > 0){
							setDeleteButtonVisible(true);
							loadEnabled = true;
							handleResponse(null, jsonObject);
							pageIndex += 1;
						}else {					
							// An empty list after a removal still goes through handleResponse so
							// the removed rows leave products.
							if("0".equals(collectStatus)){
								handleResponse(null, jsonObject);
							}
							hasMorePages = false;
							loadEnabled = false;
							if(refreshing){
								setDeleteButtonVisible(false);
								showEmptyView();
							}
						}
					}else if("goodscancel".equals(payload.title)){
						// After a cancel reply, paging stops. When no rows remain, the delete
						// button is hidden and the empty view is shown.
						handleResponse(null, jsonObject);
						hasMorePages = false;
						loadEnabled = false;
						if(CommonUtil.isNotNull(products) && products.size() == 0){
							setDeleteButtonVisible(false);
							showEmptyView();
						}
					}else if("goodsquery2".equals(payload.title)){
						// Opens the detail page with the first item's JSON only when
						// ShoppingCartHelper reports it on sale.
						if (ShoppingCartHelper.isFirstItemOnSale(jsonObject.getJSONArray("goodslist"))) {
							Intent pctrIntent = new Intent(MyCollectActivity.this, ProductDetailActivity.class);
							pctrIntent.putExtra("message",jsonObject.getJSONArray("goodslist").getJSONObject(0).toString());
							pctrIntent.putExtra("status", "1");
							startActivity(pctrIntent);
						} else {
							showToast("商品已售完,不能查看商品详情");
						}
					}
				}else {
					if("goodscollection".equals(payload.title)){
						// A goodscollection reply with result code JY10107003 is handled like an
						// empty list and also leaves edit mode.
						if("JY10107003".equals(jsonObject.getString("resultcode"))){
							loadEnabled = false;
							hasMorePages = false;
							if(refreshing){
								setDeleteButtonVisible(false);
								showEmptyView();
							}
							resetEditState();
						}else if("0".equals(collectStatus)){
							showToast("取消收藏失败");
						}
					}else if("goodscancel".equals(payload.title)){
						showToast("取消收藏失败");
					}else if("goodsquery".equals(payload.title)){
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public final View getItemView(int index, View view) {
		// Row views are recycled, so the listener, tag and check state are set again on every
		// bind.
		Map<String, String> product = products.get(index);

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_product_collect_item, null);
		}
		
		ToggleButton choiceBtn = (ToggleButton) ViewHolders.findViewByIdCached(view, R.id.product_choice);
		// The new listener is attached before setChecked below, so a checked-state change made
		// there reaches this row's listener.
		choiceBtn.setOnCheckedChangeListener(new ItemCheckListener(MyCollectActivity.this, choiceBtn, index, product));
		
		// 标记位
		choiceBtn.setTag(index);
		choiceBtn.setChecked(checkedStates.get(index));
		
		AsyImageView productIcon = (AsyImageView) ViewHolders.findViewByIdCached(
				view, R.id.product_icon);
		TextView productName = (TextView) ViewHolders.findViewByIdCached(view,
				R.id.product_name);
		TextView productPrice = (TextView) ViewHolders.findViewByIdCached(view,
				R.id.product_price);
		TextView referPrice = (TextView) ViewHolders.findViewByIdCached(view,
				R.id.refer_price);	
		// setFlags replaces all paint flags with strike-through, so anti-aliasing is switched back
		// on afterwards.
		referPrice.getPaint().setFlags(referPrice.getPaint().STRIKE_THRU_TEXT_FLAG);
		referPrice.getPaint().setAntiAlias(true);

		if (CommonUtil.isNotNull(product.get("product_icon"))) {
			ViewHolders.loadImageIfChanged(productIcon, product.get("product_icon").split("&")[0], product.get("product_icon").split("&")[1]);	
		}
		
		if (showCheckboxes) {
			choiceBtn.setVisibility(View.VISIBLE);
		} else {
			choiceBtn.setVisibility(View.GONE);
		}
		
		productName.setText(product.get("product_name"));
		
		// The reference price is hidden but keeps its space when it equals the discounted price.
		if(product.get("product_zk_price").equals(product.get("product_price"))){
			referPrice.setVisibility(View.INVISIBLE);
		} else {
			referPrice.setVisibility(View.VISIBLE);
		}
		
		productPrice.setText(formatMoney(product.get("product_zk_price")));
		referPrice.setText(formatMoney(product.get("product_price")));

		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("collect","scrollState========");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("collect","scrollState");
		// Loads the next page when the last row is visible and paging is allowed. Setting
		// refreshing to false makes the page append, and clearing hasMorePages first blocks
		// duplicate requests.
		if (view.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
			Log.i("collect","getCount");
			if(loadEnabled && hasMorePages){
				refreshing = false;
				hasMorePages = false;
				requestCollects("2", selectedIds);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_page_btn:	
			if (editMode) {
				resetEditState();
			} else {
				finish();
			}
			break;
		case R.id.deleted_btn:
			// Toggles edit mode. The selection is cleared first, and entering edit mode is refused
			// when there are no rows.
			if(selectedIds != null){
				selectedIds.clear();
			}
			if(!CommonUtil.isNotNull(products) || products.size() <= 0){
				showToast("暂无收藏,不能编辑收藏商品!");
				break;
			}
			if (editMode) {
				resetEditState();
			} else {
				showCheckboxes = true;
				editMode = true;
				titleText.setText(R.string.person_center_edit_str);
				deleteButton.setText("完成");
				deleteButton.setBackgroundDrawable(null);
				// The button loses its icon background in edit mode, so its touch area is enlarged
				// by 30 on each side.
				TouchAreaUtil.expandTouchArea(deleteButton, 30, 30, 30, 30);
				collectDeleteLayout.setVisibility(View.VISIBLE);
				refreshAdapter();
			}
			break;
		case R.id.delete_btn:
			// refreshing is set so that a logged-out reload starts again at offset 0.
			if(selectedIds.size() > 0){	 
				refreshing = true;
				requestCollects("0", selectedIds);
			}else {
				showToast("请选择需要删除的商品",Toast.LENGTH_SHORT , Gravity.CENTER);	
			}
			break;
		case R.id.product_all_choice_tv:
			// The label forwards taps to the select-all toggle, which then triggers
			// SelectAllListener.
			allChoiceToggle.setChecked(!allChoiceToggle.isChecked());
			break;
		// Tapping the empty-state prompt retries the first page with an empty selection.
		case R.id.person_center_my_collect_prompt_container:
			requestTime = "";
			selectedIds.clear();
			requestCollects("2",selectedIds);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void requestFail(TaggedCountBean payload) {
		super.requestFail(payload);
		// Restores hasMorePages so scrolling can retry, and picks the toast from the action that
		// failed.
		hasMorePages = true;
		try {
			dismissLoadingDialog();
			if("2".equals(collectStatus)){
				showToast("查询收藏失败",Toast.LENGTH_LONG , Gravity.CENTER);
			}else if("0".equals(collectStatus)){
				showToast("取消收藏失败",Toast.LENGTH_LONG , Gravity.CENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; paging is driven by onScrollStateChanged.
	 */
	@Override
	public final void onLoadMore() {
		
	}

}
