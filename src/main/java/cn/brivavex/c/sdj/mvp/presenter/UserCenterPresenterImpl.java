/*
 * Backs the personal centre with three requests (user info, recharge cards and a version check),
 * each sent under an interface code the caller supplies. User info and cards deliver every reply
 * with its code and description. The version check reports only successful replies, converted to
 * org.json. Failures go to onResultMessage.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.UserCenterContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 个人中心: 用户信息(userquery)、充值卡(queryrechargecards的cards)、版本检查(checkversion)
 */
public class UserCenterPresenterImpl extends BasePresenter implements UserCenterContract.UserCenterPresenter {
    private final UserCenterContract.UserCenterView view;

    public UserCenterPresenterImpl(UserCenterContract.UserCenterView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onResultMessage(code, msg);
    }

    @Override
    public void requestUserQuery(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Hands over the whole fastjson response object unchanged; the view reads the
                // fields it needs.
                view.onUserQueried(code, desc, data);
            }
        });
    }

    @Override
    public void requestRechargeCards(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The cards array becomes MyEAccountCardModel items; without it the view gets an
                // empty list.
                view.onRechargeCardsLoaded(code, desc, ApiProvider.toList(data, "cards", MyEAccountCardModel.class));
            }
        });
    }

    @Override
    public void requestCheckVersion(String method, RequestParams params) {
        send(method, params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // A conversion failure gives the view an empty org.json object, not null.
                view.onVersionChecked(ApiProvider.toJSONObject(data));
            }
        });
    }
}
