/*
 * Go-button handler for one rush-purchase row: passes the row's goods JSON and position to the
 * adapter's listener, read at click time, and does nothing if none is set.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

import org.json.JSONObject;

final class RushGoClickListener implements View.OnClickListener {

	final RushToPurchaseAdapter adapter;
	private final JSONObject goodsJson;
	private final int position;

	RushGoClickListener(RushToPurchaseAdapter adp, JSONObject goodsJson,int position) {
		this.adapter = adp;
		this.goodsJson = goodsJson;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRushGoClick(goodsJson,position);
		}
	}
}
