/*
 * Dismisses the home page's popup window, but only while it is showing.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

/**
 * 首页 - 隐藏下拉菜单层点击事件
 */
final class HidePopupClickListener implements View.OnClickListener {

	final HomePageView homeView;

	HidePopupClickListener(HomePageView homePageView) {
		homeView = homePageView;
	}

	@Override
	public final void onClick(View view) {
		if (homeView.popupWindow.isShowing())
			homeView.popupWindow.dismiss();
	}
}
