package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.OrderSuccessContract;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;
import cn.brivavex.c.sdj.mvp.model.OrderSuccessModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 下单成功: 订单信息(orderdetail, 解析为OrderSuccessModel)、下单送券(tsuccessordergetcoupon的couponlist, 弹窗标题为resultdesc)
 */
public class OrderSuccessPresenterImpl implements OrderSuccessContract.Presenter {
    private final OrderSuccessContract.View2 view;
    private final ApiProvider apiProvider;

    public OrderSuccessPresenterImpl(OrderSuccessContract.View2 view, ApiProvider apiProvider) {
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
                view.onOrderLoaded(code, desc, data.toJavaObject(OrderSuccessModel.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showErrorToast(method, msg);
            }
        });
    }

    @Override
    public void requestCoupon(final String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onCouponsLoaded(code, desc, desc, ApiProvider.toList(data, "couponlist", DialogVoucherBean.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showErrorToast(method, msg);
            }
        });
    }
}
