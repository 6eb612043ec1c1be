/*
 * Both confirm screens implement their own view interface and talk to the one Presenter, whose
 * methods each take a method string and prepared RequestParams. View and View2 overlap in their
 * account and coupon callbacks but differ elsewhere. View has its own callback for an unsuccessful
 * user query, and View2 adds a pay-range check. setPresenter takes Object, so nothing ties a view
 * to this Presenter at compile time.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.SgSelectCouponModel;

import org.json.JSONObject;

/**
 * 确认订单: 微店(View)和限时抢购(View2)两个页面共用一个Presenter
 */
public interface ConfirmOrderContract {

    /**
     * 微店确认订单(FlashMicroShopConfirmActivity)
     */
    interface View {
        void setPresenter(Object presenter);

        void hideProgress();

        /**
         * 账户信息(userquery)
         */
        void onAccountLoaded(String resultCode, String resultMsg, AccountModel model);

        /**
         * 账户信息查询未成功(userquery)
         */
        void onUserQueryEmpty(String resultCode, String errorMsg, JSONObject jsonObject);

        /**
         * 选券后的价格(sgselectcoupon)
         */
        void onCouponSelected(String resultCode, String resultMsg, SgSelectCouponModel model);

        /**
         * 请求失败, responseName为接口编码
         */
        void onCouponFailed(String responseName, String errorCode, String errorMsg);

        /**
         * 账户支付密码校验(accverifypasswd)
         */
        void onSubmitResult(String resultCode, String message, JSONObject orderInfo);

        /**
         * 提交订单并支付(microshopqrorder)
         */
        void onPayResult(String resultCode, String resultMsg, JSONObject jsonObject);
    }

    /**
     * 限时抢购确认订单(FlashConfirmOrderActivity)
     */
    interface View2 {
        void setPresenter(Object presenter);

        /**
         * Counterpart of View's hideProgress under another name.
         */
        void hideLoading();

        /**
         * 账户信息(userquery)
         */
        void onAccountLoaded(String respCode, String respMsg, AccountModel accountModel);

        /**
         * 选券后的价格(sgselectcoupon)
         */
        void onCouponSelected(String respCode, String respDesc, SgSelectCouponModel v);

        /**
         * 是否在可支付范围内(getdistancemarket)
         */
        void onAllowPayResult(String respCode, String respDesc, JSONObject data);

        /**
         * 账户支付密码校验(accverifypasswd)
         */
        void onVerifyPasswordResult(String respCode, String respDesc, JSONObject jsonObject);

        /**
         * 提交订单并支付(sgqrorderandprepay)
         */
        void onSubmitOrderResult(String respCode, String respDesc, JSONObject jsonObject);

        /**
         * 请求失败, msgType为接口编码
         */
        void onRequestError(String msgType, String respCode, String respDesc);
    }

    /**
     * Each method takes a method string alongside the prepared params; queryUser and queryUserInfo
     * are separate entries with the same signature.
     */
    interface Presenter {
        void queryUser(String method, RequestParams params);

        void queryUserInfo(String method, RequestParams params);

        void selectCoupon(String method, RequestParams params);

        /**
         * Only View2 has a callback for this check, onAllowPayResult.
         */
        void queryDistanceMarket(String method, RequestParams params);

        void verifyPassword(String method, RequestParams params);

        void submitOrder(String method, RequestParams params);
    }
}
