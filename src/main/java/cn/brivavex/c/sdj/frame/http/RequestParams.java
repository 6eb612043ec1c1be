/*
 * Collects one request's parameters in insertion order and decides what is sent. getUrl builds the
 * address from the interface code and the order id. getBody returns a fixed body if one was set,
 * otherwise the current parameters as JSON. Once any body setter has run, later put or addParam
 * calls no longer change what is sent.
 */
package cn.brivavex.c.sdj.frame.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.brivavex.client.app.utils.RequestSigner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次接口请求的参数: 由RequestSigner生成(已含签名和公共参数), 调用方可再追加参数,
 * 最后把请求体(toString()的JSON串)定下来, 交给DownloadUtils.post发送
 */
public class RequestParams {
    private final String code;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String body;
    /**
     * Starts empty, so getUrl gets an empty id unless setOrderId, setTag or setExtra has run.
     */
    private String orderId = "";

    public RequestParams(String code) {
        this.code = code;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    /**
     * 定下请求体; 之后再追加的参数不再发送
     */
    public void setBody(String body) {
        // Every setter from setContent to setCacheKey ends here, so whichever ran last decides the
        // body. Passing null brings back the parameter JSON.
        this.body = body;
    }

    public void setContent(String content) {
        setBody(content);
    }

    public void setSignature(String content) {
        setBody(content);
    }

    public void setSign(String content) {
        setBody(content);
    }

    public void sign(String content) {
        setBody(content);
    }

    public void setSignContent(String content) {
        setBody(content);
    }

    public void setRequestBody(String content) {
        setBody(content);
    }

    public void setRequestData(String content) {
        setBody(content);
    }

    public void setData(String content) {
        setBody(content);
    }

    public void setCacheKey(String content) {
        setBody(content);
    }

    /**
     * 订单号, 作为请求地址中的tradeId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTag(String orderId) {
        setOrderId(orderId);
    }

    public void setExtra(String orderId) {
        setOrderId(orderId);
    }

    /**
     * 请求地址: 接口地址 + interfacecode + tradeId
     */
    public String getUrl() {
        return RequestSigner.buildUrl(code, orderId);
    }

    /**
     * 发送的请求体: 已定下的请求体, 没有则取当前全部参数
     */
    public String getBody() {
        return body != null ? body : toString();
    }

    /**
     * 全部参数的JSON串; 本身是JSON列表/对象的值(如shopcartlist)按数组/对象写入
     */
    @Override
    public String toString() {
        // The ordered fastjson object keeps keys in map order. A repeated put replaces the value
        // but keeps the key's first position.
        JSONObject json = new JSONObject(true);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            json.put(entry.getKey(), toJsonValue(entry.getValue()));
        }
        return json.toJSONString();
    }

    private static Object toJsonValue(String value) {
        // Values starting with [ or { are parsed so they nest as arrays or objects. For example
        // "[1,2]" is written as [1,2], not as a quoted string. A value that fails to parse, or
        // null, is kept as given.
        if (value != null && (value.startsWith("[") || value.startsWith("{"))) {
            try {
                return JSON.parse(value);
            } catch (Exception e) {
                return value;
            }
        }
        return value;
    }
}
