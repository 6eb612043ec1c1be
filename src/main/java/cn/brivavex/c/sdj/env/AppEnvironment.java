/*
 * Copies the display metrics of the context stored by AppInitializer into the shared AppState
 * fields.
 */
package cn.brivavex.c.sdj.env;

import android.util.DisplayMetrics;

import cn.brivavex.c.sdj.AppInitializer;
import cn.brivavex.c.sdj.application.AppState;

/**
 * 应用环境参数: 启动时取屏幕参数存入AppState, 在第一个界面创建前即可使用
 */
public class AppEnvironment {
    private static AppEnvironment instance;

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /**
     * Needs AppInitializer.init to have run first, because it reads the context from there.
     * Calling it again overwrites the stored values.
     */
    public void init() {
        DisplayMetrics dm = AppInitializer.getContext().getResources().getDisplayMetrics();
        AppState appState = AppState.getInstance();
        appState.densityDpi = dm.densityDpi;
        appState.screenHeight = dm.heightPixels;
        appState.screenWidth = dm.widthPixels;
        appState.density = dm.density;
        appState.scaledDensity = dm.scaledDensity;
    }
}
