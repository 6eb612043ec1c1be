/*
 * Returns the shared ApiProvider singleton for scan-to-enter-shop; no new instance.
 */
package cn.brivavex.c.sdj.mvp.source;

/**
 * 扫码进店(FlashScanCodeEnterShopActivity)的数据源, 即source.ApiProvider
 */
public class FlashShopModelFactory {

    public static ApiProvider create() {
        return ApiProvider.getInstance();
    }
}
