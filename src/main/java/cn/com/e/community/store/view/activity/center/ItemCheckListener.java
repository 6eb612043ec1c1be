/*
 * Keeps a favourites row's checkbox in step with MyCollectActivity's shared selection state.
 * Checking a row marks its index in checkedStates and adds the product's "product_id" to
 * selectedIds. Unchecking clears the index and removes that id.
 */
package cn.com.e.community.store.view.activity.center;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.Iterator;
import java.util.Map;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final ToggleButton toggleButton;
	private final int position;
	private final Map product;
	final MyCollectActivity activity;
	
	ItemCheckListener(MyCollectActivity activity, ToggleButton toggleButton,
			int position, Map product) {
		
		this.activity = activity;
		this.toggleButton = toggleButton;
		this.position = position;
		this.product = product;
		
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button's tag must hold the row index this listener was built for; events whose tag
		// differs are ignored.
		int poi = Integer.parseInt(toggleButton.getTag().toString());
		if (poi == position) {
			if (isChecked) {
				activity.checkedStates.set(position, true);
				activity.selectedIds.add((String) product.get("product_id"));
			} else {
				activity.checkedStates.set(position, false);
				// The iterator removes every copy of this product's id, not just the first.
				for (Iterator<String> iterator = activity.selectedIds.iterator(); iterator
						.hasNext();) {
					String string = iterator.next();
					if (((String) product.get("product_id"))
							.equals(string)) {
						iterator.remove();
					}
				}
			}
		}

	}

}
