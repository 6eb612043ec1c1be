/*
 * Static accessor, named the same as source.ApiProvider, that returns
 * source.ApiProvider.getInstance() for the flash sale confirm page.
 */
package cn.brivavex.c.sdj.mvp.data;

/**
 * 限时抢购确认订单(FlashConfirmOrderActivity)的数据源, 即source.ApiProvider
 */
public class ApiProvider {

    public static cn.brivavex.c.sdj.mvp.source.ApiProvider getInstance() {
        return cn.brivavex.c.sdj.mvp.source.ApiProvider.getInstance();
    }
}
