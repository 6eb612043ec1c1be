/*
 * A ListView that asks for as much height as its rows need, so it reports its full content height
 * instead of a bounded, scrolling height.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GoodsListView extends ListView {

	public GoodsListView(Context context) {
		super(context);
	}

	public GoodsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec; as an AT_MOST limit it
		// lets the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
