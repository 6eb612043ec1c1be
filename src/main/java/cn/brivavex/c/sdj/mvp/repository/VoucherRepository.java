/*
 * Returns the shared ApiProvider singleton for the my-coupons page; no new instance is made.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的优惠券(MyVoucherActivity)的数据源, 即source.ApiProvider
 */
public class VoucherRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
