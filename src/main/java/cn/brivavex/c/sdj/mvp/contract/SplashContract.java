/*
 * Declares the splash screen and presenter. The presenter logs in automatically, loads the startup
 * config, picks a nearby store and loads its home page. Each request reports to its own callback,
 * and login reports only a boolean.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 闪屏: 自动登录(userlogin)、初始化配置(initpage)、定位选店(gotomystore)、首页信息(sgmicroshopindexquery)
 */
public interface SplashContract {

    /**
     * There is no error callback here, so failures reach the screen only through onLoginResult
     * returning false.
     */
    interface View {
        void setPresenter(Object presenter);

        void onLoginResult(boolean isSuccess);

        void onInitDataLoaded(JSONObject object);

        void onBuzResult(JSONObject object);

        void onHomeInfoLoaded(HomeInfoModel model);
    }

    interface Presenter {
        void requestLogin(RequestParams params);

        void requestInitPage(RequestParams params);

        void requestNearbyStores(RequestParams params);

        void requestShopIndex(RequestParams params);
    }
}
