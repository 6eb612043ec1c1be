/*
 * Backs a horizontal list of ChargeItemBean images. getView inflates a row only when nothing is
 * recycled and tags it with a HorizontalItemHolder. Both branches then bind the image, so recycled
 * rows skip the lookup.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.bean.ChargeItemBean;
import cn.brivavex.home.R;

import java.util.ArrayList;

public final class HorizontalListAdapter extends BaseAdapter {

    private AbstractActivity activity;

    private ArrayList<ChargeItemBean> items;

    public HorizontalListAdapter(AbstractActivity activity, ArrayList<ChargeItemBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item is read by position in each branch, so every bind uses the current
            // position's data.
            ChargeItemBean chargeItem = items.get(position);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.horizontal_list_item, null);

            HorizontalItemHolder holder = new HorizontalItemHolder(this, convertView);
            convertView.setTag(holder); // Store the holder in the convertView
            bindItemImage(holder, chargeItem);
        } else {
            // Reusing the tag avoids a second view lookup for recycled rows.
            ChargeItemBean chargeItem = items.get(position);
            // Holder of the references to the views
            HorizontalItemHolder holder = (HorizontalItemHolder) convertView
                    .getTag();
            bindItemImage(holder, chargeItem);
        }
        return convertView;
    }

    /**
     * Loads the image only when unit is "2". Any other unit clears the view and its URL.
     */
    private static void bindItemImage(HorizontalItemHolder holder,
                                      ChargeItemBean chargeItem) {
        if (chargeItem.getUnit() != ""
                && !TextUtils.isEmpty(chargeItem.getUnit())) {
            if ("2".equals(chargeItem.getUnit())) {
                ImageSize imageSize = ImageSize.SIZE_260;
                ViewHolders.loadImageIfUrlDiffers(holder.imageView,
                        chargeItem.getPrice(), chargeItem.getPrice());
                return;
            }
        }
        // Clearing here matters for recycled rows. Without it, a row reused for an item with
        // another unit would still show the previous item's image.
        holder.imageView.setImageUrl(null);

    }

}
