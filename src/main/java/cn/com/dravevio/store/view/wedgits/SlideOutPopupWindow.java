/*
 * A focusable, full-width PopupWindow of the given height whose dismiss plays a 400 ms upward
 * slide of its content, while dismissImmediately closes it with no animation.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

final class SlideOutPopupWindow extends PopupWindow {
	
	/**
	 * {@link PopupWindow}的消失监听器
	 */
	PopupListener dismissListener;
	
	private View contentView;
	
	public SlideOutPopupWindow(View contentView, int heigth) {
		super(contentView, ViewGroup.LayoutParams.FILL_PARENT, heigth, true);
		this.contentView = contentView;
	}

	// 不带动画直接关闭
	void dismissImmediately() {
		super.dismiss();
	}

	@Override
	public final void dismiss() {
		// 添加Popup消失时动画效果
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0, -contentView.getMeasuredHeight());
		animation.setDuration(400);
		animation.setAnimationListener(new PopupAnimationListener(this));
		contentView.startAnimation(animation);
	}
}
