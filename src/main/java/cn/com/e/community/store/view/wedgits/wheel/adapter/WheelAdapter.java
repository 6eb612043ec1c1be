/*
 * Contract for wheel widget data: an item count, a view for each index and for empty slots, each
 * given a cached view, and registration of data set observers.
 */
package cn.com.e.community.store.view.wedgits.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    int getItemCount();
    View getItemView(int index, View cachedView, ViewGroup parent);
    View getEmptyView(View cachedView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
