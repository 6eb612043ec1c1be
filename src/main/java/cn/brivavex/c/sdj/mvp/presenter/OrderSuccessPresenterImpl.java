/*
 * Loads the placed order and any coupons granted with it. requestOrderDetail shows the loading
 * view before sending and hides it in both the result and the failure callbacks, so the loader is
 * dismissed whichever callback runs. The coupon request shows no loader. Failures reach
 * showErrorToast with the method name.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.OrderSuccessContract;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;
import cn.brivavex.c.sdj.mvp.model.OrderSuccessModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 下单成功: 订单信息(orderdetail, 解析为OrderSuccessModel, 请求期间显示加载框)、
 * 下单送券(tsuccessordergetcoupon的couponlist, 弹窗标题为resultdesc)
 */
public class OrderSuccessPresenterImpl extends BasePresenter implements OrderSuccessContract.Presenter {
    private final OrderSuccessContract.View2 view;

    public OrderSuccessPresenterImpl(OrderSuccessContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.showErrorToast(method, msg);
    }

    @Override
    public void requestOrderDetail(String method, RequestParams params) {
        // The loader is shown before send, so it is already up if the reply comes back quickly.
        view.showLoading();
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                view.onOrderLoaded(code, desc, data.toJavaObject(OrderSuccessModel.class));
            }

            @Override
            void onFailure(String code, String msg) {
                view.hideLoading();
                // Calling super keeps the base failure handling after the loader is hidden.
                super.onFailure(code, msg);
            }
        });
    }

    @Override
    public void requestCoupon(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // desc is passed twice, once as the description and once as the dialog title; the
                // couponlist field becomes DialogVoucherBean objects.
                view.onCouponsLoaded(code, desc, desc, ApiProvider.toList(data, "couponlist", DialogVoucherBean.class));
            }
        });
    }
}
