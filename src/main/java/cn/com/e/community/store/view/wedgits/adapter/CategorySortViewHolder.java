/*
 * Caches the title view of one category list row.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.TextView;

/**
 * 分类主页列表ViewHolder
 */
final class CategorySortViewHolder {

	TextView titleView;
	
}
