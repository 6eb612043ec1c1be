/*
 * Handles the server reply to an add-to-cart request for one product list item. On success it
 * updates the item's cart badge and per-product quantity view, copies that quantity into the
 * product JSON as "goodscartcnt", and passes the data and the item's position to the item's cart
 * result callback. On a failure or a non-zero result code it shows the reply's "resultdesc" as a
 * toast. Both methods read the raw reply from the "responseString" tag and cast the item's context
 * to AbstractActivity.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import org.json.JSONObject;

/**
 * 购物车添加应答处理器
 */
final class CartAddResponseHandler implements RequestCallback {

    /**
     * 产品列表摘要项
     */
    final ProductListAbstrackItem item;

    /**
     * 构造购物车添加应答处理器
     * @param item 产品列表摘要项
     */
    CartAddResponseHandler(ProductListAbstrackItem item) {
        this.item = item;
    }

    @Override
    public final void requestFail(TaggedCountBean taggedCountBean) {
        // The failure body is still parsed as JSON; if it isn't JSON or lacks "resultdesc", the
        // exception is swallowed and no toast appears.
        String body = taggedCountBean.getTags().get("responseString");

        try {
            JSONObject json = new JSONObject(body);
            ((AbstractActivity) this.item.context).showToast(json.getString("resultdesc"));
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public final void requestSuccess(TaggedCountBean taggedCountBean) {
        try {
            AbstractActivity activity = (AbstractActivity) this.item.context;
            String body = taggedCountBean.getTags().get("responseString");
            // Parsing goes through the activity's helper here, while requestFail builds the
            // JSONObject directly.
            JSONObject json = activity.parseJsonString(body);

            // Only resultcode "0" counts as success; any other code shows resultdesc instead.
            if ("0".equals(json.getString("resultcode"))) {
                if (json.has("cartcnt")) {
                    // A cart count of "0" hides the badge; any other count is shown as text
                    // produced by ShoppingCartHelper.updateNumButton.
                    if ("0".equals(json.getString("cartcnt"))) {
                        this.item.cartCountView.setVisibility(View.INVISIBLE);
                    } else {
                        this.item.cartCountView.setVisibility(View.VISIBLE);
                        this.item.cartCountView.setText(
                                ShoppingCartHelper.updateNumButton((CommonActivity) this.item.context,
                                        this.item.cartCountView, Integer.parseInt(json.getString("cartcnt"))));
                    }

                    // A visible quantity goes up by one, so "3" becomes "4", and unparsable text
                    // counts as 0, so it becomes "1"; a hidden view is shown with "1" whatever
                    // text it held.
                    if (this.item.goodsCountView.getVisibility() == View.VISIBLE) {
                        String qty = this.item.goodsCountView.getText().toString();
                        int iqty = 0;

                        try {
                            iqty = Integer.parseInt(qty);
                        } catch (Exception e) {
                            // Do nothing
                        }

                        this.item.goodsCountView.setText(String.valueOf(iqty + 1));
                    } else {
                        this.item.goodsCountView.setVisibility(View.VISIBLE);
                        this.item.goodsCountView.setText("1");
                    }
                }

                // This runs even when the reply has no "cartcnt", storing the quantity text
                // unchanged.
                this.item.productData.put("goodscartcnt",
                        this.item.goodsCountView.getText().toString());

                if (this.item.cartResultCallback != null) {
                    this.item.cartResultCallback.onCartResult(this.item.productData,
                            this.item.position);
                }
            } else {
                activity.showToast(json.getString("resultdesc"));
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

}
