package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.DeliverDetailContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 配送详情: 查询订单轨迹(ordertracequery), 整个返回交给页面(tracelist)
 */
public class DeliverDetailPresenter implements DeliverDetailContract.Presenter {
    private final DeliverDetailContract.View2 view;
    private final ApiProvider apiProvider;

    public DeliverDetailPresenter(DeliverDetailContract.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void request(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.handleTraceResult(code, desc, ApiProvider.toJSONObject(data));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(method, msg);
            }
        });
    }
}
