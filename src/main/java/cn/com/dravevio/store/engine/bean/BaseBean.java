/*
 * Holds a request's title and its parameter map, and the type accessors read and write that same
 * title.
 */
package cn.com.dravevio.store.engine.bean;

public class BaseBean
{
/**请求标题 */
public String title;
/**请求参数*/
public ParamMap params;

public String getType()
{
	return title;
}

public void setType(String type)
{
	title = type;
}
}
