/*
 * Click on a cart item of product type zero. Action "1" shows a loading message and queries the
 * goods for the given community id. Action "2" opens the product detail page for the cart entry at
 * position, unless the product's status is not "1". Other action types and other product types do
 * nothing.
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

final class CartItemDetailAltClickListener implements View.OnClickListener {
    final ShopingCartPageViewNew pageView;
    private final Map productMap;
    private final String actionType;
    private final String sqId;
    private final ArrayList cartList;
    private final int position;

    CartItemDetailAltClickListener(ShopingCartPageViewNew pageView, Map productMap,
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
                // The query's third argument is fixed to "1", and the product id comes from the
                // product map.
                ShoppingCartHelper.requestGoodsQuery(
                        this.pageView.mainActivity, sqId,
                        "1", (String) productMap.get("product_id"));
            } else if (this.actionType.equals("2")) {
                // Only status "1" opens the detail page, and the entry is passed under "cartlist"
                // with entertype "1", so cartList.get(position) must be Parcelable. Any other
                // status shows a sold-out toast instead.
                if (((String)productMap.get("product_status"))
						.equals("1")) {
					Intent intent = new Intent(this.pageView.mainActivity,
							BusinessProductDetailActivity.class);
					intent.putExtra("cartlist", (Parcelable) this.cartList
							.get(position));
					intent.putExtra("entertype", "1");
					this.pageView.startPageActivity(intent);
				} else {
					this.pageView.showToast("商品已售完,不能查看商品详情");
				}
            }
        }
    }
}
