/*
 * Confirm handler for deleting one cart row. It holds the row index, product map and group
 * position given at construction, and on button 1 selects only that row and sends a modify request
 * with action "2".
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

import java.util.List;
import java.util.Map;

/**
 * 购物车页面 - 删除对话框中确定事件
 */
final class ShopCartDialogConfirmListener implements DialogClickListener {

    private final int index;
    private final Map productMap;
    private final int position;
    final ShopingCartPageView cartView;

    ShopCartDialogConfirmListener(ShopingCartPageView shopCartView, int index, Map map, int qid) {
        cartView = shopCartView;
        this.index = index;
        productMap = map;
        position = qid;
    }

    @Override
    public final void onClick(int index) {
        // The parameter index is the dialog button and shadows the field of the same name;
        // this.index is the row.
        if (1 == index) {
            // The row alone is selected before the update request, and the count is read from
            // productCounts.
            ShopingCartPageView.selectOnly(cartView, this.index);
            cartView.currentIndex = this.index;
            // position picks the group in productCounts and sqList, and this.index picks the row;
            // position 1 with index 2 reads the second group's third count.
            ShopingCartPageView.modifyCart(cartView, "2", (String) productMap.get("product_id"),
                    String.valueOf(((List) cartView.productCounts.get(position)).get(this.index)),
                    (String) ((Map) cartView.sqList.get(position)).get("sq_id"));
        }
    }
}
