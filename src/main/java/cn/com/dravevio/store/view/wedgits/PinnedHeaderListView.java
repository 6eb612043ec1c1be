/*
 * ListView that registers itself as its own scroll listener and forwards to an outer listener kept
 * separately. On each scroll it maps the first visible row to an adapter position and asks the
 * GroupedListAdapter for that group's header view, passing the previous header for reuse. It
 * measures and lays the header out at content width and computes headerOffset, and dispatchDraw
 * then paints the header over the rows. With an adapter that is not a GroupedListAdapter, nothing
 * is pinned.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表, 当前第一个可见条目所在分组的标题固定画在列表顶部; 下一个分组标题到达顶部时把它向上推出。
 * 适配器需实现GroupedListAdapter。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 分组适配器
	 */
	private GroupedListAdapter groupedAdapter;

	/**
	 * 外部设置的滚动监听
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * 固定在顶部的分组标题
	 */
	private View headerView;

	/**
	 * 标题的纵向偏移(被下一个分组标题推出时为负)
	 */
	private int headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// super's setter is used because this class's override only stores the outer listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// headerView is cleared so a view from the old adapter is not handed to the new one as a
		// convertView.
		groupedAdapter = adapter instanceof GroupedListAdapter ? (GroupedListAdapter) adapter : null;
		headerView = null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Subtracting list header views turns the row index into an adapter position. While a list
		// header is the first row, the position is negative and no header is drawn.
		updateHeader(firstVisibleItem - getHeaderViewsCount());
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 取得position所在分组的标题并测量, 计算被下一分组标题推出的偏移
	 */
	private void updateHeader(int position) {
		if (groupedAdapter == null || position < 0 || position >= groupedAdapter.getCount()) {
			headerView = null;
			return;
		}
		headerView = groupedAdapter.getGroupView(groupedAdapter.getGroupPosition(position), headerView, this);
		// Example: width 1080 with padding 20 on each side gives 1040.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerView.layout(0, 0, width, headerView.getMeasuredHeight());
		headerOffset = 0;
		// 下一条是分组标题且已进入固定标题的范围时, 固定标题随之上移
		View next = getChildAt(1);
		// Example: header height 60 and the next group title's top at 40 give offset -20. At top 0
		// the offset is -60 and the header is pushed fully out.
		if (next != null && groupedAdapter.isGroupPosition(position + 1)) {
			int nextTop = next.getTop() - getPaddingTop();
			if (nextTop < headerView.getMeasuredHeight()) {
				headerOffset = nextTop - headerView.getMeasuredHeight();
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the children so it covers the rows beneath it.
		super.dispatchDraw(canvas);
		if (headerView != null) {
			canvas.save();
			// The header was laid out at (0,0), so translating by the padding and headerOffset
			// places it inside the content area.
			canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
			headerView.draw(canvas);
			canvas.restore();
		}
	}
}
