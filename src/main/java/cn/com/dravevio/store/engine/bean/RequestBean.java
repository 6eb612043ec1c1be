/*
 * Adds alias setters to MerchantBean and keeps no state of its own. setMethod, setServiceName and
 * setTag all go through setCode, so whichever is called last wins. setSignParams writes through
 * setAttributes, and setOrderId writes through setPhone.
 */
package cn.com.dravevio.store.engine.bean;

import java.util.TreeMap;

/**
 * 请求实体：MerchantBean的别名方法，接口码、签名参数和交易号写入MerchantBean的对应字段
 */
public final class RequestBean extends MerchantBean
{
	public final void setMethod(String value)
	{
		setCode(value);
	}

	public final void setServiceName(String value)
	{
		setCode(value);
	}

	public final void setTag(String value)
	{
		setCode(value);
	}

	public final void setSignParams(TreeMap<String, String> value)
	{
		setAttributes(value);
	}

	/**
	 * 订单号作为交易号(tradeId)
	 */
	public final void setOrderId(String value)
	{
		setPhone(value);
	}
}
