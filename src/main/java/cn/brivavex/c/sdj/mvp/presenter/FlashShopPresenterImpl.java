package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.FlashShopContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 扫码进店: 二维码对应的门店(getShopDescByShopid: companyId、companyCode、companyName、companyType), 再查门店首页(sgmicroshopindexquery)
 */
public class FlashShopPresenterImpl implements FlashShopContract.FlashShopPresenter {
    private final FlashShopContract.FlashShopView view;
    private final ApiProvider apiProvider;

    public FlashShopPresenterImpl(FlashShopContract.FlashShopView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestShopDesc(RequestParams params) {
        apiProvider.request("getShopDescByShopid", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onShopDetailReceived(ApiProvider.toJSONObject(data));
                } else {
                    view.onShopInfoFailed(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onShopInfoFailed(msg);
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onShopInfoLoaded(data.toJavaObject(HomeInfoModel.class));
                } else {
                    view.onShopInfoFailed(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onShopInfoFailed(msg);
            }
        });
    }
}
