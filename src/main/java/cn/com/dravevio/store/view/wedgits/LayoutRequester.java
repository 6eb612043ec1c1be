/*
 * Runnable that requests a new layout of the horizontal list view each time it runs, so the
 * request can be queued.
 */
package cn.com.dravevio.store.view.wedgits;

/**
 * 布局需求者
 */
final class LayoutRequester implements Runnable {

    /**
     * 横向列表视图
     */
    final HorizontalListView listView;

    /**
     * 构造布局需求者
     * @param listView 横向列表视图
     */
    LayoutRequester(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }

}
