/*
 * Holds one row's image, status, title, price and count views; the byte constructor only delegates
 * to the private empty one.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

final class ViewHolder {
    AsyImageView productImage;
    ImageView statusImage;
    TextView titleText;
    TextView priceText;
    TextView countText;
    
    private ViewHolder() {}

    ViewHolder(byte marker) {
        this();
    }
}
