/*
 * Lists home-screen addresses stored in OrderDetailBean objects, whose fields are reused for
 * address data. Name and phone come from getGoodsCount and getProdType. The address line joins
 * four other fields with spaces. A remark of "1" shows a checked box, and "0" hides an unchecked
 * one. setAddresses only stores the list, so the caller must call notifyDataSetChanged.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.brivavex.home.R;

import java.util.ArrayList;

/**
 * 首页地址适配器
 */
public final class HomeAddressAdapter extends BaseAdapter {

    private AbstractActivity activity;
    private ArrayList<OrderDetailBean> addresses;

    public HomeAddressAdapter(AbstractActivity activity, ArrayList<OrderDetailBean> addresses) {
        this.activity = activity;
        this.addresses = addresses;
    }
    
    /**
     * A null list here makes getCount throw on the next layout.
     */
    public void setAddresses(ArrayList<OrderDetailBean> addresses) {

        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        OrderDetailBean addressBean = addresses.get(position);
        AddressViewHolder addressViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.home_address_list_item, null);
            // The holder built from the new row is stored in its tag, so recycled rows skip
            // building it again.
            addressViewHolder = new AddressViewHolder(this, convertView);
            convertView.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }

        // Any other remark, including null, leaves the checkbox exactly as the recycled row had
        // it.
        if ("1".equals(addressBean.getRemark())) {

            addressViewHolder.checkBox.setChecked(true);
            addressViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else if ("0".equals(addressBean.getRemark())) {

            addressViewHolder.checkBox.setChecked(false);
            addressViewHolder.checkBox.setVisibility(View.INVISIBLE);
        }

        // The name view shows getGoodsCount and the phone view shows getProdType.
        addressViewHolder.nameView.setText(addressBean.getGoodsCount());
        addressViewHolder.phoneView.setText(addressBean.getProdType());

        StringBuilder sb = new StringBuilder();
        // Joins status, result code, coupon price and content with single spaces; a null field
        // appears as the text "null".
        sb.append(addressBean.getOrderStatus()).append(" ").append(addressBean.getResultCode()).append(" ").append(addressBean.getCouponPrice()).append(" ").append(addressBean.getProdContent());

        addressViewHolder.addressView.setText(sb.toString());

        return convertView;
    }

}
