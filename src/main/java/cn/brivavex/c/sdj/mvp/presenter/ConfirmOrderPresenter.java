/*
 * Drives the confirm-order flow for two kinds of page and picks the target callback at run time
 * from whichever of the two view fields is set. Each constructor fills one field and leaves the
 * other null, and most hooks and result handlers test microView first and fall back to flashView.
 * Requests go out under the method name the caller gives. Results arrive through Result.onResult
 * with code, description and data, which are parsed with fastjson into AccountModel or
 * SgSelectCouponModel, or converted with ApiProvider.toJSONObject. Only finish and fail are
 * overridden among the hooks; start is left to the base class.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ConfirmOrderContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.SgSelectCouponModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 确认订单: 账户信息(userquery)、选券算价(sgselectcoupon)、可支付范围(getdistancemarket)、
 * 支付密码校验(accverifypasswd)、提交订单并支付(sgqrorderandprepay/microshopqrorder).
 * 微店页面(View)和限时抢购页面(View2)各用一个构造方法, 结果交给对应页面的回调
 */
public class ConfirmOrderPresenter extends BasePresenter implements ConfirmOrderContract.Presenter {
    private final ConfirmOrderContract.View microView;
    private final ConfirmOrderContract.View2 flashView;

    /**
     * Micro-shop page constructor: flashView stays null, so every branch that tests microView
     * takes the microView path.
     */
    public ConfirmOrderPresenter(ConfirmOrderContract.View view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.microView = view;
        this.flashView = null;
        view.setPresenter(this);
    }

    /**
     * Flash-sale page constructor: microView stays null, so every null test on microView falls
     * through to flashView.
     */
    public ConfirmOrderPresenter(ConfirmOrderContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.microView = null;
        this.flashView = view;
        view.setPresenter(this);
    }

    /**
     * 有返回或失败时关闭加载框(请求前不显示)
     */
    @Override
    void finish() {
        if (microView != null) {
            microView.hideProgress();
        } else {
            flashView.hideLoading();
        }
    }

    @Override
    void fail(String method, String code, String msg) {
        if (microView != null) {
            // Micro-page failures all go to onCouponFailed, whichever request failed; the method
            // argument identifies the request.
            microView.onCouponFailed(method, code, msg);
        } else {
            flashView.onRequestError(method, code, msg);
        }
    }

    @Override
    public void queryUser(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The flash page receives every outcome in onAccountLoaded. The micro page gets
                // the parsed model only when code is exactly "0"; for example, code "1" sends the
                // converted raw response to onUserQueryEmpty instead.
                AccountModel model = data.toJavaObject(AccountModel.class);
                if (microView == null) {
                    flashView.onAccountLoaded(code, desc, model);
                } else if ("0".equals(code)) {
                    microView.onAccountLoaded(code, desc, model);
                } else {
                    microView.onUserQueryEmpty(code, desc, ApiProvider.toJSONObject(data));
                }
            }
        });
    }

    @Override
    public void queryUserInfo(String method, RequestParams params) {
        // Delegates unchanged to queryUser, so both contract methods send and route identically.
        queryUser(method, params);
    }

    @Override
    public void selectCoupon(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                SgSelectCouponModel model = data.toJavaObject(SgSelectCouponModel.class);
                if (microView != null) {
                    microView.onCouponSelected(code, desc, model);
                } else {
                    flashView.onCouponSelected(code, desc, model);
                }
            }
        });
    }

    @Override
    public void queryDistanceMarket(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // Hands the whole converted response to the flash page's onAllowPayResult.
                flashView.onAllowPayResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }

    @Override
    public void verifyPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                if (microView != null) {
                    // On the micro page a password check reports through onSubmitResult, while the
                    // flash page gets onVerifyPasswordResult.
                    microView.onSubmitResult(code, desc, ApiProvider.toJSONObject(data));
                } else {
                    flashView.onVerifyPasswordResult(code, desc, ApiProvider.toJSONObject(data));
                }
            }
        });
    }

    @Override
    public void submitOrder(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                if (microView != null) {
                    // Order submission reports through onPayResult on the micro page and
                    // onSubmitOrderResult on the flash page.
                    microView.onPayResult(code, desc, ApiProvider.toJSONObject(data));
                } else {
                    flashView.onSubmitOrderResult(code, desc, ApiProvider.toJSONObject(data));
                }
            }
        });
    }
}
