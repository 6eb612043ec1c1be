/*
 * Lets a presenter show a loading dialog while a request is in flight and hide it when the request
 * ends.
 */
package cn.brivavex.c.sdj.mvp.contract;

/**
 * 请求期间显示加载框的页面
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
