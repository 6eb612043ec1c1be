package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.UserCenterContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 个人中心: 用户信息(userquery)、充值卡(queryrechargecards的cards)、版本检查(checkversion)
 */
public class UserCenterPresenterImpl implements UserCenterContract.UserCenterPresenter {
    private final UserCenterContract.UserCenterView view;
    private final ApiProvider apiProvider;

    public UserCenterPresenterImpl(UserCenterContract.UserCenterView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestUserQuery(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onUserQueried(code, desc, data);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onResultMessage(code, msg);
            }
        });
    }

    @Override
    public void requestRechargeCards(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onRechargeCardsLoaded(code, desc, ApiProvider.toList(data, "cards", MyEAccountCardModel.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onResultMessage(code, msg);
            }
        });
    }

    @Override
    public void requestCheckVersion(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onVersionChecked(ApiProvider.toJSONObject(data));
                } else {
                    view.onResultMessage(code, desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onResultMessage(code, msg);
            }
        });
    }
}
