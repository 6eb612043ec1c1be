/*
 * Adds no state; getInstance forwards to the AppState singleton.
 */
package cn.brivavex.c.sdj.application;

/**
 * 即AppState(屏幕参数等), 此名字供按AppConfig引用的调用方使用
 */
public class AppConfig {

    public static AppState getInstance() {
        return AppState.getInstance();
    }
}
