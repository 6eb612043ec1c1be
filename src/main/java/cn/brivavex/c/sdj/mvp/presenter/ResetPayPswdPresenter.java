package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.a.e;
import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ResetPayPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 重置支付密码: 发短信验证码(getSmsVerifyCode)、校验验证码(resetPasswordSmsVerify)
 */
public class ResetPayPswdPresenter implements ResetPayPswdContract.Presenter {
    private final ResetPayPswdContract.View2 view;
    private final ApiProvider apiProvider;

    public ResetPayPswdPresenter(ResetPayPswdContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void sendSmsCode(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onSmsCodeSent(code, desc, new e(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.onVerifyError(code, msg, method);
            }
        });
    }

    @Override
    public void verifySmsCode(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onVerifySuccess(code, desc, new e(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.onVerifyError(code, msg, method);
            }
        });
    }
}
