package cn.com.dravevio.store.view.wedgits;

/**
 * 可滚动视图标识
 */
public interface ScrollableMarker {
}
