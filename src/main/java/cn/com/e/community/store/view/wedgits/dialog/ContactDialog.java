/*
 * Dialog titled for contacting the shop, with call and cancel buttons. The service phone comes
 * from string resources. show(orderId) writes the order number and phone as two content lines,
 * then shows the dialog. A which value of 1 from the dialog opens the dialer with that number.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivavex.home.R;

/**
 * 联系商家对话框: 显示订单号和客服电话, 点击呼叫打开拨号界面
 */
public final class ContactDialog extends CommonDialog implements DialogClickListener {

	private String phone;

	public ContactDialog(Context context) {
		super(context, "联系商家", "");
		phone = context.getString(R.string.contact_service_phone);
		setCertainText("呼叫");
		setCancelText("取消");
		setListener(this);
	}

	/**
	 * 显示订单号和客服电话
	 */
	public void show(String orderId) {
		// For order "123" the lines read "订单号: 123" and "客服电话: " followed by the phone.
		setContentLines("订单号: " + orderId, "客服电话: " + phone);
		show();
	}

	@Override
	public void onClick(int which) {
		// ACTION_DIAL只打开拨号界面并填入号码, 不需要拨号权限
		if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			getContext().startActivity(intent);
		}
	}
}
