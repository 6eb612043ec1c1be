/*
 * Builds the app's server requests, hands them to the calling activity and keeps the local login
 * state in shared preferences. Each request builder fills a Params object with the wire fields and
 * sets a type and a method name on a RequestBean. It also adds a key-sorted TreeMap as the encrypt
 * list, which sometimes holds only part of the params, then passes the bean to
 * CommonActivity.requestServer; some builders return that call's boolean and the others ignore it.
 * Login state lives in two preference keys, loginType and userLoginId, written by setAutoLogin and
 * loginOut and read by isLogin and requestRegisterServer. Values come from the caller's map under
 * app-side keys that are renamed to server field names, so a missing key yields null from get.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

import cn.com.e.community.store.engine.bean.Params;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 自己的一些逻辑业务
 * 
 */
public class ProfessionUtil {

	/**
	 * Marks the user as logged in by storing loginType "2" together with the id. isLogin then
	 * returns true as long as the id is non-empty, because only "3" and "4" count as logged out.
	 */
	public static void setAutoLogin(Context context,String userLoginId){
		SharedPreferenceUtil.setValue(context, "loginType", "2");
		SharedPreferenceUtil.setValue(context, "userLoginId", userLoginId);
	}
	
	/**
	 * Undoes setAutoLogin. Either write alone is enough to make isLogin return false, and
	 * loginType "3" also lets requestRegisterServer send again.
	 */
	public static void loginOut(Context context){
		// 清空userId
		SharedPreferenceUtil.setValue(context, "userLoginId", "");
		// 设置登录方式为三（未登录）
		SharedPreferenceUtil.setValue(context, "loginType", "3");
	}
	
	/**
	 * A missing loginType reads as "3", so a fresh install counts as logged out. Types "3" and "4"
	 * mean logged out whatever the stored id is. Any other type, such as "2", also needs a
	 * userLoginId that CommonUtil.isNotEmpty accepts.
	 */
	public static boolean isLogin(Context context){
		if ("3".equals(SharedPreferenceUtil
				.getValue(context, "loginType",
						"3"))
				|| "4".equals(SharedPreferenceUtil
						.getValue(context, "loginType",
								"3"))) {
			return false;
		}
		else {
			// Example: loginType "2" with an empty userLoginId left over still returns false here,
			// so both keys must agree for a logged-in result.
			if (CommonUtil.isNotEmpty(SharedPreferenceUtil.getValue(context,
					"userLoginId", ""))) {
				return  true;
			}else{
				return false;
			}
			
		} 
	}
	
