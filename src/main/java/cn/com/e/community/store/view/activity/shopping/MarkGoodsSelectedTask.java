/*
 * Runnable that sets goodsstatus to "1" on every entry of the activity's shared goodsArray, then
 * redraws the list through the adapter; it must run on the UI thread.
 */
package cn.com.e.community.store.view.activity.shopping;

import org.json.JSONObject;

final class MarkGoodsSelectedTask implements Runnable {
	final RushToPurchaseActivity activity;

	MarkGoodsSelectedTask(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < this.activity.goodsArray.length(); i++) {
				JSONObject object = this.activity.goodsArray.getJSONObject(i);
				object.put("goodsstatus", "1");
			}
			// A JSON error inside the loop jumps to the catch, which skips this redraw and leaves
			// earlier entries changed.
			this.activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
