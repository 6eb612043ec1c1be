/*
 * Returns the shared ApiProvider singleton for resetting the payment password; no new instance.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 重置支付密码(ResetPayPswdActivity)的数据源, 即source.ApiProvider
 */
public class ResetPayPswdRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
