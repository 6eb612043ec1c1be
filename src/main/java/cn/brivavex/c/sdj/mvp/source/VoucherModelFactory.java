/*
 * Returns the shared ApiProvider singleton for picking an order coupon.
 */
package cn.brivavex.c.sdj.mvp.source;

/**
 * 下单选券(FlashVoucherActivity)的数据源, 即source.ApiProvider
 */
public class VoucherModelFactory {

    public static ApiProvider create() {
        return ApiProvider.getInstance();
    }
}
