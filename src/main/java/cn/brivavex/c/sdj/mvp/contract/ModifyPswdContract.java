/*
 * Declares the screen and presenter for changing the payment password. The screen extends
 * LoadingView for the request, and showError is the failure path while showModifyResult is the
 * server's answer.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

/**
 * 修改支付密码(modifypaypassword)
 */
public interface ModifyPswdContract {

    interface ModifyPswdView extends LoadingView {
        void setPresenter(Object presenter);

        void showError(String errcode, String msg);

        void showModifyResult(String errcode, String msg);
    }

    interface ModifyPswdPresenter {
        void modifyPayPassword(String method, RequestParams params);
    }
}
