/*
 * Returns the one shared ApiProvider instance for the scan cart page; nothing else is created.
 */
package cn.brivavex.c.sdj.mvp.repository;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 扫码购物车(CaptureActivity)的数据源, 即source.ApiProvider
 */
public class CartRepository {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
