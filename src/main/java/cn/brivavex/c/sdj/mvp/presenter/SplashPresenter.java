/*
 * Runs the splash screen's four requests (auto-login, init config, nearby stores, home info). Each
 * one is sent through send with a fixed interface code and the caller's params, and the reply goes
 * to the view. Login always reports back: true only for resultcode "0", false for any other code
 * or a failed request. The other three use Success callbacks, which handle only onSuccess here.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SplashContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 闪屏: 自动登录(userlogin)、初始化配置(initpage)、定位选店(gotomystore)、首页信息(sgmicroshopindexquery, 存为home_info).
 * 除登录外, 未成功或失败时都不处理
 */
public class SplashPresenter extends BasePresenter implements SplashContract.Presenter {
    private final SplashContract.View view;

    public SplashPresenter(SplashContract.View view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        // Registers with the view during construction, so the view can call the request methods as
        // soon as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public void requestLogin(RequestParams params) {
        send("userlogin", params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // A null or missing code compares false; e.g. resultcode "2" gives
                // onLoginResult(false).
                view.onLoginResult("0".equals(code));
            }

            @Override
            void onFailure(String code, String msg) {
                view.onLoginResult(false);
            }
        });
    }

    @Override
    public void requestInitPage(RequestParams params) {
        send("initpage", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onInitDataLoaded(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestNearbyStores(RequestParams params) {
        send("gotomystore", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onBuzResult(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // fastjson maps the whole response object onto HomeInfoModel by field name.
                view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }
}
