/*
 * Lets a tap anywhere in a cart row's choice area flip that row's ToggleButton, which then fires
 * the button's own change listener just as a direct tap would.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.ToggleButton;

/**
 * 购物车页面 - 商品选择区域点击，切换该行的选择按钮
 */
final class CartChoiceLayoutClickListener implements View.OnClickListener {

    final ShopingCartPageView cartView;
    private final ToggleButton choiceButton;

    CartChoiceLayoutClickListener(ShopingCartPageView shopCartView, ToggleButton choiceButton) {
        cartView = shopCartView;
        this.choiceButton = choiceButton;
    }

    @Override
    public final void onClick(View view) {
        // The row's CartItemCheckedListener updates prices and totals.
        choiceButton.setChecked(!choiceButton.isChecked());
    }
}
