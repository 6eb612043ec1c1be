/*
 * On the first measure with at least two children, captures the menu's and the content's layout
 * params, fixes the content width to the measured width and aligns it to the right. openMenu and
 * closeMenu then start a MenuSlideTask with a step of -30 or +30, and sleepStep pauses 10 ms
 * between steps. isOpened returns lastSlideNegative, which this class only initialises to false.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 左侧滑菜单。第一个子控件是菜单(宽度固定), 第二个子控件是内容; 内容宽度固定为本控件宽度并靠右对齐,
 * 右边距从0变为-菜单宽度时内容向右滑开, 露出左边的菜单。滑动由MenuSlideTask逐步完成。
 */
public class BorderSideMenu extends RelativeLayout {

	/**
	 * 每一步滑动的距离
	 */
	private static final int SLIDE_SPEED = 30;

	/**
	 * 每一步之间的间隔(毫秒)
	 */
	private static final long SLIDE_INTERVAL = 10;

	View slidingView;
	RelativeLayout.LayoutParams menuParams;
	RelativeLayout.LayoutParams slidingParams;

	/**
	 * 最后一次滑动是否向打开的方向
	 */
	boolean lastSlideNegative = false;

	public BorderSideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs once, because slidingView is non-null afterwards. The content width therefore stays
		// at the first measured width even if the menu is resized later.
		if (slidingView == null && getChildCount() > 1) {
			menuParams = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
			slidingView = getChildAt(1);
			slidingParams = (RelativeLayout.LayoutParams) slidingView.getLayoutParams();
			slidingParams.width = MeasureSpec.getSize(widthMeasureSpec);
			slidingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 滑动的每一步之间暂停
	 */
	static void sleepStep() {
		// An interrupt cuts the pause short, and the trace is printed instead of propagated.
		try {
			Thread.sleep(SLIDE_INTERVAL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void openMenu() {
		new MenuSlideTask(this, (byte) 0).execute(-SLIDE_SPEED);
	}

	public void closeMenu() {
		new MenuSlideTask(this, (byte) 0).execute(SLIDE_SPEED);
	}

	public boolean isOpened() {
		return lastSlideNegative;
	}
}
