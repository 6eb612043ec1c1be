/*
 * Shows shipping addresses as an expandable list: each AddressGroup is a header, and its
 * AddressItems are checkable child rows. The children list runs parallel to groups, so the entry
 * at index i holds the items of group i. A single selection is kept in selectedGroup and
 * selectedChild. AddressChildClickListener writes these fields, and getChildView reads them on
 * every bind, so exactly one bound row shows as checked. Header and child rows reuse recycled
 * views through holders kept in their tags.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.AddressGroup;
import cn.com.dravevio.store.engine.bean.AddressItem;
import cn.brivavex.home.R;

import java.util.List;

/**
 * 商品地址选择适配器
 */
public final class AddressExpandableAdapter extends BaseExpandableListAdapter {

    private List<AddressGroup> groups;
    /**
     * Outer index must line up with groups: children.get(i) belongs to groups.get(i).
     */
    private List<List<AddressItem>> children;

    /**
     * Read by AddressChildClickListener on each tap; when it is null, that branch is skipped.
     */
    AddressSelectListener2 listener;
    private Context context;

    /**
     * Both default to 0, so the first address of the first group shows as checked until the user
     * taps another row.
     */
    int selectedGroup, selectedChild;

    public AddressExpandableAdapter(Context context, List<AddressGroup> groups,
            List<List<AddressItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        AddressChildViewHolder viewHolder = null;

        // Views are found only when a row is first inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new AddressChildViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopcart_address_list_child, null);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.shopcart_address_list_child_name);
            viewHolder.phoneView = (TextView) convertView
                    .findViewById(R.id.shopcart_address_list_child_phone);
            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.shopcart_address_list_child_address);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.shopcart_address_list_child_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressChildViewHolder) convertView.getTag();
        }

        AddressItem item = (AddressItem) getChild(groupPosition, childPosition);
        AddressGroup group = (AddressGroup) getGroup(groupPosition);

        // Builds the full address as province, city, district, area and detail, joined with no
        // separators. For example, a group whose city equals its province gives
        // province+district+area+detail.
        StringBuffer address = new StringBuffer();
        address.append(group.getProvince());
        // 市名与省名相同时不重复追加
        if (!group.getCity().equals(group.getProvince())) {
            address.append(group.getCity());
        }
        address.append(group.getDistrict()).append(item.getArea())
                .append(item.getDetail());

        viewHolder.phoneView.setText(item.getPhone());
        viewHolder.addressView.setText(address.toString());
        viewHolder.nameView.setText(item.getName());

        // Checked state is set on both branches because a recycled row still holds the previous
        // row's state.
        if (groupPosition == selectedGroup && childPosition == selectedChild) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // A new listener is attached on each bind so it carries this row's current positions, not
        // those of the row the view last showed.
        viewHolder.checkBox.setOnClickListener(new AddressChildClickListener(
                this, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only an empty outer list is guarded; a group index with no matching children entry still
        // throws.
        return children.size() <= 0 ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        AddressGroupViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AddressGroupViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shopcart_address_list_group, null);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.shop_address_list_group_sqname);
            viewHolder.countView = (TextView) convertView
                    .findViewById(R.id.shop_address_list_group_product_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressGroupViewHolder) convertView.getTag();
        }
        AddressGroup item = (AddressGroup) getGroup(groupPosition);
        viewHolder.titleView.setText(item.getTitle());
        // The count is formatted into a string resource, then coloured from index 5 up to
        // length-3. This assumes the formatted text has a fixed 5-character prefix and 3-character
        // suffix: a 12-character message colours indices 5 through 8.
        String msg = String.format(context.getString(R.string.shoping_cart_countcnt), item.getCount());
        SpannableStringBuilder style = new SpannableStringBuilder(msg);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAB3E")), 5,
                msg.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.countView.setText(style);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the lists are not reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
