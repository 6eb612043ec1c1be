/*
 * Lists, deletes and cancels orders for the order page, each request under a method name from the
 * caller. The list reply is turned into MyOrderModel objects from its orderlist field, while
 * delete and cancel replies are converted whole. The page shows the loading dialog itself and
 * finish hides it. Failures go to showRequestError.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MyOrderContract;
import cn.brivavex.c.sdj.mvp.model.MyOrderModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的订单: 订单列表(corderquerylist的orderlist)、删除订单(updateorder)、取消订单(setorderfail)
 */
public class MyOrderPresenterImpl extends BasePresenter implements MyOrderContract.MyOrderPresenter {
    private final MyOrderContract.MyOrderView view;

    public MyOrderPresenterImpl(MyOrderContract.MyOrderView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 有返回或失败时关闭加载框(加载框由页面显示)
     */
    @Override
    void finish() {
        view.hideLoading();
    }

    @Override
    void fail(String method, String code, String msg) {
        // Code and message reach the view, but not the method name.
        view.showRequestError(code, msg);
    }

    @Override
    public void queryOrderList(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The list is built even for a non-success code, since Result passes every reply
                // here.
                view.onOrdersLoaded(code, desc, ApiProvider.toList(data, "orderlist", MyOrderModel.class));
            }
        });
    }

    @Override
    public void updateOrder(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Deletion reports through onDeleteResult; cancellation (setOrderFail) reports
                // through onUpdateResult.
                view.onDeleteResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void setOrderFail(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onUpdateResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }
}
