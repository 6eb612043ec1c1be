// Stand-in for the app's backend: zones and places, the home page, categories and goods, collections,
// boutique shops, rush purchase, the shake lottery, and the flash-sale / micro shops of half A.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.Req.ok;
import static stubserver.Store.*;

final class GoodsCodes {
	private GoodsCodes() {
	}

	static void register(Map<String, StubServer.Api> m, Store st) {
		// ---- zones and places ----
		m.put("querysq2", q -> {
			String[] p = q.need("jwzb").split("\\|");
			if (p.length != 2) throw new Fail("9004", "坐标格式错误: " + q.s("jwzb"));
			double lng = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]);
			JSONObject best = null;
			for (JSONObject z : st.zones.values())
				if (meters(z, lat, lng) <= z.getDoubleValue("radius") && (best == null || meters(z, lat, lng) < meters(best, lat, lng))) best = z;
			if (best == null) throw new Fail("3004", "您当前的位置不在服务范围内");
			JSONObject d = st.districts.get(best.getString("districtid")), c = st.city(d);
			String user = q.s("userloginid");
			return ok("cityname", c.getString("cityname"), "cityid", c.getString("cityid"), "districtname", d.getString("districtname"),
					"districtid", d.getString("districtid"), "sqname", best.getString("zonename"), "sqid", best.getString("zoneid"),
					"scopetype", best.getString("scopetype"), "servicetime", best.getString("servicetime"),
					"addresslist", new JSONArray(new ArrayList<>(user.isEmpty() || !st.users.containsKey(user) ? List.of() : st.addressList(user))));
		});
		m.put("cquerycity", q -> {
			JSONArray l = new JSONArray();
			for (Object o : st.cities) {
				JSONObject c = (JSONObject) o;
				if (q.s("provinceid").isEmpty() || q.s("provinceid").equals(c.getString("provinceid")))
					l.add(obj("cityid", c.getString("cityid"), "cityname", c.getString("cityname"), "provinceid", c.getString("provinceid"),
							"provincename", c.getString("provincename"), "districtlist", districts(st, c)));
			}
			return ok().fluentPut("citylist", l);
		});
		m.put("cquerydistrict", q -> {
			for (Object o : st.cities) if (((JSONObject) o).getString("cityid").equals(q.need("cityid"))) return ok().fluentPut("districtlist", districts(st, (JSONObject) o));
			throw new Fail("3005", "城市不存在: " + q.s("cityid"));
		});
		m.put("cquery19earea", q -> {
			String id = q.any("districtid", "district_id");
			if (!st.districts.containsKey(id)) throw new Fail("3005", "区县不存在: " + id);
			return ok().fluentPut("area19elist", areas(st, id));
		});
		m.put("cquerybiotopebyname", q -> {
			String name = q.s("biotopename"), city = q.s("city");
			JSONArray l = new JSONArray();
			for (JSONObject b : st.biotopes.values()) {
				JSONObject z = st.zones.get(b.getString("zoneid")), d = st.districts.get(z.getString("districtid"));
				String cn = st.city(d).getString("cityname");
				if (b.getString("biotopename").contains(name) && (city.isEmpty() || cn.startsWith(city) || city.startsWith(cn)))
					l.add(obj("xqid", b.getString("biotopeid"), "xqname", b.getString("biotopename"), "city", cn, "district", d.getString("districtname"),
							"zoneid", z.getString("zoneid"), "zonename", z.getString("zonename"), "jd", b.getString("lng"), "wd", b.getString("lat")));
			}
			return ok().fluentPut("biotopelist", l);
		});
		// ---- home page, categories, goods ----
		m.put("mainpagequery2", q -> {
			JSONObject z = st.zone(q.need("zoneid")), s = st.zoneShop(z.getString("zoneid"));
			JSONArray models = new JSONArray();
			for (Object o : st.home.getJSONArray("modules")) {
				JSONObject md = (JSONObject) o;
				JSONArray items = new JSONArray();
				items.add(obj("modeltype", "1", "modelcomment", md.getString("modelname"), "modeltitle", md.getString("modeltitle")));
				int i = 0;
				// a tile leads to an activity's goods (modelgoodsid = activity code), the rush purchase (kind 3) or a boutique shop (kind 4)
				for (Object t : md.getJSONArray("tiles"))
					if (tileServed(st, (JSONObject) t, z.getString("zoneid")))
						items.add(obj("modeltype", "2", "modelgoodsid", ((JSONObject) t).getString("code"), "modelgoodssort", String.valueOf(++i),
								"activityname", ((JSONObject) t).getString("kind"), "modelcomment", ((JSONObject) t).getString("pic"),
								"modeltitle", ((JSONObject) t).getString("title"), "shopid", ((JSONObject) t).getString("shopid")));
				models.add(obj("modelid", md.getString("modelid"), "modelname", md.getString("modelname"), "modelsort", md.getString("modelsort"), "maingoodslist", items));
			}
			return ok("yunfee", s.getString("yunfee"), "upperlimitprice", s.getString("upperlimitprice"),
					"yunfeedesc", "满" + s.getString("upperlimitprice") + "元免运费", "redemptfullprice", s.getString("redemptfullprice"),
					"redemptgoodsprice", s.getString("redemptgoodsprice"), "servicetime", s.getString("servicetime"), "shopid", s.getString("shopid"),
					"activityname", "", "hotlist", hotWords(st), "fllist", categories(st, ""), "mainmodellist", models,
					"toplist", st.home.getJSONArray("toplist"));
		});
		m.put("flquerynew", q -> {
			String zone = q.s("zoneid");
			Set<String> ids = new LinkedHashSet<>();
			for (JSONObject g : zone.isEmpty() ? st.goods.values() : st.zoneGoods(st.zone(zone).getString("zoneid"))) ids.add(g.getString("brandid"));
			JSONArray brands = new JSONArray();
			for (Object b : st.brands) if (ids.contains(((JSONObject) b).getString("brandid"))) brands.add(b);
			return ok("fllist", categories(st, q.s("flfirstid")), "brandlist", brands);
		});
		m.put("goodsquery2", q -> {
			String zone = st.zone(q.need("zoneid")).getString("zoneid"), user = q.s("userloginid");
			if (!user.isEmpty()) st.user(user);
			List<JSONObject> l = filter(st, st.zoneGoods(zone), q.s("goodsids"), q.s("clientlb"), q.s("lbtype"), q.s("goodsname"), q.s("goodsmk"), q.s("brandids"));
			sort(l, q.s("goodspx"), q.s("pxtype"));
			JSONArray out = new JSONArray(), brands = new JSONArray();
			Set<String> seen = new HashSet<>();
			for (JSONObject g : l) for (Object b : st.brands) if (g.getString("brandid").equals(((JSONObject) b).getString("brandid")) && seen.add(g.getString("brandid"))) brands.add(b);
			for (JSONObject g : page(l, q.s("curcnt"), q.s("pagesize"))) out.add(st.bGoods(g, inCart(st, user, zone, g)));
			return ok("goodslist", out, "brandlist", brands, "cartcnt", user.isEmpty() ? "0" : String.valueOf(st.cartCount(user, zone)),
					"totalcount", String.valueOf(l.size()));
		});
		m.put("goodsquery", q -> {
			String zone = st.zone(q.any("sqid", "zoneid")).getString("zoneid");
			List<JSONObject> l = filter(st, st.zoneGoods(zone), q.any("goodsids", "basegoodsids"), q.s("clientlbs"), "", q.s("goodsname"), q.s("goodsmks"), "");
			sort(l, q.s("goodspxs"), "desc");
			JSONArray out = new JSONArray();
			for (JSONObject g : page(l, q.s("curcnt"), q.s("pagesize"))) out.add(st.bGoods(g, 0));
			return ok().fluentPut("goodslist", out);
		});
		m.put("cnxhgoodsquery", q -> {
			List<JSONObject> l = new ArrayList<>(st.zoneGoods(st.zone(q.any("sqid", "zoneid")).getString("zoneid")));
			l.removeIf(g -> num(g.get("stock"), 0) <= 0);
			sort(l, "1", "desc");
			JSONArray out = new JSONArray();
			for (JSONObject g : page(l, q.s("curcnt"), q.s("pagesize"))) out.add(st.bGoods(g, 0));
			return ok().fluentPut("goodslist", out);
		});
		m.put("goodscollection", q -> {
			String user = q.uid("userloginid"), status = q.need("status"), zone = q.s("zoneid");
			Map<String, JSONObject> c = st.collections.computeIfAbsent(user, k -> new LinkedHashMap<>());
			List<String> ids = ids(q.s("goodsids"));
			if ("1".equals(status) || "0".equals(status)) {
				if (ids.isEmpty()) throw new Fail("9003", "缺少参数: goodsids");
				for (String id : ids) {
					st.goodsOf(id);
					if ("1".equals(status)) c.put(zone + "|" + id, obj("goodsid", id, "zoneid", zone, "collectiontime", now("yyyyMMddHHmmss")));
					else c.remove(zone + "|" + id);
				}
				return ok().fluentPut("resultdesc", "1".equals(status) ? "收藏成功" : "已取消收藏");
			}
			if ("3".equals(status) && ids.isEmpty()) {
				c.clear();
				return ok().fluentPut("resultdesc", "已清空收藏");
			}
			if (!ids.isEmpty()) return ok().fluentPut("iscollection", c.containsKey(zone + "|" + ids.get(0)) ? "1" : "0");
			List<JSONObject> l = new ArrayList<>(c.values());
			Collections.reverse(l);
			l.removeIf(e -> !q.s("lasttime").isEmpty() && e.getString("collectiontime").compareTo(q.s("lasttime")) >= 0);
			JSONArray out = new JSONArray();
			for (JSONObject e : page(l, 1, q.s("pagesize"))) {
				JSONObject g = st.bGoods(st.goods.get(e.getString("goodsid")), 0);
				g.putAll(obj("collectiontime", e.getString("collectiontime"), "zoneid", e.getString("zoneid"), "sqid", e.getString("zoneid")));
				out.add(g);
			}
			return ok().fluentPut("goodslist", out);
		});
		m.put("goodscollectionbatch", q -> {
			String user = q.uid("userloginid");
			Map<String, JSONObject> c = st.collections.computeIfAbsent(user, k -> new LinkedHashMap<>());
			int n = 0;
			for (Object o : q.arr("collectionlist")) {
				JSONObject e = (JSONObject) o;
				for (String id : ids(e.getString("goodsids")))
					if (st.goods.containsKey(id)) {
						c.put(e.getString("zoneid") + "|" + id, obj("goodsid", id, "zoneid", e.getString("zoneid"), "collectiontime", now("yyyyMMddHHmmss")));
						n++;
					}
			}
			return ok().fluentPut("resultdesc", "已同步" + n + "件收藏商品");
		});
		// ---- boutique shops ----
		m.put("boutiquequery", q -> {
			String zone = st.zone(q.need("zoneid")).getString("zoneid");
			JSONArray l = new JSONArray();
			for (JSONObject s : st.shops.values())
				if ("2".equals(s.getString("shoptype")) && zone.equals(s.getString("zoneid")))
					l.add(obj("shopid", s.getString("shopid"), "shopname", s.getString("shopname"), "workdesc", s.getString("workdesc"),
							"workprice", s.getString("workprice"), "yfprice", s.getString("yunfee"), "yffreedesc", s.getString("yffreedesc"),
							"yffreeeprice", s.getString("upperlimitprice"), "logourl", s.getString("logo"), "shopstatus", st.openNow(s.getString("servicetime")) ? "0" : "1",
							"level", s.getString("level"), "salecount", s.getString("salecount")));
			return ok().fluentPut("shoplist", l);
		});
		m.put("boutiquegoodsquery", q -> {
			JSONObject s = boutique(st, q.need("shopid"));
			String user = q.s("loginname");
			Map<String, JSONObject> cates = new LinkedHashMap<>();
			for (JSONObject g : st.goods.values())
				if (g.getString("shopid").equals(s.getString("shopid"))) {
					JSONObject cate = cates.computeIfAbsent(g.getString("cate"), k -> obj("cateid", "C" + (cates.size() + 1), "catename", k, "spulist", new JSONArray()));
					JSONObject spu = null;
					for (Object o : cate.getJSONArray("spulist")) if (((JSONObject) o).getString("spuname").equals(g.getString("spu"))) spu = (JSONObject) o;
					if (spu == null) {
						spu = obj("spuname", g.getString("spu"), "price", g.getString("zkgoodsprice"), "spuimageurl", st.pic(g), "skulist", new JSONArray());
						cate.getJSONArray("spulist").add(spu);
					}
					spu.getJSONArray("skulist").add(sku(st, g, user));
				}
			long[] cp = shopCart(st, user, s);
			return ok("shopid", s.getString("shopid"), "shopname", s.getString("shopname"), "workprice", s.getString("workprice"),
					"yfprice", s.getString("yunfee"), "yffreeeprice", s.getString("upperlimitprice"), "shopimageurl", s.getString("shopimage"),
					"logourl", s.getString("logo"), "shopstatus", st.openNow(s.getString("servicetime")) ? "0" : "1", "servicetime", s.getString("servicetime"),
					"address", s.getString("addr"), "tel", s.getString("tel"), "shopcartcount", String.valueOf(cp[0]), "shopcartprice", yuan(cp[1]),
					"catelist", new JSONArray(new ArrayList<>(cates.values())));
		});
		m.put("jskuquerybyjskuid", q -> {
			JSONObject g = st.goodsOf(q.need("goodsid")), s = boutique(st, g.getString("shopid"));
			JSONArray skus = new JSONArray();
			for (JSONObject x : st.goods.values())
				if (x.getString("shopid").equals(s.getString("shopid")) && x.getString("spu").equals(g.getString("spu"))) skus.add(sku(st, x, q.s("loginname")));
			return ok("shopid", s.getString("shopid"), "shopstatus", st.openNow(s.getString("servicetime")) ? "0" : "1",
					"shopcartcount", String.valueOf(shopCart(st, q.s("loginname"), s)[0]), "skulist", skus);
		});
		// ---- rush purchase ----
		m.put("qgtabquery", q -> {
			String zone = q.need("zoneid");
			JSONArray l = new JSONArray();
			for (Object o : st.qgforums) {
				JSONObject f = (JSONObject) o;
				if (zone.equals(f.getString("zoneid")))
					l.add(obj("qgforumid", f.getString("qgforumid"), "qgforumname", f.getString("qgforumname"),
							"qgstarttime", today(f.getString("qgstarttime")), "qgendtime", today(f.getString("qgendtime"))));
			}
			return ok("qgforumlist", l, "bannerurl", st.seed.getString("qgbanner"), "gzurl", st.base + "/h5/qg_rule.jhtml",
					"timestamp", now("yyyy-MM-dd HH:mm:ss"));
		});
		m.put("qggoodsquery", q -> qgGoods(st, forum(st, q.need("qgforumid")), q));
		m.put("qgcartadd", q -> {
			String user = q.uid("userloginid");
			JSONObject f = forum(st, q.need("qgforumid")), item = null;
			for (Object o : f.getJSONArray("goods")) if (((JSONObject) o).getString("goodsid").equals(q.need("goodsid"))) item = (JSONObject) o;
			// result codes as the rush screen reads them: 0 got it, 3 already got it ("title|text"), 2 sold out, 1 and 4 notices
			if (item == null) throw new Fail("4", "该商品不在本场抢购中");
			String hm = now("HH:mm");
			if (hm.compareTo(f.getString("qgstarttime")) < 0) throw new Fail("1", "抢购尚未开始，请稍后再来");
			if (hm.compareTo(f.getString("qgendtime")) >= 0) throw new Fail("1", "本场抢购已结束");
			int n = Math.max(1, num(q.s("goodscnt"), 1));
			if (num(item.get("qgcount"), 0) < n) throw new Fail("2", "很遗憾|商品已被抢光了");
			Map<String, JSONObject> cart = st.cart(user, f.getString("zoneid"));
			String key = "qg-" + item.getString("goodsid");
			if (cart.containsKey(key)) throw new Fail("3", "每人限抢一次|该商品已在您的购物车中");
			item.put("qgcount", String.valueOf(num(item.get("qgcount"), 0) - n));
			cart.put(key, obj("goodsid", item.getString("goodsid"), "goodscnt", n, "gtype", "3", "price", item.getString("qgprice"),
					"shopid", st.goods.get(item.getString("goodsid")).getString("shopid"), "shoptype", "1"));
			return qgGoods(st, f, q).fluentPutAll(obj("resultdesc", "抢购成功|已加入购物车，请尽快结算", "cartcnt", String.valueOf(st.cartCount(user, f.getString("zoneid")))));
		});
		// ---- shake lottery ----
		m.put("lotterygoods", q -> {
			String user = q.uid("userid", "userloginid"), zone = q.need("zoneid"), key = user + "|" + now("yyyyMMdd");
			int left = num(st.cfg.get("lotterydaily"), 3) - st.lotteryUsed.getOrDefault(key, 0);
			if (left <= 0) throw new Fail("8002", "今天的摇奖次数已用完", obj("count", "0"));
			List<JSONObject> prizes = new ArrayList<>();
			for (Object o : st.lottery) if (zone.equals(((JSONObject) o).getString("zoneid"))) prizes.add((JSONObject) o);
			if (prizes.isEmpty()) throw new Fail("8006", "本社区暂无摇奖活动");
			st.lotteryUsed.put(key, st.lotteryUsed.getOrDefault(key, 0) + 1);
			JSONObject r = ok("count", String.valueOf(left - 1), "lotterystatus", "0", "resultdesc", "很遗憾，没有摇中");
			if (st.random.nextDouble() < st.cfg.getDoubleValue("lotterychance")) {
				JSONObject p = prizes.get(st.random.nextInt(prizes.size())), g = st.goods.get(p.getString("goodsid"));
				st.cart(user, zone).put(st.newId("lottery-"), obj("goodsid", g.getString("goodsid"), "goodscnt", 1,
						"gtype", "1", "price", p.getString("goodspricelottery"), "shopid", g.getString("shopid"), "shoptype", "1"));
				st.winners.add(0, mask(user) + " 摇中了 " + g.getString("goodsname"));
				r.putAll(obj("lotterystatus", "1", "resultdesc", "恭喜您摇中了" + g.getString("goodsname"), "goodsname", g.getString("goodsname"),
						"goodsprice", g.getString("goodsprice"), "goodspricelottery", p.getString("goodspricelottery"), "piclist", st.pics(st.pic(g))));
			}
			return r;
		});
		m.put("lotterysucceed", q -> {
			String user = q.uid("userid", "userloginid");
			int left = num(st.cfg.get("lotterydaily"), 3) - st.lotteryUsed.getOrDefault(user + "|" + now("yyyyMMdd"), 0);
			return ok("count", String.valueOf(Math.max(0, left)), "lotteryinfo", String.join("|", st.winners.subList(0, Math.min(10, st.winners.size()))));
		});
		// ---- half A: flash-sale and micro shops ----
		m.put("gotomystore", q -> {
			double lat = Double.parseDouble(q.need("latitude")), lng = Double.parseDouble(q.need("longitude"));
			JSONObject u = q.s("loginname").isEmpty() ? null : st.users.get(q.s("loginname"));
			List<JSONObject> near = nearShops(st, lat, lng, true);
			String buz = near.isEmpty() ? "4" : "1";
			if (u != null && st.shops.containsKey(u.getString("myshop"))) {
				JSONObject mine = st.shops.get(u.getString("myshop"));
				near.remove(mine);
				near.add(0, mine);
				buz = "5";
			}
			JSONArray l = new JSONArray();
			for (JSONObject s : near) l.add(aShop(st, s, lat, lng));
			return ok("buzcode", buz, "operationalBehavior", l, "headlist", st.home.getJSONArray("headlist"));
		});
		m.put("searchshopbyll", q -> {
			double lat = Double.parseDouble(q.need("lat")), lng = Double.parseDouble(q.need("lng"));
			JSONArray l = new JSONArray();
			for (JSONObject s : nearShops(st, lat, lng, true)) l.add(aShop(st, s, lat, lng));
			return ok("shoplist", l, "headlist", st.home.getJSONArray("headlist"));
		});
		m.put("searchshopone", q -> {
			double lat = Double.parseDouble(q.need("lat")), lng = Double.parseDouble(q.need("lng"));
			List<JSONObject> all = nearShops(st, lat, lng, false);
			JSONArray l = new JSONArray();
			if (!all.isEmpty()) l.add(aShop(st, all.get(0), lat, lng));
			return ok().fluentPut("shoplist", l);
		});
		m.put("sgmicroshopindexquery", q -> {
			String shopid = q.s("shopid");
			JSONArray special = new JSONArray();
			if (!shopid.isEmpty()) {
				JSONObject s = aShopOf(st, shopid);
				JSONObject u = st.users.get(q.s("userloginid"));
				if (u != null) u.put("myshop", shopid);
				for (JSONObject g : st.goods.values())
					if (g.getString("shopid").equals(shopid) && cents(g.get("zkgoodsprice")) < cents(g.get("goodsprice")))
						special.add(obj("sellingspecialname", g.getString("goodsname") + " " + g.getString("skuspec"), "sellingspecialabel", g.getString("activitydesc"),
								"sellingspecialurl", st.base + "/h5/act.jhtml?shopid=" + s.getString("shopid")));
			}
			JSONArray coupons = st.home.getJSONArray("couponactivitylist");
			return ok("activitylabel", !special.isEmpty() ? "0" : !coupons.isEmpty() ? "1" : "2", "imagelist", st.home.getJSONArray("imagelist"),
					"couponactivitylist", coupons, "sellingspecialslist", special.isEmpty() ? st.home.getJSONArray("sellingspecialslist") : special);
		});
		m.put("getShopDescByShopid", q -> {
			String code = URLDecoder.decode(q.need("qrcode"), StandardCharsets.UTF_8);
			JSONObject s = null;
			for (JSONObject x : st.shops.values()) if (x.getString("qrcode") != null && (code.equals(x.getString("qrcode")) || code.endsWith("|" + x.getString("shopid")))) s = x;
			if (s == null) throw new Fail("3006", "无法识别的门店二维码");
			return ok("companyId", s.getString("shopid"), "companyCode", s.getString("shopcode"), "companyName", s.getString("shopname"),
					"companyType", s.getString("type"));
		});
		m.put("getdistancemarket", q -> {
			JSONObject s = aShopOf(st, q.need("marketid"));
			double d = meters(s, Double.parseDouble(q.need("lat")), Double.parseDouble(q.need("lng")));
			boolean in = d <= s.getDoubleValue("range");
			return ok("allowpay", in ? "0" : "1", "distance", String.valueOf(Math.round(d)),
					"notallowdesc", in ? "" : "您距离门店" + Math.round(d) + "米，超出" + s.getString("range") + "米，请到店内下单");
		});
		m.put("getskubybarcode", q -> {
			JSONObject g = OrderCodes.byBarcode(st, q.need("marketid"), q.need("skubarcode"));
			return ok().fluentPut("skulist", new JSONArray(List.of(OrderCodes.aSku(g, 1))));
		});
		m.put("yygmainpagequery", q -> {
			JSONObject y = st.seed.getJSONObject("yyg"), g = st.goodsOf(y.getString("goodsid"));
			String user = q.any("userLoginId", "userloginid", "loginname");
			boolean bought = false;
			for (JSONObject o : st.orders.values()) bought |= "yyg".equals(o.getString("kind")) && o.getString("userloginid").equals(user) && !"0".equals(o.getString("orderstatus"));
			return ok("title", y.getString("title"), "label", y.getString("label"), "guize", y.getString("guize"), "bannerImg", y.getString("banner"),
					"userState", bought ? "0" : "1", "goods", obj("goodsId", g.getString("goodsid"), "goodsName", g.getString("goodsname"),
							"oldZonePrice", g.getString("goodsprice"), "newZonePrice", y.getString("price"), "picList", st.pics(st.pic(g))));
		});
	}

	// ---- helpers ----
	static JSONArray districts(Store st, JSONObject city) {
		JSONArray l = new JSONArray();
		for (Object o : city.getJSONArray("districts")) {
			JSONObject d = (JSONObject) o;
			l.add(obj("districtid", d.getString("districtid"), "districtname", d.getString("districtname"), "area19elist", areas(st, d.getString("districtid"))));
		}
		return l;
	}

	static JSONArray areas(Store st, String districtid) {
		JSONArray l = new JSONArray();
		for (JSONObject z : st.zones.values())
			if (z.getString("districtid").equals(districtid)) {
				JSONArray bs = new JSONArray();
				for (JSONObject b : st.biotopes.values())
					if (b.getString("zoneid").equals(z.getString("zoneid"))) bs.add(obj("xqid", b.getString("biotopeid"), "xqname", b.getString("biotopename")));
				l.add(obj("area19eid", z.getString("zoneid"), "area19ename", z.getString("zonename"), "servicetime", z.getString("servicetime"),
						"scopetype", z.getString("scopetype"), "biotopelist", bs));
			}
		return l;
	}

	static JSONArray categories(Store st, String first) {
		JSONArray l = new JSONArray();
		for (Object o : st.categories) {
			JSONObject c = (JSONObject) o;
			if (!first.isEmpty() && !first.equals(c.getString("flfirstid"))) continue;
			JSONArray seconds = new JSONArray();
			for (Object s : c.getJSONArray("second")) {
				JSONObject sc = (JSONObject) s;
				JSONArray thirds = new JSONArray();
				for (Object t : sc.getJSONArray("third"))
					thirds.add(new JSONObject((JSONObject) t).fluentPut("flthirdpic", st.base + "/img/fl-" + ((JSONObject) t).getString("flthirdid") + ".png"));
				seconds.add(obj("flsecondid", sc.getString("flsecondid"), "flsecondname", sc.getString("flsecondname"), "flthirdlist", thirds));
			}
			l.add(obj("flfirstid", c.getString("flfirstid"), "flfirstname", c.getString("flfirstname"), "flsecondlist", seconds));
		}
		return l;
	}

	static List<String> ids(String s) {
		List<String> l = new ArrayList<>();
		for (String x : s.split("[|,]")) if (!x.trim().isEmpty()) l.add(x.trim());
		return l;
	}

	/** Category ids a goods falls under: its third-level id and the second and first levels above it. */
	static Set<String> catIds(Store st, JSONObject g) {
		Set<String> s = new HashSet<>();
		for (Object o : st.categories)
			for (Object so : ((JSONObject) o).getJSONArray("second"))
				for (Object t : ((JSONObject) so).getJSONArray("third"))
					if (((JSONObject) t).getString("flthirdid").equals(g.getString("fl")))
						s.addAll(List.of(g.getString("fl"), ((JSONObject) so).getString("flsecondid"), ((JSONObject) o).getString("flfirstid")));
		return s;
	}

	static List<JSONObject> filter(Store st, List<JSONObject> in, String goodsids, String lb, String lbtype, String name, String mk, String brandids) {
		List<String> gids = ids(goodsids), bids = ids(brandids), lbs = ids(lb);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : in) {
			if (!gids.isEmpty() && !gids.contains(g.getString("goodsid"))) continue;
			if (!bids.isEmpty() && !bids.contains(g.getString("brandid"))) continue;
			if (!name.isEmpty() && !g.getString("goodsname").toLowerCase().contains(name.toLowerCase())) continue;
			if (!mk.isEmpty() && !g.getString("goodsmk").contains(mk)) continue;
			if (!lbs.isEmpty()) {
				boolean hit = false;
				for (String x : lbs) hit |= "3".equals(lbtype) ? x.equals(g.getString("activity")) : catIds(st, g).contains(x);
				if (!hit) continue;
			}
			out.add(g);
		}
		return out;
	}

	static void sort(List<JSONObject> l, String px, String dir) {
		Comparator<JSONObject> c = "0".equals(px) ? Comparator.comparingLong(g -> cents(g.get("zkgoodsprice")))
				: "1".equals(px) ? Comparator.comparingInt(g -> num(g.get("salesnum"), 0)) : null;
		if (c != null) l.sort("asc".equals(dir) ? c : c.reversed());
	}

	static int inCart(Store st, String user, String zone, JSONObject g) {
		if (user.isEmpty()) return 0;
		JSONObject l = st.cart(user, zone).get(g.getString("goodsid"));
		return l == null ? 0 : l.getIntValue("goodscnt");
	}

	static JSONObject boutique(Store st, String id) {
		JSONObject s = st.shops.get(id);
		if (s == null || !"2".equals(s.getString("shoptype"))) throw new Fail("3007", "精品店不存在: " + id);
		return s;
	}

	static JSONObject sku(Store st, JSONObject g, String user) {
		JSONObject line = user.isEmpty() ? null : st.cart(user, st.shops.get(g.getString("shopid")).getString("zoneid")).get(g.getString("goodsid"));
		String pic = st.pic(g);
		return obj("skuid", g.getString("goodsid"), "skuname", g.getString("skuname"), "spec", g.getString("skuname"),
				"status", num(g.get("stock"), 0) > 0 ? "1" : "0", "saleprice", g.getString("zkgoodsprice"), "storeprice", g.getString("goodsprice"),
				"cartcount", line == null ? "0" : line.getString("goodscnt"),
				"skuimagelist", new JSONArray(List.of(obj("ismain", "1", "zipimageurl", pic, "imageurl", pic))));
	}

	/** {count, price in cents} of a user's cart lines for one shop. */
	static long[] shopCart(Store st, String user, JSONObject s) {
		long[] r = new long[2];
		if (user.isEmpty()) return r;
		for (JSONObject l : st.cart(user, s.getString("zoneid")).values())
			if (l.getString("shopid").equals(s.getString("shopid"))) {
				r[0] += l.getIntValue("goodscnt");
				r[1] += Store.unitPrice(st.goods.get(l.getString("goodsid")), l) * l.getIntValue("goodscnt");
			}
		return r;
	}

	static String today(String hm) {
		return now("yyyy-MM-dd") + " " + hm + ":00";
	}

	static JSONObject forum(Store st, String id) {
		for (Object o : st.qgforums) if (((JSONObject) o).getString("qgforumid").equals(id)) return (JSONObject) o;
		throw new Fail("8007", "抢购场次不存在: " + id);
	}

	static JSONObject qgGoods(Store st, JSONObject f, Req q) {
		List<JSONObject> l = new ArrayList<>();
		String hm = now("HH:mm");
		for (Object o : f.getJSONArray("goods")) {
			JSONObject it = (JSONObject) o, g = st.bGoods(st.goods.get(it.getString("goodsid")), 0);
			g.putAll(obj("zkgoodsprice", it.getString("qgprice"), "qgprice", it.getString("qgprice"), "qgcount", it.getString("qgcount"),
					"goodsstatus", hm.compareTo(f.getString("qgstarttime")) < 0 ? "2" : num(it.get("qgcount"), 0) > 0 && hm.compareTo(f.getString("qgendtime")) < 0 ? "1" : "0", "qgforumid", f.getString("qgforumid"), "gtype", "3"));
			l.add(g);
		}
		return ok("qggoodslist", new JSONArray(new ArrayList<>(page(l, q.s("curpage"), q.s("pagesize")))), "timestamp", now("yyyy-MM-dd HH:mm:ss"));
	}

	/** Whether a home tile has something to show in the zone: the activity's goods, a rush session or the boutique shop. */
	static boolean tileServed(Store st, JSONObject t, String zone) {
		if ("3".equals(t.getString("kind"))) {
			for (Object o : st.qgforums) if (zone.equals(((JSONObject) o).getString("zoneid"))) return true;
			return false;
		}
		if ("4".equals(t.getString("kind"))) return st.shops.containsKey(t.getString("shopid")) && zone.equals(st.shops.get(t.getString("shopid")).getString("zoneid"));
		for (JSONObject g : st.zoneGoods(zone)) if (t.getString("code").equals(g.getString("activity"))) return true;
		return false;
	}

	static JSONArray hotWords(Store st) {
		JSONArray l = new JSONArray();
		for (String w : st.cfg.getString("hotlist").split(",")) l.add(obj("hotname", w));
		return l;
	}

	/** A flash-sale or micro shop by its id or by its shop code (B's scan screen sends the code as marketid). */
	static JSONObject aShopOf(Store st, String id) {
		JSONObject s = st.shops.get(id);
		if (s == null) for (JSONObject x : st.shops.values()) if (id.equals(x.getString("shopcode"))) s = x;
		if (s == null || s.getString("kind") == null) throw new Fail("3008", "门店不存在: " + id);
		return s;
	}

	/** Flash-sale and micro shops by distance; inRange keeps those within their own range. */
	static List<JSONObject> nearShops(Store st, double lat, double lng, boolean inRange) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : st.shops.values()) if (s.getString("kind") != null && (!inRange || meters(s, lat, lng) <= s.getDoubleValue("range"))) l.add(s);
		l.sort(Comparator.comparingDouble(s -> meters(s, lat, lng)));
		return l;
	}

	static JSONObject aShop(Store st, JSONObject s, double lat, double lng) {
		long d = Math.round(meters(s, lat, lng));
		return obj("shopname", s.getString("shopname"), "shopid", s.getString("shopid"), "shoplogo", s.getString("logo"), "shopcode", s.getString("shopcode"),
				"lat", s.getString("lat"), "lng", s.getString("lng"), "distance", d < 1000 ? d + "m" : String.format("%.1fkm", d / 1000.0),
				"begintime", s.getString("begintime"), "endtime", s.getString("endtime"), "addr", s.getString("addr"),
				"isbussness", st.openNow(s.getString("begintime") + "-" + s.getString("endtime")) ? "1" : "2", "type", s.getString("type"));
	}
}
