package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.OrderDetailContract;
import cn.brivavex.c.sdj.mvp.model.OrderDetailBean;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 订单详情: 订单详情(orderdetail, 解析为OrderDetailBean)、电子发票发送到邮箱(elecinvoicesend)
 */
public class OrderDetailPresenterImpl implements OrderDetailContract.OrderDetailPresenter {
    private final OrderDetailContract.OrderDetailView view;
    private final ApiProvider apiProvider;

    public OrderDetailPresenterImpl(OrderDetailContract.OrderDetailView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestOrderDetail(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.handleOrderDetailResult(code, desc, data.toJavaObject(OrderDetailBean.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(method, msg);
            }
        });
    }

    @Override
    public void sendInvoiceEmail(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.handleEmailResult(code, desc);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showError(method, msg);
            }
        });
    }
}
