/*
 * Pager adapter whose pages are the image views held in the activity's imageViews list; the views
 * themselves serve as page keys, and each page, once added, opens an ImageScanDialog when tapped.
 */
package cn.com.e.community.store.view.activity.product;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;

final class ProductImagePagerAdapter extends PagerAdapter {
	final ProductDetailActivity activity;
	JSONArray images;
	public ProductImagePagerAdapter(ProductDetailActivity activity,JSONArray images){
		this.activity = activity;
		this.images = images;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView((View) this.activity.imageViews.get(position));

	}
	@Override
	public final int getCount() {
	    return this.activity.imageViews == null?0:this.activity.imageViews.size();
	}
	@Override
	public final int getItemPosition(Object object) {
	        // indexOf yields -1 for a view not in the list, which PagerAdapter treats as
	        // POSITION_UNCHANGED.
	        return this.activity.imageViews.indexOf(object);
	}
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
	    container.addView((View) this.activity.imageViews.get(position));
	    // The listener is attached again whenever a page is instantiated, and it reads this
	    // adapter's images only at click time.
	    this.activity.imageViews.get(position).setOnClickListener(new ImagePreviewClickListener(this));
	    return this.activity.imageViews.get(position);
	}
	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
	    return arg0 == arg1;
	}


}
