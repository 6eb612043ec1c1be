package cn.com.e.community.store.view.activity.shopping;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the clicked row index to BillActivity.selectHistoryTicket; the row id is not used.
 */
final class BillItemClickListener implements AdapterView.OnItemClickListener {
	final BillActivity activity;
	BillItemClickListener(BillActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index,
		long id) {
		activity.selectHistoryTicket(index);
	}
}
