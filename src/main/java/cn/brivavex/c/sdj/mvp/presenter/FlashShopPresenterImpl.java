/*
 * Looks up a scanned store and then its home page. requestShopDesc hands the converted store
 * description to onShopDetailReceived, and requestShopIndex parses the home-page data with
 * fastjson into HomeInfoModel for onShopInfoLoaded. Nothing in this class chains the two; each is
 * sent only when the page calls it. Failures of either request go to onShopInfoFailed with only
 * the message.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.FlashShopContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 扫码进店: 二维码对应的门店(getShopDescByShopid: companyId、companyCode、companyName、companyType), 再查门店首页(sgmicroshopindexquery)
 */
public class FlashShopPresenterImpl extends BasePresenter implements FlashShopContract.FlashShopPresenter {
    private final FlashShopContract.FlashShopView view;

    public FlashShopPresenterImpl(FlashShopContract.FlashShopView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // The method name and code are dropped, so the page cannot tell which of the two requests
        // failed.
        view.onShopInfoFailed(msg);
    }

    @Override
    public void requestShopDesc(RequestParams params) {
        send("getShopDescByShopid", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopDetailReceived(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.onShopInfoLoaded(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }
}
