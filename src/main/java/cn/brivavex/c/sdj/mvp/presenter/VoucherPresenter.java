/*
 * Loads the user's coupons, shows a loading indicator while the request runs, and splits a
 * successful reply into usable and expired lists. After destroy, both replies and failures are
 * dropped before they touch the view.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.VoucherContract2;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

import java.util.ArrayList;

/**
 * 我的优惠券: 用户的优惠券(couponquery的couponlist), couponstatus为"1"的可用, 其余(已使用、已失效)为失效.
 * destroy之后返回的结果不再交给页面(也不关闭加载框)
 */
public class VoucherPresenter extends BasePresenter implements VoucherContract2.Presenter {
    private final VoucherContract2.View2 view;
    /**
     * Set only by destroy and never cleared, so a destroyed presenter stays silent for every later
     * reply.
     */
    private boolean destroyed = false;

    public VoucherPresenter(VoucherContract2.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void queryCoupons(final String method, RequestParams params) {
        view.showLoading();
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Checked before hideLoading, so nothing at all is done to the view after destroy.
                if (destroyed) {
                    return;
                }
                view.hideLoading();
                if ("0".equals(code)) {
                    ArrayList<MyVoucherModel> usable = new ArrayList<>();
                    ArrayList<MyVoucherModel> expired = new ArrayList<>();
                    splitCoupons(data, MyVoucherModel.class, usable, expired);
                    // The method is echoed back so the view can tell which query the lists belong
                    // to.
                    view.onVouchersLoaded(method, code, usable, expired);
                } else {
                    view.onVoucherError(code, desc);
                }
            }

            @Override
            void onFailure(String code, String msg) {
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
        // Does not cancel the request; it only stops later callbacks from reaching the view.
        destroyed = true;
    }
}
