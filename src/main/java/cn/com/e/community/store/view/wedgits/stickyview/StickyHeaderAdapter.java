/*
 * Lets an adapter supply header views without a parent. The default three-argument getHeaderView
 * that the library calls forwards to the two-argument form and drops the parent.
 */
package cn.com.e.community.store.view.wedgits.stickyview;

import android.view.View;
import android.view.ViewGroup;

/**
 * 标题视图不需要父控件的StickyGridHeadersSimpleAdapter
 */
public interface StickyHeaderAdapter extends StickyGridHeadersSimpleAdapter {

	View getHeaderView(int position, View convertView);

	@Override
	default View getHeaderView(int position, View convertView, ViewGroup parent) {
		return getHeaderView(position, convertView);
	}
}
