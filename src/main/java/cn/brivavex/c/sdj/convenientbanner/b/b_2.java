package cn.brivavex.c.sdj.convenientbanner.b;

import android.content.Context;
import android.view.View;

/**
 * 一个轮播页面：a(Context) 创建页面视图，a(Context, int, T) 把第 position 条数据显示上去。
 */
public interface b_2<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
