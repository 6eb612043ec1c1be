package cn.brivavex.c.sdj.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 一个轮播页面：createView(Context) 创建页面视图，UpdateUI(Context, int, T) 把第 position 条数据显示上去。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
