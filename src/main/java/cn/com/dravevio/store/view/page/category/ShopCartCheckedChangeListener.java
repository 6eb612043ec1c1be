/*
 * Copies the select-all box's new state into the cart's allChecked field, then calls
 * applySelectAll on the cart.
 */
package cn.com.dravevio.store.view.page.category;

import android.widget.CompoundButton;

/**
 * 购物车页面 - 全选状态变化监听
 */
final class ShopCartCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ShopingCartPageView cartView;

    ShopCartCheckedChangeListener(ShopingCartPageView shopCartView) {
        cartView = shopCartView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        cartView.allChecked = flag;
        ShopingCartPageView.applySelectAll(cartView);
    }
}
