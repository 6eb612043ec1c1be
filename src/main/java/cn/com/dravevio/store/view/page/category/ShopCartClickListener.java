/*
 * Closes the cart page by calling finishPage when the close button is tapped.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

/**
 * 购物车页面 - 关闭按钮
 */
final class ShopCartClickListener implements View.OnClickListener {

    final ShopingCartPageView cartView;

    ShopCartClickListener(ShopingCartPageView shopCartView) {
        cartView = shopCartView;
    }

    @Override
    public final void onClick(View view) {
        cartView.finishPage();
    }
}
