/*
 * Binds each order goods row of the flash sale order detail page to its name, count, spec and
 * discounted price.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.OrderDetailBean$Orderlist;
import cn.com.e.community.store.view.wedgits.adapter.CommonAdapter;

import java.util.List;

/**
 * 秒杀订单详情 - 订单商品列表Adapter
 */
final class OrderGoodsAdapter extends CommonAdapter<OrderDetailBean$Orderlist> {
	final FlashSaleOrderDetailActivity activity;

	OrderGoodsAdapter(FlashSaleOrderDetailActivity activity, ListView listView, List<OrderDetailBean$Orderlist> goodsList) {
		super(goodsList, null);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null root makes the inflated row ignore the layout params of its XML root.
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_order_detail_item, null);
		}
		// items is the list held by CommonAdapter.
		OrderDetailBean$Orderlist goods = items.get(position);
		((TextView) convertView.findViewById(R.id.activity_order_detail_item_product_name_textview)).setText(goods.getGoodsname());
		((TextView) convertView.findViewById(R.id.activity_order_detail_item_product_count_textview)).setText("x" + goods.getGoodscnt());
		((TextView) convertView.findViewById(R.id.activity_order_detail_item_product_standards_textview)).setText(goods.getGoodsgg());
		((TextView) convertView.findViewById(R.id.activity_order_detail_item_product_price_textview)).setText("￥" + String.format("%.2f", goods.getZkgoodsprice()));
		// A recycled row keeps its views, and every text is set again so no value from the earlier
		// position stays.
		return convertView;
	}
}
