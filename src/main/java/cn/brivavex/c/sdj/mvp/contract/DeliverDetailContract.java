/*
 * Declares the screen and presenter pair for the delivery detail page: the presenter sends one
 * request by interface code, and the screen gets back the trace result, or an error tagged with
 * that code.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

import org.json.JSONObject;

/**
 * 配送详情: 订单轨迹(ordertracequery)
 */
public interface DeliverDetailContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void showError(String method, String msg);

        void handleTraceResult(String code, String msg, JSONObject data);
    }

    interface Presenter {
        void request(String method, RequestParams params);
    }
}
