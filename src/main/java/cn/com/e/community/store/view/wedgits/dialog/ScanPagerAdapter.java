/*
 * Serves ImageScanDialog's prebuilt image views as pager pages, adding and removing the same view
 * objects rather than creating new ones.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ScanPagerAdapter extends PagerAdapter {
    
    final ImageScanDialog dialog;
    
    ScanPagerAdapter(ImageScanDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(dialog.images.get(position));
    }

    @Override
    public int getCount() {
        // Gives zero pages if the dialog's setup stopped before the list was created.
        return dialog.images == null ? 0 : dialog.images.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        return dialog.images.indexOf(object);
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(dialog.images.get(position));
        // A new dismiss listener is attached each time a page is instantiated, so tapping any page
        // closes the dialog.
        dialog.images.get(position).setOnClickListener(new ScanDismissListener(this));
        return dialog.images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
