package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract2;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 账户充值: 提交充值(accrecharge), 返回的支付参数(prepayid、timesstampt、orderInfo)交给页面
 */
public class AccountChargePresenter2 implements AccountChargeContract2.Presenter {
    private final AccountChargeContract2.View2 view;
    private final ApiProvider apiProvider;

    public AccountChargePresenter2(AccountChargeContract2.View2 view, ApiProvider apiProvider) {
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
                view.onChargeResult(code, desc, ApiProvider.toJSONObject(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(code, msg);
            }
        });
    }
}
