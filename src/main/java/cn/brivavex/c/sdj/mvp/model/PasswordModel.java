/*
 * Static accessor that gives the set password page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.model;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 设置支付密码(SetAgainPayPswdActivity)的数据源, 即source.ApiProvider
 */
public class PasswordModel {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
