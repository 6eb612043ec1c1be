/*
 * Handles a tap on a goods row's action in the shop's goods list by adding that goods' first SKU
 * to the cart. It acts only while the shop status is "0". A logged-in user's add goes straight to
 * the activity's addToCart; otherwise the login screen opens and carries the SKU id.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;

import cn.com.dravevio.store.engine.bean.BusinessSkuList;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.wedgits.adapter.OnSortSelectListener;

final class AddToCartListener implements OnSortSelectListener {

	final BusinessProductListActivity activity;

	AddToCartListener(BusinessProductListActivity businessProductListActivity) {
		this.activity = businessProductListActivity;
	}

	@Override
	public final void onSelect(int groupPosition, int childPosition) {
		// Only the first SKU of the tapped SPU is used. Group and child positions index catelist
		// and spulist directly.
		BusinessSkuList sku = activity.goodsBean.getCatelist().get(groupPosition)
				.getSpulist().get(childPosition).getSkulist().get(0);
		String id = sku.getSkuid();
		String count = sku.getCartcount();
		// For any other shop status the tap is ignored.
		if (activity.goodsBean.getShopstatus().equals("0")) {
			if (ServerRequests.isUserLoggedIn(activity.mContext)) {
				activity.addToCart(id, activity.goodsBean.getShopid(), count);
			} else {
				Intent intent = new Intent(activity.mContext,
						LoginActivity.class);
				intent.putExtra("loginCode", 12);
				// BusinessProductListActivity.onActivityResult reads "goods_id" from the returned
				// Intent to repeat the add after login.
				intent.putExtra("goods_id", id);
				intent.putExtra("businessListType", 123);
				activity.startActivityForResult(intent, 123);
			}
		}
	}

}
