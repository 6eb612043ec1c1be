/*
 * Posts each signed request to the URL it carries and parses the reply text with fastjson. It then
 * passes resultcode, resultdesc and the parsed object to the caller's Callback, or reports a
 * failure instead. A successful home-info query also keeps its raw text in preferences as
 * "home_info". Static helpers turn replies into org.json objects or typed lists for views.
 */
package cn.brivavex.c.sdj.mvp.source;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.frame.http.callback.HttpCallback;
import cn.brivavex.client.app.utils.DownloadUtils;
import cn.brivavex.client.app.utils.PrefsHelper;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 接口数据源: 把已签名的请求(RequestParams)发到接口地址, 解析返回的JSON, 把resultcode、resultdesc和整个返回交给回调.
 * sgmicroshopindexquery成功时把返回存为"home_info", 首页(HomeFragment)从这里读取首页信息.
 * 各页面的数据源(data/repository/source下的xxxProvider、xxxRepository、xxxModel)都是这一个.
 */
public class ApiProvider {
    /**
     * Created eagerly at class load; every getInstance call returns this same object.
     */
    private static final ApiProvider INSTANCE = new ApiProvider();

    /**
     * 网络请求失败时给页面的提示
     */
    public static final String NET_ERROR = "网络异常,请稍后再试";

    public interface Callback {

        /**
         * 服务器有返回
         *
         * @param code resultcode, "0"为成功
         * @param desc resultdesc
         * @param data 整个返回
         */
        void onResult(String code, String desc, JSONObject data);

        /**
         * 网络请求失败或返回无法解析
         *
         * @param code HTTP状态码, 连接失败时为-1
         * @param msg  提示
         */
        void onFailure(String code, String msg);
    }

    public static ApiProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 发送请求
     *
     * @param code   接口编码(interfacecode)
     * @param params 已签名的请求参数
     */
    public void request(final String code, RequestParams params, final Callback callback) {
        DownloadUtils.post(params.getUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject result = null;
                try {
                    // A body that is not a String throws ClassCastException, which is a
                    // RuntimeException, so it is caught here like a parse error and ends in
                    // onFailure("-1").
                    result = JSON.parseObject((String) data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    callback.onFailure("-1", NET_ERROR);
                    return;
                }
                String resultcode = result.getString("resultcode");
                if ("0".equals(resultcode) && "sgmicroshopindexquery".equals(code)) {
                    // Stored only when resultcode is "0" for this one interface, so a failed query
                    // never overwrites the last good home info.
                    PrefsHelper.getInstance().putString("home_info", (String) data);
                }
                // resultcode is null when the reply lacks it; the presenters compare with
                // "0".equals, which handles that.
                callback.onResult(resultcode, result.getString("resultdesc"), result);
            }

            @Override
            public void onFailure(int status, String msg) {
                // The status is passed as text and the message is always NET_ERROR; the HTTP
                // helper's msg is dropped.
                callback.onFailure(String.valueOf(status), NET_ERROR);
            }
        });
    }

    /**
     * 返回转为org.json的JSONObject(页面的回调用它)
     */
    public static org.json.JSONObject toJSONObject(JSONObject data) {
        try {
            // Round-trips through JSON text; if org.json rejects it, an empty object is returned
            // instead of null.
            return new org.json.JSONObject(data.toJSONString());
        } catch (JSONException e) {
            return new org.json.JSONObject();
        }
    }

    /**
     * 返回中名为key的列表, 没有时为空列表
     */
    public static <T> ArrayList<T> toList(JSONObject data, String key, Class<T> clazz) {
        JSONArray array = data.getJSONArray(key);
        // Always returns a new ArrayList the caller may change; a missing key gives an empty one.
        return array == null ? new ArrayList<T>() : new ArrayList<T>(array.toJavaList(clazz));
    }
}
