/*
 * Builds a horizontal row of equal-width tabs. Each tab is a RelativeLayout holding a centred
 * title and a hidden bottom indicator bar, and a thin strip in the divider colour runs under the
 * row. setTabs stores the titles once and calls setupTabs, which builds the views through
 * initContainer and the create/get helpers and keeps each tab's TextView and indicator in two
 * lists indexed by position. updateSelection recolours every title and shows only the chosen
 * indicator; tab clicks (onClick, which also notifies the OnTabClickListener) and page changes of
 * a ViewPager given to setViewPager both drive it. The listener should be set before setTabs,
 * because the initial selection is applied only when one exists.
 */
package cn.brivavex.c.sdj.wedgits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * tab栏
 */
public class TabLayout extends LinearLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Tab点击事件监听
     */
    public interface OnTabClickListener {
        /**
         * tab被点击事件回调
         *
         * @param position
         * @param title
         */
        public void onTabClick(int position, String title);

    }

    /**
     * 标题
     */
    private String[] titles = null;
    /**
     * 字体大小
     */
    private int textSize = 16;

    /**
     * tab背景色
     */
    private int tabBackgroundColor = Color.WHITE;
    /**
     * 分割线颜色
     */
    private int dividerColor = 0xFFBEBEBE;

    /**
     * 正常情况时字体颜色
     */
    private int textColor;
    /**
     * 选定时字体颜色
     */
    private int selectedTextColor;
    /**
     * 底部指示器颜色
     */
    private int indicatorColor;
    /**
     * 文字存储
     */
    private List<TextView> tabTextViews = null;
    /**
     * 底部指示器存储
     */
    private List<View> indicatorViews = null;

    /**
     * tab容器存储
     */
    private LinearLayout tabContainer = null;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 选中项的索引
     */
    private int selectedIndex = 0;

    /**
     * tab点击事件监听
     */
    private OnTabClickListener tabClickListener;

    /**
     * 指示器高度
     */
    private final float indicatorHeightDp = 1;

    /**
     * Pager whose page selections drive updateSelection; setViewPager assigns it once and never
     * replaces it.
     */
    private ViewPager pager;

    /**
     * 指示器margin
     */
    private int indicatorMargin = 60;

    /**
     * 是否显示分割线
     */
    private boolean showDivider = false;

    /**
     * Reads three colours from the Tablayout styleable by index: 1 into textColor, 0 into
     * selectedTextColor and 2 into indicatorColor, each falling back to the white tab background
     * when absent. No tab views are built here; that waits for setTabs.
     */
    @SuppressLint("NewApi")
    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Tablayout);
        textColor = typedArray.getColor(1, tabBackgroundColor);
        selectedTextColor = typedArray.getColor(0, tabBackgroundColor);
        indicatorColor = typedArray.getColor(2, tabBackgroundColor);
        this.context = context;
        // Recycled only after all three reads, since a TypedArray cannot be read once it is
        // returned.
        typedArray.recycle();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Code-only construction skips the styled attributes, so the three colour fields keep their
     * int default 0 unless the setters run before setTabs.
     */
    public TabLayout(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * 把dp转成 px
     *
     * @param context
     * @param dp
     * @return
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 0.4 dp at density 3 gives 1.2
        // + 0.5 = 1.7, cast to 1 px, and 1 dp at density 1.5 gives 2 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 建立文字视图
     *
     * @param index
     * @return
     */
    private TextView createTabTextView(int index) {
        // Fills its cell and is centred in it; setTextSize(float) reads textSize as scaled pixels,
        // and index must lie within titles.
        TextView tv_name = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        tv_name.setLayoutParams(params);
        tv_name.setGravity(Gravity.CENTER);

        tv_name.setText(titles[index]);
        tv_name.setTextColor(textColor);
        tv_name.setTextSize(textSize);
        return tv_name;

    }

    /**
     * 设置Tabs
     */
    private void setupTabs() {
        // Expects titles to be non-null; an empty array still builds the container and the frame
        // strip, but no tabs.
        int length = titles.length;

        initContainer();

        // Both lists are created lazily and only appended to, so entry i of each belongs to tab i,
        // which updateSelection relies on.
        if (tabTextViews == null)
            tabTextViews = new ArrayList<TextView>();

        if (indicatorViews == null)
            indicatorViews = new ArrayList<View>();

        for (int i = 0; i < length; i++) {
            RelativeLayout relativeLayout = getRelativeLayout();
            // The id is the tab index, which onClick reads back with getId, so ids run from 0 to
            // length - 1.
            relativeLayout.setId(i);

            TextView tv_name = createTabTextView(i);

            View indicator = getBottomView();
            // 把文字和指示器放入布局中
            relativeLayout.addView(tv_name);
            relativeLayout.addView(indicator);

            if (showDivider)
                relativeLayout.addView(getRightView());

            indicatorViews.add(indicator);
            tabTextViews.add(tv_name);
            // The cell, not the TextView, receives clicks, so a tap anywhere in the cell selects
            // the tab.
            relativeLayout.setOnClickListener(this);
            tabContainer.addView(relativeLayout);

        }

        // The first highlight and callback happen only when a listener is already set; without
        // one, every indicator stays hidden until the first click or page change.
        if (tabClickListener != null) {
            if (selectedIndex >= 0 && selectedIndex < length) {
                updateSelection(selectedIndex);
                tabClickListener.onTabClick(selectedIndex, titles[selectedIndex]);
            }
        }
    }

    /**
     * 初始化容器
     */
    private void initContainer() {
        // Vertical so that the tab row and the frame strip below it stack.
        setOrientation(VERTICAL);

        if (tabContainer == null)
            tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Reads this view's own layout params, so they must already exist, as after inflation from
        // XML, when setTabs runs.
        LayoutParams params_self = (LayoutParams) this.getLayoutParams();
        // The container keeps the declared height and a view of fixed height grows by 0.4 dp
        // below it. For example, 120 px at density 3 becomes 121 px, leaving a 1 px strip for the
        // frame line. wrap_content and match_parent keep their meaning.
        params.height = params_self.height;
        tabContainer.setLayoutParams(params);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);

        if (params_self.height >= 0)
            params_self.height += dpToPx(context, 0.4f);
        // Reassigning the params requests a new layout with the enlarged height.
        this.setLayoutParams(params_self);
        // 添加容器
        this.addView(tabContainer);

        // 添加底部View使得tab总是被包围起来
        this.addView(getFrameBottomView());

    }

    /**
     * 标题被点击后做出的响应
     *
     * @param selectedIndex
     */
    private void updateSelection(int selectedIndex) {

        // Resets every tab before marking one, so afterwards exactly one title has
        // selectedTextColor and one indicator is visible. An index outside the lists makes
        // List.get throw IndexOutOfBoundsException.
        for (TextView textView : tabTextViews) {
            textView.setTextColor(textColor);
        }
        for (View view : indicatorViews) {
            view.setVisibility(View.INVISIBLE);
        }

        tabTextViews.get(selectedIndex).setTextColor(selectedTextColor);

        indicatorViews.get(selectedIndex).setVisibility(View.VISIBLE);

    }

    /**
     * 建立一个底部视图，这里只是一个指示器，当然也可以看成分割线
     *
     * @return
     */
    private View getBottomView() {
        View view_bottom = new View(context);

        // The bar is match-parent wide and 1 dp tall, pinned to the cell bottom. indicatorMargin
        // is applied as raw pixels on both sides, so a 360 px cell gets a 240 px bar.
        MarginLayoutParams params = new MarginLayoutParams(-1,
                dpToPx(context, indicatorHeightDp));
        RelativeLayout.LayoutParams params_rel = new RelativeLayout.LayoutParams(
                params);

        params_rel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // 设置margin
        params_rel.setMargins(indicatorMargin, 0, indicatorMargin, 0);
        view_bottom.setLayoutParams(params_rel);

        // The colour is read once here, so setTabIndicatorColor after setTabs leaves existing bars
        // unchanged.
        view_bottom.setBackgroundColor(indicatorColor);

        view_bottom.setVisibility(View.INVISIBLE);
        return view_bottom;
    }

    /**
     * 添加一个底部的View使得tabs总是被围起来
     *
     * @return
     */
    private View getFrameBottomView() {
        // In this vertical layout it fills the height left below tabContainer, which is the 0.4 dp
        // strip added in initContainer.
        View view_bottom = new View(context);

        view_bottom.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        view_bottom.setBackgroundColor(dividerColor);
        return view_bottom;

    }

    /**
     * 建立一个相对布局放文字和指示器，如果需要在右侧画个分割线的，先在这里添加
     *
     * @return
     */
    private RelativeLayout getRelativeLayout() {
        // Width 0 with weight 1 shares the row equally: three tabs in a 1080 px row get 360 px
        // each.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1));
        relativeLayout.setBackgroundColor(tabBackgroundColor);
        return relativeLayout;

    }

    private View getRightView() {
        View view = new View(context);
        MarginLayoutParams params = new MarginLayoutParams(dpToPx(context,
                0.4f), -1);
        RelativeLayout.LayoutParams params_rel = new RelativeLayout.LayoutParams(
                params);
        params_rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);

        view.setLayoutParams(params);
        view.setBackgroundColor(dividerColor);

        return view;
    }

    public void setTabs(String[] titles, int selectedIndex) {
        // Only the first call with a non-empty array takes effect, so tabs cannot be rebuilt.
        // Titles are stored before setTabIndex so that its range check uses the new length. An
        // index out of range leaves the previous selectedIndex, 0 on a fresh view.
        if (this.titles == null || this.titles.length == 0) {
            this.titles = titles;
            setTabIndex(selectedIndex);
            setupTabs();
        }
    }

    public OnTabClickListener getTabClickListener() {
        return tabClickListener;
    }

    public int getTabIndicatorColor() {
        return indicatorColor;
    }

    public int getTabSelectedTextColor() {
        return selectedTextColor;
    }

    public int getTabTextColor() {
        return textColor;
    }

    public String[] getTitle() {
        return titles;
    }

    @Override
    public void onClick(View v) {

        selectedIndex = v.getId();
        updateSelection(selectedIndex);
        if (tabClickListener != null)
            tabClickListener.onTabClick(selectedIndex, titles[selectedIndex]);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the pager's page but neither updates selectedIndex nor calls the tab
        // listener, and the position must be below the title count.
        updateSelection(position);

    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Only records the index, and only when titles exist and the index is in range; it does not
     * recolour any view.
     */
    public void setTabIndex(int index) {
        if (titles != null && titles.length > 0) {
            if (index >= 0 && index < titles.length)
                this.selectedIndex = index;
        }

    }

    public void setTabIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /**
     * updateSelection reads both text colours on each call, so a new value shows at the next
     * selection change.
     */
    public void setTabSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String[] titles) {
        setTabs(titles, 0);

    }

    public void setViewPager(ViewPager pager) {
        // Registers this view on the first call only; setOnPageChangeListener replaces any
        // listener the pager already had.
        if (this.pager == null) {
            this.pager = pager;
            this.pager.setOnPageChangeListener(this);
        }
    }

}
