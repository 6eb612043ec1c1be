package cn.com.e.community.store.view.activity.shopping;

import android.widget.ImageView;
import android.widget.TextView;

// View Holder
final class PayTypeViewHolder {
	/**
	 * 支付方式
	 */
	public TextView typeView;

	/**
	 * 支付说明
	 */
	public TextView descView;

	/**
	 * 支付图标
	 */
	public ImageView iconView;
}
