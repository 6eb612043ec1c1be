/*
 * Base for wheel adapters that keeps a list of data set observers, created on the first
 * registration, and returns no empty view by default. Unregistering before any registration does
 * nothing, and the same observer can be added twice.
 */
package cn.com.e.community.store.view.wedgits.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

	private List<DataSetObserver> observers;

	@Override
	public View getEmptyView(View cachedView, ViewGroup parent) {
		return null;
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

}
