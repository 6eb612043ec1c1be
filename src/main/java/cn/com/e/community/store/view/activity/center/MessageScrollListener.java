/*
 * Loads the next page of messages in MessageActivity when a scroll ends with the list's last row
 * visible.
 */
package cn.com.e.community.store.view.activity.center;

import android.widget.AbsListView;

/**
 * OnScrollListener 实现下拉实现分页
 */
final class MessageScrollListener implements AbsListView.OnScrollListener {

	final MessageActivity activity;
	
	MessageScrollListener(MessageActivity activity){
		this.activity = activity;
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// No loading flag is checked here. nextPage is called before onFootRefresh, and both run
		// on each qualifying scroll-state change.
		if(activity.hasMore && activity.listView.getLastVisiblePosition() == activity.listView.getAdapter().getCount() -1){//达到底部
			// 处理分页
			activity.nextPage();
			activity.onFootRefresh();
		}
		
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	
	}

}
