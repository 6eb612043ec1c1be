/*
 * Adds no behaviour of its own: both constructors pass straight to the base MineViewPager, giving
 * it a name in this package.
 */
package cn.com.e.community.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在可上下滚动的页面中的ViewPager, 见cn.com.dravevio.store.view.wedgits.MineViewPager
 */
public class MineViewPager extends cn.com.dravevio.store.view.wedgits.MineViewPager {

	public MineViewPager(Context context) {
		super(context);
	}

	public MineViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
