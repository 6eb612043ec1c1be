/*
 * Callback that VoucherDialog calls with the list position the user tapped.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface ItemSelectListener
{
	/**
	 * 选中数据监听
	 * @param index
	 */
	public abstract void onItemSelected(int index);
}
