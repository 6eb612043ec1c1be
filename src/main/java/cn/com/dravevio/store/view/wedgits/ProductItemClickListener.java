/*
 * Sends every click on the view it is attached to onAddClick of the product item.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;

/**
 * 产品项的点击事件监听器
 */
final class ProductItemClickListener implements View.OnClickListener {

    /**
     * 产品列表摘要项
     */
    final ProductListAbstrackItem item;

    /**
     * 构造产品项的点击事件监听器
     * @param item 产品列表摘要项
     */
    ProductItemClickListener(ProductListAbstrackItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.item.onAddClick();
    }

}
