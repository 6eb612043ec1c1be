/*
 * Callbacks OutRangeDialog fires after dismissing: left button cancels, right confirms.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface OutRangeListener {
	public abstract void onCancel();

	public abstract void onConfirm();
}
