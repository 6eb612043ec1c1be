/*
 * On a second-level category tap, drops all brand selections and the brand list, resets the type
 * icon, and reloads goods filtered by the tapped item's third-level id.
 */
package cn.com.e.community.store.view.activity.category;

import android.view.View;
import android.widget.AdapterView;

import cn.brivavex.home.R;

import org.json.JSONException;
import org.json.JSONObject;

// 子类命中
final class CategorySubItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryProductActivity activity;

	CategorySubItemClickListener(final CategoryProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectedBrands != null && activity.selectedBrands.size() > 0) {
			activity.selectedBrands.clear();
		}
		if (activity.brandList != null && activity.brandList.size() > 0) {
			activity.brandList.clear();
		}
		activity.findViewById(R.id.sort_category_list_iv_type).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.category_list_classification));

		try {
			// The item's title holds a JSON string; if it fails to parse or lacks flthirdid,
			// brands are already cleared but lbType, categoryLb and the goods stay as before.
			JSONObject jsonObject = activity.parseJsonString(activity.secondList.get(position).getTitle());
			activity.lbType = "1";
			activity.categoryLb = jsonObject.getString("flthirdid");
			activity.goodsName = "";
			activity.brandIds = "";

			activity.reloadGoods();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
