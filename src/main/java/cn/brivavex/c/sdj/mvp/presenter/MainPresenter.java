/*
 * Loads the user's pay configuration and recharge cards for the main screen under method names
 * supplied by the caller. queryUserInfo passes the response object unchanged to onPayConfigLoaded,
 * while queryRechargeCards turns its cards field into MyEAccountCardModel objects. Failures of
 * both requests are reported through onResult with code and message.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MainContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 主界面: 用户信息(userquery, 含paychannel)交给onPayConfigLoaded, 充值卡(queryrechargecards的cards)交给onCardsLoaded
 */
public class MainPresenter extends BasePresenter implements MainContract.Presenter {
    private final MainContract.View2 view;

    public MainPresenter(MainContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onResult(code, msg);
    }

    @Override
    public void queryUserInfo(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The data goes through as is, without ApiProvider.toJSONObject, so the view
                // receives the same object the callback got.
                view.onPayConfigLoaded(code, desc, data);
            }
        });
    }

    @Override
    public void queryRechargeCards(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onCardsLoaded(code, desc, ApiProvider.toList(data, "cards", MyEAccountCardModel.class));
            }
        });
    }
}
