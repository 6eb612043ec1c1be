/*
 * Feeds banner views to a ViewPager so that more than one banner loops without end. Pager
 * positions map onto the view list by modulo, the same view object is moved between positions, and
 * a map of view to latest position stops a late destroy from removing a view already shown again.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择超市 - 广告轮播Adapter
 */
final class BannerPagerAdapter extends PagerAdapter {
	final FlashSaleShopActivity activity;
	/**
	 * Null until setViews is called; getCount then returns 0.
	 */
	private List<View> views;
	// Position each reused view currently serves.
	private final Map<View, Integer> viewPositions = new HashMap<View, Integer>();

	BannerPagerAdapter(FlashSaleShopActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does not notify the pager itself; the new list shows after notifyDataSetChanged.
	 */
	public final void setViews(List<View> views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		// More than one page reports Integer.MAX_VALUE pages, and positions wrap by modulo.
		if (views == null) {
			return 0;
		}
		// E.g. with 3 views the pager reports Integer.MAX_VALUE pages and position 1000 shows view
		// 1000 % 3 = 1; a single view gives one page with no looping.
		return views.size() > 1 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// Every page counts as changed, so a notify rebuilds all pages from the current list.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Only reached when getCount is above 0, so the list is non-empty here.
		final int index = position % views.size();
		View view = views.get(index);
		// The views are reused across positions, so each is detached from its old parent first.
		ViewParent parent = view.getParent();
		// E.g. with 2 views, positions 4 and 6 both need view 0, so it is taken from where it sits
		// before being added again.
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		// Overwrites any older position, marking the view's current owner.
		viewPositions.put(view, position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is the list index, not the large pager position.
				activity.openBannerAd(index);
			}
		});
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		Integer owner = viewPositions.get(object);
		// E.g. view 0 moved from position 4 to 6: destroying 4 finds owner 6 and leaves the view
		// in place; no record or a matching position removes it.
		if (owner == null || owner.intValue() == position) {
			viewPositions.remove(object);
			container.removeView((View) object);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves.
		return view == object;
	}
}
