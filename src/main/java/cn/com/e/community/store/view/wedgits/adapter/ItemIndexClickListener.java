/*
 * Click handler that reports a fixed row and column to GoodsListAdapter's cartChangeListener,
 * looked up at click time and skipped while null.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

final class ItemIndexClickListener implements View.OnClickListener {
	final GoodsListAdapter dispatcher;
	private final int row;
	private final int column;

	ItemIndexClickListener(GoodsListAdapter dispatcher, int row, int column) {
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
