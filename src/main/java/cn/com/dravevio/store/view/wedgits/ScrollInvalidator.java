/*
 * Runnable that invalidates the region of a MineScrollView around its target view and reposts
 * itself after every run.
 */
package cn.com.dravevio.store.view.wedgits;

/**
 * 滚动刷新者
 */
final class ScrollInvalidator implements Runnable {

    /**
     * 滚动视图
     */
    final MineScrollView scrollView;

    /**
     * 构造滚动刷新者
     * @param scrollView 滚动视图
     */
    ScrollInvalidator(MineScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        if (this.scrollView.targetView != null) {
            int left = this.scrollView.targetView.getLeft();
            int top = this.scrollView.targetView.getTop();
            int right = this.scrollView.targetView.getRight();
            // The bottom edge is the scroll offset plus the target's height plus extraHeight, e.g.
            // 300 + 150 + 50 = 500, while the other edges come from the target's own bounds.
            int bottom = this.scrollView.getScrollY() + this.scrollView.targetView.getHeight()
                    + this.scrollView.extraHeight;

            this.scrollView.invalidate(left, top, right, bottom);
        }

        // Reposts whether or not targetView is set, so once started it runs again on each pass
        // through the view's message queue.
        this.scrollView.post(this);
    }

}
