/*
 * Wraps a tag string that is set once in the constructor and cannot change.
 */
package cn.com.e.community.store.engine.utils;

/**
 * 带固定标签的日志工具
 */
public class LogUtil {

	private final String tag;

	public LogUtil(String tag) {
		this.tag = tag;
	}
}
