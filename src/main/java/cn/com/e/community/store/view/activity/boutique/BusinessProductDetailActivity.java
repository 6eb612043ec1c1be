/*
 * Shows one boutique product, lets the user set a quantity and adds it to the shopping cart. The
 * Intent's entertype picks the source: "0" takes a BusinessGoodsBean plus section/position indexes
 * and refreshes it from the server on each resume, "1" shows a cart entry read-only, and "2"
 * fetches the SKU by goods id. Server replies reach requestSuccess, which dispatches on the
 * request title and passes data to updateView through loadGoodsFromIntent or showSkuDetail.
 * goodsId, shopId, sqId and skuIndex are shared state read whenever an item is added to the cart,
 * whether directly or after returning from login.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.BusinessGoodsBean;
import cn.com.dravevio.store.engine.bean.BusinessGoodsCateList;
import cn.com.dravevio.store.engine.bean.BusinessProductDetailSkuList;
import cn.com.dravevio.store.engine.bean.BusinessSkuImageList;
import cn.com.dravevio.store.engine.bean.BusinessSkuList;
import cn.com.dravevio.store.engine.bean.BusinessSpuList;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.ShopCartListBean;
import cn.com.dravevio.store.engine.bean.ShopPicListBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.MineGridView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 精品屋-商品详情Activity
 * 
 */
