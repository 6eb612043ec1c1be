/*
 * ViewPager that claims the gesture from its parent on touch-down and gives it back when the drag
 * turns out to be mostly vertical or ends. Events always reach ViewPager's own handling.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可上下滚动的页面中的ViewPager。横向拖动时请求父控件不拦截触摸事件, 竖向拖动仍交给父控件滚动。
 */
public class MineViewPager extends ViewPager {

	/**
	 * 按下时的位置
	 */
	private float downX, downY;

	public MineViewPager(Context context) {
		super(context);
	}

	public MineViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// The parent is blocked from intercepting until the direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// Example: a down at (100,100) and a move to (110,130) give 30 > 10, so the parent may
		// intercept again. A move at exactly 45 degrees stays with the pager because the
		// comparison is strict.
		case MotionEvent.ACTION_MOVE:
			// 竖向位移大于横向位移时交还给父控件
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// super runs for every action, so paging still sees the whole gesture unless the parent
		// intercepts and cancels it.
		return super.dispatchTouchEvent(ev);
	}
}
