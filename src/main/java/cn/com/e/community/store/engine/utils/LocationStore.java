/*
 * Saves and reads the user's area information as JSON strings in preferences. saveLocationInfo
 * writes the key locationInfo and saveCityInfo writes cityinfo, and each returns the same JSON
 * text it stored. loadCityInfo parses cityinfo back. getLocationJson starts from that object and
 * adds a service_time found by walking the City_Info preference (cities, districts, communities)
 * for the entry whose area19eid equals the stored sq_id.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类名
 * <p/>
 * 作用:
 * 
 * <pre>
 * 地址信息的储存和获取功能
 * </pre>
 *
 */
public final class LocationStore
{

        /**
         *<p>
         * 功能描述:存储定位返回的地址信息<br>
         *</p>
         * 
         * @param context
         *            上下文对象
         * @param name
         *            地址名称
         * @param city_id
         *            地址id
         * @param district_name
         *            区县名称
         * @param district_id
         *            区县id
         * @param sqname
         *            社区名称
         * @param sqId
         *            社区id
         * @param serviceTime
         *            服务时间
         * 
         * @return jsonStr 地址信息的json字符串数据
         */
        public static String saveLocationInfo(Context context, String name, String city_id, String district_name, String district_id, String sqname, String sqId, String serviceTime)
        {
                JSONObject json = null;
                String jsonStr = null;
                try
                {
                        json = new JSONObject();
                        // On Android's JSONObject, put with a null value removes the key, so null
                        // arguments are simply absent from the stored JSON.
                        json.put("city_name", name);
                        json.put("city_id", city_id);
                        json.put("district_name", district_name);
                        json.put("district_id", district_id);
                        json.put("sq_id", sqId);
                        json.put("sq_name", sqname);
                        json.put("service_time", serviceTime);
                        // If any put throws, nothing is stored and null is returned.
                        PreferenceUtil.putPref(context, "locationInfo", json.toString());
                        jsonStr = json.toString();
                }
                catch (JSONException e)
                {
                        e.printStackTrace();
                }
                return jsonStr;

        }

        /**
         * 
         * 功能描述: 存储登陆成功后的地址信息<br>
         * 
         * @param context
         *            上下文对象
         * @param name
         *            地址名称
         * @param russetcityId
         *            地址id
         * @param areaContent
         *            区域名称
         * @param russetareaId
         *            区域id
         * @param sqName
         *            社区名称
         * @param sqId
         *            社区id
         * @param BiotopeID
         *            宜居生活圈id
         * @param BiotopeName
         *            宜居生活圈名称
         * @param jd
         *            经度
         * @param wd
         *            纬度
         * @param isServiceRange
         *            是否在服务范围内
         * @return jsonStr 地址信息的json字符串数据
         */
        public static String saveCityInfo(Context context, String name, String russetcityId, String areaContent, String russetareaId, String sqName, String sqId, String BiotopeID, String BiotopeName, String jd, String wd, String isServiceRange)
        {
                JSONObject json = null;
                String jsonStr = null;
                try
                {
                        json = new JSONObject();
                        json.put("city_name", name);
                        json.put("city_id", russetcityId); // 地址id
                        json.put("district_name", areaContent);
                        json.put("district_id", russetareaId); // 区域id
                        json.put("sq_id", sqId);
                        json.put("sq_name", sqName);
                        json.put("BiotopeID", BiotopeID);
                        json.put("BiotopeName", BiotopeName);
                        json.put("jd", jd);
                        json.put("wd", wd);
                        json.put("isServiceRange", isServiceRange);
                        // Stored under cityinfo, the key that loadCityInfo and getLocationJson
                        // read; jd and wd are saved as the given strings.
                        PreferenceUtil.putPref(context, "cityinfo", json.toString());
                        jsonStr = json.toString();
                }
                catch (JSONException e)
                {
                        e.printStackTrace();
                }
                return jsonStr;

        }

        /**
         * 
         * 功能描述: 加载存储的地址信息<br>
         * 
         * @param context
         *            上下文对象
         */
        public static JSONObject loadCityInfo(Context context)
        {
                JSONObject json = null;
                try
                {
                        String jsonstr = PreferenceUtil.getPref(context, "cityinfo", "");
                        // An empty or missing preference yields null rather than an empty object;
                        // malformed JSON is printed and also yields null.
                        if (null != jsonstr && jsonstr.length() > 0)
                        {
                                json = new JSONObject(jsonstr);
                        }
                }
                catch (JSONException e)
                {
                        e.printStackTrace();
                }
                return json; // 获取完毕返回整体json数据
        }

        /**
         * 
         * 功能描述: 加载当前小区信息: 存储的地址信息, 加上城市列表(City_Info)中该小区的服务时间 service_time<br>
         * 
         * @param context
         *            上下文对象
         */
        public static JSONObject getLocationJson(Context context)
        {
                // json is the object freshly parsed by loadCityInfo; service_time is put into it,
                // and it is what gets returned.
                JSONObject json = loadCityInfo(context);
                try
                {
                        // A missing or empty City_Info makes this constructor throw, which the
                        // catch below turns into returning the stored object without service_time.
                        JSONArray cities = new JSONArray(PreferenceUtil.getPref(context, "City_Info", ""));
                        for (int i = 0; i < cities.length(); i++)
                        {
                                JSONArray districts = cities.getJSONObject(i).getJSONArray("districtlist");
                                for (int j = 0; j < districts.length(); j++)
                                {
                                        JSONArray sqs = districts.getJSONObject(j).getJSONArray("area19elist");
                                        for (int k = 0; k < sqs.length(); k++)
                                        {
                                                // Every match overwrites service_time, so the last
                                                // matching community in the list wins; the walk does
                                                // not stop at the first.
                                                if (sqs.getJSONObject(k).getString("area19eid").equals(json.getString("sq_id")))
                                                {
                                                        json.put("service_time", sqs.getJSONObject(k).getString("servicetime"));
                                                }
                                        }
                                }
                        }
                }
                catch (Exception e)
                {
                        // Any failure, including a null stored object or a community without
                        // area19eid, ends the walk early; json is returned as far as it was
                        // updated, or null if nothing was stored.
                        e.printStackTrace();
                }
                return json;
        }

}
