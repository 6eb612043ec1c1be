/*
 * Pager adapter that serves fragments by index from the list given to the constructor, which
 * replaces the empty list created in the initializer. Because the list is held by reference, later
 * changes to it show up in getCount.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments = new ArrayList<Fragment>();
	
	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
