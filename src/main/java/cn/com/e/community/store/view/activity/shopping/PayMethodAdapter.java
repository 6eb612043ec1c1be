/*
 * List adapter for the activity's payMethods. It builds one pay_item row per method showing its
 * name, description and icon. A newly inflated row stores its three child views in a
 * PayTypeViewHolder tag, and a recycled row reads them back from that tag instead of looking them
 * up again.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.view.wedgits.adapter.CommonAdapter;

// 支付方式列表适配器
final class PayMethodAdapter extends CommonAdapter<PayMethod> {
	final PayOnLineNewActvity activity;

	PayMethodAdapter(PayOnLineNewActvity actvity) {
		// The activity's list is kept by reference in CommonAdapter, so rows show what that list
		// holds at draw time. No listener is passed because getView is overridden.
		super(actvity.payMethods, null);
		this.activity = actvity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayTypeViewHolder holder;
		if (convertView == null) {
			holder = new PayTypeViewHolder();
			convertView = View.inflate(this.activity, R.layout.pay_item, null);
			holder.typeView = (TextView) convertView.findViewById(R.id.payType);
			holder.descView = (TextView) convertView.findViewById(R.id.payDesc);
			holder.iconView = (ImageView) convertView.findViewById(R.id.payIcon);
			convertView.setTag(holder);
		} else {
			// A recycled row must have been inflated by this method, since its tag is cast to
			// PayTypeViewHolder.
			holder = (PayTypeViewHolder) convertView.getTag();
		}
		PayMethod method = items.get(position);
		holder.typeView.setText(method.getName());
		holder.descView.setText(method.getDescription());
		holder.iconView.setImageResource(method.getIcon());
		return convertView;
	}
}
