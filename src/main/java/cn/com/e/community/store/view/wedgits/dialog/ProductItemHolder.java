/*
 * Caches one product row's views in the row's tag, so ProductListAdapter looks them up only once
 * per inflated view.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

final class ProductItemHolder
{
    AsyImageView icon;

    TextView name;

    TextView priceCount;

    TextView priceReal;

    ImageView addImage;
}
