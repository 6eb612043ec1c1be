/*
 * Pairs the view that receives the account query result, or an error, with a presenter that runs a
 * request from a method name and prepared RequestParams.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.AccountModel;

/**
 * 充值成功页: 刷新账户余额(userquery)
 */
public interface AccountChargeContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void showError(String method, String msg);

        void handleAccountResult(String code, String msg, AccountModel model);
    }

    interface Presenter {
        void request(String method, RequestParams params);
    }
}
