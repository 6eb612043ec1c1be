package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 充值成功页: 查询账户信息(userquery), 返回解析为AccountModel
 */
public class AccountChargePresenter implements AccountChargeContract.Presenter {
    private final AccountChargeContract.View2 view;
    private final ApiProvider apiProvider;

    public AccountChargePresenter(AccountChargeContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void request(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.handleAccountResult(code, desc, data.toJavaObject(AccountModel.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(method, msg);
            }
        });
    }
}
