/*
 * Caches the row TextView that TimeAdapter stores as each list item view's tag.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.widget.TextView;

/**
 * 时间段holder
 */
final class TimeViewHolder
{
	final TimeAdapter adapter;
	
	/** 时间段 */
	TextView textView;
	
	TimeViewHolder(TimeAdapter adapter)
	{
		this.adapter = adapter;
	}
}
