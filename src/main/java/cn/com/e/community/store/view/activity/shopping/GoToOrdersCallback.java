/*
 * Handles the two buttons of a goods dialog on the purchase screen. The primary button opens the
 * main screen with page extras, and the secondary button closes the purchase screen.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;

import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.wedgits.dialog.GoodsDialogListener;

// 对话框回调处理：跳转到首页的指定页面，或关闭本页面
final class GoToOrdersCallback implements GoodsDialogListener {
	final RushToPurchaseActivity activity;

	GoToOrdersCallback(RushToPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimaryClick() {
		// Both extras are passed as strings, and the receiver reads them by these keys. The
		// purchase screen is not finished, so it stays on the back stack under the main screen.
		Intent intent = new Intent(this.activity, MainActivity.class);
		intent.putExtra("transPage", "3");
		intent.putExtra("isNoNeedBottom", "0");
		this.activity.startActivity(intent);
	}

	@Override
	public void onSecondaryClick() {
		// 关闭本页面
		this.activity.finish();
	}
}
