/*
 * Holds the image view of one row in ActivityListAdapter, looked up through
 * ViewHolders.findViewByIdCached under the id that matches the adapter's listType. The adapter
 * creates one holder for each newly inflated row and stores it as that row's tag.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

public final class ActivityItemHolder {
    final ActivityListAdapter adapter;
    public AsyImageView imageView;

    public ActivityItemHolder(ActivityListAdapter activityListAdapter, View view) {
        this.adapter = activityListAdapter;
        switch (activityListAdapter.listType) {

            case 0:
                this.imageView = (AsyImageView) ViewHolders.findViewByIdCached(view, R.id.active_imageView);
                break;
            case 1:
                this.imageView = (AsyImageView) ViewHolders.findViewByIdCached(view, R.id.special_imageView);
                break;
            // For any listType other than 0 or 1, imageView stays null.
            default:
                break;
        }
    }
}