	/** 检查版本 */
	public static void checkVersion(CommonActivity currentAct, Map<String, String> params) {
		// Any exception while building or sending is printed and swallowed, so the caller gets no
		// sign that the check was not sent. The params argument is not read; both fields come from
		// the app itself.
		try {
			RequestBean request = new RequestBean();
			Params requestParams = new Params();
			// The installed version code becomes a string through concatenation with an empty
			// string. usertype is fixed at "1", as in the other user requests in this class.
			requestParams.putParams("oldversion",NetworkUtil.getVersionCode(currentAct) + "");
			requestParams.putParams("usertype", "1");
			request.setParams(requestParams);

			// The same two fields go into a TreeMap, so the encrypt list is ordered by key name
			// (oldversion before usertype) whatever order they were put in.
			TreeMap<String,String> tm = new TreeMap<String,String>();
			tm.put("oldversion",NetworkUtil.getVersionCode(currentAct) + "");
			tm.put("usertype", "1");
			request.setEncryptList(tm);
				
			request.setMethod("checkversion");
			currentAct.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/** 发送短信验证码 */
	public static void requestSendCodeServer(CommonActivity currentAct, Map<String, String> params) {
		try {
			RequestBean request = new RequestBean();
			// The request serial number joins the current milliseconds and a random int from 0 to
			// 99999 with no separator or padding. Example: millis 1000 and random 0.5 give 50000,
			// so the id is "android_100050000".
			String orderId = "android_"+System.currentTimeMillis()+(int)(Math.random()*100000);
			Params requestParams = new Params();
			requestParams.putParams("reqorderid", orderId);  //请求流水号
			requestParams.putParams("userloginid", params.get("user_login_id"));
			requestParams.putParams("usertype", "1");
			// funid carries login_func_type straight from the caller's map, so the caller decides
			// which function the code is sent for.
			requestParams.putParams("funid", params.get("login_func_type"));
			request.setParams(requestParams);
			// type matches the method name here, as it does in most builders below;
			// requestCategoryProductsServer and requestCollectServer set type differently.
			request.setType("sendmessage");
			
			TreeMap<String,String> tm = new TreeMap<String,String>();
			tm.put("reqorderid", orderId);  //请求流水号
			tm.put("userloginid", params.get("user_login_id"));
			tm.put("usertype", "1");
			tm.put("funid", params.get("login_func_type"));
			request.setEncryptList(tm);
				
			
			request.setMethod("sendmessage");
			currentAct.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/** 查询商圈业务 */
	public static boolean queryBusinessInfo(CommonActivity currentAct, Map<String, String> params) {
		// Unlike the try-wrapped builders, any exception here reaches the caller, and the boolean
		// from requestServer is returned unchanged.
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		// Longitude comes first and latitude second, joined by a pipe. Example: lng "116.4" and
		// lat "39.9" give "116.4|39.9"; if either key is missing, string concatenation writes
		// "null" in its place.
		requestParams.putParams("jwzb", params.get("lng")+"|"+params.get("lat"));  // 经纬坐标，经度、纬度，通过竖线分隔
		request.setParams(requestParams);
		request.setType("querysq");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("jwzb", params.get("lng")+"|"+params.get("lat"));  // 经纬坐标，经度、纬度，通过竖线分隔
		request.setEncryptList(tm);
			
		
		request.setMethod("querysq");
		return currentAct.requestServer(request);
	}
	
	/** 登录请求 */
	public static void requestLoginServer(CommonActivity currentAct, Map<String, String> params) {
		try {
			RequestBean request = new RequestBean();
			Params requestParams = new Params();
			requestParams.putParams("userloginid", params.get("user_login_id"));
			// When login_type is "1", the SMS code in send_code is sent as userpass as it is; any
			// other value sends the MD5 of user_pwd. A missing login_type makes equals throw
			// NullPointerException, which the catch below prints, so no request goes out.
			requestParams.putParams("userpass", params.get("login_type").equals("1") ? params.get("send_code")
					: Md5Utils.md5(params.get("user_pwd")));  //用户登陆密码
			// androidversion and clientversion both carry getVersionName, while handid and fbl
			// come from getTerminalCode and getSize of the current activity.
			requestParams.putParams("androidversion", CommonUtil.getVersionName(currentAct));
			requestParams.putParams("handid", CommonUtil.getTerminalCode(currentAct));
			requestParams.putParams("fbl", CommonUtil.getSize(currentAct));
			requestParams.putParams("clientversion", CommonUtil.getVersionName(currentAct));
			requestParams.putParams("usertype", "1");
			requestParams.putParams("logintype", params.get("login_type"));
			request.setParams(requestParams);
			request.setType("userlogin");
			
			// The encrypt list repeats every param and recomputes the password the same way, so
			// both copies carry the same value.
			TreeMap<String,String> tm = new TreeMap<String,String>();
			tm.put("userloginid", params.get("user_login_id"));
			tm.put("userpass", params.get("login_type").equals("1") ? params.get("send_code")
					: Md5Utils.md5(params.get("user_pwd")));  //用户登陆密码
			tm.put("androidversion", CommonUtil.getVersionName(currentAct));
			tm.put("handid", CommonUtil.getTerminalCode(currentAct));
			tm.put("fbl", CommonUtil.getSize(currentAct));
			tm.put("clientversion", CommonUtil.getVersionName(currentAct));
			tm.put("usertype", "1");
			tm.put("logintype", params.get("login_type"));
			request.setEncryptList(tm);
				
			
			request.setMethod("userlogin");
			currentAct.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册请求
	 */
	public static void requestRegisterServer(CommonActivity currentAct, Map<String, String> params) {
		// Registration only goes ahead when the stored loginType is "3" or absent, since a missing
		// value defaults to "3". With "2" or "4" the method returns without sending anything, even
		// though isLogin treats "4" as logged out.
		String loginType = SharedPreferenceUtil.getValue(currentAct,
				"loginType", "3");
		if("3".equals(loginType)){
			try {
				RequestBean request = new RequestBean();
				Params requestParams = new Params();
				requestParams.putParams("userloginid", params.get("user_login_id"));
				requestParams.putParams("userpass", params.get("user_pwd"));  //用户登陆密码
				// verifycode carries send_code, the same map key the login builder uses for its
				// SMS code.
				requestParams.putParams("verifycode", params.get("send_code"));
				requestParams.putParams("usertype", "1");
				request.setParams(requestParams);
				request.setType("userregist");
				
				TreeMap<String,String> tm = new TreeMap<String,String>();
				tm.put("userloginid", params.get("user_login_id"));
				tm.put("userpass", params.get("user_pwd"));  //用户登陆密码
				tm.put("verifycode", params.get("send_code"));
				tm.put("usertype", "1");
				request.setEncryptList(tm);
					
				
				request.setMethod("userregist");
				
				currentAct.requestServer(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 根据省份返回的市列表 */
	public static void requestCityListServer(CommonActivity currentAct, Map<String, String> params) {
		// The params argument is not read; provinceid is sent as an empty string in both the
		// params and the encrypt list.
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("provinceid", "");
		request.setParams(requestParams);
		request.setType("cquerycity");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("provinceid", "");
		request.setEncryptList(tm);
			
		request.setMethod("cquerycity");
		currentAct.requestServer(request);
	}
	
	/** 根据城市返回的区县列表 */
	public static void requestCommunityListServer(CommonActivity currentAct, Map<String, String> params) {
		// This builder and the next two each send a single id from the caller's map under a
		// renamed field: city_id as cityid, district_id as districtid and sq_id as zoneid.
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("cityid", params.get("city_id"));
		request.setParams(requestParams);
		request.setType("cquerydistrict");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("cityid", params.get("city_id"));
		request.setEncryptList(tm);	
		
		request.setMethod("cquerydistrict");
		currentAct.requestServer(request);
	}
	/** 根据区县返回的小区列表 */
	public static void requestDistrictListServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("districtid", params.get("district_id"));
		request.setParams(requestParams);
		request.setType("cquery19earea");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("districtid", params.get("district_id"));
		request.setEncryptList(tm);	
		
		request.setMethod("cquery19earea");
		currentAct.requestServer(request);
	}
	
	
	/** 根据商圈id查询小区列表 */
	public static void requestBiotopeListServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("zoneid", params.get("sq_id"));
		request.setParams(requestParams);
		request.setType("cquerybiotope");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("zoneid", params.get("sq_id"));
		request.setEncryptList(tm);	
		
		request.setMethod("cquerybiotope");
		currentAct.requestServer(request);
	}

	/** 登录账号退出 */
	public static void requestLogOutServer(CommonActivity currentAct, Map<String, String> params) {
		// Only tells the server about the logout. It does not touch the stored login state, which
		// loginOut changes separately.
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("usertype", "1");
		request.setParams(requestParams);
		request.setType("userlogout");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("usertype", "1");
		request.setEncryptList(tm);	
		
		request.setMethod("userlogout");
		currentAct.requestServer(request);
	}
	
	/** 查询商品分类信息 */
	public static void requestCategoryListServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		// clientlb carries category_id; this builder does not return the result of requestServer.
		requestParams.putParams("clientlb", params.get("category_id"));
		request.setParams(requestParams);
		request.setType("flquery");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("clientlb", params.get("category_id"));
		request.setEncryptList(tm);	
		
		request.setMethod("flquery");
		currentAct.requestServer(request);
	}
	
	/** 商品列表 */
	public static boolean requestCategoryProductsServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		// Paging uses curcnt and pagesize as given. product_id, product_name and product_px are
		// sent as goodsids, goodsname and goodspxs.
		requestParams.putParams("sqid", params.get("sqid"));
		requestParams.putParams("clientlbs", params.get("clientlbs"));
		requestParams.putParams("goodsmks", params.get("goodsmks"));
		requestParams.putParams("goodsids", params.get("product_id"));
		requestParams.putParams("goodsname", params.get("product_name"));
		requestParams.putParams("goodspxs", params.get("product_px"));
		requestParams.putParams("curcnt", params.get("curcnt"));
		requestParams.putParams("pagesize", params.get("pagesize"));
		requestParams.putParams("isnewlb", params.get("isnewlb"));
		request.setParams(requestParams);
		request.setType("goodsquery"); // type字段传值
		
		// isnewlb goes out as a param but is left out of the encrypt list; the other eight fields
		// appear in both.
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("sqid", params.get("sqid"));
		tm.put("clientlbs", params.get("clientlbs"));
		tm.put("goodsmks", params.get("goodsmks"));
		tm.put("goodsids", params.get("product_id"));
		tm.put("goodsname", params.get("product_name"));
		tm.put("goodspxs", params.get("product_px"));
		tm.put("curcnt", params.get("curcnt"));
		tm.put("pagesize", params.get("pagesize"));
		request.setEncryptList(tm);	
		
		request.setMethod("goodsquery"); // method字段传值
		// This second setType replaces "goodsquery" with the caller's requestType, so the type
		// sent depends on that key while the method stays goodsquery. A missing key gives a null
		// type.
		request.setType(params.get("requestType"));
		return currentAct.requestServer(request);
	}
	
	/** 修改密码 */
	public static void requestModifyPwdServer(CommonActivity currentAct, Map<String, String> params) {
		// Exceptions, including any raised while hashing, are printed and swallowed, so no request
		// is sent and the caller is not told.
		try {
			RequestBean request = new RequestBean();
			Params requestParams = new Params();
			requestParams.putParams("userloginid", params.get("user_login_id"));
			// Both the old and the new password are MD5-hashed before sending, and are hashed
			// again for the encrypt list.
			requestParams.putParams("useroldpass", Md5Utils.md5(params.get("login_old_pwd")));
			requestParams.putParams("usernewpass", Md5Utils.md5(params.get("login_new_pwd")));
			requestParams.putParams("usertype", "1");
			
			request.setParams(requestParams);
			request.setType("updatepass");
			
			TreeMap<String,String> tm = new TreeMap<String,String>();
			tm.put("userloginid", params.get("user_login_id"));
			tm.put("useroldpass", Md5Utils.md5(params.get("login_old_pwd")));
			tm.put("usernewpass", Md5Utils.md5(params.get("login_new_pwd")));
			tm.put("usertype", "1");
			
			request.setEncryptList(tm);	
			request.setMethod("updatepass");
			
			currentAct.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** 账号信息查询 */
	public static void requestAccountInfoServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("usertype", "1");
		// zoneid, taken from sq_id, is sent as a param but is not part of the encrypt list below.
		requestParams.putParams("zoneid", params.get("sq_id"));
		
		request.setParams(requestParams);
		request.setType("userquery");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("usertype", "1");
		
		request.setEncryptList(tm);	
		request.setMethod("userquery");
		
		currentAct.requestServer(request);
	}
	
	/** 消息查询 */
	public static boolean requestMessageServer(CommonActivity currentAct, Map<String, String> params) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("messagetype", params.get("message_type"));
		// lasttime and pagesize come from last_time and page_size, so the caller pages through
		// messages by time. All five fields are repeated in the encrypt list.
		requestParams.putParams("lasttime", params.get("last_time"));
		requestParams.putParams("pagesize", params.get("page_size"));
		requestParams.putParams("zoneid", params.get("zoneid"));
		
		request.setParams(requestParams);
		request.setType("checkmessage");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("messagetype", params.get("message_type"));
		tm.put("lasttime", params.get("last_time"));
		tm.put("pagesize", params.get("page_size"));
		tm.put("zoneid", params.get("zoneid"));
		
		request.setEncryptList(tm);	
		request.setMethod("checkmessage");
		
		return currentAct.requestServer(request);
	}
	
	/** 消息状态变更 */
	public static boolean requestMsgStatServer(CommonActivity currentAct, Map<String, String> params) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		// msgid carries message_id; the returned boolean is the result of requestServer.
		requestParams.putParams("msgid", params.get("message_id"));
		
		request.setParams(requestParams);
		request.setType("readmessagenotice");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("msgid", params.get("message_id"));
		
		request.setEncryptList(tm);	
		request.setMethod("readmessagenotice");
		return currentAct.requestServer(request);
	}

	/** 优惠券查询 （注意参数zoneid）*/
	public static boolean requestVoucherServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		// This builder reads the map key zoneid directly, where several others read sq_id. amount,
		// curpage and pagesize go out as params only; the encrypt list holds just userloginid and
		// zoneid.
		requestParams.putParams("zoneid", params.get("zoneid"));
		requestParams.putParams("amount", params.get("amount"));
		requestParams.putParams("curpage", params.get("curpage"));
		requestParams.putParams("pagesize", params.get("pagesize"));
		
		request.setParams(requestParams);
		request.setType("couponquery");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("zoneid", params.get("zoneid"));
		
		request.setEncryptList(tm);	
		request.setMethod("couponquery");
		return currentAct.requestServer(request);
	}

	/** 当前商圈地址查询 */
	public static void requestCurrSqAddressServer(CommonActivity currentAct, Map<String, String> params) { 
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		// zoneid is read from the zoneid map key, as in the coupon query; both fields are also in
		// the encrypt list.
		requestParams.putParams("zoneid", params.get("zoneid"));
		
		request.setParams(requestParams);
		request.setType("addressquery");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("zoneid", params.get("zoneid"));
		
		request.setEncryptList(tm);	
		request.setMethod("addressquery");
		
		currentAct.requestServer(request);
	}
	
	/** 收藏或取消收藏 */
	public static void requestCollectServer(CommonActivity currentAct, Map<String, String> params,String status) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		// The status field sent to the server comes from the collect_status map entry, not from
		// the status argument; lasttime carries requestTime.
		requestParams.putParams("status", params.get("collect_status"));
		requestParams.putParams("goodsids", params.get("product_ids"));
		requestParams.putParams("zoneid", params.get("zoneid"));
		requestParams.putParams("pagesize", params.get("page_size"));
		requestParams.putParams("lasttime", params.get("requestTime"));
		request.setParams(requestParams);
		// The type depends on the separate status argument: "0" gives goodscancel, "2" gives
		// goodscollection, and any other value leaves the type unset. The method is
		// goodscollection in every case.
		if ("0".equals(status)) {
			request.setType("goodscancel");
		} else if ("2".equals(status)) {
			request.setType("goodscollection");
		}
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("status", params.get("collect_status"));
		tm.put("goodsids", params.get("product_ids"));
		tm.put("zoneid", params.get("zoneid"));
		tm.put("pagesize", params.get("page_size"));
		tm.put("lasttime", params.get("requestTime"));
		
		request.setEncryptList(tm);	
		request.setMethod("goodscollection");
		
		
		currentAct.requestServer(request);
	}
	
	/** 购物车同步 */
	public static boolean requestSyncShoppingCartServer(CommonActivity currentAct, Map<String, String> params,
			List<Map<String, String>> productList) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("optype", params.get("shopping_cart_type"));
		requestParams.putParams("zoneid", params.get("sq_id"));
		// The product list is turned into one JSON string by JsonHelper and sent as cartlist.
		requestParams.putParams("cartlist", JsonHelper.toJson(productList));
		
		request.setParams(requestParams);
		request.setType("cartmodify");
		
		// Only userloginid and optype go into the encrypt list; zoneid and cartlist are sent as
		// params only.
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("optype", params.get("shopping_cart_type"));
		
		request.setEncryptList(tm);	
		request.setMethod("cartmodify");
		
		return currentAct.requestServer(request);	
	}

	/** 购物车查询--当前商圈 */
	public static void requestShoppingCartProductServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("zoneid", params.get("sq_id"));
		request.setParams(requestParams);
		request.setType("cartquery");
		
		// Only userloginid is in the encrypt list; zoneid, taken from sq_id, is a param only.
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		
		request.setEncryptList(tm);	
		request.setMethod("cartquery");
		
		currentAct.requestServer(request);
	}
	
	/** 修改订单 */
	public static void requestModifyOrderServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("orderid", params.get("order_id"));
		requestParams.putParams("zoneid", params.get("sq_id"));
		request.setParams(requestParams);
		// The order id is set both as the orderid param and as the bean's trade id.
		request.setTradeId(params.get("order_id"));
		request.setType("modifyorder");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("orderid", params.get("order_id"));
		tm.put("zoneid", params.get("sq_id"));
		request.setEncryptList(tm);	
		request.setMethod("modifyorder");
		
		currentAct.requestServer(request);
	}

