/*
 * Declares the order detail screen and presenter. The presenter loads the order as an
 * OrderDetailBean and sends the electronic invoice to an email address. The screen extends
 * LoadingView, and showError is the failure path shared by both requests.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.OrderDetailBean;

/**
 * 订单详情(orderdetail), 电子发票发送到邮箱(elecinvoicesend)
 */
public interface OrderDetailContract {

    interface OrderDetailView extends LoadingView {
        /**
         * Typed setPresenter, so no cast is needed.
         */
        void setPresenter(OrderDetailPresenter presenter);

        void showError(String code, String message);

        void handleOrderDetailResult(String code, String message, OrderDetailBean orderDetailBean);

        void handleEmailResult(String code, String message);
    }

    interface OrderDetailPresenter {
        void requestOrderDetail(String method, RequestParams params);

        void sendInvoiceEmail(String method, RequestParams params);
    }
}
