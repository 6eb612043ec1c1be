/*
 * Marker type with no methods; HomeGridAdapter takes and keeps one.
 */
package cn.com.e.community.store.view.wedgits.adapter;

public interface GridItemCallback {
}
