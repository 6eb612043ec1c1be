/*
 * Recommendation page path; bust is epoch seconds fixed at initialization.
 */
package cn.com.e.community.store.engine.utils;

/**
 * 推荐清单 web页的接口
 */
public interface RecommendUrls
{

        String recommendUrl = "/tuijian_recommend.jhtml?terminaltype=android&bust=" + System.currentTimeMillis() / 1000;

}
