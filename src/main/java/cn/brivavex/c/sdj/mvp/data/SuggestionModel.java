/*
 * Static accessor that gives the feedback page whatever source.ApiProvider.getInstance() returns.
 */
package cn.brivavex.c.sdj.mvp.data;

import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 意见反馈(SuggestionActivity)的数据源, 即source.ApiProvider
 */
public class SuggestionModel {

    public static ApiProvider getInstance() {
        return ApiProvider.getInstance();
    }
}
