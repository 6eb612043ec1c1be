/*
 * Runs the reset-password SMS flow: sendSmsCode and verifySmsCode each send under the caller's
 * method name and pass code, description and the raw response to the view. Both failures share one
 * fail hook, which rewrites the action name before calling onVerifyError.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ResetPayPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 重置支付密码: 发短信验证码(getSmsVerifyCode)、校验验证码(resetPasswordSmsVerify)
 */
public class ResetPayPswdPresenter extends BasePresenter implements ResetPayPswdContract.Presenter {
    private final ResetPayPswdContract.View2 view;

    public ResetPayPswdPresenter(ResetPayPswdContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 发短信验证码失败时actionCode为"forgetaccpassword"(页面据此重新启用获取验证码按钮), 其余为接口编码
     */
    @Override
    void fail(String method, String code, String msg) {
        // Example: a failed getSmsVerifyCode arrives as the action "forgetaccpassword", while a
        // failed resetPasswordSmsVerify keeps its own name; the match is exact and case-sensitive.
        view.onVerifyError(code, msg, "getSmsVerifyCode".equals(method) ? "forgetaccpassword" : method);
    }

    @Override
    public void sendSmsCode(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The data is passed through without conversion.
                view.onSmsCodeSent(code, desc, data);
            }
        });
    }

    @Override
    public void verifySmsCode(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Every reply, whatever its code, goes to onVerifySuccess, so the page must check
                // code itself.
                view.onVerifySuccess(code, desc, data);
            }
        });
    }
}
