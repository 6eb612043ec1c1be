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
public class FlashSalePresenter implements FlashSaleContract.Presenter {
    private final FlashSaleContract.ShopView view;
    private final ApiProvider apiProvider;
    /**
     * 每次cancelRequests加一, 结果返回时与发请求时的值不同则丢弃
     */
    private int generation = 0;

    public FlashSalePresenter(FlashSaleContract.ShopView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestNearbyShops(RequestParams params) {
        final int sent = generation;
        apiProvider.request("gotomystore", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if (sent != generation) {
                    return;
                }
                if ("0".equals(code)) {
                    view.onShopsResult(ApiProvider.toJSONObject(data));
                } else {
                    view.onLocationFailed();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (sent == generation) {
                    view.onLocationFailed();
                }
            }
        });
    }

    @Override
    public void requestShopDesc(RequestParams params) {
        final int sent = generation;
        apiProvider.request("getShopDescByShopid", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if (sent != generation) {
                    return;
                }
                if ("0".equals(code)) {
                    view.onShopDetailLoaded(ApiProvider.toJSONObject(data));
                } else {
                    view.onLocationFailed();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (sent == generation) {
                    view.onLocationFailed();
                }
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        final int sent = generation;
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if (sent == generation && "0".equals(code)) {
                    view.onHomeInfoLoaded(data.toJavaObject(HomeInfoModel.class));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    @Override
    public void cancelRequests() {
        generation++;
    }
}
