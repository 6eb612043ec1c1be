/*
 * A ViewPager that stops its parent from taking over touch events during a gesture, so horizontal
 * paging inside a scrolling parent isn't taken away.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动父布局里的 ViewPager：手指按下后不让父布局拦截滑动，横向翻页不被抢走。
 */
public class MineViewPager extends ViewPager {

    public MineViewPager(Context context) {
        super(context);
    }

    public MineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getAction();
            // True for DOWN and MOVE and false on UP or CANCEL, so the parent can intercept again
            // from the next gesture.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
