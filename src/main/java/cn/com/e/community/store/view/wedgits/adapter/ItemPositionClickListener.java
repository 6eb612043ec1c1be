/*
 * Click handler bound to one grid cell: on click it passes its stored row and column to
 * GoodsListAdapter's cartChangeListener.onSelect, doing nothing if no listener is set.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

final class ItemPositionClickListener implements View.OnClickListener {
	final GoodsListAdapter dispatcher;
	private final int row;
	private final int column;

	ItemPositionClickListener(GoodsListAdapter dispatcher, int row, int column) {
		this.dispatcher = dispatcher;
		this.row = row;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		if (null != dispatcher.cartChangeListener) {
			dispatcher.cartChangeListener.onSelect(row, column);
		}
	}
}
