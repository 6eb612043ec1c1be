package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MyOrderContract;
import cn.brivavex.c.sdj.mvp.model.MyOrderModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 我的订单: 订单列表(corderquerylist的orderlist)、删除订单(updateorder)、取消订单(setorderfail)
 */
public class MyOrderPresenterImpl implements MyOrderContract.MyOrderPresenter {
    private final MyOrderContract.MyOrderView view;
    private final ApiProvider apiProvider;

    public MyOrderPresenterImpl(MyOrderContract.MyOrderView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    /**
     * 发送请求: 有返回时交给result, 失败时交给showRequestError; 两种情况都先关闭加载框
     */
    private void send(String method, RequestParams params, final ApiProvider.Callback result) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                result.onResult(code, desc, data);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.showRequestError(code, msg);
            }
        });
    }

    @Override
    public void queryOrderList(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onOrdersLoaded(code, desc, ApiProvider.toList(data, "orderlist", MyOrderModel.class));
            }
        });
    }

    @Override
    public void updateOrder(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onDeleteResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void setOrderFail(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onUpdateResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }

    /**
     * 只处理有返回的情况, 失败由send处理
     */
    private abstract static class Result implements ApiProvider.Callback {
        @Override
        public void onFailure(String code, String msg) {
        }
    }
}
