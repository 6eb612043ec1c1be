/*
 * Callback fired when LotteryRuleDialog's close button is tapped.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public interface LotteryRuleListener {
    
    void onClose();
}
