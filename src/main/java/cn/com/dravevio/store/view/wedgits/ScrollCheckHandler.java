/*
 * A Handler tied to one RefreshScrollViewUpDown that, for each message, checks whether the view is
 * scrolled to the bottom (scrollY plus height reaching the scroll range) and acts only on what
 * 10012.
 */
package cn.com.dravevio.store.view.wedgits;

import android.os.Handler;
import android.os.Message;

final class ScrollCheckHandler extends Handler {
	
	final RefreshScrollViewUpDown scrollView;
	
	ScrollCheckHandler(RefreshScrollViewUpDown scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
    public void handleMessage(Message msg) {
        boolean scrollToBottom = (scrollView.getScrollY() + scrollView.getHeight() >= scrollView.computeVerticalScrollRange());
        if (10012 == msg.what && scrollToBottom) {
            if (scrollView.refreshCallback != null) {
            }
        }
    }
}
