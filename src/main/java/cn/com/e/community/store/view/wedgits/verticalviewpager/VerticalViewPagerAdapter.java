/*
 * Pager adapter whose pages are a fixed list of existing views. A page view is added to the
 * container when the pager needs it, then removed again. The view itself is the key object.
 */
package cn.com.e.community.store.view.wedgits.verticalviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的视图作为页面的PagerAdapter
 */
public class VerticalViewPagerAdapter extends PagerAdapter {

	private List<View> pages;

	public VerticalViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key is the view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view stays in the list after removal, so the same instance is re-added if the page
		// returns.
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
