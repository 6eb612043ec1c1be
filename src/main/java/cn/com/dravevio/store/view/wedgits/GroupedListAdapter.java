package cn.com.dravevio.store.view.wedgits;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可分组列表适配器
 */
public interface GroupedListAdapter {

    /**
     * 获取分组标题表类型
     * @return
     */
    int getHeaderTypeBase();

    /**
     * 提供分组视图
     * @param groupPosition
     * @param convertView
     * @param parent
     * @return
     */
    View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    /**
     * 是否是分组标题的位置
     * @param position
     * @return
     */
    boolean isGroupPosition(int position);

    /**
     * 获取给定位置元素所在的分组
     * @param position
     * @return
     */
    int getGroupPosition(int position);

    /**
     * 获取元素的总数量（包括子元素和分组）
     * @return
     */
    int getCount();
}
