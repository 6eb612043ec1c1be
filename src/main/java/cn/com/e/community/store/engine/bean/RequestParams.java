package cn.com.e.community.store.engine.bean;

import cn.com.dravevio.store.engine.bean.ParamMap;

/**
 * 请求参数，即ParamMap
 */
public class RequestParams extends ParamMap {
}
