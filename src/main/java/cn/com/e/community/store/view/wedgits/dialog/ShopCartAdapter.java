/*
 * Binds a list of ShopCartListBean to rows of the dialog_huangou_item layout for ShopCartDialog.
 * Each row shows the bean's image, name, formatted discount price and struck-through original
 * price. The status image in each row gets a PositionClickListener that carries the row position.
 * Views are recycled through a ViewHolder stored as each row's tag.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import java.util.ArrayList;

final class ShopCartAdapter extends BaseAdapter
{
    /**
     * Read once from items.size() in the constructor. A null list gives 0, and entries added later
     * are not counted.
     */
    private int count;

    private ArrayList<ShopCartListBean> items;

    private AbstractActivity activity;

    public ShopCartAdapter(ArrayList<ShopCartListBean> items, AbstractActivity activity)
    {
        this.items = items;
        this.activity = activity;
        this.count = items == null ? 0 : items.size();
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the bean itself, unlike the JSON-backed adapters in this package, which return
        // null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        try
        {
            if (convertView == null)
            {
                // Inflated without a parent. A new holder is filled and stored as the tag, and
                // recycled views fetch it back.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_huangou_item, null);
                viewHolder = new ViewHolder((byte) 0);
                viewHolder.productImage = (AsyImageView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_icon_imageview);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_name_textview);
                viewHolder.priceText = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_price_count_textview);
                viewHolder.countText = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_price_real_textview);
                viewHolder.statusImage = (ImageView) convertView
                        .findViewById(R.id.dialog_huangou_item_add_imageview);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ShopCartListBean bean = items.get(position);
            // When the string from getPicUrls is non-empty, it is expected to hold at least two
            // &&-separated parts; the first and second go to setImageUrls. A null or empty result
            // sets an empty URL instead.
            String picList = CommonUtil.getPicUrls(bean.getPiclist());
            if (!TextUtils.isEmpty(picList))
            {
                viewHolder.productImage.setImageUrls(picList.split("&&")[0],picList.split("&&")[1]);
            } else
            {
                viewHolder.productImage.setImageUrl("");
            }
            viewHolder.titleText.setText(bean.getGoodsname());
            viewHolder.priceText.setText(activity.formatMoney(bean
                    .getZkgoodsprice()));
            viewHolder.countText.setText(activity.formatMoney(bean
                    .getGoodsprice()));
            // ORs the strike-through flag into the original price's paint flags, so rebinding the
            // same view leaves them unchanged.
            viewHolder.countText.getPaint().setFlags(
                    viewHolder.countText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A fresh listener on every bind keeps the click tied to the current position rather
            // than the one the view was first built for.
            viewHolder.statusImage.setOnClickListener(new PositionClickListener(this, position));
        } catch (Exception e)
        {
            // Any failure while binding is printed, and the view is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }

}
