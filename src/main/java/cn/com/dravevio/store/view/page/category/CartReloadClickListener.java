/*
 * Click handler that closes the cart page by calling finishPage.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

final class CartReloadClickListener implements View.OnClickListener {
    final ShopingCartPageViewNew pageView;

    CartReloadClickListener(ShopingCartPageViewNew pageView) {
        this.pageView = pageView;
    }

    @Override
    public final void onClick(View v) {
        this.pageView.finishPage();
    }
}
