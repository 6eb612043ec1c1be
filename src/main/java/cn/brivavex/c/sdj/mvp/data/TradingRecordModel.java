/*
 * Static accessor that gives the transaction record page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 交易记录(TradingRecordActivity)的数据源, 即source.ApiProvider
 */
public class TradingRecordModel {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
