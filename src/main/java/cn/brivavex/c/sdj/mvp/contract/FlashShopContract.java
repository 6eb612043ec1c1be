/*
 * Declares the screen and presenter pair for entering a store from a scanned code. The store
 * description and the store home page are two separate requests, each with its own success
 * callback, and onShopInfoFailed carries the message.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 扫码进店: 二维码对应的门店(getShopDescByShopid), 门店首页(sgmicroshopindexquery)
 */
public interface FlashShopContract {

    interface FlashShopView {
        void setPresenter(Object presenter);

        void onShopDetailReceived(JSONObject shopInfo);

        void onShopInfoLoaded(HomeInfoModel model);

        /**
         * The single failure callback gets only a message, with no code saying which of the two
         * requests failed.
         */
        void onShopInfoFailed(String message);
    }

    interface FlashShopPresenter {
        void requestShopDesc(RequestParams params);

        void requestShopIndex(RequestParams params);
    }
}
