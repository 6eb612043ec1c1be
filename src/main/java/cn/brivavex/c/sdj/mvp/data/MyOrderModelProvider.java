/*
 * Static accessor that gives the order list page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的订单(MyOrderActivity)的数据源, 即source.ApiProvider
 */
public class MyOrderModelProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
