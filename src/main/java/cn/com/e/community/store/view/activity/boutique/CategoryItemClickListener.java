/*
 * Responds to a tap on a category in the left list. It colours the tapped row as selected and all
 * other visible rows as normal, then jumps the right-hand sectioned list to that category's
 * header.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final BusinessProductListActivity activity;

	CategoryItemClickListener(BusinessProductListActivity businessProductListActivity) {
		this.activity = businessProductListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.scrollByClick = false;
		// Child i is the i-th visible row, which sits at list position i plus the first visible
		// position.
		for (int i = 0; i < activity.leftListView.getChildCount(); i++) {
			TextView temper = (TextView) ((LinearLayout) activity.leftListView.getChildAt(i))
					.findViewById(R.id.business_product_left_list_item_tv);
			if (i + activity.leftListView.getFirstVisiblePosition() == position) {
				temper.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.category_sort_left_bg_pressed));
				temper.setTextColor(Color.parseColor("#f86f14"));
			} else {
				temper.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.category_sort_left_bg_normal));
				temper.setTextColor(Color.parseColor("#494949"));
			}
		}
		// Each preceding section takes its items plus one header row
		int posi = 0;
		// For position 2 with groups of 3 and 4 items, posi = (3 + 1) + (4 + 1) = 9, the header
		// row of the third section.
		for (int i = 0; i < position; i++) {
			posi += activity.shopAdapter.computeGroupSize(i) + 1;
		}
		activity.rightListView.setSelection(posi);
	}
}
