/*
 * Timer task that polls for push messages on behalf of RemoteService and acknowledges each one.
 * Each run posts the service's hardware id and device token through HttpRequester and parses the
 * returned "responseString" as JSON. When resultcode is "0" it walks msglist, and every message
 * reconfigures the service's single shared Notification. Type "2" messages are shown as a
 * notification that opens AdvertiseDetailActivity. Every message, shown or not, then gets a signed
 * read request from buildReadRequest, which is posted. The task only runs after
 * RemoteServiceBinder.sendData has stored the ids and scheduled it.
 */
package cn.com.e.community.store.engine.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.e.community.store.engine.http.HttpRequester;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.view.activity.ad.AdvertiseDetailActivity;
import cn.brivavex.home.R;

import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushPollTask extends TimerTask {

	final RemoteService service;

	PushPollTask(RemoteService service) {
		super();
		this.service = service;
	}

	public final void run() {
		Map<String, String> queryMap = HttpRequester.getInstance().post(
				service.hardwareId,service.deviceToken);
		String result = queryMap.get("responseString");
		// An empty response skips the whole run, so nothing is shown or acknowledged.
		boolean isNull = "".equals(result);
		if (!isNull) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultcode = jsonObject.getString("resultcode");
				if ("0".equals(resultcode)) {
					JSONArray jsonArray = jsonObject.getJSONArray("msglist");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						String msgId = object.getString("msgid");
						String title = object.getString("msgtitle");
						String msgconext = object.getString("msgconext");
						String msgtype = object.getString("msgtype");

						service.notification.icon = R.drawable.app_icon;
						service.notification.defaults = Notification.DEFAULT_LIGHTS;
						service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
						service.notification.when = System.currentTimeMillis();
						service.notification.tickerText = title;
						// The int multiplication wraps, so the id can be negative. The string
						// round trip below gives back the same int, which serves as both the
						// PendingIntent request code and the notification id.
						String index=String.valueOf(RemoteService.random.nextInt()*100000);
						if (msgtype.equals("2")) {
							Intent intent2 = new Intent(service, AdvertiseDetailActivity.class);
							intent2.putExtra("message", "{\"topurl\":"+"\""+msgconext+"\""+"}");
							intent2.putExtra("enterType", "notification");
							// Each message's own random request code keeps its PendingIntent
							// separate, so FLAG_UPDATE_CURRENT does not overwrite another
							// message's extras.
							PendingIntent pendingIntent = PendingIntent.getActivity(service, Integer.parseInt(index), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
							
							service.notification.setLatestEventInfo(service, "送到家", title, pendingIntent);
							service.notificationManager.notify(Integer.parseInt(index),service.notification);
						}
						MerchantBean request = service.buildReadRequest(msgId);
						// 增加请求交易参数
						String url = new StringBuilder(String.valueOf(request.getName()))
								.append("&interfacecode=").append(request.getCode())
								.append("&tradeId=").append(request.getPhone())
								.toString();
						request.setName(url);
						// 计算签名
						String sign = Md5Utils.digest(
								RemoteService.buildQuery(
										request.getAttributes(), request), "MD5",
								"YOUR_SIGN_KEY", "UTF-8");
						// 插入签名
						request.params.putParam("sign", sign);
						// 插入公用参数
						request.params.putAllParams(RemoteService
								.buildCommonParams(request));
						// 序列化
						String data = JsonHelper.toJson((Object) request.params.getParams());
						
						// Backslashes are removed first so that unescapeJson sees plain quotes:
						// {"x":"{\"a\":1}"} becomes {"x":"{"a":1}"} here, then {"x":{"a":1}}.
						data = data.replaceAll("\\\\", "");

						data = RemoteService.unescapeJson(data);
						HttpRequester.getInstance().post(url, data);
					}
				}
			} catch (JSONException e) {
				// A JSON error in any message aborts the rest of msglist for this run.
				e.printStackTrace();
			}
		}
	}
}
