/*
 * Keeps the activity's selectedBrands list and each brand's success flag in step with the checked
 * state the brand list view reports after a tap, then redraws the list.
 */
package cn.com.e.community.store.view.activity.category;

import android.view.View;
import android.widget.AdapterView;

/**
 *  品牌listitem点击事件
 */
final class BrandItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryProductActivity activity;

    BrandItemClickListener(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      if (activity.brandListView.isItemChecked(position) == true){//选中
        // The contains checks stop a brand being added twice or removed when absent, so repeated
        // taps leave at most one equal entry per brand.
        if(!activity.selectedBrands.contains(activity.brandList.get(position))){
          activity.selectedBrands.add(activity.brandList.get(position));
          (activity.brandList.get(position)).success = true;
        }
      }
      else {
        if(activity.selectedBrands.contains(activity.brandList.get(position))) {
          activity.selectedBrands.remove(activity.brandList.get(position));  //未被选中
          (activity.brandList.get(position)).success = false;
        }
      }
      activity.brandAdapter.notifyDataSetChanged();
    }
  }
