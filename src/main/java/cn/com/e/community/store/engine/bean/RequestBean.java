/*
 * Holds the fields of one outgoing request (trade id, app id, URL, method, request time and a
 * sorted string map) on top of BaseBean, whose params and type fields it also fills. Each instance
 * starts with its own new Params object, and setting the method can also supply the type.
 */
package cn.com.e.community.store.engine.bean;

import android.text.TextUtils;

import java.util.TreeMap;

/**
 * 请求实体BEAN.
 */
public class RequestBean extends BaseBean {
    // ********************** 请求 **************************
    private String tradeId;        // 交易码
    private String appId;          // app_id
    private String url;            // 请求URL.
    private String method;         // 请求方式
    private String requestTime;    // 请求时间
    /**
     * A TreeMap keeps its entries ordered by key, so iterating it always yields the same key order
     * for the same contents.
     */
    private TreeMap<String, String> encryptList;

    public RequestBean() {
        params = new Params();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
        // type is filled only while it is still empty, so a type set earlier is kept and later
        // setMethod calls change only method.
        if (TextUtils.isEmpty(type)) {
            type = method;
        }
    }

    public String getMethod() {
        return method;
    }

    public void setEncryptList(TreeMap<String, String> list) {
        this.encryptList = list;
    }

    public TreeMap<String, String> getEncryptList() {
        return this.encryptList;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

}
