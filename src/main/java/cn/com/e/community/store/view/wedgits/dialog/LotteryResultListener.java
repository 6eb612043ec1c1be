/*
 * Callbacks for LotteryResultDialog's buttons and back key; only the close button sends onClose.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface LotteryResultListener {
    
    void onClose();
    
    /**
     * 购物车
     */
    void onViewCart();
    
    /**
     * 再来一次
     */
    void onLotteryAgain();
    
    /**
     * 返回首页
     */
    void onBackHome();
}
