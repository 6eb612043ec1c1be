/*
 * Static accessor that gives the delivery detail page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 配送详情(DeliverDetailActivity)的数据源, 即source.ApiProvider
 */
public class DeliverDetailModelFactory {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
