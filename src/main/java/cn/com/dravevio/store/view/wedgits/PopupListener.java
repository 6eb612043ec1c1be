package cn.com.dravevio.store.view.wedgits;

/**
 * 弹出窗口监听器
 */
public interface PopupListener {
}
