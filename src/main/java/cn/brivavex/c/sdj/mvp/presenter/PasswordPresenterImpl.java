package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PasswordContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 设置(setaccpassword)或修改(modifypaypassword)支付密码
 */
public class PasswordPresenterImpl implements PasswordContract.Presenter {
    private final PasswordContract.View2 view;
    private final ApiProvider apiProvider;

    public PasswordPresenterImpl(PasswordContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void submit(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onPswdResult(code, desc);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.onPswdError(code, msg);
            }
        });
    }
}
