/*
 * Builds one row for SectionDelegateAdapter from section, position, recyclable view and parent.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface SectionViewProvider {

	View getSectionView(int section, int position, View convertView, ViewGroup parent);
	
}
