package cn.com.dravevio.store.view.wedgits;

/**
 * 标签标识
 */
public interface TabMarker {
}
