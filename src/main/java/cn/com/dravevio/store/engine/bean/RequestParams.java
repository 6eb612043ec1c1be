package cn.com.dravevio.store.engine.bean;

/**
 * 请求参数，即ParamMap
 */
public final class RequestParams extends ParamMap
{
}
