/*
 * Pager adapter that serves the guide screen's pages straight from activity.pageViews. Each page
 * object is the View itself: it is added to the container on instantiate and removed on destroy.
 * The page count is the list size.
 */
package cn.com.e.community.store.view.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    GuidePagerAdapter(GuideActivity guideActivity, byte unused) {
        this(guideActivity);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public final int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return activity.pageViews.indexOf(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the list's View as the page object, identity comparison
        // is enough to match a child view to its page.
        return view == object;
    }
}
