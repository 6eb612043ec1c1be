package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.a.e;
import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MainContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 主界面: 用户信息(userquery, 含paychannel)交给onPayConfigLoaded, 充值卡(queryrechargecards的cards)交给onCardsLoaded
 */
public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View2 view;
    private final ApiProvider apiProvider;

    public MainPresenter(MainContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void queryUserInfo(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onPayConfigLoaded(code, desc, new e(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onResult(code, msg);
            }
        });
    }

    @Override
    public void queryRechargeCards(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onCardsLoaded(code, desc, ApiProvider.toList(data, "cards", MyEAccountCardModel.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onResult(code, msg);
            }
        });
    }
}
