/*
 * Keeps ImageScanDialog's row of dots in step with the pager by recolouring them on each page
 * selection; scroll callbacks are ignored.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.support.v4.view.ViewPager;

import cn.brivavex.home.R;

final class ScanPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final ImageScanDialog dialog;
    
    ScanPageChangeListener(ImageScanDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Repaints every dot, not just the old and new ones, so exactly one stays pressed;
            // selecting page 2 of 4 leaves dots 0, 1 and 3 normal.
            for (int i = 0; i < dialog.pointViews.length; i++) {
                if (position == i) {
                    dialog.pointViews[i].setBackgroundResource(R.drawable.product_detail_point_pressed);
                } else {
                    dialog.pointViews[i].setBackgroundResource(R.drawable.product_detail_point_normal);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
