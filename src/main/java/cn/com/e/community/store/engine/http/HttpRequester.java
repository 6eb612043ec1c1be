package cn.com.e.community.store.engine.http;

import java.util.Map;

/**
 * 向后台提交请求，由HttpClientUtils执行POST。
 * 返回的Map含code(HTTP状态码)和responseString(返回内容)
 */
public final class HttpRequester {

	private static final HttpRequester instance = new HttpRequester();

	private HttpRequester() {
	}

	public static HttpRequester getInstance() {
		return instance;
	}

	/**
	 * 提交请求并返回结果
	 * @param url 请求地址
	 * @param code 接口码
	 * @param json 请求参数
	 */
	public Map<String, String> postForResult(String url, String code, String json) {
		return HttpClientUtils.getInstance().requestServer(url, code, json);
	}

	/**
	 * 提交请求
	 * @param url 请求地址
	 * @param json 请求参数
	 */
	public Map<String, String> post(String url, String json) {
		return postForResult(url, null, json);
	}

	/**
	 * 关闭连接
	 */
	public void shutdown2() {
		HttpClientUtils httpClient = HttpClientUtils.getInstance();
		if (httpClient != null) {
			httpClient.disConnect();
		}
	}
}
