/*
 * Returns the shared ApiProvider singleton for store selection; no new instance is made.
 */
package cn.brivavex.c.sdj.mvp.source;

/**
 * 选择门店(FlashSaleShopActivity)的数据源, 即source.ApiProvider
 */
public class RequestServiceProvider {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
