/*
 * Adapter for the flash-sale shop list. Each row shows a shop's logo, name, address, distance and
 * opening hours from a FlashSaleShopBean. Rows are inflated once and then recycled. Their child
 * views are fetched through ViewHolders.findViewByIdCached on every bind.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.engine.bean.FlashSaleShopBean;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import java.util.List;

/**
 * 秒杀超市列表: 超市图标、名称、地址、距离和营业时间
 */
public final class ShopListAdapter extends CommonAdapter<FlashSaleShopBean> {

	/**
	 * Used only to get the Context for inflating rows.
	 */
	private ListView listView;

	public ShopListAdapter(ListView listView, List<FlashSaleShopBean> shops) {
		super(shops, null);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it. The ListView adds the row itself.
			convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.flashsale_shop_item,
					parent, false);
		}
		// Lookups run on every bind, for new and recycled rows alike, so the ids must exist in
		// flashsale_shop_item.
		AsyImageView logo = ViewHolders.findViewByIdCached(convertView, R.id.flashsale_shop_item_logo);
		TextView name = ViewHolders.findViewByIdCached(convertView, R.id.flashsale_shop_item_name);
		TextView address = ViewHolders.findViewByIdCached(convertView, R.id.flashsale_shop_item_address);
		TextView distance = ViewHolders.findViewByIdCached(convertView, R.id.flashsale_shop_item_distance);
		TextView time = ViewHolders.findViewByIdCached(convertView, R.id.flashsale_shop_item_time);
		FlashSaleShopBean shop = items.get(position);
		logo.setUrl(shop.getLogo());
		name.setText(shop.getShopname());
		address.setText(shop.getAddress());
		distance.setText(shop.getSpace());
		// Begin and end times are joined with a hyphen, e.g. "08:00" and "22:00" give
		// "08:00-22:00". A null time prints as "null".
		time.setText(shop.getBegintime() + "-" + shop.getEndtime());
		return convertView;
	}
}
