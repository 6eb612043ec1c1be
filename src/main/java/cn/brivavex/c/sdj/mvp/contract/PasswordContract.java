/*
 * Declares one screen and presenter pair for both setting and changing the payment password. The
 * interface code passed to submit picks which, and the answer or the error comes back on the
 * matching callback.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

/**
 * 设置(setaccpassword)或修改(modifypaypassword)支付密码
 */
public interface PasswordContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void onPswdResult(String retCode, String retmsg);

        /**
         * 请求失败
         */
        void onPswdError(String retCode, String retMsg);
    }

    interface Presenter {
        /**
         * The same submit serves both interface codes; the caller chooses the operation by method.
         */
        void submit(String method, RequestParams params);
    }
}
