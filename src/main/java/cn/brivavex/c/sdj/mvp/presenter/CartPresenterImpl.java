/*
 * Sends the scan-to-buy cart requests, each under a fixed method name, and hands the response of
 * each successful call to one view callback. Every request method builds an anonymous Success
 * whose onSuccess converts the data with ApiProvider.toJSONObject before passing it on. The start
 * and finish hooks switch the view's loading state on and off, and the fail hook shows the error
 * message. The view is bound in the constructor, so it exists before any request can be sent.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.CartContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 扫码购物车: 每个请求成功时把整个返回(skulist、totalcount、totalprice...)交给对应的回调, 未成功时提示resultdesc
 */
public class CartPresenterImpl extends BasePresenter implements CartContract.CartPresenter {
    private final CartContract.CartView view;

    /**
     * Registers itself through setPresenter, so the view can call back into this presenter as soon
     * as construction ends.
     */
    public CartPresenterImpl(CartContract.CartView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void start() {
        // Marks the view as loading; finish below clears the same flag.
        view.onLoadingStateChanged(true);
    }

    @Override
    void finish() {
        view.onLoadingStateChanged(false);
    }

    @Override
    void fail(String method, String code, String msg) {
        // Only the message reaches the view; the method name and code are dropped.
        view.onError(msg);
    }

    @Override
    public void addSkuToCart(RequestParams params) {
        send("getSkuAndAddCart", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onCartUpdated(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void loadShoppingCart(RequestParams params) {
        send("getmicroshoppingcart", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onCartLoaded(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void deleteCartGoods(RequestParams params) {
        send("microshoppingcartdel", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onCartChanged(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void changeGoodsCount(RequestParams params) {
        send("microchangecountprice", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // Quantity changes and syncCartToAccount share onCartRefreshed, and the boolean
                // tells the view which one produced the refresh: true here, false for the account
                // sync.
                view.onCartRefreshed(ApiProvider.toJSONObject(data), true);
            }
        });
    }

    @Override
    public void loadSinglePrice(RequestParams params) {
        send("microshopcartsingleprice", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onPriceInfo(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void syncCartToAccount(RequestParams params) {
        send("micrshopcarthardtoaccount", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // false marks this refresh as coming from the account sync rather than a quantity
                // change.
                view.onCartRefreshed(ApiProvider.toJSONObject(data), false);
            }
        });
    }

    @Override
    public void submitStoreOrder(RequestParams params) {
        send("sgyxorder", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // Both order submissions report through onOrderReady: true marks the store order,
                // false the micro-shop order.
                view.onOrderReady(ApiProvider.toJSONObject(data), true);
            }
        });
    }

    @Override
    public void submitMicroShopOrder(RequestParams params) {
        send("microshopyxorder", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onOrderReady(ApiProvider.toJSONObject(data), false);
            }
        });
    }
}
