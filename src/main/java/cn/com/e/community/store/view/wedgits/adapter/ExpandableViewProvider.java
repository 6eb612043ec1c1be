/*
 * Builds the child and header rows of ExpandableDelegateAdapter from positions and a recyclable
 * view.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

public interface ExpandableViewProvider {

	View getChildView(int groupPosition, int childPosition, View convertView);
	
	View getGroupView(int groupPosition, View convertView);
	
}
