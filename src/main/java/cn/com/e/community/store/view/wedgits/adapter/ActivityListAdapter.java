/*
 * Backs a list of ChargeItemBean rows whose layout and image id are picked by listType. Type 0
 * uses the active-center layout and type 1 uses the special-market layout. getView inflates a row
 * only when no recycled view is given. It tags the new row with an ActivityItemHolder and then
 * binds the image, so a recycled row skips the layout and id lookups. The bind loads an image only
 * for items whose unit is "2".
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

public final class ActivityListAdapter extends BaseAdapter {

    private ArrayList<ChargeItemBean> items;

    private AbstractActivity activity;
    /**
     * Package-private because ActivityItemHolder reads it to choose its view id. Only 0 and 1 have
     * a layout and an image id.
     */
    int listType;

    public ActivityListAdapter(AbstractActivity activity, ArrayList<ChargeItemBean> items, int listType) {
        super();
        this.activity = activity;
        this.items = items;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // The item is fetched before the recycle check because both branches bind it.
        ChargeItemBean chargeItem = items.get(position);

        // Holder pattern
        if (convertView == null) {
            // The layout chosen here must match the id ActivityItemHolder looks up for the same
            // listType. Otherwise the holder's imageView is null.
            switch (listType) {

                case 0:
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.active_center_list_item, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.special_market_list_item, null);
                    break;
                default:
                    break;
            }

            // The holder is built once per inflated row and kept as its tag. Later calls for a
            // recycled row reuse the looked-up view instead of searching again.
            ActivityItemHolder holder = new ActivityItemHolder(this, convertView);
            convertView.setTag(holder);

            // Image
            bindItemImage(holder, chargeItem, listType);
        } else {
            // A recycled row's tag is the holder set when it was inflated. The cast holds because
            // this adapter is the only one shown to tag these rows.
            bindItemImage((ActivityItemHolder) convertView.getTag(), chargeItem, listType);
        }

        return convertView;
    }

    /**
     * Only unit "2" leads to a load. For any other unit, or a null or empty unit, nothing is
     * changed and the view keeps whatever it last showed.
     */
    private static void bindItemImage(ActivityItemHolder holder,
                                      ChargeItemBean chargeItem, int listType) {
        switch (listType) {

            case 0:
                if (chargeItem.getUnit() != ""
                        && !TextUtils.isEmpty(chargeItem.getUnit())) {
                    if ("2".equals(chargeItem.getUnit())) {
                        ImageSize imageSize = ImageSize.SIZE_180_70;
                        ViewHolders.loadImageIfUrlDiffers(holder.imageView,
                                chargeItem.getPrice(), chargeItem.getPrice());
                    }
                }
                break;

            case 1:
                if (chargeItem.getUnit() != ""
                        && !TextUtils.isEmpty(chargeItem.getUnit())) {
                    if ("2".equals(chargeItem.getUnit())) {
                        ImageSize imageSize = ImageSize.SIZE_120;
                        ViewHolders.loadImageIfUrlDiffers(holder.imageView,
                                chargeItem.getPrice(), chargeItem.getPrice());
                    }
                }
                break;
            default:
                break;
        }
    }
}
