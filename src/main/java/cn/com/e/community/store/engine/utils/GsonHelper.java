/*
 * Parses JSON text into an instance of a given class through one Gson created when the class
 * loads, so every call shares it. A JsonSyntaxException is rethrown unchanged to the caller.
 */
package cn.com.e.community.store.engine.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
	private static Gson gson = null;

	static {
		if (null == gson) {
			gson = new Gson();
		}
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		T type = null;
		if (gson != null) {
			try {
				type = gson.fromJson(json, classOfT);
			} catch (JsonSyntaxException e) {
				throw e;
			}
		}
		return type;
	}
}
