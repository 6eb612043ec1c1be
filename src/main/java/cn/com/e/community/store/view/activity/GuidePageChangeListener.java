/*
 * Pager listener for the guide screen that reacts only to page selection. It passes the newly
 * selected index to GuideActivity.updatePoints and ignores scroll events.
 */
package cn.com.e.community.store.view.activity;

import android.support.v4.view.ViewPager;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        GuideActivity.updatePoints(activity, position);
    }
}
