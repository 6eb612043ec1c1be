/*
 * Supplies the share image of OrderSuccessSpecialActivity from the image loader's outcome, so the
 * share dialog has a bitmap in both the success and the failure case.
 */
package cn.com.e.community.store.view.activity.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sets the share image of OrderSuccessSpecialActivity once loading ends. Failure falls back to the
 * bundled share icon.
 */
final class ShareImageListener extends SimpleImageLoadingListener {
    final OrderSuccessSpecialActivity activity;

    ShareImageListener(OrderSuccessSpecialActivity orderSuccessSpecialActivity) {
        activity = orderSuccessSpecialActivity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The base listener's handling runs first.
        super.onLoadingComplete(imageUri, view, loadedImage);
        activity.shareBitmap = loadedImage;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // Decodes the icon from the activity's resources using the resource id in shareIconRes.
        activity.shareBitmap = BitmapFactory.decodeResource(activity.getResources(), activity.shareIconRes);
    }
}
