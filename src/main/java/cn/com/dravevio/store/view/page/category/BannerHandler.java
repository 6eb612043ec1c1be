/*
 * Drives banner auto-scrolling through a weakly held home page. Every message first cancels any
 * pending message 1. Then 1 advances the pager and reschedules itself, 3 restarts the three-second
 * cycle, and 4 syncs the tracked position.
 */
package cn.com.dravevio.store.view.page.category;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 首页 - 轮播图自动滚动消息处理
 */
final class BannerHandler extends Handler {

    private WeakReference<HomePageView> viewRef;
    private int currentPosition = 0;

    protected BannerHandler(WeakReference<HomePageView> type) {
        viewRef = type;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        HomePageView homeView = viewRef.get();
        if (homeView != null) {
            // Cancelling first makes a new schedule replace an old one rather than add to it.
            // Message 2 has no case, so this removal is all it does, and the cycle stops.
            if (homeView.handler.hasMessages(1)) {
                homeView.handler.removeMessages(1);
            }
            switch (message.what) {
                case 1:
                    homeView.bannerPager.setCurrentItem(++currentPosition);
                    homeView.handler.sendEmptyMessageDelayed(1, 3000L);
                    break;
                case 3:
                    homeView.handler.sendEmptyMessageDelayed(1, 3000L);
                    break;
                case 4:
                    // For example, after the user swipes to item 105, the next message 1 shows
                    // 106.
                    currentPosition = message.arg1;
                    break;
            }
        }
    }
}
