/*
 * Sends a modify request with action "2" for one cart row when its quantity control is tapped,
 * using the count already stored in productCounts.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * 购物车页面 - 商品数量更新点击监听
 */
final class ShopCartQuantityClickListener implements View.OnClickListener {

    private final int index;
    private final Map productMap;
    private final int position;
    final ShopingCartPageView cartView;

    ShopCartQuantityClickListener(ShopingCartPageView shopCartView, int index, Map map, int qid) {
        cartView = shopCartView;
        this.index = index;
        productMap = map;
        position = qid;
    }

    @Override
    public final void onClick(View view) {
        // currentIndex is set before the request. position chooses the group in productCounts and
        // sqList, and index chooses the row within it.
        cartView.currentIndex = index;
        ShopingCartPageView.modifyCart(cartView, "2", (String) productMap.get("product_id"),
                String.valueOf(((List) cartView.productCounts.get(position)).get(index)),
                (String) ((Map) cartView.sqList.get(position)).get("sq_id"));
    }
}
