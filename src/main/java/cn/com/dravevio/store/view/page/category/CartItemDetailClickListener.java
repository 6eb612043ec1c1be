/*
 * Click on a cart item of product type zero. Action "1" shows a loading message and sends a goods
 * query for the item's product id in the given community. Action "2" starts the product detail
 * activity for the cart entry at position, or shows a toast when the product is not on sale. Other
 * action types and other product types leave the click unhandled.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import cn.com.e.community.store.view.activity.boutique.BusinessProductDetailActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.Map;

final class CartItemDetailClickListener implements View.OnClickListener {
    final ShopingCartPageViewNew pageView;
    private final Map productMap;
    private final String actionType;
    private final String sqId;
    private final ArrayList cartList;
    private final int position;

    CartItemDetailClickListener(ShopingCartPageViewNew pageView, Map productMap,
                                String actionType, String sqId,
                                ArrayList cartList,int position) {
        this.pageView = pageView;
        this.productMap = productMap;
        this.actionType = actionType;
        this.sqId = sqId;
        this.cartList = cartList;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)) {
            if (this.actionType.equals("1")) {
                this.pageView.showLoading(this.pageView.mainActivity
                        .getString(R.string.str_loading));
                // The community id comes from the constructor, and the query's third argument is
                // always "1".
                ShoppingCartHelper.requestGoodsQuery(
                        this.pageView.mainActivity, sqId,
                        "1", (String) productMap.get("product_id"));
            } else {
                if (this.actionType.equals("2")) {
                    // Only status "1" counts as on sale. The entry at position is cast to
                    // Parcelable and sent as "cartlist", together with entertype "1".
                    if (((String) this.productMap.get("product_status")).equals("1")) {
                        Intent intent = new Intent(this.pageView.mainActivity,
                                BusinessProductDetailActivity.class);
                        intent.putExtra("cartlist", (Parcelable) this.cartList.get(position));
                        intent.putExtra("entertype", "1");
                        this.pageView.startPageActivity(intent);
                    } else {
                        this.pageView.showToast("商品已售完,不能查看商品详情");
                    }
                }
            }
        }
    }
}
