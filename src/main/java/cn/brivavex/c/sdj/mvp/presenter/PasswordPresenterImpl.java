/*
 * Submits either setting or changing the pay password through one submit method; only the method
 * name passed by the caller differs. Code and description go to onPswdResult, and failures go to
 * onPswdError.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PasswordContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 设置(setaccpassword)或修改(modifypaypassword)支付密码
 */
public class PasswordPresenterImpl extends BasePresenter implements PasswordContract.Presenter {
    private final PasswordContract.View2 view;

    public PasswordPresenterImpl(PasswordContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onPswdError(code, msg);
    }

    @Override
    public void submit(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The response data is not passed on.
                view.onPswdResult(code, desc);
            }
        });
    }
}
