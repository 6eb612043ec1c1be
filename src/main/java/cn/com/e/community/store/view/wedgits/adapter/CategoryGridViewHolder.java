/*
 * Caches the icon and title views of one category grid cell.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

/**
 * 分类主页网格ViewHolder
 */
final class CategoryGridViewHolder {

	AsyImageView icon;
	TextView title;
	
}
