/*
 * On pull-to-refresh, reloads the home page content and then requests the goods list again.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.dravevio.store.view.wedgits.RefreshListener;

/**
 * 首页 - 下拉刷新监听事件
 */
final class HomePageRefreshListener implements RefreshListener {

    final HomePageView homeView;

    HomePageRefreshListener(HomePageView homeView) {
        this.homeView = homeView;
    }

    @Override
    public final void onRefresh() {
        HomePageView.reloadMainPage(homeView);
        homeView.requestGoodsList();
    }
}
