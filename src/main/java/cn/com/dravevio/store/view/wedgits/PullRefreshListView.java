/*
 * ListView with a pull-to-refresh header hidden above the first row by a negative top padding
 * equal to its measured height. Once enablePullRefresh has been called, onTouchEvent turns a
 * downward drag that starts at the top, or reaches it, into a header offset. That offset moves the
 * list through PULL and RELEASE via changeState, which lets updateHeader redraw the arrow and tip
 * text. Lifting the finger in RELEASE enters REFRESHING and calls the listener. Pull handling then
 * stays off until onRefreshComplete, or one of its aliases, returns the list to DONE.
 * setNoMoreData and onRefreshComplete add and remove a "no more data" footer.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivavex.home.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView。头部在列表顶部之上隐藏, 启用下拉刷新后, 列表在顶部时向下拖动露出头部,
 * 拖过头部高度后松开即进入刷新状态并回调LoadMoreListener.onLoadMore(), 刷新结束后调用onRefreshComplete()收起头部。
 */
public class PullRefreshListView extends ListView {

	/**
	 * Header states. state starts at DONE, which means hidden, and changes only through
	 * changeState, so updateHeader always knows the previous state.
	 */
	private static final int RELEASE = 0;
	private static final int PULL = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/**
	 * 手指移动距离与头部偏移的比例
	 */
	private static final int RATIO = 3;

	private View headerView;
	private ImageView arrowImageView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in initViews. It is used both to hide the header and as the pull distance that
	 * switches PULL to RELEASE.
	 */
	private int headerHeight;

	/**
	 * 没有更多数据时显示在列表底部
	 */
	private TextView noMoreView;

	private RotateAnimation flipAnimation, reverseAnimation;

	private LoadMoreListener refreshListener;
	private boolean refreshEnabled = false;
	/**
	 * Set while a drag that reached the top is being followed. startY is where that tracking
	 * began, in this view's coordinates.
	 */
	private boolean tracking = false;
	private int startY;
	private int state = DONE;

	public PullRefreshListView(Context context) {
		super(context);
		initViews(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// The header is inflated without a parent, so layout params are supplied below before it
		// is measured.
		headerView = LayoutInflater.from(context).inflate(R.layout.scroll_animaiton_header, null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// 头部尚未布局, 先测量得到隐藏所需的高度
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// Hides the header fully: a padding of -headerHeight pushes all of its content above the
		// list's top edge.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added as a non-selectable header. Doing this in the constructor puts it in place before
		// any adapter is set.
		addHeaderView(headerView, null, false);

		// Created here but attached only by setNoMoreData. Its padding of 20 is in raw pixels.
		noMoreView = new TextView(context);
		noMoreView.setGravity(Gravity.CENTER);
		noMoreView.setPadding(0, 20, 0, 20);
		noMoreView.setText("没有更多数据了");

		// Rotates the arrow about its center from 0 to -180 degrees. fillAfter keeps the final
		// angle, so the arrow stays flipped while in RELEASE.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	private void updateHeader(int oldState) {
		switch (state) {
		case RELEASE:
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);
			tipsTextView.setText("松开刷新");
			break;
		case PULL:
			arrowImageView.clearAnimation();
			// The arrow reverses only when coming back from RELEASE. Entering PULL from DONE
			// leaves it unrotated.
			if (oldState == RELEASE) {
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// 刷新期间头部完整显示
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			// Going back to DONE re-applies the negative padding, which collapses the header
			// again.
			headerView.setPadding(0, -headerHeight, 0, 0);
			arrowImageView.clearAnimation();
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	private void changeState(int newState) {
		// The previous state is kept so updateHeader can choose whether to play the reverse
		// animation.
		int oldState = state;
		state = newState;
		updateHeader(oldState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pull handling runs only after enablePullRefresh, and is skipped during a refresh.
		// super.onTouchEvent still gets every event that isn't consumed below.
		if (refreshEnabled && state != REFRESHING) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 只有手势开始时列表在顶部才跟踪下拉
				tracking = getFirstVisiblePosition() == 0;
				startY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that started mid-list begins tracking once the list reaches the top.
				// startY is reset so the offset counts from that point, not from the original
				// touch.
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = y;
				}
				if (tracking) {
					// Example with headerHeight 150: a 300 px drag gives offset 100, which is PULL
					// with padding -50. A 480 px drag gives 160, which is RELEASE with padding
					// +10. A 2 px drag gives 0, which counts as no pull.
					int offset = (y - startY) / RATIO;
					if (offset <= 0) {
						// Dragging back to or above the start hides the header and falls through
						// to normal scrolling.
						if (state != DONE) {
							changeState(DONE);
						}
					} else {
						if (offset >= headerHeight && state != RELEASE) {
							changeState(RELEASE);
						} else if (offset < headerHeight && state != PULL) {
							changeState(PULL);
						}
						// The padding runs from -headerHeight, hidden, to 0 at the threshold, and
						// goes positive as the user over-pulls.
						headerView.setPadding(0, offset - headerHeight, 0, 0);
						// Keeps the first row pinned while the header grows. Returning true
						// consumes the move so the list itself doesn't scroll.
						setSelection(0);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL is handled like ACTION_UP. Without a listener, the header still
				// stays in REFRESHING until onRefreshComplete is called.
				if (state == RELEASE) {
					changeState(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onLoadMore();
					}
				} else if (state == PULL) {
					changeState(DONE);
				}
				tracking = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 启用下拉刷新
	 */
	public void enablePullRefresh() {
		// Nothing in this class sets this back to false. Each alias method below only calls this.
		refreshEnabled = true;
	}

	public void enableRefresh() {
		enablePullRefresh();
	}

	public void init() {
		enablePullRefresh();
	}

	public void initRefresh() {
		enablePullRefresh();
	}

	public void initRefreshState() {
		enablePullRefresh();
	}

	public void initRefreshViews() {
		enablePullRefresh();
	}

	/**
	 * 设置下拉刷新的回调
	 */
	public void setLoadMoreListener(LoadMoreListener listener) {
		// The listener is called once each time a pull is released in RELEASE.
		this.refreshListener = listener;
	}

	public void setRefreshListener(LoadMoreListener listener) {
		setLoadMoreListener(listener);
	}

	/**
	 * 刷新结束, 收起头部并记录更新时间, 同时去掉“没有更多数据”的提示
	 */
	public void onRefreshComplete() {
		// Hides the header even if no refresh was in progress.
		changeState(DONE);
		// The time is formatted with the default locale.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// removeFooterView simply returns false when the footer isn't attached, so calling this
		// repeatedly is harmless.
		removeFooterView(noMoreView);
	}

	public void completeRefresh() {
		onRefreshComplete();
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	/**
	 * 在列表底部提示没有更多数据
	 */
	public void setNoMoreData() {
		// Adding only when the list has no footer keeps noMoreView from being added twice. Any
		// other footer also blocks it.
		if (getFooterViewsCount() == 0) {
			addFooterView(noMoreView, null, false);
		}
	}

	/**
	 * 设置数据适配器
	 */
	public void bindAdapter(ListAdapter adapter) {
		// Each adapter alias below routes here. The header added in the constructor is kept.
		setAdapter(adapter);
	}

	public void attachAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}

	public void setDataAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}

	public void setDelegateAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}

	public void setRefreshAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}
}
