package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SplashContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 闪屏: 自动登录(userlogin)、初始化配置(initpage)、定位选店(gotomystore)、首页信息(sgmicroshopindexquery, 存为home_info)
 */
public class SplashPresenter implements SplashContract.Presenter {
    private final SplashContract.View view;
    private final ApiProvider apiProvider;

    public SplashPresenter(SplashContract.View view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestLogin(RequestParams params) {
        apiProvider.request("userlogin", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onLoginResult("0".equals(code));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoginResult(false);
            }
        });
    }

    @Override
    public void requestInitPage(RequestParams params) {
        apiProvider.request("initpage", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onInitDataLoaded(ApiProvider.toJSONObject(data));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    @Override
    public void requestNearbyStores(RequestParams params) {
        apiProvider.request("gotomystore", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onBuzResult(ApiProvider.toJSONObject(data));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
}
