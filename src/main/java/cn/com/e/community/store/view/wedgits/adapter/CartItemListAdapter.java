package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;

import java.util.ArrayList;

/**
 * Cart goods of one shop. Every row view is built by the ShopCartViewFactory, which also gets the
 * shop's group number, the whole goods list and the community id, shop type and shop id.
 */
public final class CartItemListAdapter extends CommonAdapter<ShopCartListBean> {

	private int groupNo;
	private ShopCartViewFactory viewFactory;
	private String sqId;
	private String shopType;
	private String shopId;

	public CartItemListAdapter(int groupNo, ArrayList<ShopCartListBean> goodsList,
			ShopCartViewFactory viewFactory, String sqId, String shopType, String shopId) {
		super(goodsList, null);
		this.groupNo = groupNo;
		this.viewFactory = viewFactory;
		this.sqId = sqId;
		this.shopType = shopType;
		this.shopId = shopId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewFactory.createShopCartView(groupNo, position, convertView, parent, (ArrayList<ShopCartListBean>) items,
				sqId, shopType, shopId);
	}
}
