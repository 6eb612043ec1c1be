package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PayPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 校验原支付密码(accverifypasswd), 整个返回(weatherfreeze、altertitledesc、alterbuttondesc)交给页面
 */
public class PayPswdPresenterImpl implements PayPswdContract.Presenter {
    private final PayPswdContract.View2 view;
    private final ApiProvider apiProvider;

    public PayPswdPresenterImpl(PayPswdContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void verifyPassword(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onPayPswdVerified(code, desc, ApiProvider.toJSONObject(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }
}
