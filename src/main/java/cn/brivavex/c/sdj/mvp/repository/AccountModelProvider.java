/*
 * Gives the account page the shared ApiProvider singleton; no separate instance or state is
 * created.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的e账户(MyEAccountActivity)的数据源, 即source.ApiProvider
 */
public class AccountModelProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
