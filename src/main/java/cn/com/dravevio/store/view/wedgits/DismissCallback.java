package cn.com.dravevio.store.view.wedgits;

/**
 * Popupwindow dismiss callback => 弹出菜单解散回调方法
 */
public interface DismissCallback {

    /**
     * Invoked after the popup is dismissed; carries no arguments.
     */
    void onDismiss();
}
