/*
 * Callback that passes back a single selected text value.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface TextSelectListener
{
	/**
	 * 返回结果
	 * @param text
	 */
	public abstract void onTextSelected(String text);
}
