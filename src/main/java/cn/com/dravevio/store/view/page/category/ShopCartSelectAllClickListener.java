/*
 * Flips the select-all toggle and then calls applySelectAll on the cart.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

/**
 * 购物车页面 - 全选中按钮
 */
final class ShopCartSelectAllClickListener implements View.OnClickListener {

    final ShopingCartPageView cartView;

    ShopCartSelectAllClickListener(ShopingCartPageView shopCartView) {
        cartView = shopCartView;
    }

    @Override
    public final void onClick(View view) {
        // allChecked takes the state read before the flip, so an unchecked toggle stores false and
        // then becomes checked.
        cartView.allChecked = cartView.choiceToggle.isChecked();
        cartView.choiceToggle.setChecked(!cartView.choiceToggle.isChecked());
        ShopingCartPageView.applySelectAll(cartView);
    }
}
