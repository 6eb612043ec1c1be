/*
 * Caches the title view of one sticky category header row.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.TextView;

/**
 * 分类主页头部ViewHolder
 */
final class CategoryHeaderViewHolder {
	
	TextView title;
	
}
