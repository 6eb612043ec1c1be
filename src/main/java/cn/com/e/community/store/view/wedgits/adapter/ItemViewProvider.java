/*
 * Builds one row for ViewDelegateAdapter from its position and a recyclable view.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

public interface ItemViewProvider {

	View getItemView(int position, View convertView);
	
}
