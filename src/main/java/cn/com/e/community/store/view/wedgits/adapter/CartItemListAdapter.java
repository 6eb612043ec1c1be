package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;

import java.util.ArrayList;

/**
 * Cart goods of one shop. Every row view is built by the ShopCartViewFactory, which also gets the
 * shop's group number, the whole goods list and the community id, shop type and shop id.
 */
public final class CartItemListAdapter extends BaseAdapter {

	private int groupNo;
	private ArrayList<ShopCartListBean> goodsList;
	private ShopCartViewFactory viewFactory;
	private String sqId;
	private String shopType;
	private String shopId;

	public CartItemListAdapter(int groupNo, ArrayList<ShopCartListBean> goodsList,
			ShopCartViewFactory viewFactory, String sqId, String shopType, String shopId) {
		this.groupNo = groupNo;
		this.goodsList = goodsList;
		this.viewFactory = viewFactory;
		this.sqId = sqId;
		this.shopType = shopType;
		this.shopId = shopId;
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewFactory.createShopCartView(groupNo, position, convertView, parent, goodsList,
				sqId, shopType, shopId);
	}
}
