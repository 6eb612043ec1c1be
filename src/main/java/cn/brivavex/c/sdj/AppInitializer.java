/*
 * Holds one static application context set by init. getContext returns null until init has run.
 */
package cn.brivavex.c.sdj;

import android.content.Context;

import cn.brivavex.c.sdj.application.BaseApplication;

/**
 * 应用启动时的初始化: 保存应用上下文, 供工具类(设置、设备信息、网络请求、图片加载)使用,
 * 在BaseApplication.getInstance()可用之前即可使用
 */
public final class AppInitializer {
    private static Context context;

    public static void init(BaseApplication application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
