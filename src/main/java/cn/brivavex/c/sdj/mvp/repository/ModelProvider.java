/*
 * Returns the shared ApiProvider singleton for the splash screen, never a new instance.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 闪屏(SplashActivity)的数据源, 即source.ApiProvider
 */
public class ModelProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
