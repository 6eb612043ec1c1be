package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.a.e;
import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的账户: 查询/修改用户信息, 退出登录; 退出后页面重新定位, 再查门店(gotomystore)和首页信息(sgmicroshopindexquery)
 */
public class AccountPresenterImpl implements AccountContract.Presenter {
    private final AccountContract.View2 view;
    private final ApiProvider apiProvider;

    public AccountPresenterImpl(AccountContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void queryUser(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onUserInfoResult(code, desc, new e(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }

    @Override
    public void modifyUser(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onUserModified(code, desc, new e(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }

    @Override
    public void logout(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                if ("0".equals(code)) {
                    view.loadContent();
                } else {
                    view.showErrorMessage(code, desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }

    @Override
    public void queryMyStore(RequestParams params) {
        view.showLoading();
        apiProvider.request("gotomystore", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                if ("0".equals(code)) {
                    view.onShopResult(ApiProvider.toJSONObject(data));
                } else {
                    view.showErrorMessage(code, desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }

    @Override
    public void queryHomeInfo(RequestParams params) {
        view.showLoading();
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                if ("0".equals(code)) {
                    view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
                } else {
                    view.showErrorMessage(code, desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorMessage(code, msg);
            }
        });
    }
}
