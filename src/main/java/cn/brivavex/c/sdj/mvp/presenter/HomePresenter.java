/*
 * Backs the home screen with three independent requests, each under a fixed method name. The
 * nearby-store lookup and the version check pass the converted response to the view, and the
 * home-page query is parsed with fastjson into HomeInfoModel. Failures reach onLoadFailed with the
 * message only, except for the version check, whose failures are swallowed.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.HomeContract2;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 首页: 定位后查门店(gotomystore)、首页信息(sgmicroshopindexquery)、版本检查(checkversion, 未成功时不提示)
 */
public class HomePresenter extends BasePresenter implements HomeContract2.Presenter {
    private final HomeContract2.View2 view;

    public HomePresenter(HomeContract2.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // Only the message is shown; the method name and code are dropped.
        view.onLoadFailed(msg);
    }

    @Override
    public void requestMyStore(RequestParams params) {
        send("gotomystore", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.handleShopResponse(ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void requestShopIndex(RequestParams params) {
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.showHomeInfo(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }

    @Override
    public void requestVersionCheck(RequestParams params) {
        send("checkversion", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.handleVersionInfo(ApiProvider.toJSONObject(data));
            }

            // This empty override skips the base failure handling, so a failed version check never
            // reaches onLoadFailed or the page.
            @Override
            void onFailure(String code, String msg) {
            }
        });
    }
}
