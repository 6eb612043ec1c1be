/*
 * Binds each voucher row to its name, use rule, expiry text and a checkbox reflecting the
 * activity's map of selected coupon codes.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.VoucherBean;
import cn.com.e.community.store.view.wedgits.adapter.CommonAdapter;

import java.util.ArrayList;

/**
 * 优惠券列表Adapter，已选中的优惠券显示为勾选
 */
final class VoucherListAdapter extends CommonAdapter<VoucherBean> {
	final FlashVoucherActivity activity;

	VoucherListAdapter(FlashVoucherActivity activity, ListView listView, ArrayList<VoucherBean> vouchers) {
		super(vouchers, null);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_voucher_item, null);
		}
		VoucherBean voucher = items.get(position);
		((TextView) convertView.findViewById(R.id.dialog_voucher_item_name)).setText(voucher.getCouponname());
		((TextView) convertView.findViewById(R.id.dialog_voucher_item_type)).setText(String.format(
				activity.getString(R.string.dialog_voucher_use_type_str), voucher.getAllowusemoney(), voucher.getCouponmoney()));
		((TextView) convertView.findViewById(R.id.dialog_voucher_item_expect_time)).setText(voucher.getQxtime());
		// A code missing from the map gives null, which the next line treats as unchecked without
		// unboxing it.
		Boolean selected = activity.selectedCoupons.get(voucher.getCouponcode());
		((CheckBox) convertView.findViewById(R.id.dialog_voucher_item_checkbox)).setChecked(selected != null && selected);
		// Checkbox state is set on every bind, so a recycled row does not keep the check of its
		// earlier voucher.
		return convertView;
	}
}
