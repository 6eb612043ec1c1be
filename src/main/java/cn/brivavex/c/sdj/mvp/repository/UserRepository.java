/*
 * Returns the shared ApiProvider singleton for the personal centre; no new instance is made.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 个人中心(PersonCenterFragment)的数据源, 即source.ApiProvider
 */
public class UserRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
