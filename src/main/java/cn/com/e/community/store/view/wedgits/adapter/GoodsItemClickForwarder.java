/*
 * Bridges a goods row's cart callback to GoodsListAdapter2: the new cart JSON and count change go
 * to the adapter's current item listener, and are dropped when none is set.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import org.json.JSONObject;

import cn.com.dravevio.store.view.wedgits.CartResultCallback;

/**
 * 将ViewListItem的回调传递给{@link GoodsItemClickListener}接口。
 */
final class GoodsItemClickForwarder implements CartResultCallback {

	final GoodsListAdapter2 adapter;

	GoodsItemClickForwarder(GoodsListAdapter2 adp) {
		this.adapter = adp;
	}

	@Override
	public void onCartResult(JSONObject newCartData, int delta) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onGoodsClick(newCartData, delta);
		}
	}

}
