/*
 * Lays a BannerPager over the full area, with a centred row of indicator dots placed 10dp above
 * the bottom. Pages come from a holder factory and a data list. When looping, the adapter reports
 * LOOP_FACTOR times the data count and starts in the middle, so each real item repeats and the
 * user can swipe either way. Auto-turning is one self-reposting Runnable on this view's queue.
 * Touch down, stopTurning and detach cancel it, and touch up re-posts it while turning is set.
 */
package cn.brivavex.c.sdj.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivavex.c.sdj.convenientbanner.holder.CBViewHolderCreator;
import cn.brivavex.c.sdj.convenientbanner.holder.Holder;
import cn.brivavex.c.sdj.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的轮播图：ViewPager 加底部圆点指示器。
 * setPages(creator, datas) 设置页面，setOnItemClickListener 设置点击，setPageIndicator(int[]) 设置指示器图片（普通、选中），
 * startTurning(long) 开始自动翻页，stopTurning() 停止，setManualPageable(boolean) 是否允许手动滑动。
 * 可循环时页面数放大，首尾相接；手指按住时暂停自动翻页。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 循环时页面数放大的倍数 */
    private static final int LOOP_FACTOR = 300;

    private BannerPager viewPager;
    private LinearLayout indicatorGroup;
    private List<T> datas = new ArrayList<T>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener itemClickListener;
    private int[] indicatorIds;
    private ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    private boolean canLoop = true;
    private boolean turning = false;
    private long turningTime;
    private BannerAdapter adapter;

    /**
     * Reposts itself only while turning is set and the adapter has more than one page. Example:
     * with a count of 900 on item 899, it wraps to item 0.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (turning && adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0);
                postDelayed(turningTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new BannerPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorGroup = new LinearLayout(context);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        indicatorGroup.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The 10 here and the 4 in setPageIndicator are dp values, converted to pixels with the
        // display density.
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorGroup, params);
        // Every page change, swiped or automatic, updates which dot is selected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    /**
     * Changing canLoop changes getCount, so the adapter is notified and the pager jumps to the
     * matching first item without animation.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(firstItem(), false);
        }
    }

    /** 设置页面 holder 工厂和数据 */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // A new adapter is attached on each call, and the pager is moved to the first item without
        // animation.
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // Example: 4 items with looping give 1200 pages, starting at 600. Since 600 % 4 = 0, the
        // first data item shows, with 600 pages available on either side.
        viewPager.setCurrentItem(firstItem(), false);
        // Indicator images set before the data are remembered and applied now, so the dot count
        // matches the new list.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** 设置页面点击监听 */
    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /** 设置指示器图片：{未选中, 选中} */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        indicatorGroup.removeAllViews();
        indicators.clear();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        // Creates one dot per data item. If this is called before setPages, the list is empty and
        // no dots are made.
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicatorGroup.addView(point, params);
            indicators.add(point);
        }
        updateIndicators();
        return this;
    }

    /** 开始自动翻页，间隔 autoTurningTime 毫秒 */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Clears any pending task first, so a second call never leaves two turning tasks queued.
        if (turning) {
            stopTurning();
        }
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turningTask, autoTurningTime);
        return this;
    }

    /** 停止自动翻页 */
    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    /** 是否允许手指滑动翻页 */
    public ConvenientBanner<T> setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Holding a finger pauses turning. Lifting or cancelling restarts a full interval only if
        // turning is on.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turningTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the Runnable doesn't fire on a detached view; the turning
        // flag itself stays as it was.
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return canLoop && datas.size() > 1;
    }

    /**
     * Returns the middle of the looped range, a multiple of the data size, so it maps to item 0;
     * returns 0 when not looping.
     */
    private int firstItem() {
        return looping() ? datas.size() * (LOOP_FACTOR / 2) : 0;
    }

    private void updateIndicators() {
        // Needs both images, {unselected, selected}, and at least one data item; otherwise the
        // dots are left untouched.
        if (indicatorIds == null || indicatorIds.length < 2 || datas.isEmpty()) {
            return;
        }
        // Maps a looped page back to a data index, e.g. page 603 with 4 items selects dot 3.
        int current = viewPager.getCurrentItem() % datas.size();
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
        // A single dot, or none, hides the row.
        indicatorGroup.setVisibility(indicators.size() > 1 ? VISIBLE : GONE);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? datas.size() * LOOP_FACTOR : datas.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Divides by the data size, which is safe because getCount is 0 for an empty list, so
            // this method is never reached then.
            final int realPosition = position % datas.size();
            // A new holder and view are made for every page and discarded in destroyItem; nothing
            // is recycled.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the data index, not the pager position.
                        itemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged, as called in setCanLoop, drop and rebuild every page.
            return POSITION_NONE;
        }
    }

    /** 可关闭手动滑动的 ViewPager */
    private static class BannerPager extends ViewPager {
        boolean manualPageable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With manualPageable off, both methods return false. Swipes then don't move pages,
            // child views still get the touches so page clicks work, and setCurrentItem still
            // turns pages.
            return manualPageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return manualPageable && super.onTouchEvent(ev);
        }
    }
}
