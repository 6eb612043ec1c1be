/*
 * Receives the "HH:mm" string that SendTimeDialog passes on confirm.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface TimeSelectListener {
	public abstract void onTimeSelected(String paramString);
}
