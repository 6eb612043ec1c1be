/*
 * For a product that passes isProductTypeZero, shows a loading message, stores the row in
 * currentIndex, and queries the goods for that product in the current page's sq.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.brivavex.home.R;

import java.util.Map;

/**
 * 购物车页面 - 加载按钮
 */
final class ShopCartLoadClickListener implements View.OnClickListener {

    private final Map productMap;
    private final int position;
    final ShopingCartPageView cartView;

    ShopCartLoadClickListener(ShopingCartPageView shopCartView, Map map, int qid) {
        cartView = shopCartView;
        productMap = map;
        position = qid;
    }

    @Override
    public final void onClick(View view) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)) {
            cartView.showLoading(cartView.mainActivity.getString(R.string.str_loading));
            cartView.currentIndex = position;
            // The sq_id is read from sqList at currentPage, not at the stored position.
            ShoppingCartHelper.requestGoodsQuery(cartView.mainActivity, (String) ((Map) cartView.sqList.get(cartView.currentPage)).
                    get("sq_id"), "1", (String) productMap.get("product_id"));
        }
    }
}
