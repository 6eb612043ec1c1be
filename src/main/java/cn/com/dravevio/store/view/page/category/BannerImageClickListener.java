/*
 * Forwards a banner image tap to onTopBannerClick on the home page, with the image's index in the
 * list rather than its pager position.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

/**
 * 首页 - 轮播图片点击事件
 */
final class BannerImageClickListener implements View.OnClickListener {

    private final int position;
    final BannerPagerAdapter adapter;

    BannerImageClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.homeView.onTopBannerClick(position);
    }
}
