/*
 * Serves the e-account page: each method sends the caller's method name and hands the outcome to
 * one view callback, parsing the data as needed. Account data becomes an AccountModel via
 * fastjson. Recharge cards are taken from the cards field as a list of MyEAccountCardModel. The
 * password and SMS calls report only code and description, and a failure of any request goes to
 * onRequestError with method, code and message.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.EAccountContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的e账户: 账户信息(userquery)、充值卡(queryrechargecards的cards)、设置支付密码(setaccpassword)、
 * 校验原支付密码(accverifypasswd)、忘记密码发短信(forgetaccpassword)
 */
public class EAccountPresenterImpl extends BasePresenter implements EAccountContract.Presenter {
    private final EAccountContract.View2 view;

    public EAccountPresenterImpl(EAccountContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onRequestError(method, code, msg);
    }

    @Override
    public void queryUserInfo(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Parsed whatever the code, so the view receives a model even when the query did
                // not succeed.
                view.onAccountLoaded(code, desc, data.toJavaObject(AccountModel.class));
            }
        });
    }

    @Override
    public void queryRechargeCards(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onRechargeCardsLoaded(code, desc, ApiProvider.toList(data, "cards", MyEAccountCardModel.class));
            }
        });
    }

    @Override
    public void setAccountPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The response data is ignored; only code and desc reach the view.
                view.onSetPasswordResult(code, desc);
            }
        });
    }

    @Override
    public void verifyPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The old-password check reports through onForgetPasswordResult, together with the
                // whole converted response.
                view.onForgetPasswordResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void forgetPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The SMS request likewise passes only code and desc, with no data.
                view.onSmsSent(code, desc);
            }
        });
    }
}
