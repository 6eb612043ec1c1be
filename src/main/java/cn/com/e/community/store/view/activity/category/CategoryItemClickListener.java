/*
 * On a tap in the category list, records the row's top offset in stateFlag, twice that value in
 * extraFlag and the tapped position in categoryIndex, then rebinds categories.
 */
package cn.com.e.community.store.view.activity.category;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryProductActivity activity;

    CategoryItemClickListener(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.stateFlag = view.getTop();
      // Dividing by 0.5 doubles the offset: a top of 40 px gives 80.
      activity.extraFlag = (int) (activity.stateFlag / 0.5);
      activity.categoryIndex = position;                     //记录当前position
      activity.bindCategories();
    }
  }
