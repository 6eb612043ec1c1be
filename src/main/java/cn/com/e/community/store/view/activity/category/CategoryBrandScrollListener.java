/*
 * Asks the activity to load more goods whenever the scroll state changes while the last item of
 * the activity's listView is visible; per-frame scroll callbacks do nothing.
 */
package cn.com.e.community.store.view.activity.category;

import android.widget.AbsListView;

final class CategoryBrandScrollListener implements AbsListView.OnScrollListener {
    final CategoryProductActivity activity;

    CategoryBrandScrollListener(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // With 20 items, this fires when position 19 is the last visible one.
      if (activity.listView.getLastVisiblePosition() == activity.listView.getAdapter().getCount() - 1) {
        // 滚动到底部
        activity.loadMoreGoods();
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
  }
