/*
 * Builds a JSON object of city, district and sq names and IDs plus a service time, and stores its
 * text through SharedPreferenceUtil under one of two keys: "cityinfo" for the user's choice or
 * "locationInfo" for the located area. It can read either one back as a JSONObject. The save and
 * get methods pair by key (saveCityInfo with getCityInfo, locationCityInfo with getLocationInfo),
 * and writing one key never touches the other. The save methods return the stored text, or null
 * when a JSONException is caught. The getters return null when nothing is stored or the text does
 * not parse.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: CityJsonUtil.java 
 * @Package cn.com.e.community.store.engine.utils
 * @Description: 用来存储从服务端或定位查询出的城市、片区信息
 */
public class CityJsonUtil {

    /**
     * @Function: CityJsonUtil.java
     * @Description: 保存用户选择后的城市片区信息
     *
     * @param context 上下文信息
     * @param cityName 城市名称
     * @param cityId 城市ID
     * @param districtName 片区名称
     * @param districtId 片区ID
     * @param serveTime 服务时间
     * @return Json字符串片区信息
     */
    public static String saveCityInfo(Context context, String cityName,
                                      String cityId, String districtName, String districtId,String sqName,String sqId, String serveTime) {
        // Stays null if a put throws; in that case setValue is skipped too, so nothing is
        // persisted and the caller gets null rather than partial JSON.
        String json = null;
        try {
            JSONObject object = new JSONObject();
            // Android's JSONObject.put removes the mapping for a null value, so a null argument
            // leaves that key out of the stored text and readers must allow for its absence.
            object.put("city_name", cityName);
            object.put("city_id", cityId);
            object.put("district_name", districtName);
            object.put("district_id", districtId);
            object.put("sq_id", sqId);
            object.put("sq_name", sqName);
            // The stored key is "service_time", not the parameter's spelling, and readers of this
            // object must use that key.
            object.put("service_time", serveTime);
            // The text is persisted before it is returned, so the stored value and the return
            // value match.
            SharedPreferenceUtil.setValue(context, "cityinfo", object.toString());

            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @Function: CityJsonUtil.java
     * @Description: 位置片区信息保存
     */
    public static String locationCityInfo(Context context, String cityName,
                                          String cityId, String districtName, String districtId,String sqName,String sqId, String serveTime) {
        String json = null;
        try {
            JSONObject object = new JSONObject();
            object.put("city_name", cityName);
            object.put("city_id", cityId);
            object.put("district_name", districtName);
            object.put("district_id", districtId);
            object.put("sq_id", sqId);
            object.put("sq_name", sqName);
            object.put("service_time", serveTime);
            // Written under a different key from saveCityInfo, so a location result never
            // overwrites the city and district the user picked.
            SharedPreferenceUtil.setValue(context, "locationInfo", object.toString());
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @Function: CityJsonUtil.java
     * @Description: 获取Json格式的城市片区
     *
     * @param context 上下文对象
     * @return 片区Json对象
     */
    public static JSONObject getCityInfo(Context context) {
        String json = null;
        JSONObject object = null;
        try {
            // The "" default makes a missing key take the same path as an empty one, and the
            // method returns null instead of throwing.
            json = SharedPreferenceUtil.getValue(context, "cityinfo", "");
            if (json != null && json.length() > 0) {
                // Malformed stored text throws JSONException here; it is caught below and the
                // method returns null.
                object = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * @Function: CityJsonUtil.java
     * @Description: 获取Json格式的位置信息
     *
     * @param context 上下文对象
     * @return 片区Json对象
     */
    public static JSONObject getLocationInfo(Context context){
        String json = null;
        JSONObject object = null;
        try{
            // Reads only the "locationInfo" slot written by locationCityInfo; a missing key gives
            // "" and a null result.
            json = SharedPreferenceUtil.getValue(context,"locationInfo","");
            if(json!= null && json.length() > 0){
                object = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  object;
    }

}
