/*
 * Pairs the charge view, which gets a result code, a message and a data object or an error, with a
 * presenter whose submit sends the prepared params.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

import org.json.JSONObject;

/**
 * 账户充值: 提交充值(accrecharge), 返回支付参数
 */
public interface AccountChargeContract2 {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void showError(String errorCode, String msg);

        void onChargeResult(String code, String msg, JSONObject data);
    }

    interface Presenter {
        void submit(String method, RequestParams params);
    }
}
