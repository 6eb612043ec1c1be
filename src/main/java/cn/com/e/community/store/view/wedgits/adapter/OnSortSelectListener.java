/*
 * Callback that receives a chosen pair of left and right indices.
 */
package cn.com.e.community.store.view.wedgits.adapter;

/**
 * 分类选中监听器
 */
public interface OnSortSelectListener {

    void onSelect(int selectLeft, int selectRight);
    
}
