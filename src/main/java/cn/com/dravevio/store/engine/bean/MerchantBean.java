/*
 * Describes a merchant by id, name, code, phone, address and a string attribute map, on top of
 * BaseBean's title and params. The constructor gives every instance its own empty ParamMap.
 * setCode also fills in the title while the title is still empty.
 */
package cn.com.dravevio.store.engine.bean;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

public class MerchantBean extends BaseBean
{
	private String id;
	private String name;
	private String code;
	private String phone;
	private String address;
	private Map<String, String> attributes;

	public MerchantBean()
	{
		// BaseBean leaves params unset, so this gives callers a map to put request parameters
		// into.
		this.params = new ParamMap();
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final void setAttributes(Map<String, String> value)
	{
		attributes = value;
	}

	/**
	 * A TreeMap keeps its keys in sorted order. It is stored without copying, so later changes to
	 * the caller's map show through getAttributes.
	 */
	public final void setSortedParams(TreeMap<String, String> value)
	{
		setAttributes(value);
	}

	public final String getCode()
	{
		return code;
	}

	public final void setCode(String value)
	{
		code = value;
		// the code doubles as title when none was set
		if (TextUtils.isEmpty(this.title))
		{
			// TextUtils.isEmpty treats null and "" alike. With title "" and code "A1", the title
			// becomes "A1". A later setCode("B2") leaves the title at "A1", and a title set before
			// any code is kept.
			this.title = value;
		}
	}

	public final Map<String, String> getAttributes()
	{
		return attributes;
	}

	public final void setPhone(String value)
	{
		phone = value;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setId(String value)
	{
		id = value;
	}

	public final String getId()
	{
		return id;
	}

	public final void setAddress(String value)
	{
		address = value;
	}

	public final String getAddress()
	{
		return address;
	}
}
