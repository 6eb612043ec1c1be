package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ModifyPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 修改支付密码(modifypaypassword)
 */
public class ModifyPswdPresenterImpl implements ModifyPswdContract.ModifyPswdPresenter {
    private final ModifyPswdContract.ModifyPswdView view;
    private final ApiProvider apiProvider;

    public ModifyPswdPresenterImpl(ModifyPswdContract.ModifyPswdView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void modifyPayPassword(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.showModifyResult(code, desc);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(code, msg);
            }
        });
    }
}
