/*
 * Finds a horizontal list row's image view once through ViewHolders.findViewByIdCached, so
 * HorizontalListAdapter can keep it as the row's tag and reuse it.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

public final class HorizontalItemHolder {
    final HorizontalListAdapter adapter;
    public AsyImageView imageView;

    public HorizontalItemHolder(HorizontalListAdapter horizontalListAdapter, View view) {
        this.adapter = horizontalListAdapter;
        this.imageView = (AsyImageView) ViewHolders.findViewByIdCached(view, R.id.horizontal_img);

    }


}
