/*
 * Static accessor that gives the password check page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 校验原支付密码(ModifyPayPswdActivity)的数据源, 即source.ApiProvider
 */
public class PayPswdModel {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
