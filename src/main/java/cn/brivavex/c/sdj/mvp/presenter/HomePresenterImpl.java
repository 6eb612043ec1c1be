/*
 * Refreshes the home-page data with one request under the fixed method sgmicroshopindexquery and
 * parses the reply with fastjson into HomeInfoModel for requestSuccessOfHomeInfo. Neither fail nor
 * the start and finish hooks are overridden, so failures get whatever the base class does.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.HomeContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 活动H5页: 返回首页前刷新首页信息(sgmicroshopindexquery)
 */
public class HomePresenterImpl extends BasePresenter implements HomeContract.HomePresenter {
    private final HomeContract.HomeView view;

    public HomePresenterImpl(HomeContract.HomeView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestHomeInfo(RequestParams params) {
        send("sgmicroshopindexquery", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                view.requestSuccessOfHomeInfo(data.toJavaObject(HomeInfoModel.class));
            }
        });
    }
}
