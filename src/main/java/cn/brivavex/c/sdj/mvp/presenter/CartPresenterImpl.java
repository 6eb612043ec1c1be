package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.CartContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 扫码购物车: 每个请求成功时把整个返回(skulist、totalcount、totalprice...)交给对应的回调, 未成功时提示resultdesc
 */
public class CartPresenterImpl implements CartContract.CartPresenter {
    private final CartContract.CartView view;
    private final ApiProvider apiProvider;

    public CartPresenterImpl(CartContract.CartView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    /**
     * 发送请求, 成功的返回交给result
     */
    private void send(String method, RequestParams params, final ResultHandler result) {
        view.onLoadingStateChanged(true);
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onLoadingStateChanged(false);
                if ("0".equals(code)) {
                    result.handle(ApiProvider.toJSONObject(data));
                } else {
                    view.onError(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoadingStateChanged(false);
                view.onError(msg);
            }
        });
    }

    private interface ResultHandler {
        void handle(org.json.JSONObject result);
    }

    @Override
    public void addSkuToCart(RequestParams params) {
        send("getSkuAndAddCart", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onCartUpdated(result);
            }
        });
    }

    @Override
    public void loadShoppingCart(RequestParams params) {
        send("getmicroshoppingcart", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onCartLoaded(result);
            }
        });
    }

    @Override
    public void deleteCartGoods(RequestParams params) {
        send("microshoppingcartdel", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onCartChanged(result);
            }
        });
    }

    @Override
    public void changeGoodsCount(RequestParams params) {
        send("microchangecountprice", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onCartRefreshed(result, true);
            }
        });
    }

    @Override
    public void loadSinglePrice(RequestParams params) {
        send("microshopcartsingleprice", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onPriceInfo(result);
            }
        });
    }

    @Override
    public void syncCartToAccount(RequestParams params) {
        send("micrshopcarthardtoaccount", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onCartRefreshed(result, false);
            }
        });
    }

    @Override
    public void submitStoreOrder(RequestParams params) {
        send("sgyxorder", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onOrderReady(result, true);
            }
        });
    }

    @Override
    public void submitMicroShopOrder(RequestParams params) {
        send("microshopyxorder", params, new ResultHandler() {
            @Override
            public void handle(org.json.JSONObject result) {
                view.onOrderReady(result, false);
            }
        });
    }
}
