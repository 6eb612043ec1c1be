/*
 * Static accessor, named provide, that gives the login page whatever
 * source.ApiProvider.getInstance() returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 登录(LoginActivity)的数据源, 即source.ApiProvider
 */
public class PresenterProvider {

    public static ApiProvider provide() {
        return ApiProvider.getInstance();
    }
}
