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
public class VoucherPresenterImpl implements VoucherContract.VoucherPresenter {
    private final VoucherContract.VoucherView view;
    private final ApiProvider apiProvider;

    public VoucherPresenterImpl(VoucherContract.VoucherView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void queryVouchers(String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.hideLoading();
                ArrayList<VoucherBean> usable = new ArrayList<>();
                ArrayList<VoucherBean> unusable = new ArrayList<>();
                for (VoucherBean voucher : ApiProvider.toList(data, "couponlist", VoucherBean.class)) {
                    if ("1".equals(voucher.getCouponstatus())) {
                        usable.add(voucher);
                    } else {
                        unusable.add(voucher);
                    }
                }
                view.onVouchersLoaded(code, desc, usable, unusable);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.hideLoading();
                view.onVouchersFailed(code, msg);
            }
        });
    }
}
