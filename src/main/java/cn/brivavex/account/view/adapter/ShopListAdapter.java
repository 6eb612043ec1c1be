/*
 * Fills a ListView with FlashSaleShopModel rows, inflating them through the ListView's context.
 * setData replaces the list and redraws. A null list gives a count of 0, but getItem and getView
 * expect the list to be present. Each row shows the shop's logo through ImageLoadUtil, its name,
 * address, opening hours, distance text and a resting marker.
 */
package cn.brivavex.account.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.client.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * 附近闪购店铺列表：logo、店名、地址、营业时间、距离，休息中的店铺标出。
 */
public class ShopListAdapter extends BaseAdapter {

    private ListView listView;
    private List<FlashSaleShopModel> shops;

    public ShopListAdapter(ListView listView, List<FlashSaleShopModel> shops) {
        this.listView = listView;
        // Kept by reference, so changes to the caller's list show after setData or a notify.
        this.shops = shops;
    }

    public void setData(List<FlashSaleShopModel> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use, the row is inflated and its views are cached in the tag. Recycled rows
        // have every field rewritten, so no data from an earlier shop stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.item_flash_shop_list, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.flash_shop_item_logo_iv);
            holder.name = (TextView) convertView.findViewById(R.id.flash_shop_item_name_tv);
            holder.address = (TextView) convertView.findViewById(R.id.flash_shop_item_address_tv);
            holder.time = (TextView) convertView.findViewById(R.id.flash_shop_item_time_tv);
            holder.distance = (TextView) convertView.findViewById(R.id.flash_shop_item_distance_tv);
            holder.status = (TextView) convertView.findViewById(R.id.flash_shop_item_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlashSaleShopModel shop = shops.get(position);
        holder.name.setText(shop.getShopname());
        holder.address.setText(shop.getAddress());
        // Example: begintime 08:00 and endtime 22:00 produce 营业时间：08:00-22:00.
        holder.time.setText(String.format("营业时间：%s-%s", shop.getBegintime(), shop.getEndtime()));
        holder.distance.setText(shop.getSpace());
        // isbusiness "0" 表示休息中，点击不进店
        holder.status.setText(TextUtils.equals(shop.getIsbusiness(), "0") ? "休息中" : "");
        // The status text is set in both cases, empty for an open shop or a null isbusiness, so a
        // recycled row loses an old marker. The logo load is then handed to ImageLoadUtil.
        ImageLoadUtil.load(shop.getLogo(), holder.logo);
        return convertView;
    }

    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        TextView time;
        TextView distance;
        TextView status;
    }
}
