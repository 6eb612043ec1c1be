/*
 * Image callback for the red-packet share picture. On success the loaded bitmap becomes the
 * activity's shareBitmap; on failure shareBitmap is set to a new decode of the logo resource.
 */
package cn.com.e.community.store.view.activity.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ShareImageLoadListener extends SimpleImageLoadingListener {
    final OrderSuccessActivity activity;

    ShareImageLoadListener(OrderSuccessActivity orderSuccessActivity) {
        activity= orderSuccessActivity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // The bitmap set here is what ShareOptionHandler sends when option 0 is chosen after
            // loading completes.
            activity.shareBitmap = loadedImage;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // After a failure the sheet still has an image to send instead of the remote picture.
        activity.shareBitmap = BitmapFactory.decodeResource(activity.getResources(), activity.logoResId);
    }
}
