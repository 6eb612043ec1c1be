/*
 * Declares the order list screen and presenter. The presenter loads orders, deletes an order and
 * cancels an order, each by interface code. Each answer has its own callback, carrying the raw
 * response object for delete and cancel, and failures go to showRequestError.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.MyOrderModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的订单: 订单列表(corderquerylist)、删除订单(updateorder)、取消订单(setorderfail)
 */
public interface MyOrderContract {

    /**
     * This screen declares hideLoading itself but is not a LoadingView. So it cannot be the
     * loading view given to BasePresenter, and a presenter must hide loading itself.
     */
    interface MyOrderView {
        void setPresenter(Object presenter);

        void hideLoading();

        void onOrdersLoaded(String errcode, String msg, ArrayList<MyOrderModel> orderModels);

        /**
         * 删除订单(updateorder)
         */
        void onDeleteResult(String errcode, String msg, JSONObject respObj);

        /**
         * 取消订单(setorderfail)
         */
        void onUpdateResult(String errcode, String msg, JSONObject respObj);

        void showRequestError(String errcode, String msg);
    }

    interface MyOrderPresenter {
        void queryOrderList(String method, RequestParams params);

        void updateOrder(String method, RequestParams params);

        void setOrderFail(String method, RequestParams params);
    }
}
