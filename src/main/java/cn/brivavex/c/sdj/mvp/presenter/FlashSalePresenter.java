/*
 * Loads nearby stores, store details and the store home page for the store picker, and lets the
 * page drop replies it no longer wants. Every request uses Current, which takes a snapshot of the
 * generation counter when its callback object is created. cancelRequests increments the counter,
 * and a reply reaches the base handling only if the counter still matches its snapshot. Any
 * failure that gets through reaches the view as onLocationFailed.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.FlashSaleContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 选择门店: 附近门店(gotomystore)、门店信息(getShopDescByShopid)、门店首页(sgmicroshopindexquery).
 * cancelRequests之后, 之前发出的请求的结果不再交给页面
 */
public class FlashSalePresenter extends BasePresenter implements FlashSaleContract.Presenter {
    private final FlashSaleContract.ShopView view;
    /**
     * 每次cancelRequests加一, 结果返回时与发请求时的值不同则丢弃
     */
    private int generation = 0;

    public FlashSalePresenter(FlashSaleContract.ShopView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onLocationFailed();
    }

    /**
     * 发请求之后没有cancelRequests时, 才处理返回
     */
    private abstract class Current extends Success {
        /**
         * Set when the anonymous callback is built inside the request method, before send runs.
         * Example: generation is 0 when the request is sent, cancelRequests makes it 1, so the
         * later reply, holding 0, is ignored.
         */
        private final int sent = generation;

        @Override
        void onResult(String code, String desc, JSONObject data) {
            if (sent == generation) {
                // Passing to super keeps the normal success and failure dispatch for a current
                // reply.
                super.onResult(code, desc, data);
            }
        }

        @Override
        void onFailure(String code, String msg) {
            if (sent == generation) {
                super.onFailure(code, msg);
            }
        }
    }

    @Override
    public void requestNearbyShops(RequestParams params) {
        send("gotomystore", params, new Current() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopsResult(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopDesc(RequestParams params) {
        send("getShopDescByShopid", params, new Current() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopDetailLoaded(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        send("sgmicroshopindexquery", params, new Current() {
            @Override
            void onSuccess(JSONObject data) {
                view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
            }

            // This empty override replaces Current.onFailure, so a failed home-page query is
            // dropped whether or not it is current and never reaches fail.
            @Override
            void onFailure(String code, String msg) {
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Only equality is checked, so any change in the value marks every earlier callback as
        // stale.
        generation++;
    }
}
