/*
 * Enables the view, grows its hit rectangle by the four margins, and installs the result as the
 * parent's touch delegate.
 */
package cn.com.e.community.store.engine.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateRunnable implements Runnable {
	
	private final View view;

	private final Rect bounds;

	private final View parent;

	TouchDelegateRunnable(View view, Rect bounds, View parent) {
		this.view = view;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public final void run() {
		final Rect localRect = new Rect();
		this.view.setEnabled(true);
		this.view.getHitRect(localRect);
		// For example, a hit rect of (10,10,50,50) with top 5, bottom 5, left 10 and right 10
		// becomes (0,5,60,55).
		localRect.top -= this.bounds.top;
		localRect.bottom += this.bounds.bottom;
		localRect.left -= this.bounds.left;
		localRect.right += this.bounds.right;
		final TouchDelegate localTouchDelegate = new TouchDelegate(localRect, this.view);
		// A parent keeps only one touch delegate, so a later call for a sibling replaces this one.
		this.parent.setTouchDelegate(localTouchDelegate);
	}
}
