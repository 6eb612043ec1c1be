/*
 * Message handler for a RefreshScrollView that, on message code 10012, asks the view to load more
 * content when it is scrolled to the bottom.
 */
package cn.com.dravevio.store.view.wedgits;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动到底部的消息处理器
 */
final class RefreshHandler extends Handler {

    /**
     * 刷新的滚动视图
     */
    final RefreshScrollView scrollView;

    /**
     * 构造滚动到底部的消息处理器
     * @param scrollView 刷新的滚动视图
     */
    RefreshHandler(RefreshScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (10012 == msg.what) {
            // The bottom is reached when the scroll offset plus the visible height reaches the
            // scroll range, e.g. 800 + 1200 ≥ 2000; other message codes are ignored.
            if (this.scrollView.getScrollY() + this.scrollView.getHeight() >= this.scrollView.computeVerticalScrollRange()) {
                this.scrollView.notifyLoadMore();
            }
        }
    }

}
