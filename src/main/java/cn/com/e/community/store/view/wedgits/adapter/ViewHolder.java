/*
 * Holds the six views of one product search row. MultiLayoutAdapter fills it once when the row is
 * inflated and stores it as the row's tag, so a recycled row skips the findViewById lookups.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

final class ViewHolder {
    AsyImageView icon;
    ImageView hasProductIcon;
    TextView nameView;
    TextView priceView;
    TextView realPriceView;
    TextView salesVolumeView;
    final MultiLayoutAdapter adapter;

    ViewHolder(MultiLayoutAdapter adapter) {
        super();
        this.adapter = adapter;
        this.icon = null;
        this.hasProductIcon = null;
        this.nameView = null;
        this.priceView = null;
        this.realPriceView = null;
        this.salesVolumeView = null;
    }
}
