package cn.com.dravevio.store.view.wedgits;

import android.database.DataSetObserver;

/**
 * 横向列表视图观察者
 */
final class HorizontalListObserver extends DataSetObserver {

    /**
     * 横向列表视图
     */
    final HorizontalListView listView;

    /**
     * 构造横向列表视图观察者
     * @param listView 横向列表视图
     */
    HorizontalListObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        // The data-changed flag is set holding the list view's lock, the same lock onScroll takes to change
        // nextX.
        synchronized (listView) {
            this.listView.dataChanged = true;
        }

        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        // Invalidation resets the list rather than flagging a data change, then forces a redraw and
        // relayout.
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

}
