/*
 * Feeds the home banner pager from an image list that must be set through setImages before use,
 * and maps each pager position onto that list by remainder.
 */
package cn.com.dravevio.store.view.page.category;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

import java.util.List;

/**
 * 首页 - 轮播Adapter
 */
final class BannerPagerAdapter extends PagerAdapter {

	final HomePageView homeView;
	private List<AsyImageView> images;

	BannerPagerAdapter(HomePageView homePageView) {
		homeView = homePageView;
	}

	public final void setImages(List<AsyImageView> images) {
		this.images = images;
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
		try {
			viewGroup.removeView(images.get(position));
		} catch (Exception exception) {
		}
	}

	@Override
	public final int getCount() {
		// With two or more images the count is Integer.MAX_VALUE, so swiping continues almost
		// without end; one image gives a single page.
		return images.size() > 1 ? Integer.MAX_VALUE : images.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so after a data change the pager rebuilds every page.
		return -2;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewGroup, int viewResId) {
		// For example, with 3 images, position 7 gives 7 % 3 = 1; a negative remainder is shifted
		// back into range.
		int count = viewResId % images.size();
		if (count < 0) {
			count += images.size();
		}
		ImageView imageView = images.get(count);
		ViewParent viewParent = imageView.getParent();
		// A view can have only one parent, so an image still attached elsewhere is detached before
		// it is added.
		if (viewParent != null) {
			ViewGroup viewGroup2 = (ViewGroup) viewParent;
			viewGroup2.removeView(imageView);
		}
		viewGroup.addView(imageView);
		images.get(count).setOnClickListener(new BannerImageClickListener(this, count));
		return imageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
