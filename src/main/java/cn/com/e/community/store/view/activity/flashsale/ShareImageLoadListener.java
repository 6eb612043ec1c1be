/*
 * Stores the loaded share image on the flash sale order detail page, so a later share uses it in
 * place of the default thumbnail.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 订单详情页面的分享图片加载完成后替换默认分享图标；加载失败时保留默认图标
 */
final class ShareImageLoadListener extends SimpleImageLoadingListener {
	final FlashSaleOrderDetailActivity activity;

	ShareImageLoadListener(FlashSaleOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The base listener's handling runs first.
		super.onLoadingComplete(imageUri, view, loadedImage);
		// Replaces whatever thumbnail was set before.
		activity.shareThumbnail = loadedImage;
	}
}
