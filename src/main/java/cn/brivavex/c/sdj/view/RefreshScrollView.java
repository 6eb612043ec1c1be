/*
 * A pull-to-refresh ScrollView. initHeader builds headLayout with headerView hidden by a negative
 * top padding equal to its height; getHeadView exposes that container and setContentView appends
 * content below the header. onTouchEvent drives state from DONE to PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH by comparing a third of the drag distance with the header height, moving the
 * header through its padding. Releasing in RELEASE_TO_REFRESH enters REFRESHING and calls
 * onRefresh; the caller then calls finishRefresh to return to DONE and hide the header. The
 * listener is told of each state update, and onLoadMore runs when a handler message arrives while
 * the view is scrolled to the bottom.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppConfig;
import cn.brivavex.client.app.utils.DensityUtils;

public class RefreshScrollView extends ScrollView {

	private View headerView;// 头部的布局
	private AnimationDrawable arrowAnim;// 箭头动画
	private ImageView arrowView;
	/**
	 * Measured header height in pixels: the hidden position is a top padding of -headHeight, and
	 * it is the drag threshold.
	 */
	private int headHeight;// head view的高度
	private int headWidth;
	/**
	 * Holds one of the five constants below; initHeader sets it to DONE.
	 */
	private int state;// 状态
	private LinearLayout headLayout;
	/**
	 * Slides the arrow off to the right; the DONE state is finished in its end listener.
	 */
	private TranslateAnimation translateBack;
	private RotateAnimation rotateUp;// 旋转动画
	private RotateAnimation rotateDown;// 反向动画
	private OnRefreshListener refreshListener;// refresh 监听
	private int downY;// 点下时候y轴的位置
	private int lastY;// 上一次move时y轴的位置
	private boolean touchTracking;// 开始跟踪下拉后置位true,在Action_up时回复
	private boolean wasReleased;// 进入松开刷新状态时置为true
	/**
	 * When true, DONE plays translateBack and leaves hiding the header to the end of that
	 * animation.
	 */
	private boolean animateBack;
	private boolean headRefreshEnabled = true; // 头部刷新是否可用
	private boolean footRefreshEnabled = true; // 尾部刷新是否可用
	private LinearLayout.LayoutParams headLayoutParams;
	private volatile boolean onlyOnce = true;
	private boolean touched = false;// 是否在move时开始过下拉
	// 上下刷新状态
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	/**
	 * LOAD_MORE, like REFRESHING, makes onTouchEvent skip the pull logic, and updateHeaderState
	 * does nothing for it.
	 */
	private final static int LOAD_MORE = 4;

	/**
	 * When false, onTouchEvent passes every event straight to ScrollView.
	 */
	public void setHeadRefreshCanUseable(boolean canUseable) {
		this.headRefreshEnabled = canUseable;
	}

	public void setFootRefreshCanuseable(boolean canUseable) {
		this.footRefreshEnabled = canUseable;
	}

	/**
	 * new Handler() binds to the constructing thread's Looper. On what 10012 it loads more only at
	 * the bottom: scrollY 600 plus height 800 against a range of 1400 triggers it.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 滚动到底部时加载更多
			if (msg.what == 10012) {
				if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
					notifyLoadMore();
				}
			}
		}
	};

	public RefreshScrollView(Context context) {
		super(context);
		initHeader(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		try {
			headLayout = new LinearLayout(context);
			headLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headLayout.setLayoutParams(headLayoutParams);
			headLayout.setOrientation(LinearLayout.VERTICAL);
			headerView = LayoutInflater.from(context).inflate(R.layout.scroll_animaiton_header, null);
			arrowView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
			// The arrow's background must be an AnimationDrawable; otherwise the catch below skips
			// the rest of the setup.
			arrowAnim = (AnimationDrawable) arrowView.getBackground();
			arrowAnim.start();
			// headerView is not attached yet, so its size is taken from measured values rather
			// than from layout.
			DensityUtils.measureView(headerView);
			headWidth = headerView.getMeasuredWidth();
			headHeight = headerView.getMeasuredHeight();
			// With a header of 120px, a top padding of -120 hides it completely; dragging later
			// adds a third of the drag distance to this value.
			headerView.setPadding(0, -headHeight, headWidth, 0);
			headerView.invalidate();
			headLayout.addView(headerView);
			initAnimations();
			this.state = DONE;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 箭头旋转动画
	 */
	private void initAnimations() {
		try {
			rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUp.setInterpolator(new LinearInterpolator());
			rotateUp.setDuration(250);
			rotateUp.setFillAfter(true);

			rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDown.setInterpolator(new LinearInterpolator());
			rotateDown.setDuration(200);
			rotateDown.setFillAfter(true);

			// The start x is the arrow's left as read at construction; y stays fixed, so the arrow
			// only moves horizontally to the screen width.
			translateBack = new TranslateAnimation(arrowView.getLeft(), AppConfig.getInstance().screenWidth, arrowView.getTop(), arrowView.getTop());
			translateBack.setDuration(500);
			translateBack.setInterpolator(new LinearInterpolator());
			translateBack.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Mirrors the non-animated DONE branch of updateHeaderState: header hidden,
					// frames stopped, listener notified.
					animateBack = false;
					arrowAnim.stop();
					headerView.setPadding(0, -headHeight, 0, 0);
					arrowView.clearAnimation();
					if (refreshListener != null)
						refreshListener.onRefreshComplete();
				}
			});
			arrowView.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新头部headview
	 */
	private void updateHeaderState() {
		try {
			switch (state) {
			case RELEASE_TO_REFRESH:
				arrowView.setVisibility(VISIBLE);
				arrowView.clearAnimation();
				arrowAnim.start();
				Log.i("RefreshScrollView", "当前状态，松开刷新");
				if (refreshListener != null)
					refreshListener.onPullStateChanged();
				break;
			case PULL_TO_REFRESH:
				arrowView.setVisibility(VISIBLE);
				if (wasReleased) {
					wasReleased = false;
				}
				Log.i("RefreshScrollView", "当前状态，下拉刷新");
				if (refreshListener != null)
					refreshListener.onPullStateChanged();
				break;
			case REFRESHING:
				// Zero padding shows the header at its full height while the refresh runs.
				headerView.setPadding(0, 0, 0, 0);
				Log.i("RefreshScrollView", "当前状态,正在刷新...");
				if (refreshListener != null)
					refreshListener.onPullStateChanged();
				break;
			case DONE:
				if (animateBack) {
					arrowView.startAnimation(translateBack);
				} else {
					headerView.setPadding(0, -headHeight, 0, 0);
					arrowView.clearAnimation();
					arrowAnim.stop();
					if (refreshListener != null)
						refreshListener.onRefreshComplete();
				}
				Log.i("RefreshScrollView", "当前状态，done");
				break;
			case LOAD_MORE:
				break;
			default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onReleaseRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	private void notifyLoadMore() {
		if (refreshListener != null)
			refreshListener.onLoadMore();
	}

	public void finishRefresh() {
		try {
			state = DONE;
			// touched is set when a pull began during MOVE, and it selects the sliding exit over
			// hiding the header at once.
			if (touched) {
				animateBack = true;
			} else {
				animateBack = false;
			}
			updateHeaderState();
			invalidate();
			// Scrolls back to the top so the content lines up again under the collapsed header.
			smoothScrollTo(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isHeadRefreshEnabled() {
		return headRefreshEnabled;
	}

	public View getHeadView() {
		return headLayout;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isHeadRefreshEnabled()) {
			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the view is at the top, and downY anchors all drag
				// distances.
				if (getScrollY() == 0 && !touchTracking) {
					touchTracking = true;
					downY = (int) ev.getY();
					Log.i("RefreshScrollView", "在down时候记录当前位置‘");
				}
				break;
			case MotionEvent.ACTION_UP:
				lastY = 0;
				// REFRESHING and LOAD_MORE are left as they are, so a second release cannot fire
				// onRefresh again.
				if (!(state == REFRESHING || state == LOAD_MORE)) {
					if (state == DONE) {
					}
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						animateBack = false;
						updateHeaderState();
						Log.i("RefreshScrollView", "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						onReleaseRefresh();
						Log.i("RefreshScrollView", "由松开刷新状态，到done状态");
					}
				}
				// Cleared so the next gesture records a new downY.
				touchTracking = false;
				wasReleased = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				lastY = 0;
				// A cancelled pull returns to DONE without calling onRefresh.
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					state = DONE;
					animateBack = false;
					updateHeaderState();
				}
				touchTracking = false;
				wasReleased = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) ev.getY();// 当前的y轴坐标
				// lastY is reset to 0 on UP and CANCEL and set only when it is 0, so this compares
				// against the gesture's first MOVE y.
				if (lastY == 0) {
					lastY = y;
				} else {
					if (y - lastY < 0) {// 当前滑动的距离小于0
						return super.onTouchEvent(ev);
					}
				}
				// Tracking can also start here when the finger was already down while the view was
				// scrolled, once it reaches the top.
				if (!touchTracking && getScrollY() == 0) {
					Log.i("RefreshScrollView", "在move时候记录下位置");
					touchTracking = true;
					downY = y;
					touched = true;
				}
				if (state != REFRESHING && touchTracking && state != LOAD_MORE) {
					if (state == RELEASE_TO_REFRESH) {
						// The drag is divided by 3. With headHeight 120, the pull reaches
						// RELEASE_TO_REFRESH at a 360px drag.
						if (((y - downY)/3 < headHeight) && (y - downY) > 0) {// 当前移动的距离
							state = PULL_TO_REFRESH;
							updateHeaderState();
							Log.i("RefreshScrollView", "由松开刷新状态转变到下拉刷新状态");
						} else if (y - downY <= 0) {
							state = DONE;
							animateBack = false;
							updateHeaderState();
							Log.i("RefreshScrollView", "由松开刷新状态转变到done状态");
						}
					}
					// The checks run in sequence, so a MOVE that turns DONE into PULL_TO_REFRESH
					// only tests the threshold on the next event.
					if (state == PULL_TO_REFRESH) {
						if ((y - downY)/3 >= headHeight) {
							state = RELEASE_TO_REFRESH;
							wasReleased = true;
							updateHeaderState();
							Log.i("RefreshScrollView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (y - downY <= 0) {
							state = DONE;
							animateBack = false;
							updateHeaderState();
							Log.i("RefreshScrollView", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if (state == DONE) {
						if ( y - downY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}
					if (state == PULL_TO_REFRESH) {

						// A 200px drag with a 120px header gives -120 + 66 = -54, so about half of
						// the header shows.
						headerView.setPadding(0, -headHeight + (y - downY)/3, 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						headerView.setPadding(0, (y - downY)/3 - headHeight, 0, 0);
					}
					// Consuming the event stops ScrollView from scrolling while the header is
					// being pulled.
					return true;
				}
			// A MOVE that is not pulling falls through to here and reaches super.
			default:
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * onPullStateChanged is called for the pull, release and refreshing states, and
	 * onRefreshComplete once DONE has hidden the header.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
		public void onLoadMore();
		public void onPullStateChanged();
		public void onRefreshComplete();
	}

	public void setContentView(View content) {
		// The content is added after headerView, so it sits below the header in the same vertical
		// container.
		headLayout.addView(content);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public synchronized void setOnlyOnce(boolean onlyOnce) {
		this.onlyOnce = onlyOnce;
	}
}
