/*
 * Lists CharSequence items as single-text rows for a popup. Each row is inflated once from the
 * ticket item layout. On every bind, its name view is found through the ViewHolders cache and
 * given the item's text.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import java.util.List;

public final class PopupTicketAdapter extends BaseAdapter {

	private List<CharSequence> items;

	private CommonActivity activity;

	public PopupTicketAdapter(List<CharSequence> items, CommonActivity activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The stored list must be non-null, since the count is its size.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(activity, R.layout.popup_window_ticket_item_layout, null);
		}
		TextView nameText=(TextView) ViewHolders.findViewByIdCached(convertView, R.id.popup_window_ticket_item_layout_name);
		nameText.setText(items.get(position));
		return convertView;
	}
}
