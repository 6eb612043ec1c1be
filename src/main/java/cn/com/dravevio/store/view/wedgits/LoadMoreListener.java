/*
 * Callback with a single no-argument method for loading more content.
 */
package cn.com.dravevio.store.view.wedgits;

/**
 * 加载更多监听器
 */
public interface LoadMoreListener {

    void onLoadMore();

}
