/*
 * Hides the activity's ticket list on every touch event and returns false, so the view still
 * receives and handles the touch.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.MotionEvent;
import android.view.View;

final class BillTouchListener implements View.OnTouchListener {

	final BillActivity activity;
	BillTouchListener(BillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.ticketListView.setVisibility(View.GONE);
		return false;
	}

}
