/*
 * List adapter that counts and returns items from a list but asks an ItemViewProvider for each
 * row, passing only position and convertView; the parent is not forwarded. The item id equals the
 * position.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class ViewDelegateAdapter extends BaseAdapter {

	private List<?> items;
	private ItemViewProvider viewProvider;
	
	public ViewDelegateAdapter(List<?> items, ItemViewProvider viewProvider) {
		this.items = items;
		this.viewProvider = viewProvider;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return viewProvider.getItemView(position, convertView);
	}

}
