/*
 * Relays ViewPager page selections to ProductDetailActivity's static indicator update, passing
 * along the activity it was built with; drag and scroll callbacks are left empty.
 */
package cn.com.e.community.store.view.activity.product;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements  ViewPager.OnPageChangeListener{
    final ProductDetailActivity activity;
    PageChangeListener(ProductDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Only page selection matters here. The new index goes to updatePageIndicator.
     */
    @Override
    public final void onPageSelected(int location) {
        // location is the ViewPager's zero-based index of the newly selected page.
        ProductDetailActivity.updatePageIndicator(activity, location);
    }

}
