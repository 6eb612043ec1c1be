// Stand-in for the app's backend: start-up, log-in / SMS codes, user data, messages, addresses,
// versions, feedback, and the e-account (pay password, recharge cards, records).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static stubserver.Req.ok;
import static stubserver.Store.*;

final class UserCodes {
	private UserCodes() {
	}

	static void register(Map<String, StubServer.Api> m, Store st) {
		m.put("initpage", q -> {
			JSONObject r = ok(), c = st.cfg;
			for (Map.Entry<String, Object> e : c.entrySet()) if (e.getValue() instanceof String) r.put(e.getKey(), e.getValue());
			String h5 = st.base + "/h5";
			for (String v : new String[]{"_gift", "_sg", "_wd"})
				for (String k : new String[]{"circletitle", "showdesc", "friendtitle", "showimgurl"}) r.put(k + v, c.getString(k));
			r.putAll(obj("ywURL", h5, "wxdomain", h5, "init_page_href", c.getString("inithref"), "appid", c.getString("wxPayAppAppId"),
					"couponRuleH5Url", h5 + "/coupon_rule.jhtml", "xedjServiceStandardUrl", h5 + "/service_standard.jhtml", "shareUrl", h5 + "/share.jhtml"));
			for (String k : new String[]{"versioncode", "versionname", "versiondesc", "mustupgrade", "apk", "lotterydaily", "lotterychance", "smscodettl"}) r.remove(k);
			return r;
		});
		m.put("sendmessage", q -> {
			String phone = q.need("userloginid"), fun = q.s("funid");
			if ("1".equals(fun) && st.users.containsKey(phone)) throw new Fail("2004", "该手机号已注册");
			st.sendSms(phone, "");
			String how = "0".equals(q.s("yyOrSms")) ? "语音验证码将拨打至" : "验证码已发送至";
			return ok("resultdesc", how + mask(phone), "smsdesc", how + mask(phone));
		});
		m.put("userlogin", q -> {
			String phone = q.need("userloginid"), type = q.need("logintype"), pass = q.s("userpass");
			JSONObject u = st.users.get(phone);
			if ("1".equals(type)) {
				st.checkSms(phone, "", pass);
				if (u == null) u = st.newUser(phone, "");
			} else if (u == null) {
				throw new Fail("2001", "用户不存在: " + phone);
			} else if ("0".equals(type)) {
				if (!u.getString("userpass").equals(pass)) throw new Fail("2003", "密码错误");
			} else if (!"1".equals(u.getString("session")) || !q.s("handid").isEmpty() && !q.s("handid").equals(u.getString("handid"))) {
				throw new Fail("2006", "登录已失效，请重新登录");
			}
			u.put("session", "1");
			if (!q.s("handid").isEmpty()) u.put("handid", q.s("handid"));
			return ok("resultdesc", "登录成功", "userloginid", phone, "name", u.getString("name"), "isopenacc", u.getString("isopenacc"));
		});
		m.put("userregist", q -> {
			String phone = q.need("userloginid"), pass = q.need("userpass"), code = q.s("verifycode");
			if (st.users.containsKey(phone)) throw new Fail("2004", "该手机号已注册");
			// first step (no code yet): the phone is free, the SMS code comes next; the second step sends
			// the code with the MD5 of the password, which is stored as the log-in password
			if (code.isEmpty()) return ok().fluentPut("resultdesc", "请输入短信验证码");
			st.checkSms(phone, "", code);
			st.newUser(phone, pass);
			return ok().fluentPut("resultdesc", "注册成功");
		});
		m.put("userquery", q -> {
			JSONObject u = q.user("userloginid");
			String id = u.getString("userloginid");
			return ok("userloginid", id, "name", u.getString("name"), "usersex", u.getString("usersex"), "useraddr", u.getString("useraddr"),
					"totalcartcnt", String.valueOf(st.cartCount(id, null)), "cartcnt", String.valueOf(st.cartCount(id, q.s("zoneid"))),
					"messagecnt", String.valueOf(unread(st, id)), "couponcnt", String.valueOf(st.usableCount(st.userCoupons(id, null, -1))),
					"accmoney", u.getString("accmoney"), "accstatus", u.getString("accstatus"), "isopenacc", u.getString("isopenacc"),
					"weatherfreeze", frozen(u) ? "1" : "0", "weatherfreezedesc", frozen(u) ? "支付密码连续输错3次，账户已冻结，请重置支付密码" : "",
					"paychannel", u.getString("paychannel"));
		});
		m.put("usermodify", q -> {
			JSONObject u = q.user("userloginid");
			if (!q.s("usersex").isEmpty() && !q.s("usersex").matches("[012]")) throw new Fail("2008", "性别取值错误");
			for (String k : new String[]{"username", "usersex", "useraddr"}) if (q.body.containsKey(k)) u.put(k.equals("username") ? "name" : k, q.s(k));
			return ok().fluentPut("resultdesc", "修改成功");
		});
		m.put("userlogout", q -> {
			q.user("userloginid").put("session", "0");
			return ok().fluentPut("resultdesc", "已退出登录");
		});
		m.put("updatepass", q -> {
			JSONObject u = q.user("userloginid");
			if (!u.getString("userpass").equals(q.need("useroldpass"))) throw new Fail("2003", "原密码错误");
			u.put("userpass", q.need("usernewpass"));
			return ok().fluentPut("resultdesc", "密码修改成功");
		});
		m.put("checkversion", q -> {
			JSONObject c = st.cfg;
			String old = q.need("oldversion");   // half B sends its versionCode, half A its versionName ("1.0")
			boolean newer = old.contains(".") ? newerName(c.getString("versionname"), old) : num(c.get("versioncode"), 0) > num(old, 0);
			return ok("newversion", c.getString("versionname"), "newversionurl", c.getString("apk"), "newversiondesc", c.getString("versiondesc"),
					"mustupgrade", newer ? c.getString("mustupgrade") : "0", "uploadstatus", newer ? "1" : "0");
		});
		m.put("feedback", q -> {
			st.feedback.add(obj("userloginid", q.s("userloginid"), "message", q.need("message"), "time", now("yyyyMMddHHmmss")));
			return ok().fluentPut("resultdesc", "感谢您的反馈");
		});
		m.put("apperrorlogrecord", q -> {
			st.errorLogs.add(obj("hardid", q.need("hardid"), "errorlog", q.need("errorlog"), "time", now("yyyyMMddHHmmss")));
			return ok();
		});
		m.put("checkmessage", q -> {
			String user = q.s("userloginid"), type = q.s("messagetype"), last = q.s("lasttime");
			if (!user.isEmpty()) st.user(user);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject msg : messages(st, user, false))
				if ((type.isEmpty() || "0".equals(type) || type.equals(msg.getString("msgtype"))) && (last.isEmpty() || msg.getString("msgtime").compareTo(last) < 0))
					l.add(view(st, msg, user));
			return ok("msglist", new JSONArray(new ArrayList<>(page(l, 1, q.s("pagesize")))), "messagecnt", String.valueOf(unread(st, user)));
		});
		m.put("readmessagenotice", q -> {
			JSONObject u = q.user("userloginid");
			read(st, u.getString("userloginid"), q.need("msgid"), false);
			return ok().fluentPut("messagecnt", String.valueOf(unread(st, u.getString("userloginid"))));
		});
		m.put("checkpushmessage", q -> {
			String hard = q.need("hardid");
			JSONArray l = new JSONArray();
			for (JSONObject msg : messages(st, "", true)) if (!st.readMsgs.getOrDefault(hard, Set.of()).contains(msg.getString("msgid"))) l.add(view(st, msg, hard));
			return ok().fluentPut("msglist", l);
		});
		m.put("readpushmessagenotice", q -> {
			read(st, q.need("hardid"), q.need("msgid"), true);
			return ok();
		});
		// addresses
		m.put("addressselect", q -> addresses(st, q.uid("userloginid")));
		m.put("addresssave", q -> saveAddress(st, q, null));
		m.put("addressupdate", q -> saveAddress(st, q, q.need("addrid")));
		m.put("addressdefault", q -> {
			String user = q.uid("userloginid");
			st.defaultAddress(user, q.need("addrid"));
			return addresses(st, user);
		});
		m.put("addressdelete", q -> {
			String user = q.uid("userloginid");
			JSONObject a = st.address(user, q.need("addrid"));
			st.addressList(user).remove(a);
			if ("1".equals(a.getString("status")) && !st.addressList(user).isEmpty()) st.addressList(user).get(0).put("status", "1");
			return addresses(st, user);
		});
		m.put("addressmodify", q -> {   // the older form: optype 1 adds, 2 changes the addresses of addresslist; ismr 1 makes them current
			String user = q.uid("userloginid");
			for (Object o : q.arr("addresslist")) {
				JSONObject a = (JSONObject) o;
				st.saveAddress(user, "2".equals(q.need("optype")) ? a.getString("addrid") : null, obj("receiver", a.getString("receiver"), "phone", a.getString("phone"),
						"addr", a.getString("addr"), "biotope", a.getString("biotope"), "status", "1".equals(q.s("ismr")) ? "1" : a.getString("status")));
			}
			return addresses(st, user);
		});
		// e-account
		m.put("accverifypasswd", q -> {
			verifyPay(q.user("accountno", "userloginid"), q.need("custpaypwd"));
			return ok("resultdesc", "密码正确", "weatherfreeze", "0");
		});
		m.put("setaccpassword", q -> {
			JSONObject u = q.user("accountno", "userloginid");
			String pwd = q.need("newpassword");
			if ("1".equals(q.s("settype"))) {
				if (!"1".equals(u.getString("resetok"))) throw new Fail("6004", "请先完成短信验证");
			} else if (!u.getString("paypwd").isEmpty()) {
				throw new Fail("6005", "支付密码已设置");
			}
			u.putAll(obj("paypwd", pwd, "resetok", "0", "paywrong", "0", "isopenacc", "1", "accstatus", "1"));
			return ok().fluentPut("resultdesc", "支付密码设置成功");
		});
		m.put("modifypaypassword", q -> {
			JSONObject u = q.user("accountno", "userloginid");
			verifyPay(u, q.need("orgpaypassword"));
			u.put("paypwd", q.need("newpaypassword"));
			return ok().fluentPut("resultdesc", "支付密码修改成功");
		});
		StubServer.Api paySms = q -> {
			JSONObject u = q.user("accountno", "userloginid");
			st.sendSms(u.getString("userloginid"), "pay");
			return ok("resultdesc", "验证码已发送至" + mask(u.getString("userloginid")), "smsdesc", "验证码已发送至" + mask(u.getString("userloginid")));
		};
		m.put("forgetaccpassword", paySms);
		m.put("getSmsVerifyCode", paySms);
		m.put("resetPasswordSmsVerify", q -> {
			JSONObject u = q.user("accountno", "userloginid");
			st.checkSms(u.getString("userloginid"), "pay", q.need("verifycode"));
			u.put("resetok", "1");
			return ok().fluentPut("resultdesc", "验证成功");
		});
		m.put("queryrechargecards", q -> {
			String user = q.any("accountno", "userloginid");
			return ok("cards", st.cards, "paychannel", user.isEmpty() ? "0" : st.user(user).getString("paychannel"));
		});
		m.put("accrecharge", q -> {
			JSONObject u = q.user("accountno", "userloginid"), card = null;
			for (Object c : st.cards) if (((JSONObject) c).getString("cartid").equals(q.need("cardid"))) card = (JSONObject) c;
			if (card == null) throw new Fail("6006", "充值卡不存在: " + q.s("cardid"));
			if (frozen(u)) throw new Fail("6002", "账户已冻结", obj("weatherfreeze", "1"));
			String id = st.newId("R"), channel = q.s("paychannel").isEmpty() ? "0" : q.s("paychannel");
			JSONObject o = obj("orderid", id, "kind", "recharge", "userloginid", u.getString("userloginid"), "orderstatus", "0", "status", "0",
					"ordertime", now("yyyyMMddHHmmss"), "cardid", card.getString("cartid"), "goodsname", card.getString("cartname"),
					"orderpayprice", card.getString("cardpaymentmoney"), "cardfinalmoney", card.getString("cardfinalmoney"), "paychannel", channel,
					"lines", new JSONArray(), "tracelist", new JSONArray());
			st.orders.put(id, o);
			return ok().fluentPutAll(OrderCodes.prepay(st, o, channel));
		});
		m.put("queryrechareglists", q -> records(st, q, "recharge", "rechargelist"));
		m.put("accconsumplist", q -> records(st, q, "consume", "consumlist"));
	}

	/** Dotted version names compared part by part as numbers: "1.10" is newer than "1.9". */
	static boolean newerName(String server, String client) {
		String[] a = server.split("\\."), b = client.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	static boolean frozen(JSONObject u) {
		return num(u.get("paywrong"), 0) >= 3;
	}

	/** Pay password check: 3 wrong tries in a row freeze the account until the password is reset. */
	static void verifyPay(JSONObject u, String pwd) {
		JSONObject box = obj("altertitledesc", "账户已冻结", "alterbuttondesc", "我知道了", "weatherfreeze", "1");
		if (frozen(u)) throw new Fail("6002", "支付密码连续输错3次，账户已冻结，请重置支付密码", box);
		if (u.getString("paypwd").isEmpty()) throw new Fail("6003", "尚未设置支付密码");
		if (!u.getString("paypwd").equals(pwd)) {
			u.put("paywrong", String.valueOf(num(u.get("paywrong"), 0) + 1));
			if (frozen(u)) throw new Fail("6002", "支付密码连续输错3次，账户已冻结，请重置支付密码", box);
			throw new Fail("6001", "支付密码错误，还可输入" + (3 - num(u.get("paywrong"), 0)) + "次",
					obj("altertitledesc", "支付密码错误", "alterbuttondesc", "重新输入", "weatherfreeze", "0"));
		}
		u.put("paywrong", "0");
	}

	private static JSONObject records(Store st, Req q, String kind, String key) {
		String user = q.uid("accountno", "userloginid");
		List<JSONObject> l = new ArrayList<>();
		for (int i = st.accountLog.size() - 1; i >= 0; i--) {
			JSONObject r = st.accountLog.get(i);
			if (r.getString("user").equals(user) && r.getString("kind").equals(kind)) l.add(r);
		}
		return ok(key, new JSONArray(new ArrayList<>(page(l, q.s("curpage"), q.s("pagesize")))), "totalcount", String.valueOf(l.size()));
	}

	private static JSONObject addresses(Store st, String user) {
		List<JSONObject> l = new ArrayList<>(st.addressList(user));
		l.sort(Comparator.comparing(a -> !"1".equals(a.getString("status"))));   // the current address first, as the address book shows it
		return ok().fluentPut("addresslist", new JSONArray(new ArrayList<>(l)));
	}

	private static JSONObject saveAddress(Store st, Req q, String addrid) {
		String user = q.uid("userloginid");
		JSONObject in = obj("receiver", q.need("receiver"), "phone", q.need("phone"), "addr", q.need("addr"), "biotope", q.s("biotope"), "status", q.s("status"));
		boolean known = false;
		for (JSONObject b : st.biotopes.values()) known |= b.getString("biotopename").equals(q.s("biotope"));
		if (!known && !q.s("biotope").isEmpty() && !q.s("jd").isEmpty()) {   // a new compound inside a zone's range joins that zone
			double lat = Double.parseDouble(q.s("wd")), lng = Double.parseDouble(q.s("jd"));
			for (JSONObject z : st.zones.values())
				if (meters(z, lat, lng) <= z.getDoubleValue("radius")) {
					String id = st.newId("X");
					st.biotopes.put(id, obj("biotopeid", id, "biotopename", q.s("biotope"), "zoneid", z.getString("zoneid"), "lat", q.s("wd"), "lng", q.s("jd")));
					break;
				}
		}
		JSONObject a = st.saveAddress(user, addrid, in);
		return addresses(st, user).fluentPutAll(obj("addrid", a.getString("addrid"), "resultdesc", "保存成功"));
	}

	// messages: seed ones for everyone ("to" empty) or one user, push ones ("push" 1) for devices
	static List<JSONObject> messages(Store st, String user, boolean push) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : st.messages) {
			JSONObject msg = (JSONObject) o;
			if ("1".equals(msg.getString("push")) == push && (msg.getString("to").isEmpty() || msg.getString("to").equals(user))) l.add(msg);
		}
		l.sort((a, b) -> b.getString("msgtime").compareTo(a.getString("msgtime")));
		return l;
	}

	static int unread(Store st, String user) {
		int n = 0;
		for (JSONObject msg : messages(st, user, false)) if (!st.readMsgs.getOrDefault(user, Set.of()).contains(msg.getString("msgid"))) n++;
		return n;
	}

	private static JSONObject view(Store st, JSONObject msg, String reader) {
		JSONObject v = (JSONObject) msg.clone();
		v.remove("to");
		v.put("msgstatus", st.readMsgs.getOrDefault(reader, Set.of()).contains(msg.getString("msgid")) ? "1" : "0");
		return v;
	}

	private static void read(Store st, String reader, String msgid, boolean push) {
		boolean found = false;
		for (JSONObject msg : messages(st, push ? "" : reader, push)) found |= msg.getString("msgid").equals(msgid);
		if (!found) throw new Fail("7001", "消息不存在: " + msgid);
		st.readMsgs.computeIfAbsent(reader, k -> new HashSet<>()).add(msgid);
	}
}
