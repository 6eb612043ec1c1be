/*
 * Click handler attached to each product pager image; a tap opens an ImageScanDialog built from
 * the pager adapter's activity and image array.
 */
package cn.com.e.community.store.view.activity.product;

import android.view.View;

import cn.com.e.community.store.view.wedgits.dialog.ImageScanDialog;

final class ImagePreviewClickListener implements View.OnClickListener{
    final ProductImagePagerAdapter adapter;
    ImagePreviewClickListener(ProductImagePagerAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
    new ImageScanDialog(adapter.activity,adapter.images).show();
}
}
