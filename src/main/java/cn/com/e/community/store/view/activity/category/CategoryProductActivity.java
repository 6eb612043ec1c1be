/*
 * Shows the goods of one category, search word or fuzzy term, with a side panel of first-level
 * categories and their second and third levels. The goods list can be sorted and loaded page by
 * page, and shown as a grid or a list. initLayoutWedgits reads the intent's type and message, and
 * applyCategoryArgs maps them to search fields before the first reloadGoods. Requests go out
 * through ServerRequests or requestServer, and every reply comes back to requestSuccess or
 * requestFail. Those callbacks branch on the reply title to update the cart badge, refresh the
 * category cache, or append goods and advance the page. The activity shares goodsData, pageIndex,
 * hasMore, sortField/sortType and gridMode across these calls.
 */
package cn.com.e.community.store.view.activity.category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.ItemInfo;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.bean.SimpleResultBean;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.e.community.store.view.activity.product.ProductSearchActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.dravevio.store.view.wedgits.ViewGridItem;
import cn.com.dravevio.store.view.wedgits.ViewListItem;
import cn.com.e.community.store.view.wedgits.adapter.CategorySortAdapter;
import cn.com.e.community.store.view.wedgits.adapter.GoodsListAdapter2;
import cn.com.e.community.store.view.wedgits.adapter.StickyCategoryAdapter;
import cn.com.e.community.store.view.wedgits.stickyview.StickyGridHeadersGridView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryProductActivity extends CommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView typeText, priceText, salesVolumeText, brandText;

	// 价格 / 销量判断是否升序 asc 或 desc 升序 asc 降序 desc
	private String sortType = "desc";
	private String sortField = "2"; // 2为综合默认是这个，0为根据价格排序，1为根据销量排序
	private String defaultSortField = "1";
	/**
	 * Gate for loadMoreGoods. It is cleared while a page request is in flight or once the last
	 * page has arrived, and set again when a full page arrives or a request fails.
	 */
	private boolean hasMore = true;
	/**
	 * One-based page number sent as curcnt. reloadGoods resets it to 1, and each full page of 16
	 * adds one.
	 */
	private int pageIndex = 1;
	/**
	 * First-level categories parsed from the cached Category_Info string. Each entry holds a
	 * flsecondlist, and every second-level entry in it holds a flthirdlist.
	 */
	private JSONArray categoryJson;
	private LinearLayout sortPanel;
	/**
	 * 当前选中的对象信息
	 */
	ArrayList<SimpleResultBean> selectedBrands = new ArrayList<SimpleResultBean>();
	/**
	 * 品牌个体
	 */
	ArrayList<SimpleResultBean> brandList;
	/**
	 * Flattened second/third-level items for the selected first-level category. The
	 * StickyCategoryAdapter is built on this same list, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	List<ItemInfo> secondList;
	private CategorySortAdapter firstAdapter;
	private StickyCategoryAdapter secondAdapter;
	/**
	 * 以商品id为key的网格条目
	 */
	 Map<String, ViewGridItem> gridItemMap;
	 /**
	  * Snapshot of the list adapter's item views keyed by goods id. It is re-read from listAdapter
	  * before use in onActivityResult and onResume.
	  */
	 private Map<String, ViewListItem> listItemMap;
	private ListView firstListView;
	private StickyGridHeadersGridView secondGridView;
	ListView listView, brandListView;
	GridView gridView;
	/**
	 * 商品数据
	 */
	 JSONArray goodsData;
	CategoryBrandListAdapter brandAdapter;
	private CategoryGoodsGridAdapter gridAdapter;
	 GoodsListAdapter2 listAdapter;

	// 无网络或没有商品时的提示布局
	private LinearLayout bottomPromptLayout;
	private ImageView cartIcon;
	Button cartBadge;

	// 入口类型，决定请求时使用的搜索条件
	private int categoryType;
	// 商品请求有返回时显示
	private RelativeLayout cartLayout;
	// 传进来的消息体
	private String categoryMessage;

	// 排序条件布局
	private RelativeLayout salesVolumeLayout, typeLayout, priceLayout;

	// 切换网格/列表视图的按钮
	private ImageView layoutTypeImage;

	 String categoryLb = "";
	 String lbType = "";
	 String goodsName = "";
	/**
	 * 商品模糊搜索
	 */
	 private String goodsMk = "";
	 String brandIds = "";
	// 一级分类选中的位置
	 int categoryIndex = 0;
	 int stateFlag = 0;
	 int extraFlag = 0;
	// 1为网格视图，0为列表视图
	private int gridMode = 0;

	/**
	 * Switches the screen to the prompt layout, but only when no goods are loaded. A failure after
	 * some pages have loaded keeps the existing list on screen. viewType 0 shows the no-network
	 * prompt and 1 shows the nothing-found prompt.
	 */
	private void onItemAction(int viewType) {
		// 设置可见性

		try {
			// The casts below expect the prompt layout to hold an ImageView at child 0 and a
			// TextView at child 1. Any other layout throws, and the catch at the end swallows it.
			if (goodsData == null || goodsData.length() <= 0) {

				switch (viewType) {
				case 0:
					// 1.网络数据加载异常
					((ImageView) bottomPromptLayout.getChildAt(0))
							.setImageResource(R.drawable.wangluo);
					((TextView) bottomPromptLayout.getChildAt(1)).setText("无法链接网络");
					break;
				case 1:
					// 2.没有找到相关的宝贝
					((ImageView) bottomPromptLayout.getChildAt(0))
							.setImageResource(R.drawable.product_search_null);
					((TextView) bottomPromptLayout.getChildAt(1)).setText("没有找到相关的宝贝");
				default:
					break;
				}
				// Both goods views and the category panel are hidden, so the prompt is the only
				// content left. onSortSelected and requestSuccess later detect this "nothing
				// visible" state to restore a view.
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				sortPanel.setVisibility(View.GONE);
				bottomPromptLayout.getChildAt(0).setVisibility(View.VISIBLE);
				bottomPromptLayout.getChildAt(1).setVisibility(View.VISIBLE);
				bottomPromptLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 添加宝贝信息
	private void appendGoods(JSONArray goodsList, String requestType) {
		// A null page leaves goodsData untouched. Otherwise the page is added either to the
		// existing data or to a fresh array.
		if (goodsList != null) {
			try {
				if (goodsData == null) {
					goodsData = new JSONArray();
				}
				// 上拉加载时追加，否则重新开始
				if ("onFootRefresh".equals(requestType)) {

				} else {
					// Any request type other than onFootRefresh starts over. For example, a new
					// sort replaces all goods with the first page instead of appending to the old
					// ones.
					goodsData = new JSONArray("[]");
				}
				for (int i = 0; i < goodsList.length(); i++) {
					goodsData.put(goodsList.getJSONObject(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the goods query and hands it to ServerRequests.queryGoods. It returns that call's
	 * result, or false if anything throws while building the parameters. requestType is sent along
	 * and is the value later compared in requestSuccess, where "content" and "onFootRefresh"
	 * decide whether to reset or append.
	 */
	private boolean requestGoods(String categoryLb, String lbType,
			String orderCode, String goodsName, String goodsMk,
			String brandIds, String goodsPx, String pxType, String requestType) {
		boolean flag = true;
		try {
			Map<String, String> params = new HashMap<String, String>();
			String sqInfo = PreferenceUtil.getPref(mContext, "sq", "");
			// The zone id is the second &-separated field of the "sq" preference. If no "&" is
			// present, the index throws, the method returns false, and reloadGoods shows the
			// no-network prompt.
			String zoneId = sqInfo.split("&")[1];
			params.put("zoneid", zoneId);
			params.put("userloginid",
					PreferenceUtil.getPref(mContext, "userLoginId", ""));
			params.put("clientlb", categoryLb);
			params.put("lbtype", lbType);
			params.put("goodsids", orderCode);
			params.put("goodsname", goodsName);
			params.put("goodsmk", goodsMk);
			params.put("brandids", brandIds);
			params.put("goodspx", goodsPx);
			params.put("pxtype", pxType);
			params.put("requestType", requestType);
			params.put("curcnt", String.valueOf(pageIndex));
			// This page size must match the 16 that requestSuccess compares against to decide
			// whether more pages exist.
			params.put("pagesize", 16 + "");// 每页数量 16
			flag = ServerRequests.queryGoods(CategoryProductActivity.this,
					params);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Updates the sort-bar icons for the tapped entry. When no goods view is visible (the category
	 * panel or a prompt is showing), it also brings back the goods view in its current grid/list
	 * mode.
	 */
	private void onSortSelected(int selectedId) {
		switch (selectedId) {
		case R.id.sort_category_list_rl_type:
			// 显示类别选项按钮
			if (sortPanel.getVisibility() != View.VISIBLE) {
				findViewById(R.id.sort_category_list_iv_type).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.category_list_classification_checked));
				
				sortPanel.setVisibility(View.VISIBLE);
				layoutTypeImage.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
			} else {
				findViewById(R.id.sort_category_list_iv_type).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.category_list_classification));
				// A second tap on the type entry closes the category panel. The goods view is
				// restored only if neither goods view is already showing.
				if (listView.getVisibility() != View.VISIBLE
						&& gridView.getVisibility() != View.VISIBLE) {
					// The flip here is undone by toggleGoodsView, which flips gridMode again. The
					// net effect re-shows the mode that was active: for example, gridMode 1
					// becomes 0, then toggleGoodsView shows the grid and sets 1 again.
					if (gridMode == 0) {
						gridMode = 1;
					} else {
						gridMode = 0;
					}
					toggleGoodsView();
					sortPanel.setVisibility(View.GONE);
					layoutTypeImage.setVisibility(View.VISIBLE);
				}
			}
			if (bottomPromptLayout.getChildAt(0).getVisibility() == View.VISIBLE) {
				bottomPromptLayout.getChildAt(0).setVisibility(View.GONE);
			}
			if (bottomPromptLayout.getChildAt(1).getVisibility() == View.VISIBLE) {
				bottomPromptLayout.getChildAt(1).setVisibility(View.GONE);
			}
			break;
		case R.id.sort_category_list_rl_price:
			findViewById(R.id.sort_category_list_iv_type).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.category_list_classification));
			findViewById(R.id.sort_category_list_iv_sales_volume).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.category_list_price_normal));
			if (isAscending()) {
				findViewById(R.id.sort_category_list_iv_price).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.category_list_price_asc));
			} else {
				findViewById(R.id.sort_category_list_iv_price).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.category_list_price_desc));
			}
			// The sort choice itself is made in onClick before this runs. The price icon shows asc
			// or desc from sortType, and the sales icon is reset to normal.
			if (listView.getVisibility() != View.VISIBLE
					&& gridView.getVisibility() != View.VISIBLE) {
				if (gridMode == 0) {
					gridMode = 1;
				} else {
					gridMode = 0;
				}
				toggleGoodsView();
				sortPanel.setVisibility(View.GONE);
				layoutTypeImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sort_category_list_rl_sales_volume:
			findViewById(R.id.sort_category_list_iv_type).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.category_list_classification));
			findViewById(R.id.sort_category_list_iv_price).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.category_list_price_normal));
			if (isAscending()) {
				findViewById(R.id.sort_category_list_iv_sales_volume)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.category_list_price_asc));
			} else {
				findViewById(R.id.sort_category_list_iv_sales_volume)
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.category_list_price_desc));
			}
			if (listView.getVisibility() != View.VISIBLE
					&& gridView.getVisibility() != View.VISIBLE) {
				if (gridMode == 0) {
					gridMode = 1;
				} else {
					gridMode = 0;
				}
				toggleGoodsView();
				sortPanel.setVisibility(View.GONE);
				layoutTypeImage.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private boolean isSortType(String orderBy) {
		return orderBy.equals(sortField);
	}

	/**
	 * Binds categories from the Category_Info preference when it holds a non-empty array.
	 * Otherwise it asks the server with requestCategories. After a successful flquerynew reply,
	 * requestSuccess calls this method again.
	 */
	private void loadCategoryCache(){
		try {
			String categoryString = PreferenceUtil.getPref(mContext,
					"Category_Info", "");
			// An empty preference, an unparsable string and an empty array all lead to a server
			// request. Only a usable array reaches bindCategories.
			if (!TextUtils.isEmpty(categoryString)) {
				categoryJson = parseJsonArray(categoryString);
				if (categoryJson != null && categoryJson.length() > 0) {
				} else {
					requestCategories();
					return;
				}
			} else {
				requestCategories();
				return;
			}
			bindCategories();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  请求分类列表
	 */
	private void requestCategories(){
		// Both adapters are first reset to empty data so stale categories are not shown while the
		// flquerynew request is pending.
		if (firstAdapter == null) {
			firstAdapter = new CategorySortAdapter(new JSONArray(),
					mContext,categoryIndex);
			firstListView.setAdapter(firstAdapter);
		} else {
			firstAdapter.setData(new JSONArray());
			firstAdapter.setSelectedPosition(categoryIndex);
			firstAdapter.notifyDataSetChanged();
		}
		//二级分类更新 
		if (secondList != null
				&& secondList.size() > 0) {
			secondList.clear();
		} else {
			secondList = new ArrayList<ItemInfo>();
		}
		if (secondAdapter == null) {
			secondAdapter = new StickyCategoryAdapter(
					secondList, mContext);
			secondGridView.setAdapter(secondAdapter);
		} else {
			secondAdapter.notifyDataSetChanged();
		}
		
		try {
			Map<String, String> requestPrarms = new HashMap<String, String>();
			requestPrarms.put("zoneid", PreferenceUtil.getPref(mContext, "sq", "")
					.split("&")[1]);
			requestPrarms.put("flfirstid", "");
			requestPrarms.put("flstatus", "2");
			MerchantBean sendData = new MerchantBean();
			ParamMap paramMap = new ParamMap();
			paramMap.putParam("zoneid", requestPrarms.get("zoneid"));
			paramMap.putParam("flstatus", requestPrarms.get("flstatus"));
			paramMap.putParam("flfirstid", requestPrarms.get("flfirstid"));
			sendData.params = paramMap;
			sendData.title = "flquerynew";
			// The same three parameters are also given as a TreeMap, so setAttributes receives
			// them in key order: flfirstid, flstatus, zoneid.
			TreeMap<String, String> sortedParams = new TreeMap<String, String>();
			sortedParams.put("zoneid", requestPrarms.get("zoneid"));
			sortedParams.put("flstatus", requestPrarms.get("flstatus"));
			sortedParams.put("flfirstid", requestPrarms.get("flfirstid"));
			sendData.setAttributes(sortedParams);
			sendData.setCode("flquerynew");
			sendData.title = "flquerynew";
			requestServer(sendData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * 根据选中的一级分类绑定二、三级分类
	 */
	final void bindCategories() {
		// Flattens the selected first-level category. Each third-level entry becomes one ItemInfo
		// that also carries its second-level id, name and index, so a second level with an empty
		// flthirdlist adds no items. A missing key or an out-of-range categoryIndex throws, is
		// caught, and leaves the adapters as they were.
		try {
			JSONArray tempSecondJson = categoryJson.getJSONObject(categoryIndex).getJSONArray(
					"flsecondlist");
			if (null != tempSecondJson) {
				int sencondCount = tempSecondJson.length();
				if (secondList == null) {
					secondList = new ArrayList<ItemInfo>();
				}
				secondList.clear();
				for (int i = 0; i < sencondCount; i++) {
					JSONObject tempSecondObject = tempSecondJson
							.getJSONObject(i);
					JSONArray tempThirdJson = tempSecondObject
							.getJSONArray("flthirdlist");
					int thirdCount = tempThirdJson.length();
					// For example, two second levels with three and two third levels yield five
					// items: three with quantity 0 and two with quantity 1.
					for (int j = 0; j < thirdCount; j++) {
						ItemInfo info = new ItemInfo();
						JSONObject tempThirdObject = tempThirdJson
								.getJSONObject(j);
						info.setImageUrl(tempSecondObject
								.getString("flsecondid"));
						info.setSubtitle(tempSecondObject
								.getString("flsecondname"));
						info.setQuantity(i);
						// The whole third-level JSON object is kept as a string in the title.
						info.setTitle(tempThirdObject.toString());
						secondList.add(info);
					}
				}
				if (firstAdapter == null) {
					firstAdapter = new CategorySortAdapter(categoryJson,mContext,categoryIndex);
					firstListView.setAdapter(firstAdapter);
				} else {
					firstAdapter.setData(categoryJson);
					firstAdapter.setSelectedPosition(categoryIndex);
					firstAdapter.notifyDataSetChanged();
				}
				if (secondAdapter == null) {
					secondAdapter = new StickyCategoryAdapter(secondList,mContext);
					secondGridView.setAdapter(secondAdapter);
				} else {
					secondAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the intent type to search fields, then starts the first page. Types 1 and 3 set lbType
	 * to the type number and categoryLb to the message. Type 2 sets goodsName, and types 4 to 6
	 * set goodsMk. Any other type, including the -1 default, sends no search field.
	 */
	private void applyCategoryArgs() {
		try {
			switch (categoryType) {
			case 1:
				lbType = categoryType + "";
				categoryLb = categoryMessage;
				break;
			case 2:
				// 根据商品名称搜索
				goodsName = categoryMessage;
				break;
			case 3:
				lbType = categoryType + "";
				categoryLb = categoryMessage;
				break;
			case 4:
				//模糊搜索
				goodsMk = categoryMessage;
				break;
			case 5:
				goodsMk = categoryMessage;
				break;
			case 6:
				goodsMk = categoryMessage;
				break;
			default:
				break;
			}
			// The fields are only ever assigned, never cleared, so the retry from the prompt
			// layout repeats the same query.
			reloadGoods();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAscending() {
		return "asc".equals(sortType);
	}

	/**
	 * Starts a query from page 1 with the current search fields and sort. It clears the grid item
	 * map, the list adapter's item views and goodsData first, so the reply replaces rather than
	 * extends the goods.
	 */
	final void reloadGoods() {

		if (listAdapter != null) {
			listAdapter.clearItemViews();
		}
		//每次重新加载起始页都是从第一页开始
		gridItemMap.clear();
		goodsData = new JSONArray();
		pageIndex = 1;

		// A false result means the request could not be built or sent, so the no-network prompt is
		// shown with no loading dialog. On success the prompt children are hidden and a dialog is
		// shown until requestSuccess or requestFail arrives.
		if (!requestGoods(categoryLb, lbType, "", goodsName, goodsMk, brandIds,
				sortField, sortType, "content")) {
			// 列表做无网络处理
			onItemAction(0);
		} else {
			// 不显示引导界面。
			if (bottomPromptLayout.getChildAt(0).getVisibility() == View.VISIBLE) {
				bottomPromptLayout.getChildAt(0).setVisibility(View.GONE);
			}
			if (bottomPromptLayout.getChildAt(1).getVisibility() == View.VISIBLE) {
				bottomPromptLayout.getChildAt(1).setVisibility(View.GONE);
			}
			showLoadingDialog("加载中");
		}
	}

	/**
	 * Flips gridMode and shows the matching view: 0 becomes 1 and shows the grid, 1 becomes 0 and
	 * shows the list. The button icon always shows the mode a further tap would switch to.
	 */
	private void toggleGoodsView() {
		if (gridMode == 0) {
			gridMode = 1;// 显示网格
			layoutTypeImage
					.setImageResource(R.drawable.sort_category_list_new_list_icon);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			gridMode = 0;// 显示列表
			layoutTypeImage
					.setImageResource(R.drawable.sort_category_list_new_grid_icon);
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Integer getTitleResourceID() {
		return -1;
	}

	@Override
	protected final String getTitleText() {
		// The title comes from the category_list_item_name extra and is null when the extra is
		// absent.
		String category = getIntent()
				.getStringExtra("category_list_item_name");
		return category;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	/**
	 *  购物车数量刷新
	 */
	public final void refreshCartCount() {
		signCartProduct(this, cartBadge);
	}

	/**
	 * The no-argument form just calls refreshCartCount, which passes this activity and the badge
	 * button to the two-argument signCartProduct.
	 */
	public final void signCartProduct() {
		refreshCartCount();
	}

	/**
	 *  上拉刷新数据
	 */
	public final void loadMoreGoods() {
		// Requests the next page as onFootRefresh using the pageIndex left by the last full page.
		// It does nothing when hasMore is false.
		try {
			if (hasMore) {
				if (requestGoods(categoryLb, lbType, "", goodsName, goodsMk,
						brandIds, sortField, sortType, "onFootRefresh")) {
					// Clearing hasMore once the request is sent stops further calls from sending
					// the same page again. requestSuccess or requestFail set it back.
					hasMore = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 /**
	 * 布局id
	 */
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.sort_category_list_new;
	}

	 /**
	 *  初始化布局控件
	 */
	@Override
	public void initLayoutWedgits(View contentView) {
		// The map is created before the try, so reloadGoods and onResume can clear and iterate it
		// even if a view lookup below throws.
		gridItemMap = new LinkedHashMap<String, ViewGridItem>();
		try {
			findViewById(R.id.title_category_product_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.title_content).setVisibility(View.GONE);
			typeLayout = (RelativeLayout) findViewById(R.id.sort_category_list_rl_type);
			priceLayout = (RelativeLayout) findViewById(R.id.sort_category_list_rl_price);
			salesVolumeLayout = (RelativeLayout) findViewById(R.id.sort_category_list_rl_sales_volume);
			typeText = (TextView) findViewById(R.id.sort_category_list_tv_type);
			priceText = (TextView) findViewById(R.id.sort_category_list_tv_price);
			salesVolumeText = (TextView) findViewById(R.id.sort_category_list_tv_sales_volume);
			brandText = (TextView) findViewById(R.id.sort_category_list_tv_brand);
			cartIcon = (ImageView) findViewById(R.id.trans_shopping_cart);
			cartBadge = (Button) findViewById(R.id.trans_shopping_cart_has);
			cartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
			sortPanel = (LinearLayout) findViewById(R.id.category_sort_ll);
			firstListView = (ListView) contentView
					.findViewById(R.id.category_sort_first_listview);
			secondGridView = (StickyGridHeadersGridView) contentView
					.findViewById(R.id.category_sort_secthird_gridview);
			bottomPromptLayout = (LinearLayout) contentView
					.findViewById(R.id.sort_category_list_new_bottom_prompt_linearlayout);
			layoutTypeImage = (ImageView) contentView
					.findViewById(R.id.title_category_product_new_layout_type_imageview);
			gridView = (GridView) findViewById(R.id.sort_category_list_new_grid_view);
			listView = (ListView) findViewById(R.id.sort_category_list_new_list_view);
			// The grid and the list get different scroll-listener classes, each built with this
			// activity.
			gridView.setOnScrollListener(new CategoryGoodsScrollListener(this));
			listView.setOnScrollListener(new CategoryBrandScrollListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = null;
		try {
			intent = getIntent();
			// A missing type extra gives -1, which applyCategoryArgs treats as no search field.
			categoryType = intent.getIntExtra("type", -1);
			categoryMessage = intent.getStringExtra("message");
			goodsData = new JSONArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			firstListView.setOnItemClickListener(new CategoryItemClickListener(this));
			secondGridView.setOnItemClickListener(new CategorySubItemClickListener(this));
			listView.setOnItemClickListener(this);
			bottomPromptLayout.setOnClickListener(this);
			cartIcon.setOnClickListener(this);
			layoutTypeImage.setOnClickListener(this);
			findViewById(R.id.title_category_product_viewgroup).setOnClickListener(
					this);
			typeLayout.setOnClickListener(this);
			priceLayout.setOnClickListener(this);
			salesVolumeLayout.setOnClickListener(this);
			brandText.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first goods request is sent here, once all views and listeners are set up.
		applyCategoryArgs();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// After returning with code 20000 and a logged-in user, the grid item for the returned
		// goods_id adds to the cart the JSON tagged on its add image. A null intent or an unknown
		// id throws and is ignored.
		case 20000:
			if (ServerRequests.isUserLoggedIn((Context) CategoryProductActivity.this)) {
				try {
					// 防止中间会有异常发生
					String goodId = data.getStringExtra("goods_id");
					ViewGridItem item = gridItemMap.get(goodId);
					JSONObject jsonObject = (JSONObject) item
							.getAddGoodsImage().getTag();
					item.addToCart(jsonObject);
				} catch (Exception e) {
				}
			}
			break;
		case 30000:
			// Code 30000 does the same for the list view, first re-reading the item views from
			// listAdapter.
			if (data != null && ServerRequests.isUserLoggedIn((Context) CategoryProductActivity.this)) {
				listItemMap = listAdapter.getItemViews();
				ViewListItem item = listItemMap.get(data
						.getStringExtra("goods_id"));
				JSONObject jsonObject = (JSONObject) item
						.getHasProductImage().getTag();
				item.addToCart(jsonObject);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.title_category_product_viewgroup:
				// When this screen was opened from search (flag extra "search"), tapping the title
				// returns there. Otherwise it opens the search screen with the cached hotlist
				// preference.
				if (getIntent().hasExtra("flag")
						&& getIntent().getStringExtra("flag").equals("search")) {
					finish();
				} else {
					Intent intent = new Intent(this, ProductSearchActivity.class);
					intent.putExtra("hotlist", PreferenceUtil.getPref(this, "hotlist", ""));
					startActivity(intent);
				}
				break;
			case R.id.title_category_product_new_layout_type_imageview:
				toggleGoodsView();
				break;
			case R.id.trans_shopping_cart:
				Intent intent = new Intent(CategoryProductActivity.this, MainActivity.class);
				intent.putExtra("transPage", "3");
				intent.putExtra("isNoNeedBottom", "0");// 有底部
				startActivity(intent);
				break;
			case R.id.sort_category_list_rl_type:
				onSortSelected(R.id.sort_category_list_rl_type);
				break;
			case R.id.sort_category_list_rl_price:
				// A repeated tap on price flips the direction. The first tap switches to field 0
				// descending. For example, starting from the default field 2: the first tap gives
				// 0/desc and the second gives 0/asc. Sales volume below works the same with field
				// 1.
				if (isSortType("0")) {
					if (isAscending()) {
						sortType = "desc";
					} else {
						sortType = "asc";
					}
				} else {
					sortField = "0";
					sortType = "desc";
				}
				onSortSelected(R.id.sort_category_list_rl_price);
				reloadGoods();
				break;
			case R.id.sort_category_list_rl_sales_volume:
				if (isSortType("1")) {
					if (isAscending()) {
						sortType = "desc";
					} else {
						sortType = "asc";
					}
				} else {
					sortField = "1";
					sortType = "desc";
				}
				onSortSelected(R.id.sort_category_list_rl_sales_volume);
				reloadGoods();
				break;
			case R.id.sort_category_list_tv_brand:
				// The dialog is shown before its window content is set, because AlertDialog builds
				// its window views when shown. The brand adapter is attached only when brandList
				// has been filled by a goods reply.
				final AlertDialog alertDialog = new AlertDialog.Builder(
						CategoryProductActivity.this).create();
				alertDialog.show();
				final Window window = alertDialog.getWindow();
				window.setWindowAnimations(R.style.mystyle);
				window.setContentView(R.layout.dialog_category_product_brand_layout);
				window.setGravity(Gravity.RIGHT);
				brandListView = (ListView) window
						.findViewById(R.id.dialog_category_product_brand_listview);
				if (brandList != null) {
					brandAdapter = new CategoryBrandListAdapter(
							CategoryProductActivity.this);
					brandListView.setAdapter(brandAdapter);
				}
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();
				window.findViewById(R.id.dialog_category_product_brand_cancel)
						.setOnClickListener(
								new DismissDialogClickListener(
										CategoryProductActivity.this,
										alertDialog));
				window.findViewById(R.id.dialog_category_product_brand_sure)
						.setOnClickListener(
								new ConfirmBrandClickListener(
										CategoryProductActivity.this,
										alertDialog));
				brandListView.setOnItemClickListener(new BrandItemClickListener(this));
				break;
			case R.id.sort_category_list_new_bottom_prompt_linearlayout:
				// 重新请求上次的目录
				bottomPromptLayout.setVisibility(View.GONE);
				// Retries the last query: applyCategoryArgs reuses the stored type and message,
				// then calls reloadGoods.
				applyCategoryArgs();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  清除 品牌数据 销毁时
	 */
	@Override
	public void onDestory(EnabledHolder enabledHolder) {
		super.onDestory(enabledHolder);
		// Brand data is dropped when the screen is destroyed. A later goods reply would fill
		// brandList again, because requestSuccess refills it when it is empty.
		if (brandList != null && brandList.size() > 0) {
			brandList.clear();
		}
		selectedBrands.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent= new Intent(this, ProductDetailActivity.class);
			// Only the list view uses this listener. The row position indexes goodsData, and the
			// goods JSON is passed to the detail screen as the message extra.
			intent.putExtra("message", goodsData.getJSONObject(position).toString());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  刷新数据
	 */
	@Override
	public void onResume(EnabledHolder enabledHolder) {
		super.onResume(enabledHolder);
		refreshCartCount();
		
		// Runs on every resume, so a category cache that is still missing triggers a new
		// flquerynew request.
		loadCategoryCache();
		
		// For a logged-in user, each grid and list item whose cart image is clickable refreshes
		// its cart state. A failure on one item is ignored and the loop moves to the next.
		if (ServerRequests.isUserLoggedIn(mContext)) {
			for (String key : gridItemMap.keySet()) {
				ViewGridItem item = gridItemMap.get(key);
				try {
					if (item.getAddGoodsImage().isClickable()) {
						item.refreshCart();
					}
				} catch (Exception e) {
				}
			}

			// 刷新购物车图片状态
			if (listAdapter != null) {
				listItemMap = listAdapter.getItemViews();

			}
			if (listItemMap != null) {
				for (String key : listItemMap.keySet()) {
					ViewListItem item = listItemMap.get(key);
					try {
						if (item.getHasProductImage().isClickable()) {
							item.refreshCart();
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void requestFail(TaggedCountBean taggedCountBean) {
		super.requestFail(taggedCountBean);
		// hasMore is set back so that a failed page can be requested again by loadMoreGoods.
		hasMore = true;
		try {
			dismissLoadingDialog();
			onItemAction(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean taggedCountBean) {
		super.requestSuccess(taggedCountBean);
		try {
			// Only replies with count 200 are handled. The title then picks the branch: userquery,
			// cartmodify, flquerynew, or any other title as a goods page.
			if (taggedCountBean.getCount() == 200) {
				// 用户信息查询
				if ("userquery".equals(taggedCountBean.title)) {
					JSONObject tempObject = parseJsonString(taggedCountBean
							.getTags().get("responseString"));

					// An empty cartcnt resets the cart icon's background, "0" hides the badge, and
					// any other count is shown through ShoppingCartHelper.updateNumButton.
					if (CommonUtil.isEmpty(tempObject.getString("cartcnt"))) {
						View earthView = findViewById(R.id.trans_shopping_cart);

						earthView
								.setBackgroundResource(R.drawable.shoping_cart_icon_normal);
					} else if ("0".equals(tempObject.getString("cartcnt"))) {
						cartBadge.setVisibility(View.INVISIBLE);
					} else {
						cartBadge.setText(ShoppingCartHelper.updateNumButton(this, cartBadge,
								Integer.parseInt(tempObject
										.getString("cartcnt"))));
						cartBadge.setVisibility(View.VISIBLE);
					}
				} else if ("cartmodify".equals(taggedCountBean.title)) {
					JSONObject tempObject = parseJsonString(taggedCountBean
							.getTags().get("responseString"));

					if ("0".equals(tempObject.getString("resultcode"))) {
						showToast("恭喜，已添加至购物车");
						// 刷新购物车
						if (tempObject.has("cartcnt")) {
							// 刷新购物车按钮
							if ("0".equals(tempObject.getString("cartcnt"))) {
								cartBadge.setVisibility(View.INVISIBLE);
							} else {
								cartBadge.setVisibility(View.VISIBLE);
								cartBadge
										.setText(tempObject.getString("cartcnt"));
							}
						}
					} else {
						showToast(tempObject.getString("resultdesc"));
					}
				} else if ("flquerynew".equals(taggedCountBean.title)) {
					JSONObject resultJsonObject = parseJsonString(taggedCountBean
							.getTags().get("responseString"));
					// With resultcode 0 the response is passed to saveCategoryInfo, and
					// loadCategoryCache then reads and binds the categories again.
					if ("0".equals(resultJsonObject.getString("resultcode"))) {
						saveCategoryInfo(resultJsonObject);
						loadCategoryCache();
					}
				} else {
					// 关于商品数据内容的填充
					JSONObject resultJsonObject = parseJsonString(taggedCountBean
							.getTags().get("responseString"));
					if (resultJsonObject != null) {
						cartLayout.setVisibility(View.VISIBLE);
						if ("0".equals(resultJsonObject.getString("resultcode"))) {
							// 请求商品成功
							if (listView.getVisibility() != View.VISIBLE
									&& gridView.getVisibility() != View.VISIBLE) {
								// Same double flip as in onSortSelected: it restores the goods
								// view in its current mode when the category panel or a prompt had
								// hidden both views.
								if (gridMode == 0) {
									gridMode = 1;
								} else {
									gridMode = 0;
								}
								toggleGoodsView();

								sortPanel.setVisibility(View.GONE);
								layoutTypeImage.setVisibility(View.VISIBLE);
							}
							// 1. 设置品牌数据
							if (brandList == null || brandList.size() <= 0) {
								JSONArray tempArray = resultJsonObject
										.getJSONArray("brandlist");
								try {
									// Brands are parsed only while brandList is empty, so the list
									// from the first goods reply is kept across later pages and
									// sorts. Each brand starts with success false, and a parse
									// error keeps the brands added so far.
									brandList = new ArrayList<SimpleResultBean>();
									for (int index = 0; index < tempArray
											.length(); index++) {
										SimpleResultBean tempBean = new SimpleResultBean();
										tempBean.code = tempArray.getJSONObject(
												index).getString("brandid");
										tempBean.message = tempArray
												.getJSONObject(index)
												.getString("brandname");
										tempBean.success = false;
										brandList.add(tempBean);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("品牌数据解析异常");
								}
							}
							JSONArray goodsList = resultJsonObject
									.getJSONArray("goodslist");
							// The reply title is passed as the request type, so a title of
							// onFootRefresh appends the page and any other title replaces
							// goodsData.
							appendGoods(goodsList, taggedCountBean.title);
							// 2. 商品加载&页页数处理
							if (Integer.parseInt(16 + "") != goodsList
									.length()) {
								// 当前请求返回数量未超过每页加载数，说明是最下面一页，停止加载
								hasMore = false;
							} else {
								// A full page of 16 means more may follow, so the next request
								// uses the next page. For example, 16 goods on page 1 lead to
								// curcnt 2, while 10 goods end paging with hasMore false.
								pageIndex++;
								hasMore = true;
							}
							//如果商品数目不为零的话即可加载
							if (goodsData != null && goodsData.length() > 0) {
								// The first reply with goods creates both adapters, and the list
								// adapter gets goodsData directly. Later replies notify the grid
								// adapter and hand the list adapter the current goodsData, since
								// replacing it creates a new array.
								if (gridAdapter != null && listAdapter != null) {
									gridAdapter.notifyDataSetChanged();
									listAdapter.setGoodsData(goodsData);
									listAdapter.notifyDataSetChanged();
									if ("content".equals(taggedCountBean.title)) {
										// For a fresh content query, a Runnable built with this
										// activity is posted after 10 ms, and the list is also
										// moved to row 0.
										new Handler()
												.postDelayed(
														new ScrollToTopRunnable(
																CategoryProductActivity.this),
														10);
										listView.setSelection(0);
									}
								} else {
									gridAdapter = new CategoryGoodsGridAdapter(
											CategoryProductActivity.this);
									listAdapter = new GoodsListAdapter2();
									listAdapter
											.setContext(CategoryProductActivity.this);
									listAdapter.setCartButton(cartBadge);
									listAdapter
											.setItemListener(new CategoryItemJsonListener(
													this));
									listAdapter.setGoodsData(goodsData);
									gridView.setAdapter(gridAdapter);
									listView.setAdapter(listAdapter);

								}

								
							} else {
								// A successful reply with no goods at all shows the nothing-found
								// prompt.
								onItemAction(1);
							}
						} else {
							showToast(resultJsonObject.getString("resultdesc"));
							// 请求数据异常
						}
					} else {
						cartLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
