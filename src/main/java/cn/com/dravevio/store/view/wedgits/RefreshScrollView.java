/*
 * A scroll view with pull-to-refresh. A header holding an arrow, tip text and last-updated text
 * sits first in an inner vertical LinearLayout, hidden by a negative top padding equal to its
 * measured height; getContainer hands that layout to the host. onTouchEvent drives the states
 * DONE, PULL, RELEASE and LOADING, uncovering the header by a third of the drag distance, and
 * lifting the finger in RELEASE enters LOADING and calls the refresh listener. finishRefresh
 * returns to DONE. onScrollChanged separately reports whether scrolling has passed one view
 * height.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.brivavex.home.R;

public class RefreshScrollView extends ScrollView {

	private TabMarker upperListener;
	private ViewMarker lowerListener;
	private ScrollableMarker endListener;
	private DismissCallback topListener;
	private RefreshCallback2 loadMoreListener;
	private boolean refreshEnabled = true;
	private boolean pullEnabled = true;
	private volatile boolean running = true;
	/**
	 * Set by finishRefresh when the pull began on a move event; it makes the DONE branch of
	 * updateHeader play returnAnimation instead of collapsing the header.
	 */
	boolean animateBack;
	private boolean justReleased;
	private LinearLayout container;
	private LinearLayout.LayoutParams containerParams;
	private boolean isTracking;
	/**
	 * Marks a gesture whose tracking began during ACTION_MOVE; finishRefresh reads it and clears
	 * it.
	 */
	private boolean wasPulled = false;
	/**
	 * Finger Y where tracking began; each move subtracts it to get the drag distance.
	 */
	private int startY;

	View headerView;

	private int headerWidth;
	private RotateAnimation flipUpAnimation, flipDownAnimation;
	private TranslateAnimation returnAnimation;

	AnimationDrawable loadingAnimation;

	ImageView arrowImageView;

	private TextView tipsTextView;
	TextView lastUpdatedTextView;

	protected Handler handler = new RefreshHandler(this);

	public RefreshScrollView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 布局
	private void initView(Context context) {
		try {
			container = new LinearLayout(context);
			containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(containerParams);
			container.setOrientation(LinearLayout.VERTICAL);

			headerView = LayoutInflater.from(context).inflate(R.layout.scroll_animaiton_header, null);
			arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
			loadingAnimation = (AnimationDrawable) arrowImageView.getBackground();
			loadingAnimation.start();
			tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
			lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
			CommonUtil.measureView(headerView);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
			// A top padding of minus the measured height pushes the header fully above the
			// container, so it starts hidden.
			headerView.setPadding(0, -headerHeight, headerWidth, 0);
			headerView.invalidate();
			container.addView(headerView);

			try {
				flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				flipUpAnimation.setInterpolator(new LinearInterpolator());
				flipUpAnimation.setDuration(250);
				flipUpAnimation.setFillAfter(true);

				flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				flipDownAnimation.setInterpolator(new LinearInterpolator());
				flipDownAnimation.setDuration(200);
				flipDownAnimation.setFillAfter(true);

				// Slides the arrow horizontally from its left edge to OrderSession's widthPixels
				// over 500 ms, keeping the same top.
				returnAnimation = new TranslateAnimation(arrowImageView.getLeft(), OrderSession.getInstance().widthPixels,
						arrowImageView.getTop(), arrowImageView.getTop());
				returnAnimation.setDuration(500);
				returnAnimation.setInterpolator(new LinearInterpolator());
				returnAnimation.setAnimationListener(new RefreshScrollViewEndListener(this));
				arrowImageView.clearAnimation();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// state reaches DONE only after the header is built; if an earlier step throws, state
			// keeps its default 0, which is RELEASE.
			state = DONE;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	int headerHeight;
	private final static int RELEASE = 0;
	private final static int PULL = 1;
	private final static int LOADING = 2;
	private final static int DONE = 3;
	private int state;

	/**
	 * Shows the header for the current state. Here only LOADING and the non-animated DONE branch
	 * change the header's padding; the drag code sets it for PULL and RELEASE.
	 */
	private void updateHeader() {
		try {
			switch (state) {
			case RELEASE:
				arrowImageView.setVisibility(View.VISIBLE);
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				loadingAnimation.start();
				Log.i("RefreshScrollView", "当前状态，松开刷新");
				break;
			case PULL:
				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.setVisibility(View.VISIBLE);
				if (justReleased) {
					justReleased = false;
				}
				Log.i("RefreshScrollView", "当前状态，下拉刷新");
				break;
			case LOADING:
				headerView.setPadding(0, 0, 0, 0);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				Log.i("RefreshScrollView", "当前状态,正在刷新...");
				break;
			case DONE:
				// With animateBack the header keeps its padding and only the arrow slides out;
				// otherwise the header is hidden again and the loading drawable stops.
				if (animateBack) {
					arrowImageView.startAnimation(returnAnimation);
				} else {
					headerView.setPadding(0, -headerHeight, 0, 0);
					lastUpdatedTextView.setVisibility(View.VISIBLE);
					arrowImageView.clearAnimation();
					loadingAnimation.stop();
				}
				Log.i("RefreshScrollView", "当前状态，done");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 内部的Linearlayout控件
	 */
	public final View getContainer() {
		return container;
	}

	RefreshListener refreshListener;

	/**
	 * 监听刷新
	 */
	public final void setRefreshListener(RefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
	}

	public final void setUpperListener(TabMarker l) {
		upperListener = l;
	}

	public final void setLowerListener(ViewMarker l) {
		lowerListener = l;
	}

	/**
	 * 滚动未超过两屏时回调
	 */
	public final void setTopListener(RefreshCallback2 l) {
		loadMoreListener = l;
	}

	/**
	 * 滚动超过两屏时回调
	 */
	public final void setLoadMoreListener(DismissCallback l) {
		topListener = l;
	}

	/**
	 * 完成刷新，调用此方法收起下拉刷新悬浮框
	 */
	public final void finishRefresh() {
		try {
			state = DONE;
			// A gesture that began on a move gets the slide-out animation once; clearing the flag
			// means the next finish without such a pull collapses the header directly.
			if (wasPulled) {
				animateBack = true;
				wasPulled = false;
			} else {
				animateBack = false;
			}
			updateHeader();
			invalidate();
			scrollTo(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 动画结束后, 下次完成刷新时直接收起头部
	void delayWhenOnDone() {
		animateBack = false;
	}

	// 滚动到底部时加载更多, 供同包的 RefreshHandler 调用
	void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onRefresh();
		}
	}

	// 供同包的 RefreshHandler 调用
	@Override
	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	/**
	 * 禁用下拉刷新
	 */
	public final void disablePull() {
		refreshEnabled = false;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		try {
			if (topListener != null) {
				// scrollY + height >= 2 * height reduces to scrollY >= height. With an 800-pixel
				// view, scrollY 850 gives 1650 >= 1600, so onDismiss fires on every scroll event
				// past that point.
				if (getScrollY() + getHeight() >= getHeight() * 2) {
					topListener.onDismiss();
				}
			}
			// The callback stored by setTopListener fires on each scroll change while scrollY is
			// below one view height, the complement of the check above.
			if (loadMoreListener != null) {
				if (getScrollY() + getHeight() < getHeight() * 2) {
					loadMoreListener.onRefresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int moveY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshEnabled) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			moveY = 0;
			// Lifting the finger in PULL cancels without a refresh; in RELEASE it enters LOADING,
			// which only finishRefresh leaves, so the refresh listener's work must end by calling
			// it.
			if (state != LOADING && state != 4) {
				if (state == PULL) {
					state = DONE;
					animateBack = false;
					updateHeader();
					Log.i("RefreshScrollView", "由下拉刷新状态，到done状态");
				}
				if (state == RELEASE) {
					state = LOADING;
					updateHeader();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
					Log.i("RefreshScrollView", "由松开刷新状态，到done状态");
				}
			}
			isTracking = false;
			justReleased = false;
			break;
		case MotionEvent.ACTION_DOWN:
			// A down event starts tracking only when the view is already at the top.
			if (getScrollY() == 0 && !isTracking) {
				isTracking = true;
				startY = (int) event.getY();
				Log.i("RefreshScrollView", "在down时候记录当前位置‘");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			Log.i("scroll", "tempy=" + tempY);
			// moveY holds the Y of the gesture's first move. Later moves above it fall through to
			// normal scrolling, so upward drags never move the header.
			if (moveY == 0) {
				moveY = tempY;
			} else {
				if (tempY - moveY < 0) {
					break;
				}
			}
			if (!isTracking && getScrollY() == 0) {
				Log.i("RefreshScrollView", "在move时候记录下位置");
				isTracking = true;
				startY = tempY;
				wasPulled = true;
			}
			if (state != LOADING && isTracking && state != 4) {
				if (state == RELEASE) {
					// The distance is damped by 3. With headerHeight 60, the header is fully shown
					// at a 180-pixel drag, and dragging back below that from RELEASE returns to
					// PULL.
					if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
						state = PULL;
						updateHeader();
						Log.i("RefreshScrollView", "由松开刷新状态转变到下拉刷新状态");
					} else if (tempY - startY <= 0) {
						state = DONE;
						animateBack = false;
						updateHeader();
						Log.i("RefreshScrollView", "由松开刷新状态转变到done状态");
					}
				}
				if (state == PULL) {
					// A damped distance of headerHeight arms the refresh; dragging back to or
					// above the start point hides the header.
					if ((tempY - startY) / 3 >= headerHeight) {
						state = RELEASE;
						justReleased = true;
						updateHeader();
						Log.i("RefreshScrollView", "由done或者下拉刷新状态转变到松开刷新");
					} else if (tempY - startY <= 0) {
						state = DONE;
						animateBack = false;
						updateHeader();
						Log.i("RefreshScrollView", "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				if (state == DONE && (tempY - startY) > 0) {
					state = PULL;
					updateHeader();
				}
				if (state == PULL) {
					// The padding is the damped drag minus headerHeight: a 90-pixel drag with
					// headerHeight 60 gives -30, so half the header is visible.
					headerView.setPadding(0, -headerHeight + (tempY - startY) / 3, 0, 0);
				}
				if (state == RELEASE) {
					headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
				}
				// Consuming the move stops the scroll view from scrolling while the header is
				// being pulled.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
