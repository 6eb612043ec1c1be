// Stand-in for the app's backend: one request (the JSON body both apps send) with the reads every
// interface code needs, and the failure that becomes a non-"0" resultcode.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Req {
	final JSONObject body;
	final Store st;
	final String tradeId;

	Req(JSONObject body, Store st, String tradeId) {
		this.body = body;
		this.st = st;
		this.tradeId = tradeId;
	}

	/** The field as text, "" when absent or null. */
	String s(String k) {
		Object v = body.get(k);
		return v == null ? "" : v.toString().trim();
	}

	/** The first non-empty of several field names (the two apps name some fields differently). */
	String any(String... ks) {
		for (String k : ks) if (!s(k).isEmpty()) return s(k);
		return "";
	}

	/** The order id: the orderid field, else the tradeId of the URL. */
	String orderId() {
		return s("orderid").isEmpty() ? tradeId : s("orderid");
	}

	String need(String k) {
		String v = s(k);
		if (v.isEmpty()) throw new Fail("9003", "缺少参数: " + k);
		return v;
	}

	/** The user named by the first present id field; unknown users fail. */
	JSONObject user(String... ks) {
		String id = any(ks);
		if (id.isEmpty()) throw new Fail("9003", "缺少参数: " + ks[0]);
		return st.user(id);
	}

	/** The login id of that user. */
	String uid(String... ks) {
		return user(ks).getString("userloginid");
	}

	/** A list field; the B app sends arrays, a JSON string is accepted as well. */
	JSONArray arr(String k) {
		Object v = body.get(k);
		if (v instanceof JSONArray) return (JSONArray) v;
		if (v instanceof String && ((String) v).trim().startsWith("[")) return JSON.parseArray((String) v);
		return new JSONArray();
	}

	/** A success answer with these further fields (key, value, key, value ...). */
	static JSONObject ok(Object... kv) {
		return Store.obj("resultcode", "0", "resultdesc", "成功").fluentPutAll(Store.obj(kv));
	}
}

final class Fail extends RuntimeException {
	final String code;
	final JSONObject extra;

	Fail(String code, String desc) {
		this(code, desc, null);
	}

	/** extra: fields the caller reads from a failed answer as well (e.g. weatherfreeze). */
	Fail(String code, String desc, JSONObject extra) {
		super(desc);
		this.code = code;
		this.extra = extra;
	}
}
