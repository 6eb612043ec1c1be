/*
 * Pairs the scan cart screen with its presenter. Each presenter call takes prepared RequestParams,
 * and the view gets its results as org.json objects, one callback per kind of request, along with
 * a loading flag and a plain error message. Two callbacks each serve two requests and tell them
 * apart by a boolean.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

import org.json.JSONObject;

/**
 * 扫码购物车: 扫码加购、查询/修改/删除购物车、单品价格、购物车同步到账户、下单
 */
public interface CartContract {

    interface CartView {
        void setPresenter(Object presenter);

        /**
         * 请求开始(true)/结束(false)
         */
        void onLoadingStateChanged(boolean isLoading);

        /**
         * 购物车查询(getmicroshoppingcart)
         */
        void onCartLoaded(JSONObject result);

        /**
         * 扫码加入购物车(getSkuAndAddCart)
         */
        void onCartUpdated(JSONObject result);

        /**
         * 删除商品(microshoppingcartdel)
         */
        void onCartChanged(JSONObject result);

        /**
         * 修改数量(microchangecountprice, isFromService为true)或购物车同步到账户(micrshopcarthardtoaccount, false)
         */
        void onCartRefreshed(JSONObject result, boolean isFromService);

        /**
         * 单品价格(microshopcartsingleprice)
         */
        void onPriceInfo(JSONObject result);

        /**
         * 预下单(sgyxorder为true, microshopyxorder为false)
         */
        void onOrderReady(JSONObject result, boolean isFromService);

        /**
         * Only a message is passed, with no request name, so this callback alone cannot tell the
         * view which call failed.
         */
        void onError(String msg);
    }

    interface CartPresenter {
        void addSkuToCart(RequestParams params);

        void loadShoppingCart(RequestParams params);

        void deleteCartGoods(RequestParams params);

        void changeGoodsCount(RequestParams params);

        void loadSinglePrice(RequestParams params);

        void syncCartToAccount(RequestParams params);

        void submitStoreOrder(RequestParams params);

        void submitMicroShopOrder(RequestParams params);
    }
}
