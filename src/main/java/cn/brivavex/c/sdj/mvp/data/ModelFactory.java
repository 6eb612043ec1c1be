/*
 * Static accessor that gives the activity H5 page whatever source.ApiProvider.getInstance()
 * returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 活动H5页(FestivalsH5Acticity)的数据源, 即source.ApiProvider
 */
public class ModelFactory {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
