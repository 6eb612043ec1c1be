/*
 * Declares the home page screen and presenter. The presenter picks a store by location, loads that
 * store's home page and checks the app version. Each answer reaches the screen through its own
 * callback, and all three requests share onLoadFailed.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 首页: 定位选店(gotomystore)、首页信息(sgmicroshopindexquery)、版本检查(checkversion)
 */
public interface HomeContract2 {

    interface View2 {
        /**
         * Typed setPresenter, so the screen can call Presenter methods without casting.
         */
        void setPresenter(Presenter presenter);

        void handleShopResponse(JSONObject responseObject);

        void showHomeInfo(HomeInfoModel homeInfoModel);

        void handleVersionInfo(JSONObject response);

        /**
         * Only an error message is passed, so the screen cannot tell which request failed.
         */
        void onLoadFailed(String errorMsg);
    }

    interface Presenter {
        void requestMyStore(RequestParams params);

        void requestShopIndex(RequestParams params);

        void requestVersionCheck(RequestParams params);
    }
}
