/*
 * Callbacks for GoodsDialog: primary for qg_dialog_1, secondary for qg_dialog_2, each after
 * dismissal.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface GoodsDialogListener
{
	/**
	 * 一级按钮点击事件
	 */
	public abstract void onPrimaryClick();
	
	/**
	 * 二级按钮点击事件
	 */
	public abstract void onSecondaryClick();
}
