/*
 * Dialog callback that commits or discards a pending user choice held in OrderSession. Confirm
 * sets userBean from the held account or from an address, then leaves the cart; cancel clears
 * paid, account and userBean.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.dialog.OutRangeListener;

/**
 * 购物车页面 - 对话框确认与取消回调
 */
final class ShopCartLoginCallback implements OutRangeListener {

    private final int position;
    final ShopingCartPageView cartView;

    ShopCartLoginCallback(ShopingCartPageView shopCartView, int position) {
        cartView = shopCartView;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        // A position of -1 moves the held account into userBean and clears account; any other
        // position looks up an address.
        if (position == -1) {
            OrderSession.getInstance().userBean = OrderSession.getInstance().account;
            OrderSession.getInstance().account = null;
        } else {
            OrderSession.getInstance().userBean = ShopingCartPageView.getAddressBean(cartView, position);
        }
        // When isNoNeedBottom is set, it is cleared, every activity except the main one is
        // finished, and backToHome is set before the page closes. Otherwise the main activity
        // navigates to "1".
        if (CommonUtil.isNotEmpty(cartView.getPageIntent().getStringExtra("isNoNeedBottom"))) {
            cartView.getPageIntent().putExtra("isNoNeedBottom", "");
            BaseApplication.getInstance().finishActivitiesExceptMain();
            BaseApplication.getInstance().backToHome = true;
            cartView.finishPage();
        } else {
            cartView.mainActivity.navigateTo("1");
        }
    }

    @Override
    public final void onCancel() {
        OrderSession.getInstance().paid = false;
        OrderSession.getInstance().account = null;
        OrderSession.getInstance().userBean = null;
    }
}
