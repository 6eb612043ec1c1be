/*
 * Stores the JSON from a goods click at its position in the activity's goodsData, then hands the
 * whole array to listAdapter so the list shows the change; failures are only printed.
 */
package cn.com.e.community.store.view.activity.category;

import cn.com.e.community.store.view.wedgits.adapter.GoodsItemClickListener;

import org.json.JSONObject;

final class CategoryItemJsonListener implements GoodsItemClickListener {
    final CategoryProductActivity activity;

    CategoryItemJsonListener(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onGoodsClick(JSONObject json, int position) {
      try {
        activity.goodsData.put(position, json);
        activity.listAdapter.setGoodsData(activity.goodsData);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
