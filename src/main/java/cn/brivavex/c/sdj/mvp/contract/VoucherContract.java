/*
 * Declares the coupon picker shown when placing an order. One request returns two coupon lists,
 * and the screen extends LoadingView for it.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;

import java.util.ArrayList;

/**
 * 下单选券: 订单可用/不可用的优惠券(sgcouponquery)
 */
public interface VoucherContract {

    interface VoucherView extends LoadingView {
        void setPresenter(Object presenter);

        /**
         * The two lists come from the same response, split into usable and unusable coupons.
         */
        void onVouchersLoaded(String code, String message, ArrayList<VoucherBean> us, ArrayList<VoucherBean> unus);

        void onVouchersFailed(String code, String message);
    }

    interface VoucherPresenter {
        void queryVouchers(String method, RequestParams params);
    }
}
