/*
 * Callbacks from LotteryNoCountDialog; close and back both report onClose.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface LotteryNoCountListener {
    
    void onClose();
    
    /**
     * 返回首页
     */
    void onBackHome();
}
