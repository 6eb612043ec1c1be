/*
 * Confirm handler for the cart's delete dialog. On button 1 it sends the checked products for
 * modification with action "2", or shows a toast when none are checked.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

import java.util.List;

/**
 * 购物车页面 - 删除对话框中确定事件
 */
final class ShopCartBatchDeleteListener implements DialogClickListener {

    final ShopingCartPageView cartView;

    ShopCartBatchDeleteListener(ShopingCartPageView shopCartView) {
        cartView = shopCartView;
    }

    @Override
    public final void onClick(int dep) {
        // Any other button value does nothing.
        if (1 == dep) {
            List deleteList = cartView.getCheckedProducts();
            if (deleteList.size() > 0) {
                ShopingCartPageView.modifyCartProducts(cartView, "2", deleteList);
            } else {
                cartView.showToast("当前没有可删除的商品");
            }
        }
    }
}
