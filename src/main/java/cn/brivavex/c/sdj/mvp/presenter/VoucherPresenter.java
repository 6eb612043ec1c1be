package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.VoucherContract2;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

import java.util.ArrayList;

/**
 * 我的优惠券: 用户的优惠券(couponquery的couponlist), couponstatus为"1"的可用, 其余(已使用、已失效)为失效.
 * destroy之后返回的结果不再交给页面
 */
public class VoucherPresenter implements VoucherContract2.Presenter {
    private final VoucherContract2.View2 view;
    private final ApiProvider apiProvider;
    private boolean destroyed = false;

    public VoucherPresenter(VoucherContract2.View2 view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void queryCoupons(final String method, RequestParams params) {
        view.showLoading();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if (destroyed) {
                    return;
                }
                view.hideLoading();
                if ("0".equals(code)) {
                    ArrayList<MyVoucherModel> usable = new ArrayList<>();
                    ArrayList<MyVoucherModel> expired = new ArrayList<>();
                    for (MyVoucherModel voucher : ApiProvider.toList(data, "couponlist", MyVoucherModel.class)) {
                        if ("1".equals(voucher.getCouponstatus())) {
                            usable.add(voucher);
                        } else {
                            expired.add(voucher);
                        }
                    }
                    view.onVouchersLoaded(method, code, usable, expired);
                } else {
                    view.onVoucherError(code, desc);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (destroyed) {
                    return;
                }
                view.hideLoading();
                view.onVoucherError(code, msg);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
