/*
 * Static accessor that gives the recharge success page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 充值成功页(AccountChargeSuccessActivity)的数据源, 即source.ApiProvider
 */
public class AccountModelFactory {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
