/*
 * List adapter that shows the payment options in the activity's payItems list. Each row comes from
 * the pay_item layout, and a PayTypeViewHolder is cached in the row's tag. getCount reads the list
 * on every call, so changes to payItems appear after the adapter is notified.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivavex.home.R;

// 支付方式列表适配器
final class PayTypeAdapter extends BaseAdapter {
	final PayOnLineActvity activity;

	PayTypeAdapter(PayOnLineActvity actvity) {
		this.activity = actvity;
	}

	@Override
	public int getCount() {
		return activity.payItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.payItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row the holder comes from its tag, which skips the inflate and
		// findViewById calls; new rows create and attach one.
		PayTypeViewHolder typeViewHolder = null;
		// 当view为空时才重新生成新的
		if (convertView == null) {
			typeViewHolder = new PayTypeViewHolder();
			// 加载布局
			convertView = View.inflate(this.activity, R.layout.pay_item, null);
			// 初始化组件
			typeViewHolder.typeView = (TextView) convertView
					.findViewById(R.id.payType);
			typeViewHolder.descView = (TextView) convertView
					.findViewById(R.id.payDesc);
			typeViewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.payIcon);
			// 设置tag
			convertView.setTag(typeViewHolder);
		} else {
			// 当view不为空时直接获取这个tag
			typeViewHolder = (PayTypeViewHolder) convertView.getTag();
		}
		// 设置名称
		typeViewHolder.typeView
				.setText(this.activity.payItems.get(position).getName());
		// Every field is rebound on each call, so a recycled row never shows the previous item's
		// text or icon.
		typeViewHolder.descView
				.setText(this.activity.payItems.get(position).getDesc());
		typeViewHolder.iconView
				.setImageResource(this.activity.payItems.get(position)
						.getIcon());
		return convertView;
	}
}
