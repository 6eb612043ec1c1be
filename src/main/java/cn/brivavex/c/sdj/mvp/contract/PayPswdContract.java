/*
 * Declares the screen and presenter that check the old payment password. The success callback gets
 * the whole response object, and showErrorMessage is the failure path.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

import org.json.JSONObject;

/**
 * 校验原支付密码(accverifypasswd)
 */
public interface PayPswdContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void showErrorMessage(String code, String msg);

        /**
         * @param weatherFreeze 整个返回(weatherfreeze、altertitledesc、alterbuttondesc、resultdesc)
         */
        void onPayPswdVerified(String code, String msg, JSONObject weatherFreeze);
    }

    interface Presenter {
        void verifyPassword(String method, RequestParams params);
    }
}
