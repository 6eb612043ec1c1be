/*
 * Wraps a HashMap of string request parameters. put, putAll and getAll are aliases that delegate
 * to putParam, putAllParams and getParams.
 */
package cn.com.dravevio.store.engine.bean;

import java.util.HashMap;
import java.util.Map;

public class ParamMap
{
private Map<String, String> params = null;

public ParamMap()
{
	this.params = new HashMap<String, String>();
}

public final Map<String, String> getParams()
{
	// Returns the live backing map, so a caller's edits change this ParamMap.
	return this.params;
}

public final void putParam(String key, String value)
{
	// A duplicate key replaces the earlier value, and HashMap also accepts null keys and values.
	this.params.put(key, value);
}

public final void putAllParams(Map<String, String> params)
{
	// A null argument makes HashMap.putAll throw NullPointerException.
	this.params.putAll(params);
}

public final void put(String key, String value)
{
	putParam(key, value);
}

public final void putAll(Map<String, String> params)
{
	putAllParams(params);
}

public final Map<String, String> getAll()
{
	return getParams();
}

}
