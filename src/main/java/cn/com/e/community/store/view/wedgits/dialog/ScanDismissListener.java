/*
 * Closes the image-scan dialog when a page image is tapped, reaching the dialog through the
 * adapter that created this handler.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.view.View;

final class ScanDismissListener implements View.OnClickListener {
    
    final ScanPagerAdapter adapter;
    
    ScanDismissListener(ScanPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
    }
}
