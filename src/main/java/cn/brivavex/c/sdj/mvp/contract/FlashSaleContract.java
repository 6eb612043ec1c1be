/*
 * Declares the screen and presenter pair for choosing a store. The presenter looks up nearby
 * stores, a store's description and the store home page, and each answer lands on its own ShopView
 * callback. Either lookup coming back empty ends in onLocationFailed, and cancelRequests drops
 * answers that are still pending.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 选择门店: 附近门店(gotomystore)、门店信息(getShopDescByShopid)、门店首页(sgmicroshopindexquery)
 */
public interface FlashSaleContract {

    /**
     * ShopView does not extend LoadingView, so a presenter has no loading dialog to drive for it.
     */
    interface ShopView {
        void setPresenter(Object presenter);

        void onShopsResult(JSONObject result);

        void onShopDetailLoaded(JSONObject result);

        void onHomeInfoLoaded(HomeInfoModel model);

        /**
         * 附近门店或门店信息没有取到
         */
        void onLocationFailed();
    }

    /**
     * The request methods take only params, with no interface code, so each method stands for one
     * fixed request.
     */
    interface Presenter {
        void requestNearbyShops(RequestParams params);

        void requestShopDesc(RequestParams params);

        void requestShopIndex(RequestParams params);

        /**
         * 丢弃还未返回的请求结果
         */
        void cancelRequests();
    }
}
