/*
 * Builds signed request parameters for the server interface. The caller's parameters and a fixed
 * set of common fields are merged, sorted by key, joined as k=v pairs, URL-encoded and digested
 * with MD5 together with SIGN_KEY. The returned RequestParams holds the caller's parameters, then
 * "sign", then the common fields. Every build, create and sign variant delegates to sign, and
 * buildUrl forms the matching endpoint address.
 */
package cn.brivavex.client.app.utils;

import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.com.e.community.store.engine.utils.Md5Utils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口请求签名: 参数加公共参数按key排序拼成 k1=v1&k2=v2..., URL编码后与签名密钥一起做MD5
 */
public final class RequestSigner {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * 生成带签名的请求参数
     *
     * @param map   参与签名的参数
     * @param code  接口编码(interfacecode)
     * @param appid 应用标识
     */
    public static RequestParams sign(Map<String, String> map, String code, String appid) {
        // Kept apart from map so that these fields can be added to params after the sign has been
        // computed.
        Map<String, String> common = new TreeMap<String, String>();
        common.put("appid", appid);
        common.put("systemid", "JY102");
        // reqtime changes every second, so two calls with the same map a second apart produce
        // different signs.
        common.put("reqtime", DateUtil.formatNow("yyyyMMddHHmmss"));
        common.put("returntype", "2");
        common.put("version", DeviceInfo.getVersionName());
        common.put("terminaltype", "android");
        common.put("interfacecode", code);

        // Copying into a TreeMap orders entries by key. Because putAll runs after the copy, a
        // common field replaces a caller entry with the same key in the sign string, for example a
        // caller's own "appid".
        TreeMap<String, String> signed = new TreeMap<String, String>(map);
        signed.putAll(common);
        StringBuilder signStr = new StringBuilder();
        // Example: map {b=2, a=1} with code C gives
        // "a=1&appid=…&b=2&interfacecode=C&reqtime=…&returntype=2&systemid=JY102&terminaltype=android&version=…".
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (signStr.length() > 0) {
                signStr.append("&");
            }
            signStr.append(entry.getKey()).append("=").append(entry.getValue());
        }

        RequestParams params = new RequestParams(code);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        try {
            // The whole joined string is URL-encoded, including every & and =, before hashing. If
            // encoding or hashing throws, the trace is printed and params is returned without a
            // "sign" entry.
            params.put("sign", Md5Utils.digest(URLEncoder.encode(signStr.toString(), "UTF-8"), "MD5", SIGN_KEY, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Map.Entry<String, String> entry : common.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    public static RequestParams build(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams buildParams(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams buildRequest(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams buildRequestParams(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams buildSignedParams(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams createParams(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams createRequest(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    public static RequestParams signRequest(Map<String, String> map, String code, String appid) {
        return sign(map, code, appid);
    }

    /**
     * 接口地址(设置项)后拼接接口编码和交易号
     */
    public static String buildUrl(String code, String tradeId) {
        // The base URL gets "&interfacecode=C&tradeId=T" appended. Both values are inserted as
        // they are, without URL encoding, and a null value becomes the text "null".
        return AppConfig.Endpoints.getBaseUrl() + "&interfacecode=" + code + "&tradeId=" + tradeId;
    }
}
