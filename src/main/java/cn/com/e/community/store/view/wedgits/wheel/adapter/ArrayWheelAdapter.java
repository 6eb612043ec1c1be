/*
 * Wheel adapter over a fixed array: the count is the array length, and an item's text is the item
 * itself when it is a CharSequence, otherwise its toString, with null for indexes out of range.
 */
package cn.com.e.community.store.view.wedgits.wheel.adapter;

import android.content.Context;

public final class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);

		this.items = items;
	}

	@Override
	public final int getItemCount() {
		return items.length;
	}

	@Override
	public final CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

}
