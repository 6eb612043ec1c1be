/*
 * Vertical picker that draws a WheelAdapter's item views without adding them as children. onDraw
 * asks the adapter for views around currentItem and paints them one item height apart, shifted by
 * scrollingOffset. Drags go from the GestureDetector to doScroll. Flings run the Scroller, whose
 * steps computeScroll feeds to doScroll, and justify then snaps the leftover offset to zero.
 * currentItem changes only in changeCurrentItem, which tells every listener. Item height is
 * measured once from item 0 and cached until the adapter or its data changes.
 */
package cn.com.e.community.store.view.wedgits.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.com.e.community.store.view.wedgits.wheel.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。当前项显示在中间两条线之间, 上下拖动或甩动改变当前项, 停止后对齐到最近的条目;
 * 循环模式下首尾相接。当前项改变时回调OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 默认可见条目数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	/** 选中框线的颜色 */
	private static final int LINE_COLOR = 0xFFCCCCCC;

	/** 上下渐隐阴影的颜色 */
	private static final int[] SHADOW_COLORS = { 0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF };

	/** 背景渐变的颜色 */
	private static final int[] BACKGROUND_COLORS = { 0xFFE8E8E8, 0xFFFFFFFF, 0xFFE8E8E8 };

	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	/**
	 * 0 means not measured yet. While it stays 0, doScroll and onDraw do nothing.
	 */
	private int itemHeight = 0;

	/**
	 * 当前项相对中间位置的偏移, 向下为正
	 */
	private int scrollingOffset = 0;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Both flings and snaps start the Scroller at y 0, so this is reset to 0 before each one.
	 * computeScroll measures each step's delta from it.
	 */
	private int lastScrollY;
	/**
	 * Set by a fling and cleared once its Scroller run ends, which then snaps once. A snap run
	 * leaves it false, so a finished snap does not start another.
	 */
	private boolean flinging = false;

	private Paint linePaint;
	private GradientDrawable topShadow, bottomShadow;

	/**
	 * 按绘制位置复用的条目视图
	 */
	private View[] itemViews = new View[0];

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Forgets the cached height so the next measure reads it from the changed data.
			itemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		initScroll(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroll(context);
	}

	private void initScroll(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or snap and clears flinging, so computeScroll does
				// not snap in the middle of the new drag.
				scroller.forceFinished(true);
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector's distance is previous minus current y, so it is negated. Dragging
				// down gives a positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				flinging = true;
				// The Scroller starts at y 0 with the fling velocity and near-unlimited bounds.
				// doScroll does the end clamping for a wheel that does not wrap.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
		// With long press detection off, a held finger keeps producing scroll events.
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * 初始化绘制选中框所需的画笔
	 */
	public void initWheel() {
		// Created once. onDraw calls this before drawing the two lines, which need the paint.
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(LINE_COLOR);
			linePaint.setStrokeWidth(2);
		}
	}

	/**
	 * 在上下两端的条目上加渐隐阴影
	 */
	public void prepareForeground() {
		// Until this is called the shadows stay null and onDraw skips them.
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
	}

	/**
	 * 设置两端灰、中间白的渐变背景
	 */
	public void prepareBackground() {
		setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, BACKGROUND_COLORS));
	}

	public void setViewAdapter(WheelAdapter adapter) {
		// The observer leaves the old adapter, so its later changes no longer relayout this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemHeight = 0;
		// Cached views came from the old adapter and must not reach the new one as convertView.
		itemViews = new View[0];
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		// onMeasure multiplies item height by this count, so a new layout is needed.
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 设置当前项。超出范围时循环模式下取模, 否则忽略。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// With 10 items, -3 becomes 7 and 23 becomes 3. Adding count before the second % keeps
			// negative values in range.
			index = ((index % count) + count) % count;
		}
		scroller.forceFinished(true);
		flinging = false;
		// Any running fling and leftover offset are dropped, so the chosen item sits exactly
		// between the lines.
		scrollingOffset = 0;
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	private void changeCurrentItem(int index) {
		int oldValue = currentItem;
		currentItem = index;
		// Listeners run synchronously in the order added, after currentItem already holds the new
		// value.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, index);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemCount();
	}

	/**
	 * 条目高度取第一个条目视图的测量高度
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			// Measured with unspecified specs and no parent, giving the item's natural height. A
			// null view leaves the height 0, so the next call tries again.
			View view = viewAdapter.getItemView(0, null, null);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With item height 40, 5 visible items and no padding, the wheel asks for 200 pixels.
		// resolveSize then fits that to the parent's spec.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	/**
	 * 滚动delta像素。偏移超过半个条目时换成相邻的条目为当前项。
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		scrollingOffset += delta;
		// 向下拖动(偏移为正)露出前面的条目
		int shift = Math.round((float) scrollingOffset / height);
		// With height 40, currentItem 5, offset 0 and delta +30: shift is round(0.75) = 1, so item
		// 4 becomes current with offset 30 - 40 = -10.
		int position = currentItem - shift;
		int offset = scrollingOffset - shift * height;
		if (isCyclic) {
			// A wheel in cyclic mode wraps past either end, e.g. position -1 of 10 becomes 9.
			position = ((position % count) + count) % count;
		} else {
			if (position < 0) {
				position = 0;
				offset = 0;
				// Stopping the Scroller ends a fling that ran past an end. The snap that follows
				// in computeScroll does nothing with the offset already 0.
				scroller.forceFinished(true);
			} else if (position >= count) {
				position = count - 1;
				offset = 0;
				scroller.forceFinished(true);
			}
			// 首项之前、末项之后没有条目, 不能再拖出空白
			if ((position == 0 && offset > 0) || (position == count - 1 && offset < 0)) {
				offset = 0;
			}
		}
		scrollingOffset = offset;
		if (position != currentItem) {
			changeCurrentItem(position);
		}
		invalidate();
	}

	/**
	 * 滚动停止后对齐到当前项
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// Moves by minus the offset over JUSTIFY_DURATION milliseconds. An offset of -10 is
			// undone by a +10 scroll fed through computeScroll.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				// doScroll takes relative pixels, so only the change since the last step is
				// passed.
				doScroll(delta);
			}
			invalidate();
		} else if (flinging) {
			flinging = false;
			// The fling has just ended, so the remaining offset snaps to the nearest item.
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Even when disabled or without an adapter, touches are consumed and do not pass to views
		// behind.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		// The detector consumes a release only when it reports a fling. Any other release, with no
		// fling running, snaps back to the current item.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && !flinging) {
			justify();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		initWheel();
		int center = getHeight() / 2;
		// One extra item is drawn on each side so items partly scrolled in at the edges still
		// show. Five visible items give half 3 and seven slots, from current - 3 to current + 3.
		int half = visibleItems / 2 + 1;
		if (itemViews.length != half * 2 + 1) {
			itemViews = new View[half * 2 + 1];
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// A wheel that does not wrap leaves blank space before the first item and after
				// the last.
				continue;
			}
			View view = viewAdapter.getItemView(index, itemViews[i + half], null);
			itemViews[i + half] = view;
			if (view == null) {
				continue;
			}
			// The views are never added as children, so each is measured and laid out by hand at
			// the content width and the item height.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
			canvas.save();
			// With view height 200 and item height 40, the current item's top is at 80 plus
			// scrollingOffset and the item above starts at 40 plus the offset.
			canvas.translate(getPaddingLeft(), center - height / 2 + i * height + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// top and bottom bound the current item's slot. The shadows cover the area outside it, and
		// the lines mark its edges.
		int top = center - height / 2;
		int bottom = center + height / 2;
		// prepareForeground creates both shadows together, so checking one covers both.
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), top);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, bottom, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}
}
