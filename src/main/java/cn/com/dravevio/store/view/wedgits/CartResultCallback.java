package cn.com.dravevio.store.view.wedgits;

import org.json.JSONObject;

/**
 * 购物车结果回调
 */
public interface CartResultCallback {

    /**
     * 设置购物车结果
     * @param productData 产品JSON数据
     * @param position 位置
     */
    void onCartResult(JSONObject productData, int position);

}
