/*
 * Refreshes the ticket history of its BillActivity each time the watched view gains focus; losing
 * focus does nothing.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;

final class BillFocusListener implements View.OnFocusChangeListener {

	final BillActivity activity;
	BillFocusListener(BillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			activity.loadTicketHistory();
		}
	}

}
