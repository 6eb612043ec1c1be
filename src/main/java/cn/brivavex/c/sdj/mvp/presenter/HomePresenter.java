package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.HomeContract2;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 首页: 定位后查门店(gotomystore)、首页信息(sgmicroshopindexquery)、版本检查(checkversion)
 */
public class HomePresenter implements HomeContract2.Presenter {
    private final HomeContract2.View2 view;
    private final ApiProvider apiProvider;

    public HomePresenter(HomeContract2.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestMyStore(RequestParams params) {
        apiProvider.request("gotomystore", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.handleShopResponse(ApiProvider.toJSONObject(data));
                } else {
                    view.onLoadFailed(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoadFailed(msg);
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.showHomeInfo(data.toJavaObject(HomeInfoModel.class));
                } else {
                    view.onLoadFailed(desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoadFailed(msg);
            }
        });
    }

    @Override
    public void requestVersionCheck(RequestParams params) {
        apiProvider.request("checkversion", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.handleVersionInfo(ApiProvider.toJSONObject(data));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
}
