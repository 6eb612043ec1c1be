/*
 * Presenter for the account page, built on BasePresenter.send. Querying and changing the user pass
 * every server answer to the screen with its code. Logout, store lookup and home page loading use
 * Success, so only result code "0" reaches the screen and any other code goes to showErrorMessage.
 * After logout the screen reloads its content, then calls queryMyStore and queryHomeInfo itself.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的账户: 查询/修改用户信息, 退出登录; 退出后页面重新定位, 再查门店(gotomystore)和首页信息(sgmicroshopindexquery)
 */
public class AccountPresenterImpl extends BasePresenter implements AccountContract.Presenter {
    private final AccountContract.View2 view;

    /**
     * The screen is both the result target and the loading view, so every request here shows and
     * hides its dialog.
     */
    public AccountPresenterImpl(AccountContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Receives request failures and, for the Success requests, non-zero result codes with
     * resultdesc as msg.
     */
    @Override
    void fail(String method, String code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void queryUser(String method, RequestParams params) {
        // Result passes any code through, so onUserInfoResult must check code itself.
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onUserInfoResult(code, desc, data);
            }
        });
    }

    @Override
    public void modifyUser(String method, RequestParams params) {
        // Same as queryUser: a failed change still reaches onUserModified with its code.
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onUserModified(code, desc, data);
            }
        });
    }

    @Override
    public void logout(String method, RequestParams params) {
        // loadContent runs only on result code "0"; a failed logout ends in showErrorMessage
        // instead.
        send(method, params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.loadContent();
            }
        });
    }

    @Override
    public void queryMyStore(RequestParams params) {
        // The interface code is fixed here, unlike the methods above that take it from the caller.
        send("gotomystore", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopResult(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void queryHomeInfo(RequestParams params) {
        // The data is mapped onto HomeInfoModel with fastjson toJavaObject before it reaches the
        // screen.
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }
}
