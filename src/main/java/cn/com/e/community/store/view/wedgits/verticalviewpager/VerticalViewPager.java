/*
 * ViewPager that pages vertically. Each touch event's coordinates are swapped and scaled, so the
 * horizontal ViewPager logic responds to vertical drags. VerticalPageTransformer then cancels each
 * page's horizontal shift and moves it by its height instead.
 */
package cn.com.e.community.store.view.wedgits.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的ViewPager。触摸事件交换横纵坐标后交给ViewPager处理, 页面再由变换器从横向移动改为竖向移动。
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPageTransformer(true, new VerticalPageTransformer());
		// Edge glow is turned off for this pager.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * 把竖向的触摸位置换算成横向的位置
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Each axis is rescaled to the other's length. With width 400 and height 800, (100, 400)
		// becomes (200, 200), and a second call turns it back into (100, 400).
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// 还原坐标, 事件继续分发给子控件时仍是原来的位置
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}

	/**
	 * 抵消ViewPager的横向移动, 改为按页面高度竖向移动
	 */
	private static final class VerticalPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			// Pages beyond one page away are hidden.
			if (position < -1 || position > 1) {
				page.setAlpha(0);
			} else {
				page.setAlpha(1);
				// Cancels the pager's sideways offset. At position 0.5 on a 1000 by 2000 page,
				// translationX is -500 and translationY is 1000.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		}
	}
}
