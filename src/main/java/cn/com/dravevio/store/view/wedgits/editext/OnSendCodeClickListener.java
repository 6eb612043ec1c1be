/*
 * Callback run when the send-code button is tapped, after its countdown starts.
 */
package cn.com.dravevio.store.view.wedgits.editext;

public abstract interface OnSendCodeClickListener {
	public abstract void onSendCodeClick();
}
