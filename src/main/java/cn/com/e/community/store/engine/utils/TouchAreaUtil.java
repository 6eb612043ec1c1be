/*
 * Enlarges a view's touch area by posting a TouchDelegateRunnable to its parent, so the hit
 * rectangle is measured when the posted message runs rather than at call time.
 */
package cn.com.e.community.store.engine.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * 扩展控件触摸范围
 */
public final class TouchAreaUtil {

	/**
	 * 扩展控件触发范围
	 * 
	 * @param view
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	public static void expandTouchArea(final View view, final int top,
			final int bottom, final int left, final int right) {
		// The Rect only carries the four margins, placed in its left, top, right, bottom order.
		final Rect bounds = new Rect(left, top, right, bottom);
		try {
			// A view whose parent is not a View is left unchanged.
			if (view.getParent() instanceof View) {
				final View parent = (View) view.getParent();
				if (parent != null) {
					parent.post(new TouchDelegateRunnable(view, bounds, parent));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
