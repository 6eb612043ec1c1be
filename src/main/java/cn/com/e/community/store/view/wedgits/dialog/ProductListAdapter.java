/*
 * Binds a JSONArray of product objects to rows of the dialog_huangou_item layout for
 * ProductListDialog. Each row shows an image taken from the object's piclist, the name, a
 * formatted discount price and a struck-through original price. Each row also has an add image
 * whose click reports the row position through ProductAddClickListener. Row views are recycled
 * through ProductItemHolder tags.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductListAdapter extends BaseAdapter
{
    /**
     * Fixed at construction from items.length(). A null array gives 0 rows, and later changes to
     * the array are not counted.
     */
    private int count;

    private JSONArray items;

    private AbstractActivity activity;

    public ProductListAdapter(JSONArray items, AbstractActivity activity)
    {
        this.items = items;
        this.activity = activity;
        this.count = items == null ? 0 : items.length();
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position; getView reads items directly by index.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position also serves as the id, so an id stays with a product only while the array
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProductItemHolder viewHolder;
        try
        {
            // A new view is inflated with no parent and gets a fresh holder stored as its tag; a
            // recycled view reuses its tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.dialog_huangou_item, null);
                viewHolder = new ProductItemHolder();
                viewHolder.icon = (AsyImageView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_icon_imageview);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_name_textview);
                viewHolder.priceCount = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_price_count_textview);
                viewHolder.priceReal = (TextView) convertView
                        .findViewById(R.id.dialog_huangou_item_product_price_real_textview);
                viewHolder.addImage = (ImageView) convertView
                        .findViewById(R.id.dialog_huangou_item_add_imageview);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ProductItemHolder) convertView.getTag();
            }

            viewHolder.icon.setImageUrl("");
            viewHolder.name.setText("");
            viewHolder.priceCount.setText("");
            viewHolder.priceReal.setText("");
            // Removing the old click handler first means a row whose bind fails cannot report the
            // position of the product it showed before.
            viewHolder.addImage.setOnClickListener(null);
            JSONObject object = items.getJSONObject(position);
            // A missing piclist or field throws. The error is printed below and the row stays
            // cleared of the previous product.
            JSONObject listObj = CommonUtil.getPicObject(object
                    .getJSONArray("piclist"));
            // getPicObject may return null; in that case the image is reset to an empty URL.
            if (listObj != null)
            {
                viewHolder.icon.setImageUrls(listObj.getString("goodsjpic"),listObj.getString("goodzippic"));
            } else
            {
                viewHolder.icon.setImageUrl("");
            }
            viewHolder.name.setText(object.getString("goodsname"));
            // Both prices are read as strings from zkgoodsprice and goodsprice and passed through
            // the activity's formatMoney.
            viewHolder.priceCount.setText(activity.formatMoney(object
                    .getString("zkgoodsprice")));
            viewHolder.priceReal.setText(activity.formatMoney(object
                    .getString("goodsprice")));
            // ORs the strike-through flag into the paint's existing flags, so repeating this on a
            // recycled row changes nothing.
            viewHolder.priceReal.getPaint().setFlags(
                    viewHolder.priceReal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A new listener on every bind ties the click to this position, not to the position
            // the view was first created for.
            viewHolder.addImage.setOnClickListener(new ProductAddClickListener(this,position));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

}
