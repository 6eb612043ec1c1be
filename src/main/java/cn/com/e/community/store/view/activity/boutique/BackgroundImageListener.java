/*
 * Fills the shop detail layout's background from an image load through Universal Image Loader. On
 * success the loaded bitmap becomes the background; on failure a fixed fallback drawable is set
 * instead, so the layout never keeps a half-loaded state from this listener.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BackgroundImageListener extends SimpleImageLoadingListener {

	final BusinessDetailActivity detailActivity;

	BackgroundImageListener(BusinessDetailActivity businessDetailActivity) {
		this.detailActivity = businessDetailActivity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// The superclass callback runs first; the background is set after it.
		super.onLoadingComplete(imageUri, view, loadedImage);
		detailActivity.detailLayout.setBackgroundDrawable(new BitmapDrawable(
				loadedImage));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		detailActivity.detailLayout.setBackgroundDrawable(detailActivity
				.getResources()
				.getDrawable(R.drawable.asy_img_fail_small));
	}

}
