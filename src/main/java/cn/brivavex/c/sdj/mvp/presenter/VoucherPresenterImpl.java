/*
 * Loads the coupons that can apply to an order and splits the reply into usable and unusable lists
 * for the coupon picker. Failed requests go to onVouchersFailed.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.VoucherContract;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

import java.util.ArrayList;

/**
 * 下单选券: 订单的优惠券(sgcouponquery的couponlist), couponstatus为"1"的可使用, 其余不可使用
 */
public class VoucherPresenterImpl extends BasePresenter implements VoucherContract.VoucherPresenter {
    private final VoucherContract.VoucherView view;

    public VoucherPresenterImpl(VoucherContract.VoucherView view, ApiProvider apiProvider) {
        // Unlike the other presenters here, passes its view to the base class as the second
        // argument.
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.onVouchersFailed(code, msg);
    }

    @Override
    public void queryVouchers(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                ArrayList<VoucherBean> usable = new ArrayList<>();
                ArrayList<VoucherBean> unusable = new ArrayList<>();
                // The split runs for every reply, not only resultcode "0"; the view gets code and
                // desc to tell the cases apart.
                splitCoupons(data, VoucherBean.class, usable, unusable);
                view.onVouchersLoaded(code, desc, usable, unusable);
            }
        });
    }
}
