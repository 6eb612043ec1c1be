/*
 * Returns the shared ApiProvider singleton for the order success page; no new instance.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 下单成功页(FlashOrderSuccessActivity)的数据源, 即source.ApiProvider
 */
public class OrderRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
