/*
 * Checks the current pay password under the caller's method name and hands code, description and
 * the whole converted response to onPayPswdVerified, so the page receives fields beyond code and
 * description. Failures go to showErrorMessage with code and message.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PayPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 校验原支付密码(accverifypasswd), 整个返回(weatherfreeze、altertitledesc、alterbuttondesc)交给页面
 */
public class PayPswdPresenterImpl extends BasePresenter implements PayPswdContract.Presenter {
    private final PayPswdContract.View2 view;

    public PayPswdPresenterImpl(PayPswdContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // The method name is dropped; only code and message reach the view.
        view.showErrorMessage(code, msg);
    }

    @Override
    public void verifyPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onPayPswdVerified(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }
}
