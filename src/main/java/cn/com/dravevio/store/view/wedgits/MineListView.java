/*
 * ListView measured with a near-unlimited AT_MOST height, so it reports the height of every item
 * and leaves the scrolling to its container. onMeasure is true only while super.onMeasure runs,
 * and isOnMeasure and isMeasuring both report it.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView或其它列表中的ListView, 高度按全部条目展开, 自身不滚动。
 * 测量期间isOnMeasure()为true, 适配器可据此在测量时跳过数据绑定。
 */
public class MineListView extends ListView {

	/**
	 * 是否正在测量
	 */
	private boolean onMeasure;

	public MineListView(Context context) {
		super(context);
	}

	public MineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasure = true;
		// 以最大的AT_MOST高度测量, 使全部条目都被计入高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		// Any getView calls made by super.onMeasure see true, and calls made later during layout
		// see false.
		onMeasure = false;
	}

	public boolean isOnMeasure() {
		return onMeasure;
	}

	public boolean isMeasuring() {
		return isOnMeasure();
	}
}
