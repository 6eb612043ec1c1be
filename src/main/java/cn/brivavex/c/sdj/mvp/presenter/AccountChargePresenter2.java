/*
 * Presenter for account recharge. submit sends the given interface code through
 * BasePresenter.send. Any server answer, with its code, goes to onChargeResult with the data
 * converted by ApiProvider.toJSONObject. A failed request goes to showError with only the result
 * code and message.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract2;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 账户充值: 提交充值(accrecharge), 返回的支付参数(prepayid、timesstampt、orderInfo)交给页面
 */
public class AccountChargePresenter2 extends BasePresenter implements AccountChargeContract2.Presenter {
    private final AccountChargeContract2.View2 view;

    public AccountChargePresenter2(AccountChargeContract2.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * The interface code is dropped here, so the screen sees only code and message.
     */
    @Override
    void fail(String method, String code, String msg) {
        view.showError(code, msg);
    }

    @Override
    public void submit(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // The fastjson data is converted by ApiProvider.toJSONObject before the screen
                // gets it, so the screen works with the converted object.
                view.onChargeResult(code, desc, ApiProvider.toJSONObject(data));
            }
        });
    }
}
