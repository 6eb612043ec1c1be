package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.LoginContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 登录: 发验证码(sendmessage)、验证码登录(userlogin), 登录后查门店(gotomystore)和首页信息(sgmicroshopindexquery)
 */
public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View2 view;
    private final ApiProvider apiProvider;

    public LoginPresenter(LoginContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void sendCode(RequestParams params) {
        apiProvider.request("sendmessage", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.uploadErrorLog(desc);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.uploadErrorLog(msg);
            }
        });
    }

    @Override
    public void login(RequestParams params) {
        apiProvider.request("userlogin", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onLoginResult("0".equals(code), desc);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoginResult(false, msg);
            }
        });
    }

    @Override
    public void requestNearby(RequestParams params) {
        apiProvider.request("gotomystore", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onShopResponse(ApiProvider.toJSONObject(data));
                } else {
                    view.uploadErrorLog(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.uploadErrorLog(msg);
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onHomeInfo(data.toJavaObject(HomeInfoModel.class));
                } else {
                    view.uploadErrorLog(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.uploadErrorLog(msg);
            }
        });
    }
}
