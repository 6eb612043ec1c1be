package cn.com.dravevio.store.view.wedgits;

/**
 * View标识
 */
public interface ViewMarker {
}
