// Stand-in for the app's backend: carts (B community carts, A flash-sale / micro-shop carts), orders
// from carts with coupons and totals, payments (confirmed only through StubServer.markPaid), order
// lists, details, tracking, invoices, reward coupons and mobile top-up orders.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import static stubserver.Req.ok;
import static stubserver.Store.*;

final class OrderCodes {
	private OrderCodes() {
	}

	static void register(Map<String, StubServer.Api> m, Store st) {
		// ---- B carts ----
		m.put("cartquery", q -> {
			String user = q.uid("userloginid");
			JSONObject z = st.zone(q.need("zoneid")), s = st.zoneShop(z.getString("zoneid"));
			JSONArray lines = new JSONArray();
			for (JSONObject l : st.cart(user, z.getString("zoneid")).values()) lines.add(line(st, l));
			JSONObject sq = obj("sqid", z.getString("zoneid"), "sqname", z.getString("zonename"), "servicetime", s.getString("servicetime"),
					"upperlimitprice", s.getString("upperlimitprice"), "yunfee", s.getString("yunfee"), "cartlist", lines);
			return ok("sqlist", new JSONArray(List.of(sq)), "upperlimitprice", s.getString("upperlimitprice"), "servicetime", s.getString("servicetime"));
		});
		m.put("cartmodify", q -> {
			String user = q.uid("userloginid"), op = q.need("optype");
			return modifyCart(st, q, user, op, "1".equals(q.s("isnewcart")));
		});
		m.put("cartmodifynew", q -> {
			String user = q.uid("userloginid"), op = q.need("optype");
			JSONObject r = modifyCart(st, q, user, op, true);
			// the cart page redraws itself from this answer: it carries the zone's cart as cartquerynew does
			return q.s("zoneid").isEmpty() ? r : m.get("cartquerynew").call(q).fluentPutAll(r);
		});
		m.put("cartquerynew", q -> {
			String user = q.uid("userloginid");
			JSONObject z = st.zone(q.need("zoneid")), d = st.districts.get(z.getString("districtid")), c = st.city(d);
			Map<String, JSONObject> shops = new LinkedHashMap<>();
			for (JSONObject l : st.cart(user, z.getString("zoneid")).values()) {
				JSONObject s = st.shops.get(st.goods.get(l.getString("goodsid")).getString("shopid"));
				JSONObject v = shops.computeIfAbsent(s.getString("shopid"), k -> shopView(st, s).fluentPut("cartlist", new JSONArray()));
				v.getJSONArray("cartlist").add(line(st, l));
				v.put("cartcnt", String.valueOf(num(v.get("cartcnt"), 0) + l.getIntValue("goodscnt")));
			}
			for (JSONObject v : shops.values()) v.put("hggoodslist", hgGoods(st, st.shops.get(v.getString("shopid"))));
			return ok("totalcartcnt", String.valueOf(st.cartCount(user, z.getString("zoneid"))), "sqid", z.getString("zoneid"),
					"sqname", z.getString("zonename"), "area19ejc", z.getString("zonename"), "provinceid", c.getString("provinceid"),
					"provincename", c.getString("provincename"), "cityid", c.getString("cityid"), "cityname", c.getString("cityname"),
					"districtid", d.getString("districtid"), "districtname", d.getString("districtname"), "shoplist", new JSONArray(new ArrayList<>(shops.values())));
		});
		m.put("verifycartforhg", q -> {
			String user = q.uid("userloginid"), zone = st.zone(q.need("zoneid")).getString("zoneid");
			Map<String, Long> totals = new HashMap<>();
			List<JSONObject> hg = new ArrayList<>();
			for (Object o : q.arr("goodslist")) {
				JSONObject it = (JSONObject) o, g = st.goodsOf(it.getString("goodsid"));
				if ("1".equals(g.getString("hg"))) hg.add(g);
				else totals.merge(g.getString("shopid"), cents(g.get("zkgoodsprice")) * num(it.get("goodscnt"), 0), Long::sum);
			}
			for (JSONObject g : hg) {
				JSONObject s = st.shops.get(g.getString("shopid"));
				if (totals.getOrDefault(s.getString("shopid"), 0L) < cents(s.get("redemptfullprice"))) {
					st.cart(user, zone).remove("hg-" + g.getString("goodsid"));
					return ok("resultdesc", "未满" + s.getString("redemptfullprice") + "元，换购商品已移除", "goodsid", g.getString("goodsid"), "delflag", "1");
				}
			}
			return ok("goodsid", "", "delflag", "0");
		});
		// ---- B orders ----
		m.put("yxorder", q -> {
			JSONObject u = q.user("userloginid");
			String user = u.getString("userloginid"), zone = st.zone(q.need("19earea")).getString("zoneid");
			for (JSONObject o : st.orders.values())
				if ("1".equals(o.getString("pre")) && !q.s("mxorderid").isEmpty() && o.getString("mxorderid").equals(q.s("mxorderid")) && o.getString("userloginid").equals(user))
					return yxAnswer(st, o);
			JSONObject s = st.shops.get(q.s("shopid"));
			if (s == null) s = st.zoneShop(zone);
			if (!zone.equals(s.getString("zoneid"))) throw new Fail("5004", "该商家不在当前社区");
			String addr = q.s("addrid");   // the older cart page sends no address: the user's default one is taken
			if (addr.isEmpty()) for (JSONObject x : st.addressList(user)) if ("1".equals(x.getString("status"))) addr = x.getString("addrid");
			JSONObject a = st.address(user, addr.isEmpty() ? q.need("addrid") : addr);
			JSONObject o = newOrder(st, u, "shop", "B", s, q.s("mxorderid"));
			o.putAll(obj("zoneid", zone, "zonename", st.zones.get(zone).getString("zonename"), "sendtype", "1", "busitype", "2".equals(s.getString("shoptype")) ? "3" : "0", "addrid", a.getString("addrid"),
					"name", a.getString("receiver"), "phone", a.getString("phone"), "address", a.getString("cityname") + a.getString("districtname")
							+ a.getString("zonename") + a.getString("biotopename") + a.getString("addr"), "upperlimitprice", s.getString("upperlimitprice")));
			Map<String, JSONObject> cart = st.cart(user, zone);
			for (Object x : q.arr("orderlist")) {
				JSONObject it = (JSONObject) x, g = st.goodsOf(it.getString("goodsid")), line = null;
				if (!g.getString("shopid").equals(s.getString("shopid"))) throw new Fail("5005", g.getString("goodsname") + "不属于该商家");
				for (JSONObject l : cart.values()) if (l.getString("goodsid").equals(g.getString("goodsid"))) line = l;
				JSONObject ol = line == null ? obj("goodsid", g.getString("goodsid"), "gtype", "0") : (JSONObject) line.clone();
				ol.put("goodscnt", Math.max(1, num(it.get("goodscnt"), line == null ? 1 : line.getIntValue("goodscnt"))));
				o.getJSONArray("lines").add(ol);
			}
			if (o.getJSONArray("lines").isEmpty()) throw new Fail("9003", "缺少参数: orderlist");
			st.price(o);
			st.orders.put(o.getString("orderid"), o);
			return yxAnswer(st, o);
		});
		m.put("gettimestamp", q -> ok().fluentPut("timestamp", now("yyyy-MM-dd HH:mm:ss")));
		m.put("couponquery", q -> {
			// the coupon screens of both apps read these dates as yyyy-MM-dd HH:mm:ss (sgcouponquery keeps yyyyMMdd)
			JSONObject r = coupons(st, q, q.uid("userloginid"));
			for (Object o : r.getJSONArray("couponlist")) {
				JSONObject c = (JSONObject) o;
				for (String k : new String[]{"starttime", "qxtime"}) {
					String d = c.getString(k);
					c.put(k, d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + ("qxtime".equals(k) ? " 23:59:59" : " 00:00:00"));
				}
			}
			return r;
		});
		m.put("sgcouponquery", q -> coupons(st, q, q.uid("userloginid")));
		m.put("selectcoupon", q -> selectCoupon(st, q));
		// B's flash-sale confirm shows goodspayprice on its goods line, above the flash discount: the goods' price before discounts
		m.put("sgselectcoupon", q -> { JSONObject r = selectCoupon(st, q); return r.fluentPut("goodspayprice", r.getString("goodsallprice")); });
		m.put("orderhggoods", q -> {
			JSONObject o = pre(st, q.need("orderid"), null), g = st.goodsOf(q.need("goodsid")), s = st.shops.get(o.getString("shopid"));
			if (!"1".equals(g.getString("hg")) || !g.getString("shopid").equals(s.getString("shopid"))) throw new Fail("5006", "该商品不能换购");
			o.getJSONArray("lines").removeIf(x -> "2".equals(((JSONObject) x).getString("gtype")));
			st.price(o);
			if ("1".equals(q.need("status"))) {
				if (cents(o.get("goodspayprice")) < cents(s.get("redemptfullprice"))) throw new Fail("JY10102009", "未满" + s.getString("redemptfullprice") + "元，不能换购");
				o.getJSONArray("lines").add(obj("goodsid", g.getString("goodsid"), "goodscnt", 1, "gtype", "2", "price", s.getString("redemptgoodsprice")));
			}
			if (q.body.containsKey("couponcode")) o.put("couponcode", q.s("couponcode"));
			st.price(o);
			return ok().fluentPutAll(st.orderView(o));
		});
		m.put("modifyorder", q -> {
			JSONObject o = pre(st, q.need("orderid"), null), z = st.zone(q.need("zoneid")), s = st.shops.get(o.getString("shopid"));
			if (!z.getString("zoneid").equals(s.getString("zoneid"))) throw new Fail("5007", "该社区不在此商家的配送范围内");
			o.putAll(obj("zoneid", z.getString("zoneid"), "zonename", z.getString("zonename"), "scopetype", z.getString("scopetype")));
			st.price(o);
			return ok().fluentPutAll(st.orderView(o));
		});
		m.put("qrorder", q -> {
			JSONObject o = pre(st, q.need("orderid"), q.uid("userloginid"));
			String pay = q.s("paytype").isEmpty() ? "1" : q.s("paytype"), ft = q.s("fptype");
			boolean fp = "0".equals(q.s("isfp"));              // B's confirm screen sends "0" when an invoice is wanted
			o.putAll(obj("couponcode", q.s("couponids"), "paytype", pay, "payway", "0".equals(pay) ? "货到付款" : "微信支付", "isfp", fp ? "1" : "0",
					"fptitle", q.s("fptitle"), "fptype", ft, "fptypename", fp ? ("4".equals(ft) ? "日用品" : "1".equals(ft) ? "食品" : "普通发票") : "", "remark", q.s("remark"),
					"isappoint", q.s("isappoint"), "accepttime", q.s("accpttime")));
			if (!q.s("username").isEmpty()) o.putAll(obj("name", q.s("username"), "phone", q.s("userphone"), "address", q.s("orderaddress")));
			confirm(st, o, "1".equals(q.s("isclearcart")));
			if ("0".equals(pay)) {
				o.putAll(obj("orderstatus", "1", "status", "1"));
				st.trace(o, "货到付款，等待商家接单");
			}
			return ok("resultdesc", "下单成功", "orderid", o.getString("orderid"), "goodscnt", st.orderView(o).getString("goodscnts"),
					"orderpayprice", o.getString("orderpayprice"), "realpayprice", o.getString("orderpayprice"), "allowshare", cents(o.get("orderpayprice")) >= 2000 ? "1" : "0");
		});
		m.put("yygqrorder", m.get("qrorder"));
		m.put("prepayment", q -> {
			JSONObject o = st.order(q.orderId(), null);
			if ("1".equals(o.getString("pre")) || !"0".equals(o.getString("orderstatus"))) throw new Fail("5008", "订单不是待支付状态");
			if (cents(q.need("paymoney")) != cents(o.get("orderpayprice"))) throw new Fail("5009", "支付金额与订单金额不一致");
			return ok().fluentPutAll(prepay(st, o, q.s("paychannel")));
		});
		m.put("setorderfail", q -> {
			JSONObject o = st.order(q.need("orderid"), null);
			if ("A".equals(o.getString("scope")) && "1".equals(o.getString("orderstatus"))) {
				release(st, o);
				JSONObject u = st.users.get(o.getString("userloginid"));
				u.put("accmoney", yuan(cents(u.get("accmoney")) + cents(o.get("accountprice"))));
				o.putAll(obj("orderstatus", "3", "status", "3", "refundmoney", o.getString("totalpayprice")));
				st.trace(o, "订单已取消，款项原路退回");
				return ok();
			}
			if (!"0".equals(o.getString("orderstatus"))) throw new Fail("5008", "订单不是待支付状态");
			o.put("paystatus", "2");
			st.trace(o, "支付未完成");
			return ok();
		});
		// ---- order lists and details ----
		StubServer.Api list = q -> {
			String user = q.uid("userloginid"), bt = q.s("busitype"), status = q.s("orderstatus");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : st.orders.values())
				if (o.getString("userloginid").equals(user) && !"1".equals(o.getString("pre")) && !"1".equals(o.getString("deleted"))
						&& ("A".equals(o.getString("scope")) || "B".equals(o.getString("scope"))) && (bt.isEmpty() || bt.equals(o.getString("busitype")))
						&& (status.isEmpty() || "0".equals(status) || status.equals(o.getString("orderstatus")))) l.add(0, st.orderView(o));
			return ok("orderlist", new JSONArray(new ArrayList<>(page(l, q.s("curpage"), q.s("pagesize")))), "totalcount", String.valueOf(l.size()));
		};
		m.put("corderquerylist", list);
		m.put("corderquerynew", list);
		m.put("updateorder", q -> {
			JSONObject o = st.order(q.need("orderid"), q.s("userloginid"));
			String s = o.getString("orderstatus");
			if (!"0".equals(q.need("orderstatus"))) throw new Fail("5010", "不支持的订单操作: " + q.s("orderstatus"));
			if (!List.of("0", "4", "5").contains(s) && !(List.of("A", "B").contains(o.getString("scope")) && List.of("2", "3").contains(s))) throw new Fail("5011", "订单处理中，不能删除");
			if ("0".equals(s)) release(st, o);
			o.put("deleted", "1");
			return ok().fluentPut("resultdesc", "订单已删除");
		});
		m.put("orderdetail", q -> ok().fluentPutAll(st.orderView(st.order(q.orderId(), null))));
		m.put("ordertracequery", q -> ok().fluentPut("tracelist", st.order(q.need("orderid"), null).getJSONArray("tracelist")));
		m.put("orderevaluation", q -> {
			JSONObject o = st.order(q.need("orderid"), null);
			// B's order screens count 0 unpaid, 1 in progress, 2 done, 3 failed (the shop moves B orders on in these codes)
			if (!("B".equals(o.getString("scope")) ? "2" : "4").equals(o.getString("orderstatus"))) throw new Fail("5012", "订单完成后才能评价");
			if (!o.getString("evaluation").isEmpty()) throw new Fail("5013", "订单已评价");
			o.put("evaluation", q.need("evaluation"));
			return ok().fluentPut("resultdesc", "评价成功");
		});
		m.put("elecinvoicesend", q -> {
			JSONObject o = st.order(q.need("orderid"), q.any("userlogin", "userloginid"));
			if (!q.need("fpemail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("5014", "邮箱格式不正确");
			if ("0".equals(o.getString("orderstatus"))) throw new Fail("5008", "订单未支付");
			o.put("fpemail", q.s("fpemail"));
			o.put("fpdownloadurl", st.base + "/h5/invoice.jhtml?orderid=" + o.getString("orderid"));
			st.trace(o, "电子发票已发送至" + q.s("fpemail"));
			return ok().fluentPut("resultdesc", "电子发票已发送");
		});
		StubServer.Api reward = q -> {
			JSONObject o = st.order(q.need("orderid"), null), u = q.user("loginname", "userloginid");
			if (!u.getString("userloginid").equals(o.getString("userloginid"))) throw new Fail("5002", "不是该用户的订单");
			if ("0".equals(o.getString("orderstatus"))) throw new Fail("5008", "订单未支付");
			if ("1".equals(o.getString("rewarded"))) throw new Fail("5015", "该订单的红包已领取");
			for (Object t : st.seed.getJSONArray("coupons"))
				if ("1".equals(((JSONObject) t).getString("reward"))) {
					o.put("rewarded", "1");
					JSONObject c = st.giveCoupon(u.getString("userloginid"), (JSONObject) t), d = (JSONObject) c.clone();
					d.putAll(obj("privilegemoney", c.getString("couponmoney"), "fullmoney", c.getString("allowusemoney"),
							"couponvaliddate", c.getString("starttime") + "-" + c.getString("qxtime"), "couponcate", "all".equals(c.getString("scope")) ? "1" : "2"));
					return ok("resultdesc", "恭喜获得" + c.getString("couponname"), "couponcode", c.getString("couponcode"),
							"couponname", c.getString("couponname"), "couponmoney", c.getString("couponmoney"), "allowusemoney", c.getString("allowusemoney"),
							"qxtime", c.getString("qxtime"), "couponlist", new JSONArray(List.of(d)));
				}
			throw new Fail("5016", "暂无可领取的红包");
		};
		m.put("redenvelopeshare", reward);
		m.put("tsuccessordergetcoupon", reward);
		m.put("xnorderdetail", q -> {
			JSONObject o = st.order(q.orderId(), null);
			if (!"xn".equals(o.getString("kind"))) throw new Fail("5017", "不是充值订单");
			return ok("orderid", o.getString("orderid"), "mobilenum", o.getString("mobilenum"), "goodsname", o.getString("goodsname"),
					"prodcontent", o.getString("prodcontent"), "prodtype", o.getString("prodtype"), "paymoney", o.getString("orderpayprice"),
					"paytype", o.getString("paytype"), "belongarea", o.getString("belongarea"), "status", o.getString("orderstatus"),
					"ordertime", o.getString("ordertime"), "couponprice", "0.00");
		});
		// ---- A micro-shop / flash-sale carts ----
		m.put("getSkuAndAddCart", q -> {
			JSONObject g = byBarcode(st, q.need("companyid"), q.need("skubarcode"));
			Map<String, Integer> c = micro(st, q, q.s("companyid"));
			setCount(g, c, c.getOrDefault(g.getString("goodsid"), 0) + 1);
			return microView(st, c).fluentPut("resultdesc", "已加入购物车: " + g.getString("goodsname"));
		});
		m.put("getmicroshoppingcart", q -> {
			JSONObject r = microView(st, micro(st, q, q.need("marketid")));
			return r.getJSONArray("skulist").isEmpty() ? r.fluentPut("resultdesc", "购物车还是空的，扫码添加商品吧") : r;
		});
		m.put("microshopcartsingleprice", q -> {
			JSONObject g = sku(st, q.need("marketid"), q.need("skuid"));
			int n = Math.max(1, num(q.s("skucount"), 1));
			long sale = cents(g.get("goodsprice")) * n, act = cents(g.get("zkgoodsprice")) * n;
			return ok("saleprice", yuan(sale), "activityprice", yuan(act), "youhuiprice", yuan(sale - act));
		});
		m.put("microchangecountprice", q -> {
			JSONObject g = sku(st, q.need("marketid"), q.need("skuid"));
			Map<String, Integer> c = micro(st, q, q.s("marketid"));
			setCount(g, c, num(q.need("skucount"), -1));
			return microView(st, c);
		});
		m.put("microshoppingcartdel", q -> {
			Map<String, Integer> c = micro(st, q, q.need("marketid"));
			if (q.s("skuid").isEmpty()) c.clear();
			else if (c.remove(q.s("skuid")) == null) throw new Fail("5018", "购物车中没有该商品");
			return microView(st, c);
		});
		m.put("micrshopcarthardtoaccount", q -> {
			String shop = q.need("marketid"), owner = q.uid("loginname");
			Map<String, Integer> c = st.microCarts.computeIfAbsent(owner + "|" + shop, k -> new LinkedHashMap<>());
			for (Object o : q.arr("shopcartlist")) {
				JSONObject it = (JSONObject) o, g = sku(st, shop, it.getString("goodsid"));
				setCount(g, c, c.getOrDefault(g.getString("goodsid"), 0) + num(it.get("goodscount"), 0));
			}
			if (!q.s("hardid").isEmpty()) st.microCarts.remove(q.s("hardid") + "|" + shop);
			return microView(st, c);
		});
		// ---- A orders ----
		m.put("sgyxorder", q -> aPreOrder(st, q, "2"));
		m.put("microshopyxorder", q -> aPreOrder(st, q, "3"));
		m.put("sgqrorderandprepay", q -> aConfirm(st, q));
		m.put("microshopqrorder", q -> aConfirm(st, q));
		m.put("sgqrorder", q -> aConfirm(st, q));
		m.put("yygyxorder", q -> {
			JSONObject u = q.user("userloginid"), y = st.seed.getJSONObject("yyg"), g = st.goodsOf(y.getString("goodsid"));
			for (JSONObject o : st.orders.values())
				if ("yyg".equals(o.getString("kind")) && o.getString("userloginid").equals(u.getString("userloginid")) && !"0".equals(o.getString("orderstatus")))
					throw new Fail("5019", "每位用户限购一次");
			JSONObject s = st.shops.get(g.getString("shopid")), o = newOrder(st, u, "yyg", "B", s, "");
			o.putAll(obj("zoneid", s.getString("zoneid"), "busitype", "0", "sendtype", "1", "yunfee", "0.00"));   // a goods order; the offer's price is all the user pays
			o.getJSONArray("lines").add(obj("goodsid", g.getString("goodsid"), "goodscnt", 1, "gtype", "0", "price", y.getString("price")));
			st.price(o);
			st.orders.put(o.getString("orderid"), o);
			return ok().fluentPutAll(st.orderView(o)).fluentPutAll(obj("iswxpay", "1", "addresslist", new JSONArray(new ArrayList<>(st.addressList(u.getString("userloginid"))))));
		});
	}

	// ---- carts ----
	static JSONObject line(Store st, JSONObject l) {
		JSONObject g = st.goods.get(l.getString("goodsid")), v = st.bGoods(g, l.getIntValue("goodscnt"));
		long unit = unitPrice(g, l);
		v.putAll(obj("goodscnt", l.getString("goodscnt"), "gtype", l.getString("gtype"), "zkgoodsprice", yuan(unit),
				"goodsallprice", yuan(unit * l.getIntValue("goodscnt")), "sqid", st.shops.get(g.getString("shopid")).getString("zoneid")));
		return v;
	}

	static JSONObject shopView(Store st, JSONObject s) {
		return obj("shoptype", s.getString("shoptype"), "shopstatus", st.openNow(s.getString("servicetime")) ? "1" : "0", "shopid", s.getString("shopid"),
				"shopname", s.getString("shopname"), "servicetime", s.getString("servicetime"), "workprice", s.getString("workprice"),
				"upperlimitprice", s.getString("upperlimitprice"), "yunfee", s.getString("yunfee"), "yunfeedesc", "满" + s.getString("upperlimitprice") + "元免运费",
				"redemptfullprice", s.getString("redemptfullprice"), "redemptgoodsprice", s.getString("redemptgoodsprice"), "cartcnt", "0", "shoplogo", s.getString("logo"));
	}

	static JSONArray hgGoods(Store st, JSONObject s) {
		JSONArray l = new JSONArray();
		for (JSONObject g : st.goods.values())
			if ("1".equals(g.getString("hg")) && g.getString("shopid").equals(s.getString("shopid")))
				l.add(st.bGoods(g, 0).fluentPutAll(obj("zkgoodsprice", s.getString("redemptgoodsprice"), "goodscnt", "1", "gtype", "2")));
		return l;
	}

	/** optype 1 adds (or, with absolute, sets) counts, 2 removes the listed goods, 3 empties the zone's cart, 4 one shop's part of it. */
	static JSONObject modifyCart(Store st, Req q, String user, String op, boolean absolute) {
		String zone = q.any("zoneid");
		JSONArray items = q.arr("cartlist");
		String first = "";
		if ("3".equals(op)) {
			st.cart(user, st.zone(zone).getString("zoneid")).clear();
		} else if ("4".equals(op)) {        // 4 empties one shop: the listed shopid, or the zone's shops of the listed shoptype
			for (Object o : items) {
				JSONObject it = (JSONObject) o;
				st.cart(user, st.zone(zone).getString("zoneid")).values().removeIf(l -> {
					JSONObject s = st.shops.get(st.goods.get(l.getString("goodsid")).getString("shopid"));
					return it.getString("shopid") == null || it.getString("shopid").isEmpty() ? s.getString("shoptype").equals(it.getString("shoptype")) : s.getString("shopid").equals(it.getString("shopid"));
				});
			}
		} else if ("1".equals(op) || "2".equals(op)) {
			if (items.isEmpty()) throw new Fail("9003", "缺少参数: cartlist");
			for (Object o : items) {
				JSONObject it = (JSONObject) o, g = st.goodsOf(it.getString("goodsid")), s = st.shops.get(g.getString("shopid"));
				String z = it.getString("sqid") == null || it.getString("sqid").isEmpty() ? zone : it.getString("sqid");
				if (!s.getString("zoneid").equals(z)) throw new Fail("5005", g.getString("goodsname") + "不在该社区销售");
				Map<String, JSONObject> cart = st.cart(user, z);
				if ("2".equals(op)) {
					if (!cart.values().removeIf(l -> l.getString("goodsid").equals(g.getString("goodsid")))) throw new Fail("5018", "购物车中没有该商品");
					if (first.isEmpty()) first = g.getString("goodsid");
					continue;
				}
				boolean hg = "1".equals(g.getString("hg"));
				String key = (hg ? "hg-" : "") + g.getString("goodsid");
				JSONObject line = cart.get(key);
				int n = num(it.get("goodscnt"), 1) + (absolute || line == null ? 0 : line.getIntValue("goodscnt"));
				if (n <= 0) {
					cart.remove(key);
				} else {
					if (n > num(g.get("stock"), 0)) throw new Fail("5020", g.getString("goodsname") + "库存不足，最多可购买" + g.getString("stock") + "件");
					if (hg) {
						long total = 0;
						for (JSONObject l : cart.values()) if (l.getString("shopid").equals(s.getString("shopid"))) total += unitPrice(st.goods.get(l.getString("goodsid")), l) * l.getIntValue("goodscnt");
						if (total < cents(s.get("redemptfullprice"))) throw new Fail("JY10102009", "未满" + s.getString("redemptfullprice") + "元，不能换购");
						n = 1;
					}
					if (line == null) cart.put(key, line = obj("goodsid", g.getString("goodsid"), "gtype", hg ? "2" : "0", "shopid", s.getString("shopid"), "shoptype", s.getString("shoptype")));
					if (hg) line.put("price", s.getString("redemptgoodsprice"));
					line.put("goodscnt", n);
				}
				if (first.isEmpty()) first = g.getString("goodsid");
				if (zone.isEmpty()) zone = z;
			}
		} else {
			throw new Fail("9004", "optype 取值错误: " + op);
		}
		return ok("resultdesc", "购物车已更新", "cartcnt", String.valueOf(st.cartCount(user, zone)), "goodsid", first,
				"totalcartcnt", String.valueOf(st.cartCount(user, null)));
	}

	// ---- orders ----
	/** A new pre-order; B's flash-sale order detail reads a flash order's ordertime as yyyy-MM-dd HH:mm:ss. */
	static JSONObject newOrder(Store st, JSONObject u, String kind, String scope, JSONObject s, String mx) {
		String t = now("yyyyMMddHHmmss");
		JSONObject o = obj("orderid", st.newId("2"), "mxorderid", mx, "kind", kind, "scope", scope, "userloginid", u.getString("userloginid"), "pre", "1",
				"orderstatus", "0", "status", "0", "paystatus", "0", "ordertime", "flash".equals(kind) ? now("yyyy-MM-dd HH:mm:ss") : t, "createtimenow", t, "paytime", "", "paytype", "1", "paychannel", "0",
				"payway", "微信支付", "busitype", "3", "sendtype", "2", "shopid", s.getString("shopid"), "shopname", s.getString("shopname"),
				"shoplogo", s.getString("logo"), "shopaddress", s.getString("addr"), "zoneid", s.getString("zoneid"), "zonename", "", "scopetype", "1",
				"yunfee", s.getString("yunfee"), "couponcode", "", "isopenacc", "0", "name", u.getString("name"), "phone", u.getString("userloginid"),
				"orderphone", u.getString("userloginid"), "address", s.getString("addr"), "isappoint", "0", "accepttime", "", "remark", "", "evaluation", "",
				"isfp", "0", "fptype", "", "fptypename", "", "fptitle", "", "fpemail", "", "fpaddress", "", "fpbankaccount", "", "fpshibienumber", "",
				"invoicetype", s.getString("invoicetype"), "fpdownloadurl", "", "refundmoney", "0", "payrefudstatus", "0", "refundcoupon", "0",
				"ptallprice", "0", "isfirstorder", "0", "prepayid", "", "lines", new JSONArray(), "tracelist", new JSONArray());
		return o;
	}

	static JSONObject pre(Store st, String id, String user) {
		JSONObject o = st.order(id, user);
		if (!"1".equals(o.getString("pre"))) throw new Fail("5021", "订单已提交，不能修改");
		return o;
	}

	static JSONObject yxAnswer(Store st, JSONObject o) {
		JSONObject s = st.shops.get(o.getString("shopid")), z = st.zones.get(o.getString("zoneid"));
		return ok().fluentPutAll(st.orderView(o)).fluentPutAll(obj("hggoodslist", hgGoods(st, s), "iswxpay", "1",
				"scopetype", z.getString("scopetype"), "servicetime", s.getString("servicetime")));
	}

	static JSONObject coupons(Store st, Req q, String user) {
		JSONObject o = q.s("orderid").isEmpty() ? null : st.order(q.s("orderid"), user);
		long amount = o != null ? cents(o.get("goodspayprice")) : q.s("amount").isEmpty() ? -1 : cents(q.s("amount"));
		List<JSONObject> l = st.userCoupons(user, o == null ? null : o.getString("scope"), amount);
		return ok("couponlist", new JSONArray(new ArrayList<>(page(l, q.s("curpage"), q.s("pagesize")))), "allowcounts", String.valueOf(st.usableCount(l)));
	}

	static JSONObject selectCoupon(Store st, Req q) {
		JSONObject o = pre(st, q.need("orderid"), q.s("userloginid"));
		if (q.body.containsKey("isopenacc")) o.put("isopenacc", q.s("isopenacc"));
		o.put("couponcode", q.s("couponcode"));
		st.price(o);
		return ok().fluentPutAll(st.orderView(o)).fluentPutAll(account(st, o)).fluentPut("couponmoney", o.getString("couponmoneycur"));
	}

	static JSONObject account(Store st, JSONObject o) {
		JSONObject u = st.users.get(o.getString("userloginid"));
		// sysAccountLock "1": the system lets the e-account pay (the micro-shop confirm screen then shows its row)
		return obj("accountBalance", u.getString("accmoney"), "accstatus", u.getString("accstatus"), "autoOpenAccount", "0",
				"sysAccountLock", "1", "weatherfreeze", UserCodes.frozen(u) ? "1" : "0", "userPayChannel", u.getString("paychannel"));
	}

	/** Submits a pre-order: checks coupon and stock, takes the stock, uses the coupon, and clears the ordered goods from the cart. */
	static void confirm(Store st, JSONObject o, boolean clearCart) {
		st.price(o);
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = st.goods.get(l.getString("goodsid"));
			if (l.getIntValue("goodscnt") > num(g.get("stock"), 0)) throw new Fail("5020", g.getString("goodsname") + "库存不足");
		}
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = st.goods.get(l.getString("goodsid"));
			g.put("stock", String.valueOf(num(g.get("stock"), 0) - l.getIntValue("goodscnt")));
			g.put("salesnum", String.valueOf(num(g.get("salesnum"), 0) + l.getIntValue("goodscnt")));
		}
		JSONObject c = st.coupons.get(o.getString("couponcode"));
		if (c != null) c.put("used", "1");
		String user = o.getString("userloginid");
		if ("A".equals(o.getString("scope"))) {
			Map<String, Integer> mc = st.microCarts.get(user + "|" + o.getString("shopid"));
			if (mc != null) for (Object x : o.getJSONArray("lines")) mc.remove(((JSONObject) x).getString("goodsid"));
		} else {
			Map<String, JSONObject> cart = st.cart(user, o.getString("zoneid"));
			if (clearCart) cart.clear();
			else for (Object x : o.getJSONArray("lines")) cart.values().removeIf(l -> l.getString("goodsid").equals(((JSONObject) x).getString("goodsid")));
		}
		o.put("pre", "0");
		st.trace(o, "订单已提交");
	}

	/** Gives back the stock and the coupon of an order that was never paid. */
	static void release(Store st, JSONObject o) {
		for (Object x : o.getJSONArray("lines")) {
			JSONObject l = (JSONObject) x, g = st.goods.get(l.getString("goodsid"));
			g.put("stock", String.valueOf(num(g.get("stock"), 0) + l.getIntValue("goodscnt")));
		}
		JSONObject c = st.coupons.get(o.getString("couponcode"));
		if (c != null) c.put("used", "0");
	}

	/** Asks the (stand-in) pay service for a payment: WeChat prepay id, Alipay order string or BestPay params. */
	static JSONObject prepay(Store st, JSONObject o, String channel) {
		// No pay service is called here: the prepay id is built locally from "wx" plus a random
		// code, and the Alipay and BestPay strings carry a fixed merchant value and no signature.
		// With WeChat Pay the prepay id comes from WeChat's order API, and Alipay order strings
		// for its SDK must be signed.
		String ch = channel == null || channel.isEmpty() ? "0" : channel, prepayid = "wx" + st.code(20);
		long ts = System.currentTimeMillis() / 1000;
		o.putAll(obj("prepayid", prepayid, "paychannel", ch, "payway", "1".equals(ch) ? "支付宝" : "5".equals(ch) ? "翼支付" : "微信支付"));
		String money = o.getString("orderpayprice");
		return obj("orderid", o.getString("orderid"), "orderpayprice", money, "paychannel", ch, "prepayid", prepayid, "timesstampt", String.valueOf(ts),
				"orderInfo", "partner=\"stub\"&out_trade_no=\"" + o.getString("orderid") + "\"&subject=\"" + o.getString("orderid") + "\"&total_fee=\"" + money + "\"",
				"clientPayParam", "MERCHANTID=stub&ORDERSEQ=" + o.getString("orderid") + "&ORDERAMOUNT=" + money);
	}

	// ---- A carts and orders ----
	static JSONObject byBarcode(Store st, String shop, String barcode) {
		String id = GoodsCodes.aShopOf(st, shop).getString("shopid");
		for (JSONObject g : st.goods.values()) if (id.equals(g.getString("shopid")) && barcode.equals(g.getString("barcode"))) return g;
		throw new Fail("5022", "本店没有该商品: " + barcode);
	}

	static JSONObject sku(Store st, String shop, String id) {
		JSONObject g = st.goodsOf(id);
		if (!shop.equals(g.getString("shopid"))) throw new Fail("5022", "本店没有该商品: " + id);
		return g;
	}

	static Map<String, Integer> micro(Store st, Req q, String shop) {
		GoodsCodes.aShopOf(st, shop);
		String owner = q.s("loginname").isEmpty() ? q.need("hardid") : q.uid("loginname");
		return st.microCarts.computeIfAbsent(owner + "|" + shop, k -> new LinkedHashMap<>());
	}

	static void setCount(JSONObject g, Map<String, Integer> c, int n) {
		if (n < 0) throw new Fail("9004", "商品数量错误");
		if (n > num(g.get("stock"), 0)) throw new Fail("5020", g.getString("goodsname") + "库存不足");
		if (n == 0) c.remove(g.getString("goodsid"));
		else c.put(g.getString("goodsid"), n);
	}

	static JSONObject aSku(JSONObject g, int n) {
		long sale = cents(g.get("goodsprice")), act = cents(g.get("zkgoodsprice"));
		return obj("skuid", g.getString("goodsid"), "skuname", g.getString("goodsname"), "skuspec", g.getString("skuspec"), "skucode", g.getString("barcode"),
				"skustatus", num(g.get("stock"), 0) > 0 ? "1" : "0", "skucount", String.valueOf(n), "goodscount", String.valueOf(n),
				"saleprice", g.getString("goodsprice"), "activityprice", g.getString("zkgoodsprice"), "storeprice", g.getString("storeprice"),
				"youhuiprice", yuan((sale - act) * n), "commodityPrice", yuan(sale * n), "marketingDescribe", g.getString("activitydesc"));
	}

	static JSONObject microView(Store st, Map<String, Integer> c) {
		JSONArray l = new JSONArray();
		long total = 0, yh = 0;
		int n = 0;
		Set<String> marketing = new LinkedHashSet<>();
		for (Map.Entry<String, Integer> e : c.entrySet()) {
			JSONObject g = st.goods.get(e.getKey());
			l.add(aSku(g, e.getValue()));
			n += e.getValue();
			total += cents(g.get("zkgoodsprice")) * e.getValue();
			yh += (cents(g.get("goodsprice")) - cents(g.get("zkgoodsprice"))) * e.getValue();
			if (!g.getString("activitydesc").isEmpty()) marketing.add(g.getString("goodsname") + g.getString("activitydesc"));
		}
		return ok("skulist", l, "totalcount", String.valueOf(n), "totalprice", yuan(total), "totalyhprice", yh > 0 ? yuan(yh) : "",
				"discountMarketing", String.join("；", marketing));
	}

	static JSONObject aPreOrder(Store st, Req q, String type) {
		JSONObject u = q.user("userloginid"), s = GoodsCodes.aShopOf(st, q.need("shopid"));
		if (!type.equals(s.getString("type"))) throw new Fail("5023", "门店类型不符");
		JSONObject o = newOrder(st, u, "2".equals(type) ? "flash" : "micro", "A", s, q.s("mxorderid"));
		o.put("busitype", "2".equals(type) ? "4" : "7");
		for (Object x : q.arr("orderlist")) {
			JSONObject it = (JSONObject) x, g = sku(st, s.getString("shopid"), it.getString("goodsid"));
			int n = num(it.get("goodscnt"), 0);
			if (n <= 0) throw new Fail("9004", "商品数量错误");
			o.getJSONArray("lines").add(obj("goodsid", g.getString("goodsid"), "goodscnt", n, "gtype", "0"));
		}
		if (o.getJSONArray("lines").isEmpty()) throw new Fail("9003", "缺少参数: orderlist");
		st.price(o);
		long best = 0;                                   // the best usable coupon is picked up front
		for (JSONObject c : st.userCoupons(u.getString("userloginid"), "A", cents(o.get("goodspayprice"))))
			if ("1".equals(c.getString("couponstatus")) && cents(c.get("couponmoney")) > best) {
				best = cents(c.get("couponmoney"));
				o.put("couponcode", c.getString("couponcode"));
			}
		st.price(o);
		st.orders.put(o.getString("orderid"), o);
		List<JSONObject> cl = st.userCoupons(u.getString("userloginid"), "A", cents(o.get("goodspayprice")));
		cl.removeIf(c -> !"1".equals(c.getString("couponstatus")));
		return ok().fluentPutAll(st.orderView(o)).fluentPutAll(account(st, o)).fluentPutAll(obj("couponlist", new JSONArray(new ArrayList<>(cl)),
				"iswxpay", "1", "allowusecoupon", "0", "notallowdesc", cl.isEmpty() ? "暂无可用优惠券" : ""));
	}

	static JSONObject aConfirm(Store st, Req q) {
		JSONObject u = q.user("userloginid"), o = pre(st, q.need("orderid"), u.getString("userloginid"));
		String ch = q.s("wallettype").isEmpty() ? "0" : q.s("wallettype");
		boolean fp = "0".equals(q.s("isfp"));                 // A's invoice switch sends "0" when on
		o.putAll(obj("couponcode", q.s("couponcode"), "isopenacc", "1".equals(q.s("isopenacc")) ? "1" : "0", "remark", q.s("remark"),
				"isappoint", q.s("isappoint").isEmpty() ? "0" : q.s("isappoint"), "accepttime", q.s("accpttime"), "sendtype", "1".equals(q.s("issend")) ? "1" : "0",
				"isfp", fp ? "1" : "0", "invoicetype", fp ? q.s("invoicetype") : "", "fptypename", fp ? ("4".equals(q.s("fptype")) ? "日用品" : "餐饮") : "",
				"fptype", q.s("fptype"), "fptitle", q.s("fptitle"), "fpemail", q.s("fpemail"),
				"fpaddress", q.s("fpaddress"), "fpbankaccount", q.s("fpbankaccount"), "fpshibienumber", q.s("fpshibienumber")));
		if ("1".equals(o.getString("isopenacc"))) {
			if (UserCodes.frozen(u)) throw new Fail("6002", "账户已冻结", obj("weatherfreeze", "1", "altertitledesc", "账户已冻结", "alterbuttondesc", "我知道了"));
			if (!"1".equals(u.getString("isopenacc"))) throw new Fail("6007", "尚未开通电子账户");
		}
		confirm(st, o, false);
		u.put("myshop", o.getString("shopid"));
		long acc = cents(o.get("accountprice"));
		if (acc > 0) {
			u.put("accmoney", yuan(cents(u.get("accmoney")) - acc));
			st.accountLog.add(obj("user", u.getString("userloginid"), "kind", "consume", "consummoney", yuan(acc), "consummoneydesc", "-" + yuan(acc),
					"consumstatus", "1", "consumstatusdesc", "成功", "consumtime", now("yyyyMMddHHmmss"), "orderid", o.getString("orderid"),
					"ordertype", "货款", "ordertypedesc", "货款", "refundmoney", "0.00", "refundmoneydesc", ""));
		}
		JSONObject r = ok("resultdesc", "下单成功", "orderid", o.getString("orderid"), "orderpayprice", o.getString("orderpayprice"),
				"accountprice", o.getString("accountprice"), "weatherfreeze", "0");
		if (cents(o.get("orderpayprice")) == 0) {
			o.putAll(obj("paychannel", "9", "payway", "账户余额"));
			st.markPaid(o.getString("orderid"));
		} else {
			r.putAll(prepay(st, o, ch));
		}
		return r;
	}

	/** A mobile top-up (话费 prodtype 1) or data (流量 2) order made by the recharge H5 pages. */
	static JSONObject virtualOrder(Store st, String user, String mobile, String money, String type) {
		JSONObject u = st.user(user);
		if (!mobile.matches("1\\d{10}")) throw new Fail("2005", "手机号码格式不正确");
		if (!st.cfg.getJSONArray("hfprices").contains(money)) throw new Fail("5024", "不支持的充值金额: " + money);
		String area = mobile.matches("1(3[4-9]|5[0-27-9]|8[2-478]).*") ? "中国移动" : mobile.matches("1(3[0-2]|5[56]|8[56]).*") ? "中国联通" : "中国电信";
		String id = st.newId("X"), name = ("2".equals(type) ? "流量充值 " : "话费充值 ") + money + "元";
		long pay = cents(money) * 98 / 100;
		st.orders.put(id, obj("orderid", id, "kind", "xn", "scope", "X", "userloginid", u.getString("userloginid"), "orderstatus", "0", "status", "0",
				"ordertime", now("yyyyMMddHHmmss"), "goodsname", name, "mobilenum", mobile, "prodcontent", name, "prodtype", type, "belongarea", area,
				"orderpayprice", yuan(pay), "paytype", "1", "paychannel", "0", "busitype", "5", "lines", new JSONArray(), "tracelist", new JSONArray()));
		return ok("orderid", id, "paymoney", yuan(pay), "resultdesc", "订单已生成，请支付");
	}
}
