/*
 * Receives the data index, not the looped pager position.
 */
package cn.brivavex.c.sdj.convenientbanner.listener;

/**
 * 轮播页面点击回调，position 为数据下标。
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
