/*
 * Restores the home location icon whenever the popup is dismissed, whichever tap or call dismissed
 * it.
 */
package cn.com.dravevio.store.view.page.category;

import android.widget.PopupWindow;

/**
 * 首页 - 下拉菜单层消失监听事件
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final HomePageView homeView;

    PopupDismissListener(HomePageView homePageView) {
        homeView = homePageView;
    }

    @Override
    public final void onDismiss() {
        HomePageView.resetLocationIcon(homeView);
    }
}