public class BusinessProductDetailActivity extends CommonActivity implements
		View.OnClickListener {
	// 商品图标
	AsyImageView productIcon;
	// 商品名称
	TextView productNameText;
	// 商品价格
	TextView priceText;
	// 规格选择RadioGroup
	private RadioGroup specRadioGroup;
	/* 以下是商品详情底部布局 */
	// 店铺休息中布局
	private View restLayout;
	// 商品加入购物车布局
	private View addCartLayout;
	// 商品详情上方父级布局
	private View detailLayout;
	// 减少数量控件
	private ImageView reduceButton;
	// 增加数量控件
	private ImageView addButton;
	//购物车控件
	private ImageView cartButton;
	// 商品数量输入框
	EditText countEdit;
	// 加入购物车btn
	TextView addCartText;
	// 购物车商品数量标记
	private Button cartBadge;
	// 商品对象
	private BusinessSpuList spu;
	// 商品列表对象
	private BusinessGoodsBean goodsBean;
	// 商品型号列表
	MineGridView skuGridView;
	/**
	 * Created on the first updateView call and reused afterwards, so later refreshes only swap its
	 * SKU list.
	 */
	SkuGridAdapter adapter;
	// 商品id
	String goodsId = "";
	// 购物车商品数量
	private String cartCount = "";
	// 当前小区id
	private String sqId = "";
	// 当前型号的索引
	int skuIndex = 0;
	// 当前商店id
	private String shopId = "";

	/**
	 * 设置型号列表的高度
	 * 
	 * @param mGridView
	 */
	public static void setGridViewHeight(GridView mGridView) {
		// The loop steps by 4, so only items 0, 4, 8 and so on are measured and their heights
		// summed. With 6 items, the height is item 0 plus item 4. This equals the full height when
		// each group of four forms one row of equal-height items.
		ListAdapter listAdapter = mGridView.getAdapter();
		if (listAdapter != null) {
			int entireHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i += 4) {
				View listItem = listAdapter.getView(i, null, mGridView);
				listItem.measure(0, 0);
				entireHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = mGridView.getLayoutParams();
			params.height = entireHeight;
			// The cast requires the grid's layout params to be MarginLayoutParams. The params
			// object is changed in place and then set back, so the grid lays out again with the
			// new height.
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) params;
			marginParam.setMargins(10, 10, 10, 10);
			mGridView.setLayoutParams(params);
		}
	}

	/**
	 * 设置商品详情
	 * 
	 */
	private void showSkuDetail(BusinessProductDetailSkuList spu) {
		if (spu != null) {
			if (spu.getSkulist().size() > 0) {
				shopId = spu.getShopid();
				// Finds the SKU whose id equals goodsId. If none matches, skuIndex keeps its
				// previous value (0 at start) and that SKU is shown.
				for (int i = 0; i < spu.getSkulist().size(); i++) {
					if (goodsId.equals(spu.getSkulist().get(i).getSkuid())) {
						skuIndex = i;
						break;
					}
				}
				ArrayList<BusinessSkuImageList> skuimagelist = spu.getSkulist()
						.get(skuIndex).getSkuimagelist();
				cartCount = spu.getSkulist().get(skuIndex).getCartcount();
				// An empty or "0" cart count becomes "1", so the quantity field never starts at
				// zero on this path.
				if (TextUtils.isEmpty(cartCount) || cartCount.equals("0")) {
					cartCount = "1";
				}
				String skuname = spu.getSkulist().get(skuIndex).getSkuname();
				String saleprice = spu.getSkulist().get(skuIndex)
						.getSaleprice();
				String shopcartcount = spu.getShopcartcount();
				String shopstatus = spu.getShopstatus();
				ArrayList<BusinessSkuList> skulist = spu.getSkulist();
				updateView(skuimagelist, cartCount, skuname, saleprice,
						shopcartcount, shopstatus, skulist);
			}
		}
	}

	/**
	 * 更新界面
	 * 
	 * @param skuimagelist
	 *            图片列表
	 * @param cartcount
	 *            购物车数量
	 * @param name
	 *            商品名称
	 * @param price
	 *            商品价格
	 * @param shopcartcount
	 *            店铺购物车数量
	 * @param shopstatus
	 *            店铺状态
	 * @param skulist
	 *            商品型号列表
	 */
	private void updateView(ArrayList<BusinessSkuImageList> skuimagelist,
			String cartcount, String name, String price, String shopcartcount,
			String shopstatus, ArrayList<BusinessSkuList> skulist) {
		// The loop doesn't stop at a match, so if several images are flagged "1", the last one
		// ends up in productIcon. If none is flagged, no image load is made.
		for (int i = 0; i < skuimagelist.size(); i++) {
			if (skuimagelist.get(i).getIsmain().equals("1")) { // 主图
				ViewHolders.loadImageIfChanged(productIcon, skuimagelist.get(i).getImageurl(), skuimagelist.get(i).getZipimageurl());
			}
		}
		// Only "0" is replaced here. An empty count passed in from loadGoodsFromIntent is shown as
		// it is.
		countEdit.setText(cartcount.equals("0") ? "1" : cartcount); // 设置数量
		productNameText.setText(name); // 设置名称
		priceText.setText("￥" + price); // 设置价格
		// The badge caps at "99": 150 shows "99", 7 shows "7", and 0 or empty hides it. A
		// non-numeric count throws from Integer.valueOf, and the caller's catch then ends the rest
		// of the update.
		if (!TextUtils.isEmpty(shopcartcount)
				&& Integer.valueOf(shopcartcount) > 0) {
			cartBadge.setVisibility(View.VISIBLE);
			cartBadge
					.setText(Integer.valueOf(shopcartcount) > 99 ? "99" : shopcartcount);
		} else {
			cartBadge.setVisibility(View.GONE);
		}
		// SKU status "1" keeps the add button active. Any other value switches it to the sold-out
		// look and disables it.
		if (skulist.get(skuIndex).getStatus().equals("1")) {
			addCartText
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_product_details_add_shopping_car));
			addCartText.setText("加入购物车");
			addCartText.setEnabled(true);
		} else {
			addCartText
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.shape_product_details_in_shopping_car));
			addCartText.setText("已售完");
			addCartText.setEnabled(false);
		}
		// Values other than "0" and "1" leave both bottom layouts as they were.
		if (TextUtils.equals(shopstatus, "0")) { // 营业中
			restLayout.setVisibility(View.GONE);
			addCartLayout.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(shopstatus, "1")) { // 休息中
			restLayout.setVisibility(View.VISIBLE);
			addCartLayout.setVisibility(View.GONE);
		}
		// The grid height is recomputed in both branches because the number of SKUs can change
		// between replies.
		if (adapter == null) {
			adapter = new SkuGridAdapter(BusinessProductDetailActivity.this,
					this, skulist);
			skuGridView.setAdapter(adapter);
			// 设置型号列表的高度
			setGridViewHeight(skuGridView);
		} else {
			adapter.setSkus(skulist);
			adapter.notifyDataSetChanged();
			// 设置型号列表的高度
			setGridViewHeight(skuGridView);
		}
	}

	/**
	 * 查询商品
	 * 
	 * @param showDialog
	 * @param goodsId
	 *            商品id
	 * @param zoneId
	 *            小区id
	 */
	private void loadSku(boolean showDialog, String goodsId, String zoneId) {
		try {
			// Only the first, dialog-showing call stores goodsId. Refresh calls from onResume and
			// after a cart change reuse the stored id, which showSkuDetail matches against the
			// returned SKUs.
			if (showDialog) {
				showLoadingDialog("加载中");
				this.goodsId = goodsId;
			}
			// A user who isn't logged in sends an empty login name.
			String loginPhone = PreferenceUtil.getPref(
					BusinessProductDetailActivity.this, "userLoginId", "");
			// 接口数据
			Map<String, String> map = new HashMap<String, String>();
			map.put("goodsid", goodsId);
			map.put("zoneid", zoneId);
			map.put("loginname", loginPhone);
			// 创建服务请求实例以及赋值
			MerchantBean params = new MerchantBean();
			ParamMap paramMap = new ParamMap();
			paramMap.putParam("goodsid", map.get("goodsid"));
			paramMap.putParam("zoneid", map.get("zoneid"));
			paramMap.putParam("loginname", map.get("loginname"));
			params.params = paramMap;
			params.title = "jskuquerybyjskuid";
			// 封装请求数据成tree map格式
			TreeMap<String, String> request = new TreeMap<String, String>();
			request.put("goodsid", map.get("goodsid"));
			request.put("zoneid", map.get("zoneid"));
			request.put("loginname", map.get("loginname"));
			params.setAttributes(request);
			params.setCode("jskuquerybyjskuid");
			requestServer(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询当前店铺商品信息
	 */
	private void loadCart() {
		try {
			String loginPhone = PreferenceUtil.getPref(
					BusinessProductDetailActivity.this, "userLoginId", "");
			// 接口数据
			Map<String, String> httpParams = new HashMap<String, String>();
			// Needs goodsBean to be set; otherwise the catch below ends the call. It is only
			// called for entertype "0", and its reply is handled under "boutiquegoodsquery".
			httpParams.put("shopid", goodsBean.getShopid());
			httpParams.put("loginname", loginPhone);
			ServerRequests.queryBoutiqueGoods(this, httpParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载商品
	 */
	private void loadGoodsFromIntent() {
		try {
			// 隐藏单选规格，显示规格选择
			findViewById(R.id.business_product_detail_single_rb).setVisibility(
					View.GONE);
			specRadioGroup.setVisibility(View.VISIBLE);
			// section picks the category and position picks the product within it; both default to
			// 0.
			int pid = getIntent().getIntExtra("section", 0);
			int bussinessgoodid = getIntent().getIntExtra("position", 0);
			spu = goodsBean.getCatelist().get(pid).getSpulist()
					.get(bussinessgoodid);
			// skuIndex, not the Intent, picks the SKU within the product.
			ArrayList<BusinessSkuImageList> skuimagelist = spu.getSkulist()
					.get(skuIndex).getSkuimagelist();
			String cartcount = spu.getSkulist().get(skuIndex).getCartcount();
			String name = spu.getSkulist().get(skuIndex).getSkuname();
			String price = spu.getSkulist().get(skuIndex).getSaleprice();
			String shopcartcount = goodsBean.getShopcartcount();
			String shopstatus = goodsBean.getShopstatus();
			ArrayList<BusinessSkuList> skulist = spu.getSkulist();
			// goodsId is refreshed from the selected SKU, so add-to-cart requests target that SKU.
			goodsId = skulist.get(skuIndex).getSkuid();
			updateView(skuimagelist, cartcount, name, price, shopcartcount,
					shopstatus, skulist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_business_product_detail;
	}

	@Override
	public void initLayoutWedgits(View parentView) {
		productIcon = (AsyImageView) findViewById(R.id.business_product_detail_icon);
		productNameText = (TextView) findViewById(R.id.business_product_detail_name_tv);
		priceText = (TextView) findViewById(R.id.business_product_detail_price_tv);
		specRadioGroup = (RadioGroup) findViewById(R.id.business_product_detail_rg);
		restLayout = findViewById(R.id.business_product_detail_rest_rl);
		addCartLayout = findViewById(R.id.business_product_detail_add_cart_rl);
		countEdit = (EditText) findViewById(R.id.business_product_detail_shopping_char_count_button);
		reduceButton = (ImageView) findViewById(R.id.business_product_detail_shopping_char_duce_imageview);
		addButton = (ImageView) findViewById(R.id.business_product_detail_shopping_char_add_imageview);
		addCartText = (TextView) findViewById(R.id.business_product_detail_add_shopping_cart);
		cartBadge = (Button) findViewById(R.id.business_trans_shopping_cart_has);
		cartButton = (ImageView) findViewById(R.id.business_trans_shopping_cart);
		skuGridView = (MineGridView) findViewById(R.id.business_product_detail_gridview);
		detailLayout = findViewById(R.id.business_produt_detail_rl);
		findViewById(R.id.business_trans_shopping_cart_tv)
				.setOnClickListener(this);
		findViewById(R.id.business_product_detail_left_back_image)
				.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addCartText.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		try {
			// sqId comes from the stored city info and is sent with every add-to-cart request.
			sqId = LocationStore
					.loadCityInfo(BusinessProductDetailActivity.this).getString(
							"sq_id");
			// A missing entertype extra ends setup in the catch below, leaving the views unfilled.
			if (getIntent().getStringExtra("entertype").equals("0")) {
				goodsBean = getIntent().getParcelableExtra("businessGoodsBean");
				shopId = goodsBean.getShopid();
				loadGoodsFromIntent();
			} else if (getIntent().getStringExtra("entertype").equals("1")) {
				// 隐藏底部布局和规格选择，显示单选规格
				restLayout.setVisibility(View.GONE);
				addCartLayout.setVisibility(View.GONE);
				specRadioGroup.setVisibility(View.GONE);
				findViewById(R.id.business_product_detail_single_rb)
						.setVisibility(View.VISIBLE);
				// 购物车商品列表
				ShopCartListBean goodsSpu = getIntent().getParcelableExtra(
						"cartlist");
				// 购物车商品图片列表
				ArrayList<ShopPicListBean> skuimagelist = goodsSpu
						.getPiclist();
				// Unlike the loop in updateView, this one stops at the first main image.
				for (int i = 0; i < skuimagelist.size(); i++) {
					if (skuimagelist.get(i).getIsmain().equals("1")) { // 主图
						ViewHolders
								.loadImageIfChanged(productIcon, skuimagelist.get(i)
										.getGoodsjpic(), skuimagelist.get(i)
										.getGoodzippic());
						break;
					}
				}
				productNameText.setText(goodsSpu.getGoodsname()); // 设置名称
				priceText.setText("￥" + goodsSpu.getGoodsprice()); // 设置价格
				countEdit.setText(goodsSpu.getGoodscnt()); // 设置数量
				// 设置单选商品规格
				RadioButton ggRadioBtn = (RadioButton) findViewById(R.id.business_product_detail_single_rb);
				ggRadioBtn.setText(goodsSpu.getGoodsgg());
			} else if (getIntent().getStringExtra("entertype").equals("2")) {
				// 根据商品id查询一次
				detailLayout.setVisibility(View.GONE);
				loadSku(true, getIntent().getStringExtra("goodsid"), getIntent()
						.getStringExtra("zoneid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录返回后加入购物车
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result data triggers the add, whatever the request code. The goods id is
		// read from the goods_id extra, the same key passed to LoginActivity, and the quantity
		// still comes from countEdit.
		if (data != null) {
			showLoadingDialog("加载中");
			goodsId = data.getStringExtra("goods_id");
			// 添加进购物车
			ShoppingCartHelper.addCartItems(
					BusinessProductDetailActivity.this, goodsId, countEdit
							.getText().toString(), sqId, "2", shopId);
		}
	}

	/**
	 * 读取数量输入框，内容无法解析时重置为1
	 */
	private int readCount() {
		try {
			return Integer.valueOf(countEdit.getText().toString());
		} catch (NumberFormatException e) {
			countEdit.setText("1");
			return 1;
		}
	}

	@Override
	public void onClick(View arg0) {
		int count = 0;
		switch (arg0.getId()) {
		// 返回按钮
		case R.id.business_product_detail_left_back_image:
			finish();
			break;
		// 减少数量控件按钮
		case R.id.business_product_detail_shopping_char_duce_imageview:
			count = readCount();
			// The count floors at 1: "1" stays "1" and "4" becomes "3".
			if (count > 1) {
				count--;
			}
			countEdit.setText(new StringBuilder().append(count).toString());
			break;
		// 增加数量控件按钮
		case R.id.business_product_detail_shopping_char_add_imageview:
			count = readCount();
			// The count caps at 99: "98" becomes "99" and "99" stays.
			if (count < 99) {
				count++;
			}
			countEdit.setText(new StringBuilder().append(count).toString());
			break;
		// 给购物车添加商品请求
		case R.id.business_product_detail_add_shopping_cart:
			boolean check = true;
			count = readCount();
			// A typed value can go past the plus button's 99 cap, so 100 or more is rejected here.
			// For example, "120" shows the toast and sends nothing.
			if (count >= 100) {
				check = false;
				showToast("商品数量不可大于99");
			}
			if (check) {
				if (ServerRequests.isUserLoggedIn(mContext)) {
					showLoadingDialog("加载中");
					// 添加进购物车
					ShoppingCartHelper.addCartItems(
							BusinessProductDetailActivity.this, goodsId, countEdit
									.getText().toString(), sqId, "2", shopId);
				} else {
					// 跳转到登录页面
					Intent it = new Intent(mContext,
							LoginActivity.class);
					// After LoginActivity finishes, onActivityResult performs the add if it
					// returns data.
					it.putExtra("loginCode", 12);
					it.putExtra("goods_id", goodsId);
					it.putExtra("businessListType", 1234);
					startActivityForResult(it, 1234);
				}
			}
			break;
		// 跳转到购物车页面
		case R.id.business_trans_shopping_cart:
		case R.id.business_trans_shopping_cart_tv:
		case R.id.business_trans_shopping_cart_has:
			Intent intent = new Intent(BusinessProductDetailActivity.this,
					MainActivity.class);
			intent.putExtra("transPage", "3");
			intent.putExtra("isNoNeedBottom", "0");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume so the data is fetched again whenever the screen returns to the
		// foreground. Entertype "1" has nothing to reload.
		if (getIntent().getStringExtra("entertype").equals("0")) {
			loadCart();
		} else if (getIntent().getStringExtra("entertype").equals("2")) {
			loadSku(false, getIntent().getStringExtra("goodsid"), getIntent()
					.getStringExtra("zoneid"));
		}
	}

	@Override
	public void requestFail(TaggedCountBean callBackBean) {
		super.requestFail(callBackBean);
	}

	@Override
	public void requestSuccess(TaggedCountBean callBackBean) {
		super.requestSuccess(callBackBean);
		// Only a count of 200 is handled; anything else gets only the superclass handling. Each
		// branch treats resultcode "0" as success and otherwise toasts resultdesc.
		if (callBackBean.getCount() == 200) {
			String responseString = callBackBean.getTags().get("responseString");
			try {
				JSONObject _object = new JSONObject(responseString);
				if ("boutiquegoodsquery".equals(callBackBean.title)) {
					if ("0".equals(_object.getString("resultcode"))) {
						// 查询当前商店信息
						cartCount = "";
						goodsBean = null;
						goodsBean = GsonHelper.fromJson(
								responseString, BusinessGoodsBean.class);
						shopId = goodsBean.getShopid();
						// 显示购物车数量
						if (!TextUtils.isEmpty(goodsBean.getShopcartcount())
								&& Integer.valueOf(goodsBean.getShopcartcount()) > 0) {
							cartBadge.setVisibility(View.VISIBLE);
							cartBadge.setText(Integer.valueOf(goodsBean
									.getShopcartcount()) > 99 ? "99" : goodsBean
									.getShopcartcount());
						} else {
							cartBadge.setVisibility(View.GONE);
						}
						// Rebuilds the view from the fresh bean using the same section, position
						// and skuIndex. updateView sets the badge again from the same count.
						loadGoodsFromIntent();
					} else {
						showToast(_object.getString("resultdesc"));
					}
				}else if("cartmodifynew".equals(callBackBean.title)){
					// 添加/修改购物车商品
					if ("0".equals(_object.getString("resultcode"))) {
						// After a successful cart change, the screen reloads the same way onResume
						// does, which refreshes the badge and quantity.
						if (getIntent().getStringExtra("entertype").equals("0")) {
							loadCart();
						} else if (getIntent().getStringExtra("entertype").equals("2")) {
							loadSku(false, getIntent().getStringExtra("goodsid"), getIntent()
									.getStringExtra("zoneid"));
						}
					} else {
						showToast(_object.getString("resultdesc"));
					}
				}else if ("jskuquerybyjskuid".equals(callBackBean.title)){
					// 根据skuid查询商品详情
					if ("0".equals(_object.getString("resultcode"))) {
						detailLayout.setVisibility(View.VISIBLE);
						// showSkuDetail only updates the view when the reply holds at least one
						// SKU.
						showSkuDetail(GsonHelper.fromJson(
								responseString, BusinessProductDetailSkuList .class ));
					} else {
						showToast(_object.getString("resultdesc"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
