/*
 * Shared base for the presenters. send shows loading, passes the request to ApiProvider, then
 * hides loading and hands the answer to a Result. Result passes every server answer through and
 * sends request failures to fail. Success narrows this to result code "0" and treats any other
 * code like a failure. splitCoupons sorts a coupon list by status for the coupon presenters.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.LoadingView;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

import java.util.ArrayList;

/**
 * 各页面Presenter的共同部分: 发请求(send), 请求期间的加载框(start/finish), 请求失败的处理(fail)
 */
abstract class BasePresenter {
    /**
     * Every request goes through this provider; it is set once in the constructor.
     */
    private final ApiProvider apiProvider;
    /**
     * 请求期间显示加载框的页面, 没有时为null
     */
    private final LoadingView loadingView;

    /**
     * loadingView may be null, and then start and finish do nothing.
     */
    BasePresenter(ApiProvider apiProvider, LoadingView loadingView) {
        this.apiProvider = apiProvider;
        this.loadingView = loadingView;
    }

    /**
     * 发请求之前: 显示加载框
     */
    void start() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * 有返回或请求失败时最先调用: 关闭加载框
     */
    void finish() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * 请求失败(网络异常、返回无法解析), 或Success收到未成功的返回(msg为resultdesc); 默认不处理
     *
     * @param method 接口编码
     */
    void fail(String method, String code, String msg) {
    }

    /**
     * 发送请求, 返回交给result
     *
     * @param method 接口编码(interfacecode)
     */
    void send(String method, RequestParams params, final Result result) {
        // The interface code is stored on the Result so onFailure can pass it to fail; the
        // Result's own method field is reachable here because it is an inner class.
        result.method = method;
        // The dialog is shown before the request starts and hidden in both callbacks, so it is
        // closed whether the request succeeds or fails.
        start();
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                // finish runs before the result handler, so the dialog is already gone when the
                // screen reacts to the answer.
                finish();
                result.onResult(code, desc, data);
            }

            @Override
            public void onFailure(String code, String msg) {
                finish();
                result.onFailure(code, msg);
            }
        });
    }

    /**
     * 一个请求的返回: 有返回时onResult(不论resultcode), 请求失败时onFailure(默认交给fail)
     */
    abstract class Result {
        /**
         * Filled in by send; it stays null if a Result is used without send.
         */
        private String method;

        abstract void onResult(String code, String desc, JSONObject data);

        /**
         * Default failure path: pass the interface code on to the presenter's fail. A subclass can
         * override it to handle failure its own way.
         */
        void onFailure(String code, String msg) {
            fail(method, code, msg);
        }
    }

    /**
     * 只要成功的返回: resultcode为"0"时交给onSuccess, 否则与请求失败相同(msg为resultdesc)
     */
    abstract class Success extends Result {

        abstract void onSuccess(JSONObject data);

        @Override
        void onResult(String code, String desc, JSONObject data) {
            // For example, code "0" calls onSuccess(data), while code "1" with desc "no store"
            // calls onFailure("1", "no store"). That leads to fail(method, "1", "no store").
            if ("0".equals(code)) {
                onSuccess(data);
            } else {
                onFailure(code, desc);
            }
        }
    }

    /**
     * 返回中couponlist的优惠券: couponstatus为"1"的放入usable, 其余放入others
     */
    static <T extends MyVoucherModel> void splitCoupons(JSONObject data, Class<T> clazz, ArrayList<T> usable, ArrayList<T> others) {
        // For couponstatus values "1", "0" and null, the first coupon goes into usable and the
        // other two into others, since "1".equals(null) is false. Both lists are added to, not
        // cleared first.
        for (T voucher : ApiProvider.toList(data, "couponlist", clazz)) {
            if ("1".equals(voucher.getCouponstatus())) {
                usable.add(voucher);
            } else {
                others.add(voucher);
            }
        }
    }
}
