/*
 * Declares the screen and presenter pair for the e-account page. Each presenter method takes the
 * interface code as method and sends one request. Its answer comes back on the matching screen
 * callback, and a failed request comes back on onRequestError with that code. The screen extends
 * LoadingView, so a presenter can show and hide the loading dialog around each request.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的e账户: 账户信息、充值卡、设置/校验支付密码、忘记密码发短信
 */
public interface EAccountContract {

    /**
     * setPresenter takes Object, so the screen must cast it to Presenter before calling it.
     */
    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        /**
         * 账户信息(userquery)
         */
        void onAccountLoaded(String errorCode, String errorMsg, AccountModel accountModel);

        /**
         * 充值卡(queryrechargecards)
         */
        void onRechargeCardsLoaded(String errorCode, String errorMsg, ArrayList<MyEAccountCardModel> cards);

        /**
         * 设置支付密码(setaccpassword)
         */
        void onSetPasswordResult(String errorCode, String errorMsg);

        /**
         * 校验原支付密码(accverifypasswd), 通过后去修改密码
         */
        void onForgetPasswordResult(String errorCode, String errorMsg, JSONObject obj);

        /**
         * 忘记密码, 发送短信验证码(forgetaccpassword)
         */
        void onSmsSent(String errorCode, String errorMsg);

        /**
         * 请求失败, type为接口编码
         */
        void onRequestError(String type, String errorCode, String errorMsg);
    }

    /**
     * The five calls have no required order; each one pairs with one callback of View2.
     */
    interface Presenter {
        void queryUserInfo(String method, RequestParams params);

        void queryRechargeCards(String method, RequestParams params);

        void setAccountPassword(String method, RequestParams params);

        void verifyPassword(String method, RequestParams params);

        void forgetPassword(String method, RequestParams params);
    }
}
