/*
 * Opens the product detail screen for a tapped goods row. It passes the row's section and
 * position, entry type "0" and the whole goods bean of the list activity.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;

import cn.com.e.community.store.view.wedgits.adapter.OnSortChangeListener;

final class OpenDetailListener implements OnSortChangeListener {

	final BusinessProductListActivity activity;

	OpenDetailListener(BusinessProductListActivity businessProductListActivity) {
		this.activity = businessProductListActivity;
	}

	@Override
	public final void onSelect(int section, int position) {
		Intent detailIntent = new Intent(activity.mContext,
				BusinessProductDetailActivity.class);
		detailIntent.putExtra("section", section);
		detailIntent.putExtra("position", position);
		detailIntent.putExtra("entertype", "0");
		// The full bean is sent, so the detail screen locates the goods by section and position
		// rather than by id.
		detailIntent.putExtra("businessGoodsBean", activity.goodsBean);
		activity.startActivity(detailIntent);
	}
}
