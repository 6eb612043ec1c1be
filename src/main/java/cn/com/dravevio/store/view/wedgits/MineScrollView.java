/*
 * ScrollView that takes its first child after inflation, records its own height on every size
 * change, and posts ScrollInvalidator when attached. It removes the invalidator when detached, so
 * the runnable does not outlive the window. targetView and extraHeight are package-visible, and
 * the invalidator is built with this view.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 在显示期间不断重绘内容区域的ScrollView, 重绘由ScrollInvalidator完成
 */
public class MineScrollView extends ScrollView {

	/**
	 * 需要重绘的内容视图
	 */
	View targetView;

	/**
	 * 重绘区域在内容高度之外多出的高度(本控件的高度)
	 */
	int extraHeight;

	private final Runnable invalidator = new ScrollInvalidator(this);

	public MineScrollView(Context context) {
		super(context);
	}

	public MineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only children present when inflation finishes are seen. A child added later in code
		// leaves targetView null.
		if (getChildCount() > 0) {
			targetView = getChildAt(0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		extraHeight = h;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(invalidator);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Callbacks are removed before super so that a pending or reposted invalidator does not
		// run after detachment.
		removeCallbacks(invalidator);
		super.onDetachedFromWindow();
	}
}
