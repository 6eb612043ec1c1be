/*
 * Shows one shop's goods as a category list on the left and a pinned-header sectioned list on the
 * right, with a cart bar below. Each resume queries the server. A successful "boutiquegoodsquery"
 * response is parsed into goodsBean, and refreshViews rebuilds the category names, adapters, row
 * listeners and cart bar from it. The package's listener classes read goodsBean, the lists and
 * shopAdapter directly and call back into addToCart, which sends the new cart quantity with a
 * BoutiqueRequestListener.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.BusinessGoodsBean;
import cn.com.dravevio.store.engine.bean.BusinessGoodsCateList;
import cn.com.dravevio.store.engine.bean.BusinessSkuList;
import cn.com.dravevio.store.engine.bean.BusinessSpuList;
import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.wedgits.adapter.GoodsListAdapter;
import cn.com.dravevio.store.view.wedgits.PinnedHeaderListView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessProductListActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * Category list; CategoryItemClickListener highlights its rows and scrolls the right list.
	 */
	ListView leftListView;

	/**
	 * Sectioned goods list, one header row per category followed by its items.
	 */
	PinnedHeaderListView rightListView;

	GoodsListAdapter shopAdapter;

	/**
	 * Rebuilt on every refresh with one name per category, in catelist order.
	 */
	ArrayList<String> categoryNames;

	private View restLayout;

	private View shopInfoLayout;

	private TextView freightText;

	private TextView balanceText;

	private Button cartButton;

	private TextView cartPriceText;

	private View cartLayout;

	private RelativeLayout contentLayout;

	private LinearLayout emptyLayout;

	/**
	 * Null until the first successful query, then replaced whole on each later one. Listeners and
	 * onClick read it.
	 */
	BusinessGoodsBean goodsBean;

	private BoutiqueLeftListAdapter leftAdapter;

	// Cleared when a category on the left list is clicked
	boolean scrollByClick = true;

	@Override
	protected final String getTitleText() {
		return getIntent().getStringExtra("shopname");
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_business_product_list;
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_more_textview)).setText("商家详情");
		findViewById(R.id.title_more_textview).setOnClickListener(this);
		leftListView = (ListView) findViewById(R.id.left_listview);
		rightListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

		restLayout = findViewById(R.id.business_product_list_rest_rl);
		shopInfoLayout = findViewById(R.id.business_product_list_shop_info_rl);

		cartButton = (Button) findViewById(R.id.business_trans_shopping_cart_has);
		balanceText = (TextView) findViewById(R.id.business_product_list_balance_tv);
		freightText = (TextView) findViewById(R.id.business_product_list_shop_yf_tv);
		cartLayout = findViewById(R.id.business_product_list_cart_rl);
		cartPriceText = (TextView) findViewById(R.id.business_product_list_shop_cart_price_tv);

		emptyLayout = (LinearLayout) findViewById(R.id.business_product_empty_ll);
		contentLayout = (RelativeLayout) findViewById(R.id.business_product_list_entity_rl);

		cartLayout.setOnClickListener(this);
		freightText.setOnClickListener(this);
		cartPriceText.setOnClickListener(this);
		balanceText.setOnClickListener(this);
		leftListView.setOnItemClickListener(new CategoryItemClickListener(this));
		rightListView.setOnScrollListener(new BoutiqueCategoryScrollListener(
				this));
	}

	@Override
	public void onResume(EnabledHolder tag) {
		super.onResume(tag);
		// The goods are re-queried on every resume, so counts and totals are fetched fresh
		// whenever the screen returns.
		requestGoodsList(true);
	}

	/**
	 * Sends the SKU's new total quantity, not a delta: a current count of "2" is sent as "3". The
	 * zone is sq_id from the stored city info. Any exception, such as missing city info or a
	 * non-numeric count, is printed and nothing is sent.
	 */
	public final void addToCart(String goodsId, String shopId, String cartCount) {
		try {
			int cartCountInt = 0;
			if (!TextUtils.isEmpty(cartCount)) {
				cartCountInt = Integer.valueOf(cartCount).intValue() + 1;
			}
			JSONObject cityInfo = LocationStore.loadCityInfo(mContext);
			ShoppingCartHelper.addCartItemsWithCallback(
					(CommonActivity) mContext, goodsId,
					String.valueOf(cartCountInt), cityInfo.getString("sq_id"),
					"2", shopId, new BoutiqueRequestListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries an Intent triggers the add, using the goods id read from it
		// and that goods' own cart count. goodsBean must already be loaded.
		if (data != null) {
			String goodsId = data.getStringExtra("goods_id");
			String cartCount = "";
			// Scans every SKU of every category. If ids repeat, the last match wins; if none
			// match, the count stays empty.
			for (BusinessGoodsCateList cate : goodsBean.getCatelist()) {
				for (BusinessSpuList spu : cate.getSpulist()) {
					for (BusinessSkuList sku : spu.getSkulist()) {
						if (sku.getSkuid().equals(goodsId)) {
							cartCount = sku.getCartcount();
						}
					}
				}
			}
			addToCart(goodsId, goodsBean.getShopid(), cartCount);
		}
	}

	@Override
	public void onClick(View v) {
		Intent cartIntent = null;
		switch (v.getId()) {
		case R.id.back_page_btn:
			finish();
			break;
		case R.id.business_product_list_cart_rl:
		case R.id.business_product_list_shop_cart_price_tv:
		case R.id.business_product_list_shop_yf_tv:
			// The cart only opens when it holds items
			if (TextUtils.isEmpty(goodsBean.getShopcartcount())
					|| Integer.valueOf(goodsBean.getShopcartcount()).intValue() <= 0) {
				return;
			}
		// The three cart views fall through to here only with a positive cart count, so they open
		// the same MainActivity page as the balance text.
		case R.id.business_product_list_balance_tv:
			cartIntent = new Intent(this, MainActivity.class);
			cartIntent.putExtra("transPage", "3");
			cartIntent.putExtra("isNoNeedBottom", "0");
			startActivity(cartIntent);
			break;
		case R.id.title_more_textview:
			// Only after goods have loaded; the shop fields travel as extras for the detail
			// screen.
			if (goodsBean != null) {
				Intent intent = new Intent(this, BusinessDetailActivity.class);
				intent.putExtra("shopname", goodsBean.getShopname());
				intent.putExtra("shopimageurl", goodsBean.getShopimageurl());
				intent.putExtra("yffreeeprice", goodsBean.getYffreeeprice());
				intent.putExtra("yfprice", goodsBean.getYfprice());
				intent.putExtra("logourl", goodsBean.getLogourl());
				intent.putExtra("servicetime", goodsBean.getServicetime());
				intent.putExtra("address", goodsBean.getAddress());
				intent.putExtra("tel", goodsBean.getTel());
				startActivity(intent);
			}
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean result) {
		super.requestSuccess(result);
		// Only results with count 200 are handled; any other count leaves the views unchanged.
		if (result.getCount() == 200) {
			String response = result.getTags().get("responseString");
			try {
				JSONObject JSON = new JSONObject(response);
				if ("boutiquegoodsquery".equals(result.title)) {
					// A resultcode other than "0" shows the empty layout, the same as a failed
					// request.
					if ("0".equals(JSON.getString("resultcode"))) {
						contentLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						// The title switches from the launching extra to the shop name in the
						// response.
						goodsBean = GsonHelper.fromJson(response,
								BusinessGoodsBean.class);
						((TextView) findViewById(R.id.title_content))
								.setText(goodsBean.getShopname());
						refreshViews();
					} else {
						contentLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
		if ("boutiquegoodsquery".equals(result.title)) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs after each successful parse, so it must cope with both a first load and a reload.
	 */
	private void refreshViews() {
		if (goodsBean != null) {
			findViewById(R.id.title_more_textview).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_more_textview))
					.setTextColor(Color.parseColor("#999999"));
		}
		categoryNames = new ArrayList<String>();
		int size = goodsBean.getCatelist().size();
		ArrayList<BusinessGoodsCateList> catelist = goodsBean.getCatelist();
		for (int i = 0; i < size; i++) {
			categoryNames.add(catelist.get(i).getCatename());
		}
		// Adapters are created on the first load and reused afterwards. The goods adapter is
		// handed the new bean before it is notified.
		if (leftAdapter == null) {
			leftAdapter = new BoutiqueLeftListAdapter(this, this);
			leftListView.setAdapter(leftAdapter);
		} else {
			leftAdapter.notifyDataSetChanged();
		}
		if (shopAdapter == null) {
			shopAdapter = new GoodsListAdapter(this, goodsBean);
			rightListView.setAdapter(shopAdapter);
		} else {
			shopAdapter.setGoodsBean(goodsBean);
			shopAdapter.notifyDataSetChanged();
		}
		// Row listeners are recreated on every refresh, each bound to this activity.
		shopAdapter.setSpuActionListener(new AddToCartListener(this));
		shopAdapter.setCartChangeListener(new OpenDetailListener(this));
		// Status "0" shows the cart bar and "1" shows the rest layout. Any other status leaves
		// both layouts as they were.
		if (TextUtils.equals(goodsBean.getShopstatus(), "0")) {
			restLayout.setVisibility(View.GONE);
			shopInfoLayout.setVisibility(View.VISIBLE);
			if (Integer.valueOf(goodsBean.getShopcartcount()).intValue() > 0) {
				cartButton.setVisibility(View.VISIBLE);
				// The badge is capped: a count of 150 shows "99".
				if (Integer.valueOf(goodsBean.getShopcartcount()).intValue() > 99) {
					cartButton.setText("99");
				} else {
					cartButton.setText(goodsBean.getShopcartcount());
				}
			} else {
				cartButton.setVisibility(View.GONE);
			}
			cartPriceText.setText("￥"
					+ CommonUtil.formatPrice(goodsBean.getShopcartprice()));
			String string3 = getString(R.string.str_business_product_list_yf);
			freightText.setText(String.format(string3,
					CommonUtil.formatPrice(goodsBean.getYffreeeprice())));
			// Checkout is enabled once the cart total reaches the starting price. With a cart of
			// 15 and a working price of 20, the button stays grey and shows the remaining 5. With
			// an empty cart it shows the starting price itself.
			double cartPrice = Double.parseDouble(goodsBean.getShopcartprice());
			double startPrice = Double.parseDouble(goodsBean.getWorkprice());
			if (cartPrice >= startPrice) {
				balanceText.setBackgroundColor(Color.parseColor("#F93F40"));
				balanceText.setText("去结算");
				balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				balanceText.setEnabled(true);
			} else {
				balanceText.setBackgroundColor(Color.parseColor("#8A8A8A"));
				balanceText.setEnabled(false);
				if (Integer.valueOf(goodsBean.getShopcartcount()).intValue() > 0) {
					String string2 = getString(R.string.str_business_cha_start_price);
					balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					balanceText
							.setText(String.format(string2,
									CommonUtil.formatAmount(startPrice - cartPrice)));
				} else {
					String string = getString(R.string.str_business_start_price);
					balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					balanceText.setText(String.format(string, CommonUtil
							.formatAmount(Double.parseDouble(goodsBean.getWorkprice()))));
				}
			}
		} else if (TextUtils.equals(goodsBean.getShopstatus(), "1")) {
			restLayout.setVisibility(View.VISIBLE);
			shopInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The shop id comes from the launching Intent, and the login name from preferences, which is
	 * empty when it is not stored. The reply is handled in requestSuccess and requestFail.
	 */
	void requestGoodsList(boolean showLoading) {
		try {
			if (showLoading) {
				showLoadingDialog("加载中");
			}
			String userLoginId = PreferenceUtil.getPref(this, "userLoginId", "");
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("shopid", getIntent().getStringExtra("shopid"));
			paramsMap.put("loginname", userLoginId);
			ServerRequests.queryBoutiqueGoods(this, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
