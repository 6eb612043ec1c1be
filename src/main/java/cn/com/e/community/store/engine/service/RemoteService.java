/*
 * Background service that owns the state shared by its binder and the push poll task. onCreate
 * fetches the NotificationManager and creates a PushPollTask but does not schedule it.
 * RemoteServiceBinder.sendData later stores the hardware id and device token, schedules the task
 * and sets started. The static helpers build the signed read request the task sends:
 * buildReadRequest fills a MerchantBean, buildQuery joins its attributes with buildCommonParams
 * into the string that gets signed, and unescapeJson reshapes the serialized body. onDestroy shuts
 * down the shared HttpRequester.
 */
package cn.com.e.community.store.engine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.e.community.store.engine.aidl.RemoteServiceStub;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.engine.http.HttpRequester;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.brivavex.home.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;
import java.util.TreeMap;

public class RemoteService extends Service {

	/**
	 * Set by the binder after the first sendData, so the poll task is scheduled only once.
	 */
	boolean started = false;
	
	/**
	 * One Notification reused for every push message; the poll task overwrites its fields each
	 * time.
	 */
	Notification notification = new Notification();

	NotificationManager notificationManager;
	
	/**
	 * Seeded with the creation time; supplies the notification ids.
	 */
	static final Random random = new Random(System.currentTimeMillis());

	private final RemoteServiceStub binder = new RemoteServiceBinder(this);

	String hardwareId;
	
	String deviceToken;
	
	TimerTask pollTask;

	/**
	 * 字符串去转义
	 */
	static String unescapeJson(String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				// Drops the quote around a nested array or object that was serialized as a string,
				// so "[1,2]" becomes [1,2]. Null or empty input comes back unchanged.
				if (s.contains("\"[")) {
					s = s.replaceAll("\"\\[", "[");
				}
				if (s.contains("]\"")) {
					s = s.replaceAll("\\]\"", "]");
				}
				if (s.contains("\"{")) {
					s = s.replaceAll("\"\\{", "{");
				}
				if (s.contains("}\"")) {
					s = s.replaceAll("\\}\"", "}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * 构建签名字符串
	 */
	static String buildQuery(Map<String, String> params, MerchantBean merchant) {
		String result = null;
		try {
			if (params != null) {
				// Mutates the caller's map by adding the common parameters, which overwrite keys
				// of the same name. Keys come out in that map's own iteration order, which is
				// sorted for a TreeMap.
				params.putAll(buildCommonParams(merchant));
				Iterator<String> iterator = params.keySet().iterator();
				StringBuffer buffer = new StringBuffer();
				while (iterator.hasNext()) {
					String key = iterator.next();
					buffer.append(key);
					buffer.append("=");
					buffer.append(params.get(key));
					buffer.append("&");
				}
				// An empty map leaves no trailing "&", so the result stays null; null is also
				// returned for a null map or on any exception. Otherwise the last "&" is dropped
				// and the whole string is URL-encoded, so "a=1&b=2" becomes "a%3D1%26b%3D2".
				if (buffer.toString().endsWith("&")) {
					result = buffer.toString().substring(0,
							buffer.toString().length() - 1);
					// URL编码
					result = URLEncoder.encode(result, "UTF-8");
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	static Map<String, String> buildCommonParams(MerchantBean merchant) {
		Map<String, String> hp = new HashMap<String, String>();
		// A null merchant throws on the first put, and an empty map is returned.
		try {
			hp.put("appid", merchant.getId());
			hp.put("systemid", "JY102");
			hp.put("reqtime", merchant.getAddress());
			hp.put("returntype", "2");
			hp.put("version", "1.0");
			hp.put("terminaltype", "android");
			hp.put("interfacecode", merchant.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hp;
	}

	/**
	 * 构建推送已读
	 */
	final MerchantBean buildReadRequest(String pushId) {
		MerchantBean request = new MerchantBean();
		try {
			request.setName(getString(R.string.url));
			// reqtime is the current time as a fourteen-digit yyyyMMddHHmmss number, stored as the
			// address that buildCommonParams reads back.
			request.setAddress(String.valueOf(Long.parseLong(DateUtils
					.formatNow("yyyyMMddHHmmss"))));
			request.setPhone("");
			request.setId("YOUR_APP_ID");
			ParamMap paramMap = new ParamMap();
			paramMap.putParam("hardid", CommonUtil.getHardId(getApplicationContext()));
			paramMap.putParam("msgid", pushId);
			// params holds what is sent, while the TreeMap set as attributes holds the same two
			// entries for signing.
			request.params = paramMap;
			request.title = "readpushmessagenotice";
			// 参与签名的参数
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("hardid", CommonUtil.getHardId(getApplicationContext()));
			map.put("msgid", pushId);
			request.setAttributes(map);
			request.setCode("readpushmessagenotice");
		} catch (Exception e) {

		}

		// Any failure returns the bean with whatever fields were set before it.
		return request;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Only created here; the binder's sendData schedules it.
		pollTask = new PushPollTask(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpRequester.getInstance().shutdown2();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
