/*
 * Binds a JSONArray of voucher objects to rows of the dialog_voucher_item layout. Each row has a
 * check box, a name, an optional usage line and an optional expiry line. The checked row is the
 * one whose position equals VoucherDialog.selectedIndex. Tapping a check box goes through
 * VoucherCheckListener, which updates that index and redraws the list. Row views are recycled
 * through ItemViewHolder tags.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.brivavex.home.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class VoucherAdapter extends BaseAdapter
{
    /**
     * Set once from items.length(); a null array gives 0 rows.
     */
    private int count;

    private JSONArray items;

    private AbstractActivity activity;

    public VoucherAdapter(JSONArray items, AbstractActivity activity)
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
        // Returns null; getView reads items directly by index.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder viewHolder;
        // If a row fails to parse, the error is printed and the view is still returned. The fields
        // are cleared before parsing so a recycled view keeps no text from an earlier row.
        try
        {
            if (convertView != null)
            {
                viewHolder = (ItemViewHolder) convertView.getTag();
            } else
            {
                convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_voucher_item, null);
                viewHolder = new ItemViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.dialog_voucher_item_checkbox);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.dialog_voucher_item_name);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.dialog_voucher_item_type);
                viewHolder.detailView = (TextView) convertView.findViewById(R.id.dialog_voucher_item_expect_time);
                convertView.setTag(viewHolder);
            }
            viewHolder.titleView.setText("");
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.detailView.setVisibility(View.GONE);
            // Setting the checked state on every bind, not only when it is true, clears ticks left
            // on recycled views, so at most one row shows as checked.
            if (VoucherDialog.selectedIndex == position)
            {
                viewHolder.checkBox.setChecked(true);
            } else
            {
                viewHolder.checkBox.setChecked(false);
            }
            // The listener is attached before parsing, so the check box still works when the rest
            // of the row fails to parse.
            viewHolder.checkBox.setOnClickListener(new VoucherCheckListener(this, position));
            JSONObject object = items.getJSONObject(position);
            viewHolder.titleView.setText(object.getString("couponname"));
            // The usage line shows only when allowusemoney is present and is neither the string
            // "0.0" nor "0". The format string takes allowusemoney first, then couponmoney.
            if (object.has("allowusemoney") && !object.getString("allowusemoney").equals("0.0") && !object.getString("allowusemoney").equals("0"))
            {
                String str = String.format(activity.getString(R.string.dialog_voucher_use_type_str), object
                        .getString("allowusemoney"),
                        object.getString("couponmoney"));
                viewHolder.priceView.setText(str);
                viewHolder.priceView.setVisibility(View.VISIBLE);
            } else
            {
                viewHolder.priceView.setVisibility(View.GONE);
            }
            // A missing qxtime becomes an empty string, which hides the expiry line.
            String str = object.has("qxtime") ? object.getString("qxtime") : "";
            // Only a 19-character value is parsed. Digits are read from fixed offsets 0-3, 5-6,
            // 8-9, 11-12, 14-15 and 17-18 as year, month, day, hour, minute and second, so a
            // layout like yyyy-MM-dd HH:mm:ss fits; the separator characters are never checked.
            if (!TextUtils.isEmpty(str) && str.length() == 19)
            {
                Calendar calendar = Calendar.getInstance();
                // Calendar months start at 0, which is why one is subtracted from the month.
                calendar.set(Integer.parseInt(str.substring(0, 4)),
                        Integer.parseInt(str.substring(5, 7)) - 1,
                        Integer.parseInt(str.substring(8, 10)),
                        Integer.parseInt(str.substring(11, 13)),
                        Integer.parseInt(str.substring(14, 16)),
                        Integer.parseInt(str.substring(17, 19)));
                // formatTimeSpan receives the expiry time and the current time, in that order, and
                // 后过期 is appended to its result.
                viewHolder.detailView.setText(CommonUtil.formatTimeSpan(calendar.getTime(), new Date())
                        + "后过期");
                viewHolder.detailView.setVisibility(View.VISIBLE);
            } else
            {
                viewHolder.detailView.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }
}
