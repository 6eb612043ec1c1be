/*
 * Posts one signed request without reading any reply, and passes the same URL and body to the
 * application's service. Unlike SignedRequestTask, it fills no defaults and sends a fixed version
 * "1.0". onPostExecute is empty, so the callback given to the constructor is never invoked.
 */
package cn.com.e.community.store.engine.http2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.view.application.BaseApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求任务，不处理返回结果
 */
public final class UnsignedRequestTask extends AsyncTask {
	private RequestCallback listener;// 请求回调

	public UnsignedRequestTask(RequestCallback listener) {
		this.listener = listener;
	}

	/**
	 * Uses only params[0]; the bean's name, code, phone, id and address must already be set,
	 * because nothing here fills them.
	 */
	private static TaggedCountBean sendRequest(MerchantBean... params) {
		try {
			if (params!=null && params.length > 0) {
				MerchantBean bean = params[0];

				String targetURL = bean.getName() + "&interfacecode=" + bean.getCode() + "&tradeId=" + bean.getPhone();
				bean.setName(targetURL);

				//添加sign 
				String signStr = buildSignString(bean.getAttributes(), bean);
				// buildSignString returns null when getAttributes() is null, and that null is what
				// is passed to the digest.
				String sign = Md5Utils.digest(signStr, "MD5", "SIGN_KEY_PLACEHOLDER", "UTF-8");
				bean.params.put("sign", sign);
				
				//追加基本数据
				bean.params.putAll(buildCommonParams(bean));
				
				String reqParams = JsonHelper.toJson((Object) bean.params.getAll());
				reqParams = unwrapJson(reqParams.replaceAll("\\\\", ""));
				Log.i("HttpAsyncTask", "提交到后台服务器的参数:  url=" + targetURL + " \n json = " +reqParams);
				BaseApplication.getInstance().getAppService().getHttpHelper().post(bean.getName(), reqParams);
				// 同一请求交给后台服务(RemoteService)定时查询推送消息
				BaseApplication.getInstance().getAppService().getService().sendData(bean.getName(), reqParams);
				// The empty bean only marks that no exception occurred; onPostExecute ignores it.
				TaggedCountBean responseBean = new TaggedCountBean();
				return responseBean;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String unwrapJson(String json) {
		try {
			if (!TextUtils.isEmpty(json)) {
				if (json.contains("\"[")) {
					json = json.replaceAll("\"\\[", "[");
				}
				if (json.contains("]\"")) {
					json = json.replaceAll("\\]\"", "]");
				}
				if (json.contains("\"{")) {
					json = json.replaceAll("\"\\{", "{");
				}
				if (json.contains("}\"")) {
					json = json.replaceAll("\\}\"", "}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
	
	/**
	 * Joins and URL-encodes the entries the same way SignedRequestTask does, but a null attributes
	 * map gives null instead of a fresh TreeMap, and entry order follows the caller's map.
	 */
	private static String buildSignString(Map<String,String> params, MerchantBean bean) {
		try {
			if (params == null) return null;

			//添加公共参数
			params.putAll(buildCommonParams(bean));

			Iterator<String> it = params.keySet().iterator();
			String key = null;
			StringBuffer signStr = new StringBuffer();

			while (it.hasNext()) {
				key = it.next();
				signStr.append(key);
				signStr.append("=");
				signStr.append(params.get(key));
				signStr.append("&");				
			}

			if (signStr.toString().endsWith("&")){
				return URLEncoder.encode(signStr.toString().substring(0, signStr.toString().length()-1), "UTF-8");
			}
		} catch (Exception e) {

		}

		return null;
	}

	//构建公共参数
	private static Map<String,String> buildCommonParams(MerchantBean bean) {
		Map<String,String> params = new HashMap<String,String>();

		try {			
			params.put("appid", bean.getId());
			params.put("systemid", "JY102");
			params.put("reqtime", bean.getAddress());
			params.put("returntype", "2");
			// The version is fixed here, not read from the installed package as in
			// SignedRequestTask.
			params.put("version", "1.0");
			params.put("terminaltype", "android");
			params.put("interfacecode", bean.getCode());
						
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// All arguments must be MerchantBean instances, or the copy throws ArrayStoreException.
		return sendRequest(java.util.Arrays.copyOf(params, params.length, MerchantBean[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
	}
}
