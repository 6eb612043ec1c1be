/*
 * Passes a tap on a goods list row to the owning GoodsListAdapter's spuActionListener as (row,
 * column); if that listener is null, the tap is ignored.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

/** 点击事件 */
final class ListClickListener implements View.OnClickListener {
    private final int row, column;
    final GoodsListAdapter  owner;

    ListClickListener(GoodsListAdapter owner, int row, int colum) {
        this.owner = owner;
        this.row = row;
        this.column = colum;
    }

    @Override
    public void onClick(View v) {
        if (owner.spuActionListener != null) {
            owner.spuActionListener.onSelect(row, column);
        }
    }
}
