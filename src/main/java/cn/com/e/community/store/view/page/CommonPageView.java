/*
 * Base for ordinary pages. It adds empty show, hide and refresh hooks that subclasses override, on
 * top of the layout building and activity helpers of AbstractPageView.
 */
package cn.com.e.community.store.view.page;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 普通页面基类
 */
public abstract class CommonPageView extends AbstractPageView {

	/**
	 * Only this constructor leads to the parent assigning mainActivity, which the delegating
	 * helpers need.
	 */
	public CommonPageView(Context context) {
		super(context);
	}

	public CommonPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 页面销毁
	 */
	public static void onPageDestroy() {
	}

	/**
	 * 页面重置
	 */
	public static void resetPage() {
	}

	/**
	 * 页面显示
	 */
	public void onPageShow() {
	}

	/**
	 * 页面隐藏
	 */
	public void onPageHide() {
	}

	/**
	 * 页面刷新
	 */
	public void onPageRefresh() {
	}
}
