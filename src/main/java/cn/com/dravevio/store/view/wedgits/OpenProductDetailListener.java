package cn.com.dravevio.store.view.wedgits;

import android.content.Intent;
import android.view.View;

import cn.com.e.community.store.view.activity.product.ProductDetailActivity;

/**
 * 查看产品详情监听器
 */
final class OpenProductDetailListener implements View.OnClickListener {

    /**
     * 产品列表摘要项
     */
    final ProductListAbstrackItem item;

    /**
     * 构造查看产品详情监听器
     * @param item 产品列表摘要项
     */
    OpenProductDetailListener(ProductListAbstrackItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(this.item.context, ProductDetailActivity.class);
            // The product JSON travels as a string under "message". Failures are only logged, and
            // the forced cart refresh is flagged only after startActivity returns.
            intent.putExtra("message", this.item.productData.toString());
            this.item.context.startActivity(intent);
            this.item.forceRefresh = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
