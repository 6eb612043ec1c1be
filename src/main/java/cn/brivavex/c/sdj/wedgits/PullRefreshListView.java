/*
 * ListView with a pull-to-refresh header hidden above the first row by a negative top padding
 * equal to its measured height. onTouchEvent runs a state machine while the first item is visible:
 * dragging down moves through PULL_To_REFRESH and RELEASE_To_REFRESH by comparing a third of the
 * drag distance with the header height, and releasing in RELEASE_To_REFRESH enters REFRESHING and
 * calls the listener. updateHeaderByState renders each state on the header, and onRefreshComplete,
 * which the owner must call once the refresh ends, returns to DONE and stamps the time. onScroll
 * records which item is first visible.
 */
package cn.brivavex.c.sdj.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

import java.util.Date;

/**
 *Listview 下拉刷新
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Resting state with the header hidden; also the initial state.
     */
    private static final int DONE = 3;

    /**
     * Like REFRESHING, blocks every state change in onTouchEvent while set.
     */
    private static final int LOADING = 4;

    /** 手指移动距离与头部偏移的比例 */
    private static final int RATIO = 3;

    private ImageView arrowImageView;

    /**
     * Set on entering RELEASE_To_REFRESH so that falling back to PULL_To_REFRESH plays the reverse
     * arrow animation once; cleared on release.
     */
    private boolean bounceBack;

    private Context context;

    private RotateAnimation flipAnimation;

    private int firstVisibleItem;

    private TextView footTextView;

    private LinearLayout headView;

    /**
     * Measured once in initView; both the hiding offset and the release threshold use it.
     */
    private int headHeight;

    private int headWidth;

    private ProgressBar progressBar;

    /**
     * True once startY has been captured for the current gesture while the list was at its top;
     * reset on release or cancel.
     */
    private boolean recording;

    private boolean refreshable = true;

    private OnRefreshListener refreshListener;

    private RotateAnimation reverseAnimation;

    /**
     * Y of the touch, relative to the list, where the current pull started.
     */
    private int startY;

    private int state;

    private TextView tipsTextView;

    private TextView lastUpdatedTextView;

    private int lastVisibleItem;

    private static final int RELEASE_To_REFRESH = 0;

    private static final int PULL_To_REFRESH = 1;

    private static final int REFRESHING = 2;

    public PullRefreshListView(Context context) {
        super(context);
        initView(context);
    }


    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_head, null);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        arrowImageView.setMinimumWidth(70);
        arrowImageView.setMinimumHeight(50);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        // The header has not been laid out yet, so it is measured here to learn its height before
        // hiding it.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        Log.v("size","width:"+headWidth+" height:"+headHeight);
        // A top padding of minus its own height pushes the whole header above the list's top edge.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        // Added in the constructor, before any adapter is set, as a non-selectable header at list
        // position 0.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its own centre;
        // fillAfter keeps it at the end angle until the next animation or clearAnimation.
        flipAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250L);
        flipAnimation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200L);
        reverseAnimation.setFillAfter(true);
        state = DONE;
    }

    private void measureView(View paramView) {

        ViewGroup.LayoutParams params = paramView.getLayoutParams();

        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width comes from a parent spec of 0, which is UNSPECIFIED, and the params width; height
        // is exact for a positive params height and UNSPECIFIED otherwise, so a wrap_content
        // header reports its natural height.
        int width = ViewGroup.getChildMeasureSpec(0,0, params.width);
        int height;
        int tpHeight = params.height;
        if (tpHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tpHeight,MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        }
        paramView.measure(width, height);
    }

    private void updateHeaderByState() {
        switch (this.state) {
            case RELEASE_To_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                // The arrow flips to show that releasing now starts a refresh.
                arrowImageView.startAnimation(flipAnimation);
                tipsTextView.setText("松开刷新");
                Log.v("listview", "当前状态，松开刷新");
                break;

            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                // bounceBack marks a return from RELEASE_To_REFRESH, so the arrow turns back; a
                // fresh pull from DONE shows it unrotated.
                if (bounceBack) {
                    bounceBack = false;
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(reverseAnimation);

                    tipsTextView.setText('下' + "拉刷新");
                } else {
                    tipsTextView.setText("下拉刷新");
                }
                Log.v("listview", "当前状态，下拉刷新");
                break;

            case REFRESHING:
                // Zero top padding shows the full header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("正在刷新...");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                Log.v("listview", "当前状态,正在刷新...");
                break;

            case DONE:
                // Hides the header again and resets the arrow image.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImageView.clearAnimation();
                arrowImageView.setImageResource(R.mipmap.ic_pulltorefresh_arrow);
                tipsTextView.setText("下拉刷新");
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                Log.v("listview", "当前状态，done");
                break;
            default:
                break;
        }
    }

    public void onRefreshComplete() {
        state = DONE;
        // Until this runs after a refresh, state stays REFRESHING and touches do not move the
        // header.
        lastUpdatedTextView.setText(this.context.getResources().getString(R.string.last_updateTime) + new Date().toLocaleString());
        updateHeaderByState();
    }

    public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A firstVisibleItem of 0 is what lets onTouchEvent start recording a pull.
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (refreshable) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // A pull can start only with the first item visible; if the press comes while
                    // scrolled down, ACTION_MOVE records the start once the top is reached.
                    if (firstVisibleItem == 0 && !recording) {
                        recording = true;
                        startY = (int) event.getY();
                        Log.v("listview", "在down时候记录当前位置‘");
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release decides the outcome: a pull short of the threshold snaps back to
                    // DONE, one past it enters REFRESHING and calls the listener, which may be
                    // null.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            updateHeaderByState();
                            Log.v("listview", "由下拉刷新状态，到done状态");
                        }
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            updateHeaderByState();
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                            Log.v("listview", "由松开刷新状态，到done状态");
                        }
                    }
                    recording = false;
                    bounceBack = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // Worked example with headHeight 60: each check below uses (tempY - startY) /
                    // 3 with integer division.
                    if (!recording && firstVisibleItem == 0) {
                        Log.v("listview", "在move时候记录下位置");
                        recording = true;
                        startY = tempY;
                    }
                    if (state != REFRESHING && recording && state != LOADING) {
                        // From RELEASE_To_REFRESH, moving back under the threshold while still
                        // below the start returns to PULL_To_REFRESH; moving above the start
                        // returns to DONE.
                        if (state == RELEASE_To_REFRESH) {

                            setSelection(0);

                            // 往上推了一一点距离
                            if (((tempY - startY) / RATIO < headHeight)
                                    && (tempY - startY) > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderByState();
                                Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
                            }
                            // 一下子推到了最上面
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                                Log.v("listview", "由松开刷新状态转变到done状态");
                            }
                        }

                        // 还没有到达显示松开刷新的的位置
                        if (state == PULL_To_REFRESH) {
                            // setSelection(0) keeps the list pinned to the top while the header is
                            // being pulled, here and above.
                            setSelection(0);
                            // 一下子推到顶了
                            if (((tempY - startY) / RATIO >= headHeight)) {
                                state = RELEASE_To_REFRESH;
                                bounceBack = true;
                                updateHeaderByState();
                                Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
                            }
                            // 往上推了一点距离，也没有到最状态是DONE
                            else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderByState();
                                Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }
                        // Any downward drag from DONE starts PULL_To_REFRESH; as the checks run in
                        // order, one MOVE event can change state and then set the padding for the
                        // new state.
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderByState();
                            }
                        }

                        if (state == PULL_To_REFRESH) {
                            // A 150 px drag gives -60 + 50 = -10, leaving 10 px of the header
                            // still hidden.
                            headView.setPadding(0, -1 * headHeight + (tempY - startY) / RATIO, 0, 0);

                        }

                        if (state == RELEASE_To_REFRESH) {
                            // Past the threshold the header moves further down: a 240 px drag
                            // gives 80 - 60 = 20 px of space above it.
                            headView.setPadding(0, (tempY - startY) / RATIO - headHeight, 0, 0);

                        }

                    }
                    break;
            }
        }
        // Every event, refreshable or not, still goes to ListView so scrolling and clicks keep
        // working; its result is returned as is.
        return super.onTouchEvent(event);
    }

    /**
     * An overload taking BaseAdapter, not an override of setAdapter(ListAdapter): only calls whose
     * argument has a BaseAdapter static type set the timestamp text.
     */
    public void setAdapter(BaseAdapter adapter) {

        lastUpdatedTextView.setText(String.format("最近更新:%s", new Date().toLocaleString()));
        super.setAdapter(adapter);
    }

    /**
     * 设置“加载更多”的文字
     */
    public void setFootViewText(CharSequence text) {
        // Does nothing while footTextView is null.
        if (footTextView != null ){
            footTextView.setText(text);
        }
    }

    /**
     * 设置是否可刷新
     *
     * @param enabled - true表示刷新，其他则否
     */
    public void setRefreshable(boolean enabled) {
        // Only stops the pull handling in onTouchEvent; the list still scrolls.
        refreshable = enabled;
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 下拉刷新监听 */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
