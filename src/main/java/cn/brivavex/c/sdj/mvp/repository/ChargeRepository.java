/*
 * Returns the one shared ApiProvider instance for account top-up; no new object is created.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 账户充值(MyEAccountChargeActivity)的数据源, 即source.ApiProvider
 */
public class ChargeRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
