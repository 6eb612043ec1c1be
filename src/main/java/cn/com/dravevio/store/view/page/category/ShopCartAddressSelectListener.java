package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.view.wedgits.adapter.AddressSelectListener;

/**
 * 购物车页面 - 地址选择监听
 */
final class ShopCartAddressSelectListener implements AddressSelectListener {

    final ShopingCartPageView cartView;

    ShopCartAddressSelectListener(ShopingCartPageView shopCartView) {
        cartView = shopCartView;
    }

    @Override
    public final void onAddressSelected(int index) {
        cartView.dismissAddressPopup();
        // An address outside the current sq zone shows the out-of-range dialog; one inside it
        // switches to that address.
        if (!cartView.isCurrentSq(cartView.addressList.get(index).getZoneid())) {
            ShopingCartPageView.showOutOfRange(cartView, index);
        } else {
            ShopingCartPageView.selectAddressAt(cartView, index);
        }
    }
}
