/*
 * Static accessor that gives the order detail page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 订单详情(FlashSaleOrderDetailActivity)的数据源, 即source.ApiProvider
 */
public class OrderDetailModelProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
