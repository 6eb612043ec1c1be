/*
 * GridView measured with AT_MOST Integer.MAX_VALUE >> 2, so it reports the height of every row and
 * leaves the scrolling to an enclosing ScrollView.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView中的GridView, 高度按全部条目展开, 自身不滚动
 */
public class MineGridView extends GridView {

	public MineGridView(Context context) {
		super(context);
	}

	public MineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大的AT_MOST高度测量, 使全部行都被计入高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
		// A larger size would corrupt the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
