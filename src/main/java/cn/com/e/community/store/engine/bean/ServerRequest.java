/*
 * Request bean whose setRequestName stores the name as the inherited code.
 */
package cn.com.e.community.store.engine.bean;

import cn.com.dravevio.store.engine.bean.MerchantBean;

/**
 * 请求实体：requestName即接口码
 */
public class ServerRequest extends MerchantBean {

	public void setRequestName(String requestName) {
		setCode(requestName);
	}
}
