/*
 * Handles login by SMS code and the lookups that follow it. sendCode and login use Result, so the
 * view also sees non-success codes. The store and home-page lookups use Success and report only
 * data. The fail hook forwards the message to uploadErrorLog.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.LoginContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 登录: 发验证码(sendmessage)、验证码登录(userlogin), 登录后查门店(gotomystore)和首页信息(sgmicroshopindexquery)
 */
public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
    private final LoginContract.View2 view;

    public LoginPresenter(LoginContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // Failure messages share uploadErrorLog with the description from sendCode.
        view.uploadErrorLog(msg);
    }

    @Override
    public void sendCode(RequestParams params) {
        send("sendmessage", params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Whatever the code, only the description is forwarded, through uploadErrorLog.
                view.uploadErrorLog(desc);
            }
        });
    }

    @Override
    public void login(RequestParams params) {
        send("userlogin", params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Login counts as successful only when code is exactly "0"; for example, "00" or
                // null yields false.
                view.onLoginResult("0".equals(code), desc);
            }

            @Override
            void onFailure(String code, String msg) {
                // A failed request is reported as an unsuccessful login. super is not called, so
                // the base failure handling is skipped for this request.
                view.onLoginResult(false, msg);
            }
        });
    }

    @Override
    public void requestNearby(RequestParams params) {
        send("gotomystore", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopResponse(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onHomeInfo(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }
}
