/*
 * Reloads the first page of orders, with the loading dialog, when the empty placeholder is tapped.
 */
package cn.com.e.community.store.view.orderlist;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener{
	
	final RealOrderFragment owner;
	
	RefreshClickListener(RealOrderFragment rof) {
		this.owner = rof;
	}

	@Override
	public void onClick(View view) {
		owner.refresh("");
	}
	
}
