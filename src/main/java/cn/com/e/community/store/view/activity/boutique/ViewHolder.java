/*
 * Caches the grid cell's text view so a recycled cell skips findViewById.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.widget.TextView;

final class ViewHolder {

	TextView label;
	private ViewHolder() {}
	ViewHolder(byte viewHolder) {
		this();
	}

}
