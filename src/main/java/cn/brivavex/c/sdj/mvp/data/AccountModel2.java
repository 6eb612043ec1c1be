/*
 * Static accessor that gives the account page whatever source.ApiProvider.getInstance() returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的账户(MyAccountActivity)的数据源, 即source.ApiProvider
 */
public class AccountModel2 {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
