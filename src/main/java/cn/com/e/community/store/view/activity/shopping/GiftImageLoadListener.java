/*
 * Supplies GroomGiftActivity with a share thumbnail. On a completed load the loaded bitmap becomes
 * shareThumb; on a failed load shareThumb is decoded from the activity's shareIconResId resource
 * instead, so both outcomes leave a bitmap to share.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class GiftImageLoadListener extends SimpleImageLoadingListener {

    final GroomGiftActivity activity;

    GiftImageLoadListener(GroomGiftActivity groomGiftActivity) {
        activity = groomGiftActivity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The superclass call keeps the default listener behaviour before the thumbnail is stored.
        super.onLoadingComplete(imageUri, view, loadedImage);
        activity.shareThumb = loadedImage;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        activity.shareThumb = BitmapFactory.decodeResource(activity.getResources(), activity.shareIconResId);
    }
}
