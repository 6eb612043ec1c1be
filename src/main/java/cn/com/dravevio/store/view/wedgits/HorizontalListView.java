/*
 * A horizontally scrolling adapter view that keeps as children only the items overlapping its
 * width. Touches reach a GestureDetector with HorizontalGestureListener through
 * dispatchTouchEvent. handleFling starts a Scroller fling, and handleDown stops it. Each onLayout
 * turns the gap between currentX and nextX into dx, moves children that end up fully outside into
 * removedViews, adds adapter views on either side while reusing recycled ones, lays children out
 * from displayOffset, and saves nextX as currentX. leftViewIndex and rightViewIndex bracket the
 * adapter positions of the current children.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表视图。只创建可见的条目, 移出屏幕的条目视图回收后再交给适配器复用。
 * 拖动和惯性滑动改变nextX, 下一次布局时按nextX移动条目。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;

	/**
	 * 第一个可见条目之前的条目位置
	 */
	int leftViewIndex = -1;

	/**
	 * 最后一个可见条目之后的条目位置
	 */
	private int rightViewIndex = 0;

	/**
	 * 下一次布局要滚动到的位置
	 */
	int nextX;

	/**
	 * 当前滚动位置
	 */
	private int currentX;

	/**
	 * 最大滚动位置, 最后一个条目布局后才知道
	 */
	private int maxX = Integer.MAX_VALUE;

	/**
	 * 第一个可见条目相对本控件左边的偏移
	 */
	private int displayOffset = 0;

	private Scroller scroller;
	private GestureDetector gestureDetector;

	/**
	 * 回收的条目视图
	 */
	private Queue<View> removedViews = new LinkedList<View>();

	AdapterView.OnItemSelectedListener onItemSelectedListener;
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;

	/**
	 * 数据已改变, 下一次布局时重建条目
	 */
	boolean dataChanged = false;

	private DataSetObserver dataObserver = new HorizontalListObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * A new Scroller and GestureDetector are created on every call, so reset and data changes also
	 * discard an unfinished fling.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		// 横向列表没有选中项
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Requires a non-null adapter. The previous adapter is unregistered first so its changes
		// stop reaching dataObserver.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	public void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/**
	 * 清空条目并回到起始位置
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		// 横向列表不支持选中项
	}

	/**
	 * Children without params get WRAP_CONTENT width and MATCH_PARENT height. Each child is
	 * measured at most this view's width and height.
	 */
	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// 数据改变后保留滚动位置重建条目
		if (dataChanged) {
			// Example: with currentX 300, everything is reset and nextX is set to 300, so this
			// pass gets dx = 0 - 300 = -300. Children are filled out to width + 300 and shifted
			// left by 300, restoring the scroll position.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		// computeScrollOffset advances a running fling and returns true until it ends, so nextX
		// follows the fling.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Both clamps stop the fling at an end. While the last item has not been laid out, maxX is
		// still Integer.MAX_VALUE and only the left clamp can act.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Example: currentX 100 and nextX 160 give dx = -60, so every child moves 60 px left. A
		// positive dx moves children right.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// 惯性滑动未结束时继续布局
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		// With no children, getChildAt returns null and filling starts from edge 0.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// The test uses rightEdge + dx, the position after this pass's shift, and stops when the
		// adapter runs out.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// 最后一个条目布局后得到最大滚动位置
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, items totalling 1000 px and a width of 400 give maxX = 600.
				// Items narrower than the view give maxX = 0.
				maxX = Math.max(currentX + rightEdge - getWidth(), 0);
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Adds earlier items at index 0 while a gap would open at the left. displayOffset moves
		// left by each width, so positionItems starts further left.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Removing a left child adds its width to displayOffset so the remaining children keep
		// their x. Removals at the right leave the offset alone, because positions are counted
		// from the left.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			// Queued views are later passed to getView as convertView, and poll gives null when
			// the queue is empty.
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Example: displayOffset -50 and dx -20 put the first child at -70 and the next one at
			// -70 plus the first child's width.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event even when a child has already handled it, and either
		// result marks the event handled.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	/**
	 * 按下时停止惯性滑动
	 */
	boolean handleDown() {
		// Stops a running fling, so a tap freezes the list where it is. It returns true so the
		// detector keeps the gesture.
		scroller.forceFinished(true);
		return true;
	}

	/**
	 * 惯性滑动
	 */
	boolean handleFling(float velocityX) {
		// Synchronized like onLayout and initView, so the scroller cannot be replaced or read
		// during a layout pass while the fling is being set up.
		synchronized (this) {
			// The velocity is negated because a leftward swipe, with negative velocityX, must
			// raise the scroll position. The fling is bounded to 0..maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
