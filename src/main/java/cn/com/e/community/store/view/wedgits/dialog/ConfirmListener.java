/*
 * Callback that VoucherDialog runs after its confirm button closes the dialog.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface ConfirmListener
{
	/**
	 * 确认按钮监听
	 */
	public abstract void onConfirm();
}
