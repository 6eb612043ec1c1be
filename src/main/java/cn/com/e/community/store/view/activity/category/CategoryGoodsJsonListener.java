/*
 * Receives a product's JSON after a cart action and stores it at that position in the activity's
 * goodsData, replacing the old entry so redrawn cells show it; a JSONException is only printed.
 */
package cn.com.e.community.store.view.activity.category;

import cn.com.dravevio.store.view.wedgits.CartResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryGoodsJsonListener implements CartResultCallback {
    final CategoryGoodsGridAdapter gridAdapter;

    CategoryGoodsJsonListener(final CategoryGoodsGridAdapter adapter) {
      gridAdapter = adapter;
    }

    @Override
    public void onCartResult(JSONObject json, int position) {
      try {
        gridAdapter.activity.goodsData.put(position, json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
