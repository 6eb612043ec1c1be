/*
 * Extends BaseBean with an int count and a string tag map. getStatusCode, getStatus and getCode
 * all return the count, and getResultMap, getData and getResponseMap all return the tag map.
 */
package cn.com.dravevio.store.engine.bean;

import java.util.Map;

public final class TaggedCountBean extends BaseBean
{
	private int count;
	private Map<String, String> tags;

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	public final void setTags(Map<String, String> value)
	{
		tags = value;
	}

	public final Map<String, String> getTags()
	{
		return tags;
	}

	public final int getStatusCode()
	{
		return getCount();
	}

	public final int getStatus()
	{
		return getCount();
	}

	public final int getCode()
	{
		return getCount();
	}

	public final Map getResultMap()
	{
		// Returns the raw Map type but the same object as getTags, so edits to it show through.
		return getTags();
	}

	public final Map getData()
	{
		return getTags();
	}

	public final Map getResponseMap()
	{
		return getTags();
	}
}
