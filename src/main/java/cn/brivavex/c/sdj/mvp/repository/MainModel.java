/*
 * Returns the shared ApiProvider singleton for the main screen, never a new instance.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 主界面(MainActivity)的数据源, 即source.ApiProvider
 */
public class MainModel {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
