package cn.com.dravevio.store.view.wedgits;

/**
 * 动作回调
 */
public interface ActionCallback {

    /**
     * 回调方法
     */
    void onAction();
}
