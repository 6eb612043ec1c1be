/*
 * A ScrollView with a pull-to-refresh header holding an arrow image, tip text and last-updated
 * text; the header is measured, then hidden by a top padding of minus its own height. onTouchEvent
 * tracks a drag that began at scroll position 0. It moves the integer state among 0 to 3 from the
 * drag distance divided by 3, then calls updateHeader to show, animate or hide the header parts
 * for the new state. onScrollChanged separately fires the load-more and top listeners from the
 * scroll position. RefreshScrollViewUpDownEndListener and ScrollCheckHandler read this view's
 * package-visible fields.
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

public class RefreshScrollViewUpDown extends ScrollView {

    /**
     * Header state, named by the log messages: 0 release to refresh, 1 pull to refresh, 2
     * refreshing, 3 done; initView starts it at 3, and touch handling treats 4 like 2.
     */
    private int state;
    /**
     * Package-visible so RefreshScrollViewUpDownEndListener can reset its padding.
     */
    View headerView; // 头布局
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout container; // 存放头布局的容器
    private TextView tipsText;
    TextView lastUpdatedText;

    private int headerWidth;
    /**
     * Measured header height: a top padding of -headerHeight hides the header, and a damped drag
     * of this many pixels switches pull to release.
     */
    int headerHeight;

    ImageView arrowImage;
    /**
     * Background of the arrow image cast to AnimationDrawable, so the layout must give that image
     * an animation-list background or the cast throws and initView's catch skips the rest of
     * setup.
     */
    AnimationDrawable loadingAnimation;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    
    RefreshCallback refreshCallback;

    /**
     * Y of the first move in a gesture; 0 means not yet recorded, and UP or CANCEL resets it.
     */
    private int lastTouchY;
    /**
     * Chooses in updateHeader's done case between the slide-out animation, whose end listener does
     * the cleanup, and an immediate reset.
     */
    boolean animateOnDone;

    private TranslateAnimation springBackAnimation;
    /**
     * True once startY is recorded for a drag that began at scroll position 0; cleared on UP or
     * CANCEL.
     */
    private boolean pullStarted;
    /**
     * Set when the drag crosses into state 0; cleared on entering state 1 and on UP or CANCEL.
     */
    private boolean refreshTriggered;

    private int startY;

    /**
     * When false, onTouchEvent skips all pull handling and passes every event to ScrollView.
     */
    private boolean touchEnabled = true;

    private boolean headerEnabled = true;
    
    private volatile boolean running = true;
    private boolean moved = false;
    
    protected Handler scrollHandler = new ScrollCheckHandler(this);
    
    private ScrollableMarker scrollEndListener;// 滚动监听
    
    private DismissCallback loadMoreListener;
    private ViewMarker pullDownListener;
    private TabMarker pullUpListener;
    
    private RefreshCallback2 topScrollListener; // 顶部监听

    public RefreshScrollViewUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshScrollViewUpDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

	/**
	 * Applies the current state to the header views; any exception is caught and printed, so a
	 * null view leaves the header partly updated rather than crashing.
	 */
	private void updateHeader() {
		try {
			switch (state) {

			case 0:
				arrowImage.setVisibility(View.VISIBLE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();

				// Release to refresh keeps the arrow's frame animation running.
				loadingAnimation.start();

				Log.i("RefreshScrollView", "当前状态，松开刷新");

				break;
			case 1:
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);

				if (refreshTriggered) {
					refreshTriggered = false;
				}

				Log.i("RefreshScrollView", "当前状态，下拉刷新");

				break;
			case 2:
				// Zero top padding shows the whole header while refreshing.
				headerView.setPadding(0, 0, 0, 0);
				lastUpdatedText.setVisibility(View.VISIBLE);

				Log.i("RefreshScrollView", "当前状态,正在刷新...");
				break;
			case 3:
				// With animateOnDone the arrow slides out first and the end listener hides the
				// header; otherwise the same reset happens here at once.
				if (animateOnDone)
					arrowImage.startAnimation(springBackAnimation);
				else {
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
					lastUpdatedText.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					loadingAnimation.stop();
				}

				Log.i("RefreshScrollView", "当前状态，done");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The outer catch means a failure part-way leaves later fields null and state at its default
     * 0.
     */
    private void initView(Context context) {
        try {
            container = new LinearLayout(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            container.setLayoutParams(layoutParams);
            container.setOrientation(LinearLayout.VERTICAL);

            // 初始化头布局
            LayoutInflater inflater = LayoutInflater.from(context);
            headerView = inflater.inflate(R.layout.scroll_animaiton_header,null);
			arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
			loadingAnimation = (AnimationDrawable) arrowImage.getBackground();
			loadingAnimation.start();
            tipsText = ((TextView) headerView.findViewById(R.id.head_tipsTextView));
            lastUpdatedText = ((TextView)headerView.findViewById(R.id.head_lastUpdatedTextView));

            // 计算头布局width height
			CommonUtil.measureView(headerView);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();

            // 隐藏头布局
            headerView.setPadding(0, -headerHeight, headerWidth, 0);
            headerView.invalidate();

            container.addView(headerView);

            try {
                // Type 1 is RELATIVE_TO_SELF, so both flips pivot on the arrow's centre; fillAfter
                // keeps the final angle.
                flipUpAnimation = new RotateAnimation(0.0F, -180F, 1, 0.5F, 1,0.5F);
                flipUpAnimation.setInterpolator(new LinearInterpolator());
                flipUpAnimation.setDuration(250L);
                flipUpAnimation.setFillAfter(true);

                flipDownAnimation = new RotateAnimation(-180F, 0.0F, 1, 0.5F,1, 0.5F);
                flipDownAnimation.setInterpolator(new LinearInterpolator());
                flipDownAnimation.setDuration(200L);
                flipDownAnimation.setFillAfter(true);

                // Slides the arrow sideways from its left edge to OrderSession's widthPixels over
                // 500 ms with no vertical change.
                springBackAnimation = new TranslateAnimation(
						arrowImage.getLeft(),
                        OrderSession.getInstance().widthPixels,
						arrowImage.getTop(),
						arrowImage.getTop());
                springBackAnimation.setDuration(500L);
                springBackAnimation.setInterpolator(new LinearInterpolator());
                springBackAnimation.setAnimationListener(new RefreshScrollViewUpDownEndListener(this));
				arrowImage.clearAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Starts in done with the header hidden.
            state = 3;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供同包的 ScrollCheckHandler 调用
    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		try {
			if (scrollEndListener != null) {
				if (getScrollY() + getHeight() == computeVerticalScrollRange()) {
				}
			}

			// Fires on each scroll event while scrollY is at least one view height, e.g. height
			// 800 and scrollY 800 give 1600 >= 1600.
			if (loadMoreListener != null) {
				if (getScrollY() + getHeight() >= getHeight() * 2) {
					loadMoreListener.onDismiss();
				}
			}

			// The complementary range, scrollY below one view height, so when both listeners are
			// set exactly one fires per event.
			if (topScrollListener != null) {
				if (getScrollY() + getHeight() < getHeight() * 2) {
					topScrollListener.onRefresh();
				}
			}

			if (pullDownListener != null) {
				if (getScrollY() + getHeight() < getHeight() + 120) {
				}
			}
			if (pullUpListener != null) {
				if (getScrollY() + getHeight() >= getHeight() + 120) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    // Lift or cancel ends the gesture; clearing the first-move Y lets the next
                    // gesture record its own.
                    lastTouchY = 0;
                    // Refreshing and state 4 are left alone; pull returns to done without
                    // animation, and release starts refreshing, which shows the full header.
                    if(state != 2 && state != 4) {
                        if(state == 1){
                            state = 3;
                            animateOnDone = false;
                            updateHeader();
                            Log.i("RefreshScrollView", "由下拉刷新状态，到done状态");
                        }
                        if(state ==0) {
							state = 2;
							updateHeader();
                            if(refreshCallback != null){
                            }

                            Log.i("RefreshScrollView", "由松开刷新状态，到done状态");
                        }
                    }
                    pullStarted = false;
                    this.refreshTriggered = false;


                    break;

                case MotionEvent.ACTION_DOWN:
                    // Only a press at the top of the content can begin a pull; startY is the
                    // reference for the drag distance.
                    if(this.getScrollY() == 0 && pullStarted == false) {
                        pullStarted = true;
                        startY = (int) event.getY();

                        Log.i("RefreshScrollView", "在down时候记录当前位置‘");
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int)event.getY();
                    Log.i("zhangsan", "tempy=" + tempY);
                    // lastTouchY keeps the first move's Y until the gesture ends, so a later move
                    // above it (first 300, now 280) skips pull handling and lets ScrollView
                    // scroll.
                    if(lastTouchY==0)
                        lastTouchY = tempY;
                    else {
                        if(tempY-lastTouchY<0)
                            break;
                    }
                    // A drag that reaches the top mid-gesture can still begin a pull here.
                    if(!pullStarted && this.getScrollY() == 0) {
                        Log.i("RefreshScrollView", "在move时候记录下位置");
                        pullStarted = true;
                        startY = tempY;
                        moved = true;
                    }
                    // Outside a pull, or while refreshing, the event goes to ScrollView.
                    if(state == 2 || !pullStarted || state == 4)
                        break;

                    // Drag is divided by 3 to damp the header: with headerHeight 60, a 150 px drag
                    // gives 50, below 60, so release falls back to pull.
                    if(state == 0) {
                        if(((tempY - startY) / 3) < headerHeight && (tempY - startY) > 0) {
                            state = 1;
                            updateHeader();
                            Log.i("RefreshScrollView", "由松开刷新状态转变到下拉刷新状态");
                        } else if(tempY - startY <= 0) {
                            state = 3;
                            animateOnDone = false;
                            updateHeader();
                            Log.i("RefreshScrollView", "由松开刷新状态转变到done状态");
                        }
                    }
                    // Runs in the same event after the block above, so a state just set to 1 is
                    // checked again; a 180 px drag with headerHeight 60 reaches 60 and arms
                    // release.
                    if(state == 1) {
                        if(((tempY - startY) / 3) >= headerHeight) {
                            state = 0;
                            this.refreshTriggered = true;
                            updateHeader();
                            Log.i("RefreshScrollView", "由done或者下拉刷新状态转变到松开刷新");
                        } else if(tempY - startY <= 0) {
                            state = 3;
                            animateOnDone = false;
                            updateHeader();
                            Log.i("RefreshScrollView", "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    // A downward drag from done re-enters pull, and the padding below applies in
                    // the same event.
                    if(state == 3 && tempY - startY > 0) {
                        state = 1;
                        updateHeader();
                    }
                    if(this.state == 1) {
                        // Reveals the header by a third of the drag: 90 px with headerHeight 60
                        // gives padding -30.
                        headerView.setPadding(0, -headerHeight + (tempY - startY) / 3, 0, 0);
                    }
                    if(this.state == 0) {
                        // Same formula, so past the threshold the padding is zero or more, e.g.
                        // 240 px gives 20.
                        headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                    }

                    // Consumes the move so ScrollView does not scroll while the header is pulled.
                    return true;

            }
        }
        // Reached for DOWN, UP, CANCEL, other actions, moves that broke out of the switch, and
        // whenever touch is disabled.
        return super.onTouchEvent(event);
    }

}
