package cn.com.e.community.store.engine.utils;

import android.content.Context;

import java.util.Comparator;
import java.util.Map;

/**
 * @Title: CityListComparator.java
 * @Package cn.com.e.community.store.engine.utils
 * @Description: 城市列表按城市名拼音首字母排序的比较器
 */
public class CityListComparator implements Comparator<Map<String, String>> {
    private Context context;

    public CityListComparator(Context context){
        this.context = context;
    }

    @Override
    public int compare(Map<String, String> o1, Map<String, String> o2) {
        String source_city_name = null;
        String desc_city_name = null;
        int source_first = 0;
        int desc_first = 0;
        // Compares maps by the "city_name" entry, the same key CityJsonUtil stores. Only the first
        // character's head letter counts, so "北京" and "包头" tie. Null maps, and names that are not
        // Chinese, sort after the Chinese names, tie with each other and keep their stable-sort order.
        if(o1 != null && o2 != null){
            if(Pinyin4jUtils.isChinese(o1.get("city_name")) && Pinyin4jUtils.isChinese(o2.get("city_name"))) {
                source_city_name = o1.get("city_name");
                desc_city_name = o2.get("city_name");
                source_first = Pinyin4jUtils.getHeadStr(context,
                        source_city_name.substring(0, 1)).toCharArray()[0];// 获取第一个字的拼音首字母ASCII值
                desc_first = Pinyin4jUtils.getHeadStr(context,
                        desc_city_name.substring(0, 1)).toCharArray()[0];
                if (source_first == desc_first) {
                    return 0;
                } else {
                    return source_first < desc_first ? -1 : 1;
                }
            }
        }
        return (hasChineseName(o1) ? 0 : 1) - (hasChineseName(o2) ? 0 : 1);
    }

    private static boolean hasChineseName(Map<String, String> map) {
        return map != null && Pinyin4jUtils.isChinese(map.get("city_name"));
    }
}