	/** 购物车转订单 */
	public static boolean requestChargeShoppingCartServer(CommonActivity currentAct, Map<String, String> params,
			List<Map<String, String>> orderList) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("mxorderid", params.get("order_local_id"));
		// The "19earea" field carries sq_id, and jwzb takes shopping_cart_latLng as a ready-made
		// string rather than building it from lng and lat.
		requestParams.putParams("19earea", params.get("sq_id"));
		requestParams.putParams("jwzb", params.get("shopping_cart_latLng"));
		requestParams.putParams("orderlist", JsonHelper.toJson(orderList));
		request.setParams(requestParams);
		request.setType("yxorder");
		
		// The encrypt list leaves out userloginid and the JSON orderlist; it holds mxorderid,
		// 19earea and jwzb.
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("mxorderid", params.get("order_local_id"));
		tm.put("19earea", params.get("sq_id"));
		tm.put("jwzb", params.get("shopping_cart_latLng"));
		request.setEncryptList(tm);	
		request.setMethod("yxorder");
		
		return currentAct.requestServer(request);
	}
	
	/** 收藏或取消收藏批量操作 */
	public static boolean requestGoodsCollectionBatchServer(CommonActivity currentAct, Map<String, String> params,
			List<Map<String, String>> orderList) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		// The whole batch is sent as one JSON string under collectionlist, and the encrypt list
		// holds only userloginid.
		requestParams.putParams("collectionlist", JsonHelper.toJson(orderList));
		request.setParams(requestParams);
		request.setType("goodscollectionbatch");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		request.setEncryptList(tm);	
		request.setMethod("goodscollectionbatch");
		
		return currentAct.requestServer(request);

	}
	/** 确认订单 */
	public static void requestConfirmOrderServer(CommonActivity currentAct, Map<String, String> params,
			List<Map<String, String>> orderList) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("orderid", params.get("order_id"));
		requestParams.putParams("city", params.get("city"));
		requestParams.putParams("district", params.get("district"));
		// Unlike the cart-to-order builder, this one reads the map key 19earea directly instead of
		// sq_id.
		requestParams.putParams("19earea", params.get("19earea"));
		requestParams.putParams("isfp", params.get("isfp"));
		requestParams.putParams("fptitle", params.get("fptitle"));
		requestParams.putParams("paytype", params.get("paytype"));
		requestParams.putParams("couponids", params.get("couponids"));
		requestParams.putParams("wallettype", params.get("wallettype"));
		requestParams.putParams("orderaddress", params.get("orderaddress"));
		requestParams.putParams("username", params.get("username"));
		requestParams.putParams("accpttime", params.get("accpttime"));
		requestParams.putParams("userphone", params.get("userphone"));
		requestParams.putParams("isclearcart", params.get("isclearcart"));
		requestParams.putParams("remark", params.get("remark"));
		// The order lines become one JSON string; orderlist is the only param missing from the
		// encrypt list below.
		requestParams.putParams("orderlist", JsonHelper.toJson(orderList));
		
		// As in requestModifyOrderServer, the order id is also set as the bean's trade id.
		request.setTradeId(params.get("order_id"));
		request.setParams(requestParams);
		request.setType("qrorder");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("orderid", params.get("order_id"));
		tm.put("city", params.get("city"));
		tm.put("district", params.get("district"));
		tm.put("19earea", params.get("19earea"));
		tm.put("isfp", params.get("isfp"));
		tm.put("fptitle", params.get("fptitle"));
		tm.put("paytype", params.get("paytype"));
		tm.put("couponids", params.get("couponids"));
		tm.put("wallettype", params.get("wallettype"));
		tm.put("orderaddress", params.get("orderaddress"));
		tm.put("username", params.get("username"));
		tm.put("accpttime", params.get("accpttime"));
		tm.put("userphone", params.get("userphone"));
		tm.put("isclearcart", params.get("isclearcart"));
		tm.put("remark", params.get("remark"));
		request.setEncryptList(tm);	
		request.setMethod("qrorder");
		
		currentAct.requestServer(request);
	}
	
	/** 地址修改 */
	public static void requestAddressServer(CommonActivity currentAct, Map<String, String> params) {
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userloginid", params.get("user_login_id"));
		requestParams.putParams("optype", params.get("func_type"));
		requestParams.putParams("ismr", params.get("default_address"));
		
		// The address is wrapped as the single entry of a list, so addresslist is a JSON array
		// with one object.
		List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("addrid", params.get("address_id"));
		map.put("zoneid", params.get("sq_id"));
		map.put("addr", params.get("address_info"));
		map.put("phone", params.get("address_phone"));
		map.put("receiver", params.get("address_receiver"));
		map.put("status", params.get("address_status"));
		// province is always sent empty; city, district, zone and biotope come from the address_
		// map entries.
		map.put("province", "");
		map.put("city", params.get("address_city"));
		map.put("district", params.get("address_district"));
		map.put("zone", params.get("address_zone"));
		map.put("biotope", params.get("address_biotope"));
		
		list.add(map);
		
		
		// The JSON string is added to the params after the list is built, but it is not part of
		// the encrypt list, which holds only userloginid, optype and ismr.
		requestParams.putParams("addresslist", JsonHelper.toJson(list));
		request.setParams(requestParams);
		request.setType("addressmodify");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userloginid", params.get("user_login_id"));
		tm.put("optype", params.get("func_type"));
		tm.put("ismr", params.get("default_address"));
		request.setEncryptList(tm);	
		request.setMethod("addressmodify");
		
		currentAct.requestServer(request);
	}

	/** 摇奖抽奖 */
	public static boolean requestShakeServer(CommonActivity currentAct, Map<String, String> params) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		// This builder sends the login id under userid rather than userloginid, and the next
		// builder does the same.
		requestParams.putParams("userid", params.get("user_login_id"));
		requestParams.putParams("zoneid", params.get("sq_id"));
		request.setParams(requestParams);
		request.setType("lotterygoods");
		
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userid", params.get("user_login_id"));
		tm.put("zoneid", params.get("sq_id"));
		request.setEncryptList(tm);	
		request.setMethod("lotterygoods");
		
		return currentAct.requestServer(request);
	}
	
	/** 查询摇奖次数 */
	public static boolean requestShakeCountServer(CommonActivity currentAct, Map<String, String> params) {
		
		RequestBean request = new RequestBean();
		Params requestParams = new Params();
		requestParams.putParams("userid", params.get("user_login_id"));
		requestParams.putParams("zoneid", params.get("sq_id"));
		request.setParams(requestParams);
		request.setType("lotterysucceed");
		
		// Only userid is in the encrypt list here, while the draw request above also lists zoneid.
		TreeMap<String,String> tm = new TreeMap<String,String>();
		tm.put("userid", params.get("user_login_id"));
		request.setEncryptList(tm);	
		request.setMethod("lotterysucceed");
		
		return currentAct.requestServer(request);
	}
}
