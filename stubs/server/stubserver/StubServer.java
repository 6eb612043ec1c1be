// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers every interface code
// both halves of the app send to their one endpoint (B: R.string.url + "&interfacecode=..&tradeId=..",
// A: the same envelope), checks the request's sign the way the client computes it, and serves the
// images, the APK and the H5 pages the apps open. State lives in memory, seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
	/** The clients' sign key, kept as the scrubbed placeholder the client code holds. */
	static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	/** The same key as B's push service (RemoteService's read receipts) holds it. */
	static final String PUSH_SIGN_KEY = "YOUR_SIGN_KEY";
	static final Set<String> COMMON = Set.of("appid", "systemid", "reqtime", "returntype", "version", "terminaltype", "interfacecode");

	interface Api {
		JSONObject call(Req q);
	}

	private final HttpServer http;
	final Store store;
	private final Map<String, Api> codes = new HashMap<>();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, JSONObject> lastRequests = new HashMap<>();

	private StubServer(int port, String seedPath) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store(seedPath, "http://127.0.0.1:" + http.getAddress().getPort());
		UserCodes.register(codes, store);
		GoodsCodes.register(codes, store);
		OrderCodes.register(codes, store);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the port of system property stub.server.port (default 18080) with the seed of stub.server.seed. */
	public static StubServer start() {
		return start(Integer.getInteger("stub.server.port", 18080), System.getProperty("stub.server.seed", "stubs/server/seed.json"));
	}

	/** Port 0 picks a free port; baseUrl() then tells which. */
	public static StubServer start(int port, String seedPath) {
		try {
			return new StubServer(port, seedPath);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start: " + e, e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public String baseUrl() {
		return store.base;
	}

	// ---- accessors for tests ----

	/** The last SMS code the server issued for this phone (log-in, register or pay-password reset). */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			String[] a = store.sms.get(phone), b = store.sms.get("pay" + phone);
			return a != null ? a[0] : b != null ? b[0] : null;
		}
	}

	/** Confirms the payment of an order or recharge, as the pay service would; false if none is pending. */
	public boolean markPaid(String orderId) {
		synchronized (store) {
			return store.markPaid(orderId);
		}
	}

	/** Moves an order on (2 accepted, 3 delivering, 4 done, 5 refunded ...), as the shop would; B shop orders use 1 in progress, 2 done, 3 failed. */
	public void setOrderStatus(String orderId, String status) {
		synchronized (store) {
			store.setStatus(store.order(orderId, null), status);
		}
	}

	/** The order as the order screens get it, or null. */
	public JSONObject order(String orderId) {
		synchronized (store) {
			JSONObject o = store.orders.get(orderId);
			return o == null ? null : store.orderView(o);
		}
	}

	/** Ids of a user's orders, oldest first (pre-orders and deleted ones included). */
	public List<String> orderIds(String user) {
		synchronized (store) {
			List<String> l = new ArrayList<>();
			for (JSONObject o : store.orders.values()) if (o.getString("userloginid").equals(user)) l.add(o.getString("orderid"));
			return l;
		}
	}

	/** A copy of a user's record (name, accmoney, paypwd, session ...), or null. */
	public JSONObject user(String phone) {
		synchronized (store) {
			JSONObject u = store.users.get(phone);
			return u == null ? null : (JSONObject) u.clone();
		}
	}

	/** A user's B cart in a zone: line key (the goodsid; qg-, hg-, lottery- before it for special lines) -> count. */
	public Map<String, Integer> cart(String user, String zoneid) {
		synchronized (store) {
			Map<String, Integer> m = new LinkedHashMap<>();
			store.cart(user, zoneid).forEach((k, v) -> m.put(k, v.getIntValue("goodscnt")));
			return m;
		}
	}

	/**
	 * Places a B shop order for a user as the app's confirm screen does (yxorder to the user's first
	 * address, then qrorder paid on delivery); returns its id.
	 */
	public String placeOrder(String user, String goodsid, int count) {
		synchronized (store) {
			JSONObject s = store.shops.get(store.goodsOf(goodsid).getString("shopid")), items = Store.obj("goodsid", goodsid, "goodscnt", String.valueOf(count));
			JSONObject pre = codes.get("yxorder").call(new Req(Store.obj("userloginid", user, "19earea", s.getString("zoneid"), "shopid", s.getString("shopid"),
					"addrid", store.addressList(user).get(0).getString("addrid"), "orderlist", new JSONArray(List.of(items))), store, ""));
			codes.get("qrorder").call(new Req(Store.obj("userloginid", user, "orderid", pre.getString("orderid"), "paytype", "0", "isfp", "1", "isappoint", "0"), store, ""));
			return pre.getString("orderid");
		}
	}

	/** Sets a goods' stock, as the shop's stock count changes. */
	public void setStock(String goodsid, int stock) {
		synchronized (store) {
			store.goodsOf(goodsid).put("stock", String.valueOf(stock));
		}
	}

	/** Adds goods to a user's B cart in a zone, as the user's other device would (cartmodifynew, optype 1). */
	public void addToCart(String user, String zoneid, String goodsid, int count) {
		synchronized (store) {
			JSONObject body = Store.obj("zoneid", zoneid, "cartlist", new JSONArray(List.of(Store.obj("goodsid", goodsid, "goodscnt", count))));
			OrderCodes.modifyCart(store, new Req(body, store, ""), user, "1", false);
		}
	}

	/** An A micro-shop / flash-sale cart (owner = login name, or the hardid when logged out): skuid -> count. */
	public Map<String, Integer> microCart(String owner, String shopid) {
		synchronized (store) {
			return new LinkedHashMap<>(store.microCarts.getOrDefault(owner + "|" + shopid, Map.of()));
		}
	}

	/** Publishes a new app version, as the maker would: checkversion offers it from then on (must: forced upgrade). */
	public void publishVersion(String versionName, int versionCode, boolean must) {
		synchronized (store) {
			store.cfg.putAll(Store.obj("versionname", versionName, "versioncode", String.valueOf(versionCode), "mustupgrade", must ? "1" : "0",
					"apk", store.base + "/apk/app-" + versionName + ".apk"));
		}
	}

	/** Sets the server's clock to this time of today ("HH:mm"), as if the server ran then (sessions, opening hours, order times). */
	public void setClock(String hhmm) {
		synchronized (store) {
			java.time.LocalDateTime now = java.time.LocalDateTime.now();
			Store.clockOffset = java.time.Duration.between(now, now.with(java.time.LocalTime.parse(hhmm))).toMillis();
		}
	}

	/** Sets how many of a goods a rush-purchase session still has, as the shop would. */
	public void setRushCount(String qgforumid, String goodsid, int count) {
		synchronized (store) {
			for (Object o : GoodsCodes.forum(store, qgforumid).getJSONArray("goods"))
				if (((JSONObject) o).getString("goodsid").equals(goodsid)) ((JSONObject) o).put("qgcount", String.valueOf(count));
		}
	}

	/** The interface codes received so far, in order. */
	public List<String> calls() {
		return new ArrayList<>(calls);
	}

	/** The body of the last request with this code, or null. */
	public synchronized JSONObject lastRequest(String code) {
		return lastRequests.get(code);
	}

	/** Feedback and app error logs received. */
	public List<JSONObject> feedback() {
		synchronized (store) {
			List<JSONObject> l = new ArrayList<>(store.feedback);
			l.addAll(store.errorLogs);
			return l;
		}
	}

	/** A user's favourites on the server: "zoneid|goodsid" keys, in the order they were added. */
	public List<String> collections(String user) {
		synchronized (store) {
			return new ArrayList<>(store.collections.getOrDefault(user, Map.of()).keySet());
		}
	}

	/** Copies of a user's delivery addresses on the server, in the order they were saved. */
	public List<JSONObject> addresses(String user) {
		synchronized (store) {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : store.addressList(user)) l.add((JSONObject) a.clone());
			return l;
		}
	}

	/** Puts a message of the given time ("yyyy-MM-dd HH:mm:ss") in a user's message box (to "" = everyone), as the operator would; returns its id. */
	public String postMessage(String to, String title, String text, String type, String time) {
		synchronized (store) {
			String id = store.newId("MS");
			store.messages.add(Store.obj("msgid", id, "msgtitle", title, "msgconext", text, "msgtype", type,
					"msgtime", time, "to", to));
			return id;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start();
		System.out.println("stub server on " + s.baseUrl() + " (API: " + s.baseUrl() + "/app/service?v=1&interfacecode=<code>)");
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("/img/")) send(ex, "image/png", png(path));
			else if (path.startsWith("/apk/")) send(ex, "application/vnd.android.package-archive", apk());
			else if (path.startsWith("/h5/")) h5(ex, path.substring(4), query);
			else if ("POST".equals(ex.getRequestMethod())) {
				String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				JSONObject body;
				try {
					body = text.startsWith("{") ? JSON.parseObject(text, Feature.OrderedField) : new JSONObject(new LinkedHashMap<>(query(text)));
				} catch (RuntimeException e) {
					send(ex, "application/json;charset=UTF-8", json(Store.obj("resultcode", "9005", "resultdesc", "请求格式错误: " + e.getMessage())));
					return;
				}
				String code = query.getOrDefault("interfacecode", body.getString("interfacecode"));
				send(ex, "application/json;charset=UTF-8", json(call(code, body, query.getOrDefault("tradeId", ""))));
			} else send(ex, "text/plain;charset=UTF-8", "stub backend: POST the interface calls here".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	private static byte[] json(JSONObject o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q != null) for (String p : q.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	JSONObject call(String code, JSONObject body, String tradeId) {
		calls.add(String.valueOf(code));
		synchronized (this) {
			lastRequests.put(code, body);
		}
		JSONObject r;
		synchronized (store) {
			try {
				Api api = codes.get(code);
				if (api == null) throw new Fail("9002", "未知的接口: " + code);
				if (!signOk(body)) throw new Fail("9001", "签名校验失败");
				if (!code.equals(body.getString("interfacecode"))) throw new Fail("9003", "interfacecode 不一致");
				r = api.call(new Req(body, store, tradeId));
			} catch (Fail f) {
				r = Store.obj("resultcode", f.code, "resultdesc", f.getMessage());
				if (f.extra != null) r.putAll(f.extra);
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = Store.obj("resultcode", "9999", "resultdesc", "服务器内部错误: " + e);
			}
		}
		return r;
	}

	/**
	 * The client signs MD5(URLEncoder.encode("k1=v1&k2=v2...", UTF-8) + key) over the common params plus a
	 * subset of the body's fields that each caller picks. The server does not know the subset, so it looks
	 * for one that matches: first the leading fields in body order (half A writes the signed fields first and
	 * adds the unsigned ones after the sign), then any subset (all of them for up to 12 fields, otherwise the
	 * small ones and the nearly complete ones; half B's body comes from a hash map, its order says nothing).
	 */
	static boolean signOk(JSONObject body) {
		String sign = body.getString("sign");
		if (sign == null || sign.isEmpty()) return false;
		TreeMap<String, String> common = new TreeMap<>();
		Map<String, String> fields = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : body.entrySet()) {
			Object v = e.getValue();
			if (e.getKey().equals("sign") || v instanceof JSONArray || v instanceof JSONObject) continue;
			(COMMON.contains(e.getKey()) ? common : fields).put(e.getKey(), String.valueOf(v));
		}
		List<String> keys = new ArrayList<>(fields.keySet());
		int n = keys.size();
		if (sign.equals(digest(common, fields, keys, PUSH_SIGN_KEY))) return true;
		for (int i = n; i >= 0; i--) if (sign.equals(digest(common, fields, keys.subList(0, i)))) return true;
		for (long m = 1; m < (1L << n) - 1; m++) {
			int bits = Long.bitCount(m);
			if (n > 12 && bits > 3 && bits < n - 3) continue;
			List<String> chosen = new ArrayList<>();
			for (int i = 0; i < n; i++) if ((m & (1L << i)) != 0) chosen.add(keys.get(i));
			if (sign.equals(digest(common, fields, chosen))) return true;
		}
		return false;
	}

	private static String digest(Map<String, String> common, Map<String, String> fields, List<String> chosen) {
		return digest(common, fields, chosen, SIGN_KEY);
	}

	private static String digest(Map<String, String> common, Map<String, String> fields, List<String> chosen, String key) {
		TreeMap<String, String> m = new TreeMap<>(common);
		for (String k : chosen) m.put(k, fields.get(k));
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet()) b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		return md5(URLEncoder.encode(b.toString(), StandardCharsets.UTF_8) + key, "UTF-8");
	}

	static String md5(String s, String charset) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(charset))) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- images, APK, H5 pages ----

	/** A 64x64 PNG in a colour taken from the path, with a lighter band, written without AWT. */
	private static byte[] png(String path) throws IOException {
		int h = path.hashCode(), w = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int light = y > 24 && y < 40 ? 90 : 0;
				raw.write(Math.min(255, 60 + (h & 0x7f) + light));
				raw.write(Math.min(255, 60 + (h >> 8 & 0x7f) + light));
				raw.write(Math.min(255, 60 + (h >> 16 & 0x7f) + light));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("META-INF/stub-version.txt"));
			z.write(("versionCode=" + store.cfg.getString("versioncode") + "\nversionName=" + store.cfg.getString("versionname") + "\n").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}

	/** H5 pages: /h5/<name>.jhtml; /h5/xnorder creates a top-up order for the recharge pages' script. */
	private void h5(HttpExchange ex, String page, Map<String, String> q) throws IOException {
		String name = page.replace(".jhtml", "").replace(".html", "");
		if (name.equals("xnorder")) {
			JSONObject r;
			synchronized (store) {
				try {
					r = OrderCodes.virtualOrder(store, q.getOrDefault("userloginid", ""), q.getOrDefault("mobilenum", ""), q.getOrDefault("money", ""), q.getOrDefault("prodtype", "1"));
				} catch (Fail f) {
					r = Store.obj("resultcode", f.code, "resultdesc", f.getMessage());
				}
			}
			send(ex, "application/json;charset=UTF-8", json(r));
			return;
		}
		String title = store.cfg.getJSONObject("pages").getString(name);
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>")
				.append(title == null ? name : title).append("</title></head><body><h1>").append(title == null ? name : title).append("</h1>");
		String user = q.getOrDefault("userloginid", "");
		if (user.isEmpty() && (name.startsWith("order_") || name.startsWith("tuijian")))   // the app hands the user over through its JS bridge
			b.append("<script>for(var k in window){try{if(window[k]&&window[k].getUserInfo){location.replace(location.href+(location.search?'&':'?')")
					.append("+'userloginid='+JSON.parse(window[k].getUserInfo()).userLoginId);break;}}catch(e){}}</script>");
		synchronized (store) {
			if (name.equals("hf_index") || name.equals("flow_index")) {
				b.append("<p>手机号 <input id='m' value='").append(esc(user)).append("'></p>");
				for (Object p : store.cfg.getJSONArray("hfprices"))
					b.append("<button onclick=\"buy('").append(p).append("')\">").append(p).append(name.equals("hf_index") ? "元" : "元流量包").append("</button> ");
				b.append("<p id='r'></p><script>function bridge(){for(var k in window){try{if(window[k]&&window[k].virtualbBusiness)return window[k];}catch(e){}}return null;}")
						.append("function buy(m){var b=bridge(),u='';try{u=JSON.parse(b.getUserInfo()).userLoginId;}catch(e){}")
						.append("var x=new XMLHttpRequest();x.open('GET','/h5/xnorder?prodtype=").append(name.equals("hf_index") ? "1" : "2")
						.append("&money='+m+'&mobilenum='+document.getElementById('m').value+'&userloginid='+u,false);x.send();")
						.append("var r=JSON.parse(x.responseText);document.getElementById('r').innerText=r.resultdesc;if(r.resultcode=='0'&&b)b.virtualbBusiness(r.paymoney,r.orderid);}</script>");
			} else if (name.startsWith("order_order")) {
				b.append("<ul>");
				for (JSONObject o : store.orders.values())
					if ("xn".equals(o.getString("kind")) && o.getString("userloginid").equals(user) && (!q.containsKey("orderid") || o.getString("orderid").equals(q.get("orderid"))))
						b.append("<li>").append(o.getString("orderid")).append(' ').append(esc(o.getString("goodsname"))).append(' ')
								.append(o.getString("mobilenum")).append(" ￥").append(o.getString("orderpayprice")).append(' ')
								.append("0".equals(o.getString("orderstatus")) ? "待付款" : "充值成功").append("</li>");
				b.append("</ul>");
			} else if (name.startsWith("tuijian")) {
				b.append("<p>邀请链接: ").append(store.base).append("/h5/tuijian_friend.jhtml?userloginid=").append(esc(user)).append("</p>");
			}
		}
		b.append("<dl>");
		q.forEach((k, v) -> b.append("<dt>").append(esc(k)).append("</dt><dd>").append(esc(v)).append("</dd>"));
		send(ex, "text/html;charset=UTF-8", b.append("</dl></body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
	}
}
