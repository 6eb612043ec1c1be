package cn.brivavex.c.sdj.frame.http.callback;

/**
 * 网络请求回调, 在主线程回调
 */
public interface HttpCallback {

    /**
     * @param data 服务器返回的内容(JSON字符串)
     */
    void onSuccess(Object data);

    /**
     * @param code HTTP状态码, 连接失败时为-1
     * @param msg  失败原因
     */
    void onFailure(int code, String msg);
}
