/*
 * Callback through which asynchronous HTTP work can report progress values.
 */
package cn.com.e.community.store.engine.callback;

public interface HttpAsyncTaskListener {
	public void returnProgress(Object... values);
}
