/*
 * Shows the category tab as a first-level list beside a sticky-header grid of the selected
 * category's third-level entries. Category JSON is cached in the Category_Info preference, and
 * showing the page renders from that cache. An empty cache triggers an flquerynew request, whose
 * reply is stored and then rendered through the same path. Tapping a first-level row changes
 * selectedIndex and rebuilds the grid, and tapping a grid cell opens the product list for that
 * third-level category. When the stored community marker is notServiceRange, a notice replaces the
 * category views.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.dravevio.store.engine.bean.ItemInfo;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.product.ProductSearchActivity;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.com.e.community.store.view.wedgits.adapter.CategorySortAdapter;
import cn.com.e.community.store.view.wedgits.adapter.StickyCategoryAdapter;
import cn.com.e.community.store.view.wedgits.stickyview.StickyGridHeadersGridView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortPageView extends CommonPageView implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText searchEditText;
	private RelativeLayout titleLayout;
	private ListView categoryListView;
	private StickyGridHeadersGridView secondGridView;
	private CategorySortAdapter firstLevelAdapter;
	private StickyCategoryAdapter secondLevelAdapter;
	/**
	 * Holds the first-level categories parsed from the cache. Each entry holds an flsecondlist,
	 * and each of its entries holds an flthirdlist.
	 */
	private JSONArray categoryData;
	/**
	 * Holds the flattened grid rows for the selected first-level entry. The list is created once
	 * and cleared in place on each rebuild.
	 */
	private List<ItemInfo> thirdLevelItems;
	/**
	 * Index into categoryData of the highlighted first-level row. It must be in range when
	 * showCategoryData runs, or the lookup throws and is logged.
	 */
	private int selectedIndex = 0;
	private int scrollTop = 0;
	private int scrollPosition = 0;

	public SortPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortPageView(Context applicationContext) {
		super(applicationContext);
	}

	@Override
	public final void initViews(View contentView) {

		try {
			searchEditText = (EditText) findViewById(R.id.category_sort_title_search_product);
			titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			// TYPE_NULL keeps the soft keyboard from opening, so tapping the search box only opens
			// ProductSearchActivity through onClick.
			searchEditText.setInputType(InputType.TYPE_NULL);
			searchEditText.setOnClickListener(this);
			categoryListView = (ListView) contentView
					.findViewById(R.id.category_sort_first_listview);
			secondGridView = (StickyGridHeadersGridView) contentView
					.findViewById(R.id.category_sort_secthird_gridview);
			categoryListView.setOnItemClickListener(this);
			secondGridView.setOnItemClickListener(this);
			titleLayout.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	@Override
	public final void onBottomBarChanged(boolean isOpen) {
		super.onBottomBarChanged(isOpen);
	}

	@Override
	public final void onRequestResult(TaggedCountBean bean) {
		// The loading dialog is dismissed before any check, so it closes even on an error reply.
		mainActivity.dismissLoadingDialog();
		int count = bean.getCount();
		try {
			if (count == 200) {
				JSONObject responseJsonObject = parseJsonObject(parseResult(bean)
						.getString("responseString"));
				if ("0".equals(responseJsonObject.getString("resultcode"))) {
					if ("flquerynew".equals(bean.title)) {
						if(responseJsonObject == null) {
							PreferenceUtil.putPref(context, "Category_Info", "");
						} else {
							// The fllist array is cached as a string even when it is empty, but
							// only a non-empty list is rendered right away. An empty list leaves
							// "[]" in the cache; loadCachedCategories parses that to length zero
							// and sends a new request on the next show.
							PreferenceUtil.putPref(context, "Category_Info",
									responseJsonObject.getJSONArray("fllist").toString());
							if (responseJsonObject.getJSONArray("fllist").length() > 0) {
								loadCachedCategories();
							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public final void onItemSelected(TaggedCountBean bean) {
		mainActivity.dismissLoadingDialog();
		try {
			// Shows the server's resultdesc text as a toast; a reply without it is only logged.
			JSONObject responseJsonObject = parseJsonObject(parseResult(bean).getString("responseString"));
			showToast(responseJsonObject.getString("resultdesc"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		// A new index drops the first-level adapter, so the next render builds a fresh one with
		// that selection. Setting the same index keeps the current adapter.
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			firstLevelAdapter = null;
		}

	}

	@Override
	public final Integer getContentLayoutId() {
		return R.layout.category_sort;
	}

	@Override
	public final Integer getTitleLayoutId() {
		return R.layout.category_sort_title;
	}

	@Override
	public final void onPageShow() {
		super.onPageShow();
			// Expects the sq preference as '&'-joined segments with at least two parts. The second
			// part is compared here and is sent as zoneid by requestCategories.
			if ("notServiceRange".equals(PreferenceUtil.getPref(mainActivity,
					"sq", "").split("&")[1])) {
				findViewById(R.id.category_sort_ll).setVisibility(View.GONE);
				findViewById(R.id.category_sort_no_service_range).setVisibility(
						View.VISIBLE);
				findViewById(R.id.category_home_btn_fillout_address).setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
			} else {
				findViewById(R.id.category_sort_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.category_sort_no_service_range).setVisibility(
						View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
				loadCachedCategories();
			}
	}

	private void loadCachedCategories() {
		try {
			String rawString = PreferenceUtil.getPref(mainActivity, "Category_Info", "");
			// A cache holding an empty array also leads to a fresh request, so the page never
			// renders an empty category list from the cache.
			if(!TextUtils.isEmpty(rawString)) {
				categoryData = parseJsonArray(rawString);
				if(categoryData != null && categoryData.length()>0){
					showCategoryData();
				} else {
					requestCategories();
				}
			} else {
				requestCategories();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 请求分类信息
	 */
	private void requestCategories() {
			// 清空第一列的list
			if (firstLevelAdapter == null) {
				// Both columns are emptied before the request, so old categories aren't shown
				// while the reply is pending.
				firstLevelAdapter = new CategorySortAdapter(new JSONArray(),
						mainActivity, selectedIndex);
				categoryListView.setAdapter(firstLevelAdapter);
			} else {
				firstLevelAdapter.setData(new JSONArray());
				firstLevelAdapter.setSelectedPosition(selectedIndex);
				firstLevelAdapter.notifyDataSetChanged();
			}
			// 清空第三列
			if (thirdLevelItems != null) {
				thirdLevelItems.clear();
			} else {
				thirdLevelItems = new ArrayList<ItemInfo>();
			}
			if (secondLevelAdapter == null) {
				secondLevelAdapter = new StickyCategoryAdapter(thirdLevelItems,
						mainActivity);
				secondGridView.setAdapter(secondLevelAdapter);
			} else {
				secondLevelAdapter.notifyDataSetChanged();
			}
			// 请求
			try {
				// The request sends the zone id from the sq preference, an empty flfirstid and
				// flstatus "2", set the same way as attributes and as params. The reply returns to
				// onRequestResult under the title flquerynew.
				showLoading("加载中");
				MerchantBean categoryMessage = new MerchantBean();
				Map<String, String> parames = new TreeMap<String, String>();
				parames.put(
						"zoneid",
						PreferenceUtil.getPref(mainActivity, "sq", "")
								.split("&")[1]);
				parames.put("flfirstid", "");
				parames.put("flstatus", "2");
				categoryMessage.setAttributes(parames);
				ParamMap params = new ParamMap();
				params.putParam(
						"zoneid",
						PreferenceUtil.getPref(mainActivity, "sq", "").split(
								"&")[1]);
				params.putParam("flfirstid", "");
				params.putParam("flstatus", "2");
				categoryMessage.params = params;
				categoryMessage.setCode("flquerynew");
				categoryMessage.title = "flquerynew";
				requestData(categoryMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


	private void showCategoryData() {
		try {
			// This throws if selectedIndex is past the end of categoryData or the entry lacks
			// flsecondlist. The catch below logs the error before the grid list is touched, so the
			// views stay as they were.
			JSONArray jsonArray = categoryData.getJSONObject(selectedIndex)
					.getJSONArray("flsecondlist");
			if(jsonArray!=null){
				int visitCounts = jsonArray.length();
				if(thirdLevelItems == null) {
					thirdLevelItems = new ArrayList<ItemInfo>();
				}
				thirdLevelItems.clear();
				for (int i = 0; i < visitCounts; i++) {
					JSONObject rowDataObject = jsonArray.getJSONObject(i);
					JSONArray thirdArray = rowDataObject
							.getJSONArray("flthirdlist");
					int thirdSize = thirdArray.length();
					for (int j = 0; j < thirdSize; j++) {
						// Each grid item reuses ItemInfo fields: imageUrl holds the second-level
						// id, subtitle its name, quantity its index and title the whole
						// third-level JSON. Example: two second-level entries with three and two
						// third-level entries give five items with quantities 0, 0, 0, 1 and 1.
						ItemInfo info = new ItemInfo();
						JSONObject thirdObject = thirdArray.getJSONObject(j);
						info.setImageUrl(rowDataObject.getString("flsecondid"));
						info.setSubtitle(rowDataObject
								.getString("flsecondname"));
						info.setQuantity(i);
						info.setTitle(thirdObject.toString());
						thirdLevelItems.add(info);
					}
				}

				if (firstLevelAdapter == null) {
					firstLevelAdapter = new CategorySortAdapter(categoryData,
							mainActivity, selectedIndex);
					categoryListView.setAdapter(firstLevelAdapter);
				} else {
					firstLevelAdapter.setData(categoryData);
					firstLevelAdapter.setSelectedPosition(selectedIndex);
					firstLevelAdapter.notifyDataSetChanged();
				}

				if (secondLevelAdapter == null) {
					secondLevelAdapter = new StickyCategoryAdapter(thirdLevelItems,
							mainActivity);
					secondGridView.setAdapter(secondLevelAdapter);
				} else {
					secondLevelAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = null;
			// 搜索
			switch (v.getId()) {
			case R.id.category_sort_title_search_product:
				 intent = new Intent(
						mainActivity, ProductSearchActivity.class);
				intent.putExtra("hotlist", mainActivity.getHotList());
				break;
			case R.id.titleLayout:
				intent = new Intent(
						mainActivity, ProductSearchActivity.class);
				intent.putExtra("hotlist", mainActivity.getHotList());
				break;
			default:
				break;
			}
			if(intent != null)
			   startPageActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof GridView) {
			try {
				// A grid tap parses the third-level JSON stored in the item's title again to get
				// the name and id passed to CategoryProductActivity.
				JSONObject categoryJsonObject = parseJsonObject(thirdLevelItems
						.get(position).getTitle());
				Intent categoryDetailIntent = new Intent(mainActivity,
						CategoryProductActivity.class);

				categoryDetailIntent.putExtra("category_list_item_name",
						categoryJsonObject.getString("flthirdname"));
				categoryDetailIntent.putExtra("type", 1);

				categoryDetailIntent.putExtra("isnewlb", "1");
				categoryDetailIntent.putExtra("message",
						categoryJsonObject.getString("flthirdid"));
				startPageActivity(categoryDetailIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// A list tap records the row's offset, moves selectedIndex to the tapped row and
			// rebuilds both columns from categoryData without a new request.
			scrollTop = view.getTop();
			scrollPosition = (int) (scrollTop/0.5);
			selectedIndex = position;
			try {
				showCategoryData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
