/*
 * Adds putParams overloads that forward a single pair to putParam and a whole map to putAllParams.
 */
package cn.com.e.community.store.engine.bean;

import cn.com.dravevio.store.engine.bean.ParamMap;

import java.util.Map;

/**
 * 请求参数，即ParamMap
 */
public class Params extends ParamMap {

	public void putParams(String key, String value) {
		putParam(key, value);
	}

	public void putParams(Map<String, String> params) {
		putAllParams(params);
	}
}
