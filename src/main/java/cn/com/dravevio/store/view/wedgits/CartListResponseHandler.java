/*
 * Syncs one product item's quantity view with the server's cart list. A null "sqlist", or a first
 * entry whose "cartlist" is null, hides the quantity and sets it to "0". Otherwise the cart lines
 * are scanned for the item's goods id and the matching "goodscnt" is shown. Each path that
 * finishes copies the quantity text into the product JSON as "goodscartcnt" and hands the data and
 * position to the cart result callback when one is set; parse errors are printed and stop
 * processing.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车列表应答处理器
 */
final class CartListResponseHandler implements RequestCallback {

    /**
     * 产品列表摘要项
     */
    final ProductListAbstrackItem item;

    /**
     * 构造购物车列表应答处理器
     * @param item 产品列表摘要项
     */
    CartListResponseHandler(ProductListAbstrackItem item) {
        this.item = item;
    }

    /**
     * Failed requests are ignored, so the quantity view keeps its current state.
     */
    @Override
    public final void requestFail(TaggedCountBean taggedCountBean) {
    }

    @Override
    public final void requestSuccess(TaggedCountBean taggedCountBean) {
        String body = taggedCountBean.getTags().get("responseString");

        try {
            JSONObject json = new JSONObject(body);

            // org.json's isNull is true both for a missing key and for an explicit JSON null.
            if (json.isNull("sqlist")) {
                this.item.goodsCountView.setVisibility(View.GONE);
                this.item.goodsCountView.setText("0");
                this.item.productData.put("goodscartcnt",
                        this.item.goodsCountView.getText().toString());

                if (this.item.cartResultCallback != null) {
                    this.item.cartResultCallback.onCartResult(this.item.productData,
                            this.item.position);
                }
            } else {
                JSONArray array = json.getJSONArray("sqlist");

                // An empty sqlist array skips the scan but still reports the current quantity text
                // below.
                if (array != null && array.length() > 0) {
                    // Only the first sqlist entry is consulted.
                    if (array.getJSONObject(0).isNull("cartlist")) {
                        this.item.goodsCountView.setVisibility(View.GONE);
                        this.item.goodsCountView.setText("0");
                        this.item.productData.put("goodscartcnt",
                                this.item.goodsCountView.getText().toString());

                        if (this.item.cartResultCallback != null) {
                            this.item.cartResultCallback.onCartResult(this.item.productData,
                                    this.item.position);
                        }

                        // Returns early because the put and callback were already done in this
                        // branch.
                        return;
                    }

                    JSONArray cart = array.getJSONObject(0).getJSONArray("cartlist");

                    if (cart != null) {
                        // With cart lines for goods A, B and C and this item being B, the loop
                        // shows B's count at idx 1 and breaks; with no match the view is hidden
                        // and reset to "0" only on the last line, and an empty cartlist leaves the
                        // view untouched.
                        for (int idx = 0; idx < cart.length(); idx++) {
                            JSONObject goods = cart.getJSONObject(idx);

                            if (!goods.getString("goodsid").equals(this.item.goodsId)) {
                                if (idx == cart.length() - 1) {
                                    this.item.goodsCountView.setVisibility(View.GONE);
                                    this.item.goodsCountView.setText("0");
                                }
                            } else {
                                this.item.goodsCountView.setVisibility(View.VISIBLE);
                                this.item.goodsCountView.setText(
                                        goods.getString("goodscnt"));

                                break;
                            }
                        }
                    }
                }

                // Reports whatever quantity text the scan left in the view.
                this.item.productData.put("goodscartcnt",
                        this.item.goodsCountView.getText().toString());

                if (this.item.cartResultCallback != null) {
                    this.item.cartResultCallback.onCartResult(this.item.productData,
                            this.item.position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
