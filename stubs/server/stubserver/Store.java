// Stand-in for the app's backend: the in-memory state (seeded from stubs/server/seed.json) and the
// helpers the interface codes share (money, time, goods / order / coupon views).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
	final String base;
	final JSONObject cfg, home, seed;
	final Map<String, JSONObject> users = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
			zones = new LinkedHashMap<>(), biotopes = new LinkedHashMap<>(), districts = new LinkedHashMap<>(),
			orders = new LinkedHashMap<>(), coupons = new LinkedHashMap<>();
	final JSONArray cities, categories, brands, messages, lottery, qgforums, cards;
	final Map<String, String[]> sms = new HashMap<>();                 // phone -> {code, expiry millis}
	final Map<String, List<JSONObject>> addresses = new HashMap<>();   // user -> addresses
	final Map<String, Map<String, JSONObject>> carts = new HashMap<>(); // user|zone -> line key -> line
	final Map<String, Map<String, Integer>> microCarts = new HashMap<>(); // user-or-hardid|shop -> skuid -> count
	final Map<String, Map<String, JSONObject>> collections = new HashMap<>(); // user -> zone|goodsid -> entry
	final Map<String, Set<String>> readMsgs = new HashMap<>();         // user or hardid -> read msgids
	final Map<String, Integer> lotteryUsed = new HashMap<>();          // user|date -> draws
	final List<String> winners = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>(), errorLogs = new ArrayList<>(), accountLog = new ArrayList<>();
	final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	Store(String seedPath, String base) throws Exception {
		this.base = base;
		clockOffset = 0;
		String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("${base}", base);
		seed = JSON.parseObject(text, Feature.OrderedField);
		cfg = seed.getJSONObject("config");
		home = seed.getJSONObject("home");
		for (Object o : seed.getJSONArray("users")) { JSONObject u = (JSONObject) o; u.put("session", "0"); u.put("paywrong", "0"); users.put(u.getString("userloginid"), u); }
		index(goods, "goods", "goodsid");
		index(shops, "shops", "shopid");
		index(zones, "zones", "zoneid");
		index(biotopes, "biotopes", "biotopeid");
		cities = seed.getJSONArray("cities");
		for (Object c : cities) for (Object d : ((JSONObject) c).getJSONArray("districts")) {
			JSONObject dj = (JSONObject) d; dj.put("cityid", ((JSONObject) c).getString("cityid")); districts.put(dj.getString("districtid"), dj);
		}
		categories = seed.getJSONArray("categories");
		brands = seed.getJSONArray("brands");
		messages = seed.getJSONArray("messages");
		lottery = seed.getJSONArray("lottery");
		qgforums = seed.getJSONArray("qgforums");
		cards = seed.getJSONArray("rechargecards");
		for (Object o : seed.getJSONArray("accountlog")) accountLog.add((JSONObject) o);
		for (Object o : seed.getJSONArray("addresses")) {
			JSONObject a = (JSONObject) o;
			saveAddress(a.getString("user"), null, a);
		}
		for (Object o : seed.getJSONArray("coupons")) {
			JSONObject c = (JSONObject) o;
			if (!c.getString("owner").isEmpty()) giveCoupon(c.getString("owner"), c);
		}
	}

	JSONObject city(JSONObject district) {
		for (Object c : cities) if (((JSONObject) c).getString("cityid").equals(district.getString("cityid"))) return (JSONObject) c;
		throw new Fail("3005", "城市不存在: " + district.getString("cityid"));
	}

	private void index(Map<String, JSONObject> m, String key, String id) {
		for (Object o : seed.getJSONArray(key)) m.put(((JSONObject) o).getString(id), (JSONObject) o);
	}

	// ---- small helpers ----
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return o;
	}

	static long cents(Object v) {
		String s = v == null ? "" : v.toString().trim();
		if (s.isEmpty()) return 0;
		try { return Math.round(Double.parseDouble(s) * 100); } catch (NumberFormatException e) { throw new Fail("9004", "金额格式错误: " + s); }
	}

	static String yuan(long c) { return String.format("%d.%02d", c / 100, Math.abs(c % 100)); }

	static String whole(long c) { return String.valueOf(Math.round(c / 100.0)); }

	/** Shift of the server's clock against the machine's (StubServer.setClock); 0 for a new server. */
	static volatile long clockOffset;

	static String now(String fmt) { return new SimpleDateFormat(fmt).format(new Date(System.currentTimeMillis() + clockOffset)); }

	static int num(Object v, int def) {
		try { return Integer.parseInt(String.valueOf(v).trim()); } catch (Exception e) { return def; }
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	static double meters(JSONObject o, double lat, double lng) {
		return meters(lat, lng, o.getDoubleValue("lat"), o.getDoubleValue("lng"));
	}

	/** Page of a list: curpage starts at 1; an empty or bad page size means everything. */
	static <T> List<T> page(List<T> all, Object curpage, Object pagesize) {
		int size = num(pagesize, 0), p = Math.max(1, num(curpage, 1));
		if (size <= 0) return all;
		int from = Math.min(all.size(), (p - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	synchronized String newId(String prefix) { return prefix + now("yyyyMMddHHmmss") + (++seq); }

	String code(int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
		return b.toString();
	}

	static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	boolean openNow(String times) {
		String[] t = times.split("-");
		String hm = now("HH:mm");
		return t.length == 2 && hm.compareTo(t[0]) >= 0 && hm.compareTo(t[1]) <= 0;
	}

	// ---- zones, shops, goods ----
	JSONObject zone(String id) {
		JSONObject z = zones.get(id);
		if (z == null) throw new Fail("3001", "社区不存在: " + id);
		return z;
	}

	JSONObject zoneShop(String zoneid) {
		for (JSONObject s : shops.values()) if ("1".equals(s.getString("shoptype")) && zoneid.equals(s.getString("zoneid"))) return s;
		throw new Fail("3002", "该社区暂无服务商家");
	}

	/** Goods on sale in a zone's community shops (hidden ones: redemption and lottery goods). */
	List<JSONObject> zoneGoods(String zoneid) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : goods.values()) {
			JSONObject s = shops.get(g.getString("shopid"));
			if ("1".equals(s.getString("shoptype")) && zoneid.equals(s.getString("zoneid")) && !"1".equals(g.getString("hidden"))) l.add(g);
		}
		return l;
	}

	JSONObject goodsOf(String id) {
		JSONObject g = goods.get(id);
		if (g == null) throw new Fail("3003", "商品不存在: " + id);
		return g;
	}

	JSONArray pics(String url) {
		return new JSONArray(List.of(obj("goodsjpic", url, "goodzippic", url, "ismain", "1")));
	}

	String pic(JSONObject g) { return base + "/img/goods-" + g.getString("goodsid") + ".png"; }

	/** A goods as the B screens read it (lists, detail, cart lines). */
	JSONObject bGoods(JSONObject g, int inCart) {
		JSONObject s = shops.get(g.getString("shopid"));
		return obj("goodsid", g.getString("goodsid"), "goodsname", g.getString("goodsname"), "goodssubhead", g.getString("goodssubhead"),
				"goodsgg", g.getString("goodsgg"), "goodsmk", g.getString("goodsmk"), "goodsprice", g.getString("goodsprice"),
				"zkgoodsprice", g.getString("zkgoodsprice"), "goodsstatus", num(g.get("stock"), 0) > 0 ? "1" : "0",
				"stock", g.getString("stock"), "salesnum", g.getString("salesnum"), "goodscartcnt", String.valueOf(inCart), "goodscnt", String.valueOf(inCart),
				"brandid", g.getString("brandid"), "shopid", g.getString("shopid"), "shoptype", s.getString("shoptype"),
				"shopname", s.getString("shopname"), "gtype", "0", "validdate", "", "piclist", pics(pic(g)), "topurl", g.getString("goodsid"));
	}

	// ---- users ----
	JSONObject user(String id) {
		JSONObject u = id == null ? null : users.get(id);
		if (u == null) throw new Fail("2001", "用户不存在: " + id);
		return u;
	}

	void sendSms(String phone, String kind) {
		if (!phone.matches("1\\d{10}")) throw new Fail("2005", "手机号码格式不正确");
		String c = code(6);
		sms.put(kind + phone, new String[]{c, String.valueOf(System.currentTimeMillis() + 1000L * num(cfg.get("smscodettl"), 300))});
	}

	/** Checks and uses up an SMS code issued by sendSms. */
	void checkSms(String phone, String kind, String code) {
		String[] c = sms.get(kind + phone);
		if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail("2002", "验证码已失效，请重新获取");
		if (!c[0].equals(code)) throw new Fail("2002", "验证码错误");
		sms.remove(kind + phone);
	}

	JSONObject newUser(String phone, String md5pass) {
		JSONObject u = obj("userloginid", phone, "userpass", md5pass, "name", "", "usersex", "0", "useraddr", "", "isopenacc", "0",
				"accstatus", "0", "accmoney", "0.00", "paypwd", "", "paychannel", "0", "session", "0", "paywrong", "0");
		users.put(phone, u);
		return u;
	}

	// ---- addresses ----
	List<JSONObject> addressList(String user) { return addresses.computeIfAbsent(user, k -> new ArrayList<>()); }

	JSONObject saveAddress(String user, String addrid, JSONObject in) {
		List<JSONObject> l = addressList(user);
		JSONObject a = null;
		for (JSONObject x : l) if (x.getString("addrid").equals(addrid)) a = x;
		if (addrid != null && a == null) throw new Fail("4001", "地址不存在: " + addrid);
		JSONObject b = biotopes.get(in.getString("biotopeid"));
		if (b == null) for (JSONObject x : biotopes.values()) if (x.getString("biotopename").equals(in.getString("biotope"))) b = x;
		if (b == null && a == null) throw new Fail("4002", "小区不在服务范围内: " + in.getString("biotope"));
		if (a == null) { a = obj("addrid", newId("AD")); l.add(a); }
		for (String k : new String[]{"receiver", "phone", "addr"}) if (in.containsKey(k)) a.put(k, in.getString(k));
		if (b != null) {
			JSONObject z = zones.get(b.getString("zoneid")), d = districts.get(z.getString("districtid")), c = city(d);
			a.putAll(obj("biotopeid", b.getString("biotopeid"), "biotopename", b.getString("biotopename"), "biotope", b.getString("biotopename"),
					"zoneid", z.getString("zoneid"), "zonename", z.getString("zonename"), "zone", z.getString("zonename"),
					"districtid", d.getString("districtid"), "districtname", d.getString("districtname"), "district", d.getString("districtname"),
					"cityid", c.getString("cityid"), "cityname", c.getString("cityname"), "city", c.getString("cityname"),
					"provinceid", c.getString("provinceid"), "provincename", c.getString("provincename"),
					"jd", b.getString("lng"), "wd", b.getString("lat"), "scopetype", z.getString("scopetype")));
		}
		if ("1".equals(in.getString("status")) || l.size() == 1) defaultAddress(user, a.getString("addrid"));
		else a.putIfAbsent("status", "0");
		return a;
	}

	void defaultAddress(String user, String addrid) {
		boolean found = false;
		for (JSONObject x : addressList(user)) found |= x.getString("addrid").equals(addrid);
		if (!found) throw new Fail("4001", "地址不存在: " + addrid);
		for (JSONObject x : addressList(user)) x.put("status", x.getString("addrid").equals(addrid) ? "1" : "0");
	}

	JSONObject address(String user, String addrid) {
		for (JSONObject x : addressList(user)) if (x.getString("addrid").equals(addrid)) return x;
		throw new Fail("4001", "地址不存在: " + addrid);
	}

	// ---- carts ----
	Map<String, JSONObject> cart(String user, String zone) { return carts.computeIfAbsent(user + "|" + zone, k -> new LinkedHashMap<>()); }

	int cartCount(String user, String zone) {
		int n = 0;
		for (Map.Entry<String, Map<String, JSONObject>> e : carts.entrySet())
			if (e.getKey().startsWith(user + "|") && (zone == null || zone.isEmpty() || e.getKey().equals(user + "|" + zone)))
				for (JSONObject l : e.getValue().values()) n += l.getIntValue("goodscnt");
		return n;
	}

	/** Unit price of a cart or order line: lottery, rush-purchase and redemption lines keep their own price. */
	static long unitPrice(JSONObject g, JSONObject line) {
		return line != null && line.containsKey("price") ? cents(line.get("price")) : cents(g.get("zkgoodsprice"));
	}

	// ---- coupons ----
	JSONObject giveCoupon(String user, JSONObject tpl) {
		JSONObject c = (JSONObject) tpl.clone();
		c.put("couponcode", newId("CP"));
		c.put("owner", user);
		c.put("used", "0");
		coupons.put(c.getString("couponcode"), c);
		return c;
	}

	/** Status as the apps read it: 1 usable, 2 valid but below the order's threshold, 0 used, 3 expired. */
	String couponStatus(JSONObject c, long amount) {
		if ("1".equals(c.getString("used"))) return "0";
		if (c.getString("qxtime").compareTo(now("yyyyMMdd")) < 0 || c.getString("starttime").compareTo(now("yyyyMMdd")) > 0) return "3";
		return amount >= 0 && amount < cents(c.get("allowusemoney")) ? "2" : "1";
	}

	List<JSONObject> userCoupons(String user, String scope, long amount) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : coupons.values())
			if (c.getString("owner").equals(user) && (scope == null || "all".equals(c.getString("scope")) || scope.equals(c.getString("scope")))) {
				JSONObject v = (JSONObject) c.clone();
				v.put("couponstatus", couponStatus(c, amount));
				v.remove("owner");
				l.add(v);
			}
		return l;
	}

	int usableCount(List<JSONObject> l) {
		int n = 0;
		for (JSONObject c : l) if ("1".equals(c.getString("couponstatus"))) n++;
		return n;
	}

	// ---- orders ----
	void trace(JSONObject o, String desc) {
		o.getJSONArray("tracelist").add(0, obj("createtime", now("yyyy-MM-dd HH:mm:ss"), "tracedesc", desc));
		o.put("tracedescnow", desc);
	}

	static final String[] STATUS = {"待付款", "已付款，等待商家接单", "商家已接单", "商品配送中", "订单已完成", "订单已退款", "售后处理中", "待确认"};

	void setStatus(JSONObject o, String status) {
		o.put("orderstatus", status);
		o.put("status", status);
		int i = num(status, -1);
		trace(o, i >= 0 && i < STATUS.length ? STATUS[i] : "订单状态: " + status);
	}

	JSONObject order(String id, String user) {
		JSONObject o = id == null ? null : orders.get(id);
		if (o == null || "1".equals(o.getString("deleted"))) throw new Fail("5001", "订单不存在: " + id);
		if (user != null && !user.isEmpty() && !user.equals(o.getString("userloginid"))) throw new Fail("5002", "不是该用户的订单");
		return o;
	}

	/** Recomputes an order's money from its lines, coupon and account part (all in cents, sent as yuan). */
	void price(JSONObject o) {
		long all = 0, pay = 0;
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = goods.get(l.getString("goodsid"));
			int n = l.getIntValue("goodscnt");
			all += cents(g.get("goodsprice")) * n;
			pay += unitPrice(g, l) * n;
		}
		long yf = cents(o.get("yunfee"));
		if (o.containsKey("upperlimitprice") && pay >= cents(o.get("upperlimitprice"))) yf = 0;
		long coupon = 0;
		JSONObject c = coupons.get(o.getString("couponcode"));
		if (c != null || !o.getString("couponcode").isEmpty()) {
			if (c == null || !c.getString("owner").equals(o.getString("userloginid")) || !"1".equals(couponStatus(c, pay))
					|| !("all".equals(c.getString("scope")) || c.getString("scope").equals(o.getString("scope")))) {
				o.put("couponcode", "");
				price(o);
				throw new Fail("5003", "该优惠券不可用于本订单");
			}
			coupon = Math.min(cents(c.get("couponmoney")), pay);
		}
		long total = pay + yf - coupon, acc = 0;
		if ("1".equals(o.getString("isopenacc"))) acc = Math.min(total, cents(users.get(o.getString("userloginid")).get("accmoney")));
		o.putAll(obj("orderallprice", yuan(all + yf), "ordergoodsallprice", yuan(all), "goodsallprice", yuan(all), "goodspayprice", yuan(pay),
				"yxjmprice", yuan(all - pay), "yfallprice", yuan(yf), "couponpayprice", yuan(coupon), "couponmoneycur", whole(coupon),
				"couponcodecur", o.getString("couponcode"), "yhprice", whole(coupon), "xxcouponmoney", whole(coupon),
				"accountprice", yuan(acc), "orderpayprice", yuan(total - acc), "totalpayprice", yuan(total)));
	}

	/** The order as every order screen reads it (B detail/list, A OrderDetailBean via Gson, A MyOrderModel). */
	JSONObject orderView(JSONObject o) {
		JSONObject v = obj();
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().equals("lines") && !e.getKey().equals("deleted") && !e.getKey().equals("tracelist")) v.put(e.getKey(), e.getValue());
		JSONArray items = new JSONArray();
		int cnt = 0;
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = goods.get(l.getString("goodsid"));
			int n = l.getIntValue("goodscnt");
			cnt += n;
			long unit = unitPrice(g, l), orig = cents(g.get("goodsprice"));
			JSONObject it = bGoods(g, 0);
			it.putAll(obj("goodscnt", String.valueOf(n), "gtype", l.getString("gtype"), "zkgoodsprice", yuan(unit), "goodsallprice", yuan(unit * n),
					"commodityPrice", yuan(orig * n), "youhuiprice", yuan((orig - unit) * n), "marketingDescribe", g.getString("activitydesc"),
					"skuid", g.getString("goodsid"), "skuname", g.getString("goodsname"), "skuspec", g.getString("skuspec"), "skucount", String.valueOf(n),
					"saleprice", g.getString("goodsprice"), "activityprice", yuan(unit)));
			items.add(it);
		}
		v.put("orderlist", items);
		v.put("goodslist", items);
		v.put("skulist", items);
		v.put("goodscnts", String.valueOf(cnt));
		v.put("allgoodscnt", String.valueOf(cnt));
		return v;
	}

	/** Confirms a payment (the pay service's callback): orders become paid, recharges credit the account. */
	synchronized boolean markPaid(String orderId) {
		JSONObject o = orders.get(orderId);
		if (o == null || "1".equals(o.getString("pre")) || "1".equals(o.getString("deleted")) || !"0".equals(o.getString("orderstatus"))) return false;
		o.put("paytime", now("yyyyMMddHHmmss"));
		o.put("paystatus", "1");
		JSONObject u = users.get(o.getString("userloginid"));
		if ("recharge".equals(o.getString("kind"))) {
			u.put("accmoney", yuan(cents(u.get("accmoney")) + cents(o.get("cardfinalmoney"))));
			u.put("isopenacc", "1");
			o.put("orderstatus", "4");
			o.put("status", "4");
			accountLog.add(obj("user", u.getString("userloginid"), "kind", "recharge", "rechargemoney", o.getString("cardfinalmoney"),
					"rechargemoneydesc", "+" + o.getString("cardfinalmoney"), "paymoney", o.getString("orderpayprice"), "paymoneydesc", o.getString("orderpayprice"), "rechargestatus", "1", "rechargestatusdesc", "充值成功",
					"rechargetime", o.getString("paytime"), "rechargeway", o.getString("paychannel"),
					"rechargewaydesc", "1".equals(o.getString("paychannel")) ? "支付宝" : "微信", "walletno", orderId));
		} else {
			setStatus(o, "1");
			if ("2".equals(o.getString("invoicetype"))) o.put("fpdownloadurl", base + "/h5/invoice.jhtml?orderid=" + orderId);
		}
		return true;
	}
}
