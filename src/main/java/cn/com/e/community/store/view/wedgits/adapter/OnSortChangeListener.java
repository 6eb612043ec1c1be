/*
 * Callback that receives a pair of left and right selection indices.
 */
package cn.com.e.community.store.view.wedgits.adapter;

/**
 * 分类切换监听器
 */
public interface OnSortChangeListener {

    void onSelect(int selectLeft, int selectRight);
    
}
