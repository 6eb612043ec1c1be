package cn.com.e.community.store.engine.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求实体BEAN.
 */
public class RequestBean extends BaseBean {
    // ********************** 请求 **************************
    // 交易码、app_id、请求URL、请求方式(接口码)、请求时间和加密列表存放在MerchantBean的
    // phone、id、name、code、address和attributes中，由请求任务读取

    public RequestBean() {
        // Every new request starts with a non-null params object.
        params = new Params();
    }

    public void setUrl(String url) {
        setName(url);
    }

    public String getUrl() {
        return getName();
    }

    public void setMethod(String method) {
        // Only the first non-empty method fills type, so later calls change method but keep the
        // earlier type.
        setCode(method);
    }

    public String getMethod() {
        return getCode();
    }

    public void setEncryptList(TreeMap<String, String> list) {
        setAttributes(list);
    }

    public Map<String, String> getEncryptList() {
        return getAttributes();
    }

    public void setTradeId(String tradeId) {
        setPhone(tradeId);
    }

    public String getTradeId() {
        return getPhone();
    }

    public void setAppId(String appId) {
        setId(appId);
    }

    public String getAppId() {
        return getId();
    }

    public String getRequestTime() {
        return getAddress();
    }

    public void setRequestTime(String requestTime) {
        setAddress(requestTime);
    }

}
