package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.HomeContract;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 活动H5页: 返回首页前刷新首页信息(sgmicroshopindexquery)
 */
public class HomePresenterImpl implements HomeContract.HomePresenter {
    private final HomeContract.HomeView view;
    private final ApiProvider apiProvider;

    public HomePresenterImpl(HomeContract.HomeView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestHomeInfo(RequestParams params) {
        apiProvider.request("sgmicroshopindexquery", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.requestSuccessOfHomeInfo(data.toJavaObject(HomeInfoModel.class));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
}
