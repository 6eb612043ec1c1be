/*
 * Request bean over MerchantBean that keeps type in its own field and maps alternative setter
 * names onto inherited ones. Action, sign and request names all go to setCode. Order ids,
 * including those passed through setTag, go to setPhone. Signing parameter maps go to
 * setAttributes.
 */
package cn.com.e.community.store.engine.bean;

import cn.com.dravevio.store.engine.bean.MerchantBean;

import java.util.TreeMap;

/**
 * 请求实体基类：MerchantBean的别名方法。接口码写入code，签名参数写入attributes，订单号作为交易号(tradeId)
 */
public class BaseBean extends MerchantBean {

	/** 请求类型，请求成功或失败时按它区分返回 */
	protected String type;

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	public Params getParams() {
		// Casts the inherited params field. A value there that isn't a Params throws
		// ClassCastException.
		return (Params) params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	public void setAction(String action) {
		setCode(action);
	}

	public void setActionSign(String action) {
		setCode(action);
	}

	public void setRequestName(String requestName) {
		setCode(requestName);
	}

	public void setOrderId(String orderId) {
		setPhone(orderId);
	}

	public void setTag(String orderId) {
		setOrderId(orderId);
	}

	public void setSignParams(TreeMap<String, String> signParams) {
		setAttributes(signParams);
	}

	public void sign(TreeMap<String, String> signParams) {
		setAttributes(signParams);
	}
}
