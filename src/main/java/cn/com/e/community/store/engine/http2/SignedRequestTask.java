/*
 * Sends one signed POST request in the background and hands the reply to a RequestCallback on the
 * main thread. doInBackground narrows the arguments to MerchantBean and calls sendRequest.
 * sendRequest copies a RequestBean's values, fills defaults, builds the URL, signs the parameters
 * and posts them. buildCommonParams feeds both the signature string and the posted body, so both
 * carry the same seven common values. onPostExecute routes the resulting TaggedCountBean by its
 * numeric code to requestSuccess or requestFail.
 */
package cn.com.e.community.store.engine.http2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.brivavex.home.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求任务<br>
 * 请求结果通过<code>RequestCallback</code>回调
 */
public final class SignedRequestTask extends AsyncTask {
	/**
	 * Receives the result in onPostExecute; when it is null, no callback is made.
	 */
	private RequestCallback listener;// 请求回调
	private Context context;

	public SignedRequestTask(RequestCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * 如果一次传入多个请求对象，只有第一个起作用<br>
	 * 返回结果会自动转成<code>TaggedCountBean</code>对象
	 */
	private TaggedCountBean sendRequest(MerchantBean... params) {
		try {
			if (params!=null && params.length > 0) {
				MerchantBean bean = params[0];
				// RequestBean的请求数据在它自己的字段中，已设置的由它的getter取出
				if (bean instanceof RequestBean) {
					RequestBean request = (RequestBean) bean;
					// A RequestBean's own getters override the inherited MerchantBean fields, but
					// only non-empty values (or a non-null list) are copied, so an unset field is
					// left for the default step below.
					if (!TextUtils.isEmpty(request.getUrl())) bean.setName(request.getUrl());
					if (!TextUtils.isEmpty(request.getRequestTime())) bean.setAddress(request.getRequestTime());
					if (!TextUtils.isEmpty(request.getTradeId())) bean.setPhone(request.getTradeId());
					if (!TextUtils.isEmpty(request.getAppId())) bean.setId(request.getAppId());
					if (!TextUtils.isEmpty(request.getMethod())) bean.setCode(request.getMethod());
					if (request.getEncryptList() != null) bean.setAttributes(request.getEncryptList());
					if (!TextUtils.isEmpty(request.getType())) bean.title = request.getType();
				}

				// 初始化参数
				if (TextUtils.isEmpty(bean.getName())) 
					bean.setName(context.getString(R.string.url));
				// reqtime defaults to the current time in yyyyMMddHHmmss form, and the common
				// parameters send this same value as reqtime.
				if (TextUtils.isEmpty(bean.getAddress()))
					bean.setAddress("" + (Long.parseLong(DateUtils.formatNow("yyyyMMddHHmmss"))));
				if (TextUtils.isEmpty(bean.getPhone()))
					bean.setPhone("");
				if (TextUtils.isEmpty(bean.getId()))
					bean.setId("APP_ID_PLACEHOLDER");

				// Example: name "u?x=1", code "Q1" and phone "" give
				// "u?x=1&interfacecode=Q1&tradeId="; name is then replaced by this URL, which
				// postForResult reads back.
				String targetURL = bean.getName() + "&interfacecode=" + bean.getCode() + "&tradeId=" + bean.getPhone();
				bean.setName(targetURL);

				//添加sign
				String signStr = buildSignString(bean.getAttributes(), bean);
				// The sign string also receives the common parameters. When getAttributes() is
				// non-null, those entries are written into that same map; a null map is replaced
				// by a TreeMap, which yields the keys in sorted order.
				String sign = Md5Utils.digest(signStr, "MD5", "SIGN_KEY_PLACEHOLDER", "UTF-8");
				bean.params.put("sign", sign);
				
				//追加基本数据
				bean.params.putAll(buildCommonParams(bean));
				
				// The body is the JSON of bean.params, which now holds sign plus the common
				// parameters; backslashes are stripped, then quoted nested arrays and objects are
				// unwrapped.
				String reqParams = JsonHelper.toJson((Object) bean.params.getAll());
				reqParams = unwrapJson(reqParams.replaceAll("\\\\", ""));
				Log.i("HttpAsyncTask", "提交到后台服务器的参数:  url=" + targetURL + " \n json = " +reqParams);
				//执行消息发送
				Map<String,String> response = BaseApplication.getInstance().getAppService().getHttpHelper()
						.postForResult(bean.getName(), bean.getCode(), reqParams);
				
				TaggedCountBean responseBean = new TaggedCountBean();
				responseBean.setTags(response);
				// The helper's "code" entry becomes the count; if it is missing or not numeric,
				// parseInt throws and sendRequest returns null.
				responseBean.setCount(Integer.parseInt("" + response.get("code")));
				responseBean.title = bean.title;
				return responseBean;

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Turns string values that hold serialized arrays or objects into raw JSON, e.g. {"a":"[1,2]"}
	 * becomes {"a":[1,2]}. It acts on every quote that sits next to a bracket or brace, including
	 * ones inside ordinary strings.
	 */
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
	 * Joins the entries as key=value separated by &, drops the last &, and URL-encodes the whole
	 * text, e.g. a=1,b=2 becomes a%3D1%26b%3D2; any exception gives null.
	 */
	private String buildSignString(Map<String,String> params, MerchantBean bean) {
		try {
			if (params == null) {
				params = new TreeMap<String,String>();
			}

			//添加公共参数
			params.putAll(buildCommonParams(bean));

			Iterator<String> it = params.keySet().iterator();
			StringBuffer signStr = new StringBuffer();

			while (it.hasNext()) {
				String key = it.next();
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
	private Map<String,String> buildCommonParams(MerchantBean bean) {
		// appid, reqtime and interfacecode come from the bean's id, address and code, so
		// sendRequest must fill its defaults before calling this.
		Map<String,String> params = new HashMap<String,String>();

		try {			
			params.put("appid", bean.getId());
			params.put("systemid", "JY102");
			params.put("reqtime", bean.getAddress());
			params.put("returntype", "2");
			params.put("version", CommonUtil.getVersionName(context));
			params.put("terminaltype", "android");
			params.put("interfacecode", bean.getCode());
						
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Every argument must be a MerchantBean; otherwise the typed copy throws
		// ArrayStoreException, which the try in sendRequest does not catch.
		return sendRequest(java.util.Arrays.copyOf(params, params.length, MerchantBean[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		TaggedCountBean responseBean = (TaggedCountBean)result;

		try {
			if (!isCancelled()) cancel(true);
			if (responseBean != null) {
				Log.i("HttpAsyncTask", "服务器返回的参数:  " +
						"状态 :state= "+responseBean.getCount()+" 提交类型: type="+responseBean.title+
						"  详细信息   responseString = "+responseBean.getTags().get("responseString"));
			} else {
				Log.i("HttpAsyncTask", "框架处理异常 responseBean = null");
			}

			if (listener != null) {
				if (responseBean != null) {
					// Code 200 calls requestSuccess, 505 calls neither method, any other code
					// calls requestFail, and a null result calls requestFail with null.
					if (200 == responseBean.getCount()) {
						listener.requestSuccess(responseBean);
					} else if (505 != responseBean.getCount()) {
						listener.requestFail(responseBean);
					}
				} else {
					listener.requestFail(responseBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
