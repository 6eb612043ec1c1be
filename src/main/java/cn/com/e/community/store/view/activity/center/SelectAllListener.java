/*
 * Selects or clears every favourite at once. It sets each index in checkedStates and adds or
 * removes each "product_id" in selectedIds, then redraws the list.
 */
package cn.com.e.community.store.view.activity.center;

import android.widget.CompoundButton;

final class SelectAllListener implements
CompoundButton.OnCheckedChangeListener {
	final MyCollectActivity activity;
	
	SelectAllListener(MyCollectActivity activity){
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// A null or empty product list leaves all state untouched and skips the adapter refresh.
		if (null != activity.products && activity.products.size() > 0) {
			if (isChecked) {
				for (int i = 0; i < activity.products.size(); i++) {
					// checkedStates must already hold an entry for every product index.
					activity.checkedStates.set(i, true);
					activity.selectedIds.add(activity.products.get(i).get("product_id"));
				}
			} else {
				for (int i = 0; i < activity.products.size(); i++) {
					activity.checkedStates.set(i, false);
					activity.selectedIds.remove(activity.products.get(i).get("product_id"));
				}
			}
			activity.refreshAdapter();
		}
	}

}
