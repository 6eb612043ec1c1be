/*
 * Calls loadMoreGoods when the scroll state changes while the last cell of the activity's gridView
 * is visible, e.g. cell 29 of 30; per-frame scroll callbacks do nothing.
 */
package cn.com.e.community.store.view.activity.category;

import android.widget.AbsListView;

final class CategoryGoodsScrollListener implements AbsListView.OnScrollListener {
    final CategoryProductActivity activity;

    CategoryGoodsScrollListener(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (activity.gridView.getLastVisiblePosition() == activity.gridView.getAdapter().getCount() - 1) {
        // 滚动到底部
        activity.loadMoreGoods();
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
  }
