package cn.com.e.community.store.engine.utils;

import android.content.Context;

import java.util.Comparator;

/**
 * @Title: CityListAdapterComparator.java
 * @Package cn.com.e.community.store.engine.utils
 * @Description: 城市列表按拼音首字母排序的比较器
 */
public class CityListAdapterComparator implements Comparator<String> {
    private Context context;

    public CityListAdapterComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(String o1, String o2) {
        // Only the pinyin head letter of the first character is compared, as a char code; for
        // example b (98) sorts before s (115). Null or non-Chinese strings sort after Chinese ones;
        // pairs within the same group with the same letter return 0 and keep their order under a stable sort.
        boolean chinese1 = o1 != null && Pinyin4jUtils.isChinese(o1);
        boolean chinese2 = o2 != null && Pinyin4jUtils.isChinese(o2);
        if (chinese1 != chinese2) {
            return chinese1 ? -1 : 1;
        }
        if (chinese1 && chinese2) {
            int source_first = Pinyin4jUtils.getHeadStr(context, o1.substring(0, 1)).toCharArray()[0];// 获取第一个字的拼音首字母ASCII值
            int desc_first = Pinyin4jUtils.getHeadStr(context,
                    o2.substring(0, 1)).toCharArray()[0];
            if (source_first == desc_first) {
                return 0;
            } else {
                return source_first < desc_first ? -1 : 1;
            }
        }
        return 0;
    }

}
