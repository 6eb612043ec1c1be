package cn.com.e.community.store.view.wedgits.dialog;

/**
 * Called for either button, before WalletActionSheet closes itself.
 */
public abstract interface ActionSheetListener
{
	/**
	 * 按钮点击事件监听
	 * @param index 0：确认 1：取消
	 */
	public abstract void onActionSelected(int index);
}
