/*
 * Declares the my coupons screen and presenter. One request returns two lists, and destroy stops
 * later answers from reaching a screen that is gone.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;

import java.util.ArrayList;

/**
 * 我的优惠券: 可用/失效的优惠券(couponquery)
 */
public interface VoucherContract2 {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        /**
         * The first argument is an interface code and the second a result code, an order unlike
         * the other callbacks.
         */
        void onVouchersLoaded(String actionCode, String code, ArrayList<MyVoucherModel> uList, ArrayList<MyVoucherModel> eList);

        void onVoucherError(String code, String errMsg);
    }

    interface Presenter {
        void queryCoupons(String method, RequestParams params);

        /**
         * 页面销毁, 之后返回的结果不再交给页面
         */
        void destroy();
    }
}
