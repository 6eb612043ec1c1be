/*
 * Sends one signed request through a remote service and reports the outcome to a listener. In the
 * background it extends the URL, signs the encrypt list together with fixed global fields, and
 * merges the sign and globals into the request params. It then serializes those params to JSON,
 * calls queryMap, and wraps the result map in a TaggedCountBean. On the main thread it logs the
 * response and calls requestSuccess or requestFail depending on the status.
 */
package cn.com.e.community.store.engine.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.com.e.community.store.engine.aidl.IRemoteService;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.HttpRequestListener;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.view.application.BaseApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpAsyncTask extends AsyncTask<RequestBean, Object, TaggedCountBean> {

	private HttpRequestListener listener;

	public HttpAsyncTask(HttpRequestListener listener) {
		this.listener = listener;	
	}

	@Override
	protected TaggedCountBean doInBackground(RequestBean... params) {

		try {
			// Only the first RequestBean is used; with none, null is returned and onPostExecute
			// reports a failure.
			if (null != params && params.length > 0) {
				RequestBean request = params[0];
				// The extended URL is written back into the bean, so running the same bean twice
				// appends these parameters twice.
				String url = request.getUrl() + "&interfacecode="
						+ request.getMethod() + "&tradeId=" + request.getTradeId();
				request.setUrl(url);
				String encryptString = encodeEncryptList(
						request.getEncryptList(), request);

				String sign = Md5Utils.digest(encryptString, "MD5",
						"YOUR_SIGN_KEY", "UTF-8");

				// The sign is added first, then the global fields, so the JSON carries the request
				// params, the sign and the globals together.
				request.getParams().putParams("sign", sign);

				request.getParams().putParams(getGlobalParams(request));

				// Stripping backslashes removes the escaping of JSON that was carried as string
				// values; removeInvalidatSymbol then drops the quotes around it.
				String json = JsonHelper.toJson(request.getParams().getParams())
						.replaceAll("\\\\", "");
				
				//移除多余字符串
				json = removeInvalidatSymbol(json);
				
				Log.i("HttpAsyncTask", "提交到后台服务器的参数: "+" url="+url + " \n json = "+ json);
				IRemoteService service19e = BaseApplication.getInstance().getAppService()
						.getService();
				Map<String, String> resultMap = service19e
						.queryMap(request.getUrl(), request.getMethod(), json);
				TaggedCountBean response = new TaggedCountBean();
				response.setTags(resultMap);
				// The "" prefix turns a missing code into "null", whose parse throws; the catch
				// below then makes the task return null.
				response.setCount(Integer.parseInt(("" + resultMap
						.get("code"))));
				response.setType(request.getType());
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 移除多余的符号
	 * @param json
	 * @return String
	 */
	private String removeInvalidatSymbol(String json) {
		try {
			if(!TextUtils.isEmpty(json)){
				// Example: {"list":"[1,2]"} becomes {"list":[1,2]}, and a quoted object such as
				// "{...}" loses its quotes the same way.
				if(json.contains("\"[")){
					json = json.replaceAll("\"\\[", "[");
				}
				if(json.contains("]\"")){
					json = json.replaceAll("\\]\"", "]");
				}
				if(json.contains("\"{")){
					json = json.replaceAll("\"\\{", "{");
				}
				if(json.contains("}\"")){
					json = json.replaceAll("\\}\"", "}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 加密值字符串化
	 * @param list
	 * @param request
	 * @return String
	 */
	private String encodeEncryptList(Map<String, String> list, RequestBean request) {
		try {
			if (list != null) {
				// The global fields are written into the request's own encrypt list. Pairs are
				// joined as key=value& in the map's iteration order, the trailing & is cut, and
				// the whole string is URL-encoded, e.g. a=1&appid=X becomes a%3D1%26appid%3DX.
				list.putAll(getGlobalParams(request));
				Iterator it = list.keySet().iterator();
				StringBuffer buffer = new StringBuffer();
				while (it.hasNext()) {
					String key = (String) it.next();
					buffer.append(key).append("=");
					buffer.append(list.get(key)).append("&");
				}
				if (buffer.toString().endsWith("&")) {
					return URLEncoder.encode(buffer.toString().substring(0,
							buffer.toString().length() - 1), "UTF-8");
				}
			}
		} catch (Exception e) {
		}
		// Reached when the list is null or encoding fails; the exception is swallowed and the
		// digest call receives null.
		return null;
	}
	
	
	/**
	 * 获取全局参数
	 * @param request
	 * @return Map
	 */
	private Map<String, String> getGlobalParams(RequestBean request) {
		// Built fresh on each call; null values from the request's getters are stored as they are.
		Map<String, String> list = new HashMap<String, String>();
		try {
			list.put("appid", request.getAppId());
			list.put("systemid", "JY102");
			list.put("reqtime", request.getRequestTime());
			list.put("returntype", "2");
			list.put("version", "1.0");
			list.put("terminaltype", "android");
			list.put("interfacecode", request.getMethod());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	protected void onPostExecute(TaggedCountBean response) {
		try {
			if(!isCancelled()){
				cancel(true);
			}
			if (response != null) {
				Log.i("HttpAsyncTask", "服务器返回的参数:  状态 :state= "
						+ response.getStatus() 
						+" 提交类型: type="
						+ response.getType() 
						+ "  详细信息   responseString = "
						+ (String)response.getResultMap().get("responseString"));
			} else {
				Log.i("HttpAsyncTask", "框架处理异常 responseBean = null");
			}
			if(listener!=null){
				if (response != null) {
					// Status 200 goes to requestSuccess and 505 gets no callback at all; any other
					// status, or a null response, goes to requestFail, which then receives null.
					if (200== response.getStatus()) {
						listener.requestSuccess(response);
					} else if (505 != response.getStatus()){
						listener.requestFail(response);
					}
				} else {
					listener.requestFail(response);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
