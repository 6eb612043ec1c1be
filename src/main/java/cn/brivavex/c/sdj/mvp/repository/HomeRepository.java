/*
 * Returns the shared ApiProvider singleton used by the home screen, never a new instance.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 首页(HomeFragment)的数据源, 即source.ApiProvider
 */
public class HomeRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
