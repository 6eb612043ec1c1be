/*
 * List adapter that counts and returns items from a list but hands every row view to a
 * SectionViewProvider. The item id equals the position.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class SectionDelegateAdapter extends BaseAdapter {

	private List<?> items;
	/**
	 * Set to 0 in the constructor and never changed, so the provider always receives section 0.
	 */
	private int section;
	
	private SectionViewProvider viewProvider;
	
	public SectionDelegateAdapter(List<?> items, SectionViewProvider viewProvider) {
		this.items = items;
		this.section = 0;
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
		return viewProvider.getSectionView(section, position, convertView, parent);
	}

}
