/*
 * Loads order details and sends the e-invoice e-mail under method names supplied by the caller.
 * Detail replies are parsed with fastjson into OrderDetailBean before reaching
 * handleOrderDetailResult, while the invoice request reports only code and description. Failures
 * of either call reach showError with the method name, which is the only way to tell them apart.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.OrderDetailContract;
import cn.brivavex.c.sdj.mvp.model.OrderDetailBean;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 订单详情: 订单详情(orderdetail, 解析为OrderDetailBean)、电子发票发送到邮箱(elecinvoicesend)
 */
public class OrderDetailPresenterImpl extends BasePresenter implements OrderDetailContract.OrderDetailPresenter {
    private final OrderDetailContract.OrderDetailView view;

    public OrderDetailPresenterImpl(OrderDetailContract.OrderDetailView view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.showError(method, msg);
    }

    @Override
    public void requestOrderDetail(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Parsed for every code, so a non-success reply still yields a bean for the view.
                view.handleOrderDetailResult(code, desc, data.toJavaObject(OrderDetailBean.class));
            }
        });
    }

    @Override
    public void sendInvoiceEmail(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The reply data is ignored for the invoice request.
                view.handleEmailResult(code, desc);
            }
        });
    }
}
