/*
 * Base class for a product list row view. Tapping the row opens product detail, and tapping its
 * cart image adds the product to the shopping cart. Each constructor stores the context and runs
 * initView, which calls the subclass's setupViews before attaching the listeners, so setupViews
 * must assign cartImage. onAddClick calls addToCart with the product kept as the cart image's tag
 * when the user is logged in; otherwise it opens the login screen for a result. refreshCart sends
 * a cart query whose reply goes to CartListResponseHandler.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表条目的抽象基类
 */
public abstract class ProductListAbstrackItem extends RelativeLayout {

	protected Button goodsCountView = null; // 数量显示
	protected JSONObject productData;
	protected int position;
	protected ImageView cartImage;
	protected Context context;
	protected int productListType; // 条目类型，对应列表类型
	protected String goodsId;
	protected Button cartCountView;
	/**
	 * Lets the next refreshCart run even when the count button is empty or shows "0". refreshCart
	 * clears it, so it covers one call, and nothing in this class sets it true.
	 */
	boolean forceRefresh = false;
	CartResultCallback cartResultCallback;

	public ProductListAbstrackItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ProductListAbstrackItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ProductListAbstrackItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * setupViews runs from the superclass constructor, before the subclass's own field
	 * initializers; cartImage must be non-null when it returns or the listener line throws.
	 */
	private void initView() {
		setupViews();
		setOnClickListener(new OpenProductDetailListener(this));
		cartImage.setOnClickListener(new ProductItemClickListener(this));
	}

	public final Button getQuantityButton() {
		return goodsCountView;
	}

	public final void setActionButton(Button button) {
		this.cartCountView = button;
	}

	public final void setListener(CartResultCallback listener) {
		this.cartResultCallback = listener;
	}

	public final void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * A context that is not a CommonActivity, or a city without sq_id, throws here. The exception
	 * is caught, no add request is sent, and a toast asks the user to choose a community.
	 */
	public final void addToCart(JSONObject product) {
		try {
			JSONObject currentCity = LocationStore.loadCityInfo(context);
			ShoppingCartHelper.addCartJsonWithCallback((CommonActivity) context, product, "1",
					currentCity.getString("sq_id"), "0", new CartAddResponseHandler(this));
		} catch (Exception e) {
			Log.e("ProductListAbstrackItem", "addToCart failed", e);
			Toast.makeText(context, "请选择小区", Toast.LENGTH_SHORT).show();
		}
	}

	public final void setProductData(JSONObject productData, int position) {
		this.productData = productData;
		this.position = position;
	}

	public abstract void setupViews();

	public final void refreshCart() throws JSONException {
		// Without a forced refresh, a row whose count button shows "" or "0" skips the query, so a
		// product not in the cart sends no request.
		if (!forceRefresh) {
			String number = goodsCountView.getText().toString();
			if ("".equals(number) || "0".equals(number))
				return;
		}
		forceRefresh = false;
		MerchantBean msg = new MerchantBean();
		ParamMap map = new ParamMap();
		map.putParam("userloginid", PreferenceUtil.getPref(context, "userLoginId", ""));
		// getString throws JSONException when the saved city has no sq_id, and this method passes
		// that on to its caller.
		JSONObject currentCity = LocationStore.loadCityInfo(context);
		map.putParam("zoneid", currentCity.getString("sq_id"));
		msg.params = map;
		msg.title = "cartquery";
		// The user login id goes both into the params map and into the sorted attributes map,
		// alongside the cartquery title and code.
		TreeMap<String, String> m = new TreeMap<String, String>();
		m.put("userloginid", PreferenceUtil.getPref(context, "userLoginId", ""));
		msg.setAttributes(m);
		msg.setCode("cartquery");
		ServerRequests.executeRequest(msg, new CartListResponseHandler(this), context);
	}

	protected final void onAddClick() {
		if (ServerRequests.isUserLoggedIn(context)) {
			// The product to add is the JSON object stored as the cart image's tag; with no tag
			// the click does nothing.
			JSONObject product = (JSONObject) cartImage.getTag();
			if (product != null)
				addToCart(product);
		} else {
			// The row's productListType doubles as the request code, so the result can be matched
			// to this list type; the context must be an AbstractActivity or the cast throws.
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("loginCode", 7);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("productListType", productListType);
			((AbstractActivity) context).startActivityForResult(intent, productListType);
		}
	}

}
