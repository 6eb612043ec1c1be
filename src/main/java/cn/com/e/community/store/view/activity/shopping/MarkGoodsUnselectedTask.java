/*
 * Runnable that sets goodsstatus to "0" on every entry of the activity's shared goodsArray, then
 * redraws the list; it mirrors MarkGoodsSelectedTask and must run on the UI thread.
 */
package cn.com.e.community.store.view.activity.shopping;

import org.json.JSONObject;

final class MarkGoodsUnselectedTask implements Runnable {
	final RushToPurchaseActivity activity;

	MarkGoodsUnselectedTask(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < this.activity.goodsArray.length(); i++) {
				JSONObject object = this.activity.goodsArray.getJSONObject(i);
				object.put("goodsstatus", "0");
			}
			// If any entry fails, the catch skips this redraw, and entries already changed keep
			// the value "0".
			this.activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
