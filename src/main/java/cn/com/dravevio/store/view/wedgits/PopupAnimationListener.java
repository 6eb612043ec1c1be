/*
 * Animation listener holding a SlideOutPopupWindow, whose animation end closes the window; repeat
 * events do nothing and the start callback changes no state.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.animation.Animation;

/**
 * 弹出窗口动画效果监听器
 */
final class PopupAnimationListener implements Animation.AnimationListener {

    /**
     * 可滑出窗口
     */
    final SlideOutPopupWindow popup;

    /**
     * 构造弹出窗口动画效果监听器
     * @param popup 可滑出窗口
     */
    PopupAnimationListener(SlideOutPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // When the animation ends, this closes the popup through dismissImmediately.
        this.popup.dismissImmediately();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (this.popup.dismissListener != null) {
            PopupListener listener = this.popup.dismissListener;
        }
    }

}
