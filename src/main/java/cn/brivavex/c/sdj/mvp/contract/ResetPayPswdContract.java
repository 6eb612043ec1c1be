/*
 * Declares the screen and presenter for resetting the payment password. The presenter sends an SMS
 * code, then checks it. Both success callbacks get a fastjson JSONObject, and onVerifyError tags
 * failures with an interface code.
 */
package cn.brivavex.c.sdj.mvp.contract;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;

/**
 * 重置支付密码: 发短信验证码(getSmsVerifyCode)、校验验证码(resetPasswordSmsVerify)
 */
public interface ResetPayPswdContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void onSmsCodeSent(String code, String msg, JSONObject jsonObject);

        void onVerifySuccess(String code, String msg, JSONObject jsonObject);

        /**
         * 请求失败, actionCode为接口编码(发短信验证码失败时为"forgetaccpassword")
         */
        void onVerifyError(String code, String errMsg, String actionCode);
    }

    interface Presenter {
        void sendSmsCode(String method, RequestParams params);

        void verifySmsCode(String method, RequestParams params);
    }
}
