/*
 * Routes a tap on a cart shop entry by shop type: "1" goes home, "2" opens the shop by its id, and
 * any other type does nothing.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.com.dravevio.store.engine.bean.ShopListBean;

/**
 * 购物车页面 - 店铺点击监听
 */
final class ShopCartItemClickListener implements View.OnClickListener {

    private final ShopListBean bean;
    final ShopingCartPageViewNew pageView;

    ShopCartItemClickListener(ShopingCartPageViewNew pageViewNew, ShopListBean shopListBean) {
        pageView = pageViewNew;
        bean = shopListBean;
    }

    @Override
    public final void onClick(View view) {
        if (bean.getShoptype().equals("1"))
            pageView.goHome();
        else if (bean.getShoptype().equals("2"))
            pageView.openShop(bean.getShopid());
    }
}
