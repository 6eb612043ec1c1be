/*
 * Declares the order success screen and presenter. The presenter loads the order and the coupons
 * granted for it. The coupon callback also carries the dialog title, and showErrorToast gets the
 * interface code of the request that failed.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;
import cn.brivavex.c.sdj.mvp.model.OrderSuccessModel;

import java.util.ArrayList;

/**
 * 下单成功: 订单信息(orderdetail)、下单送券(tsuccessordergetcoupon)
 */
public interface OrderSuccessContract {

    /**
     * Extends LoadingView, so a presenter can show the loading dialog for both requests.
     */
    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void onOrderLoaded(String state, String msg, OrderSuccessModel result);

        /**
         * @param title 券弹窗的标题
         */
        void onCouponsLoaded(String state, String msg, String title, ArrayList<DialogVoucherBean> result);

        /**
         * 请求失败, action为接口编码
         */
        void showErrorToast(String action, String errorval);
    }

    interface Presenter {
        void requestOrderDetail(String method, RequestParams params);

        void requestCoupon(String method, RequestParams params);
    }
}
