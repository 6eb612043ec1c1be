/*
 * Presenter for the recharge success page. request sends userquery, or whatever interface code it
 * is given, through BasePresenter.send. Any server answer, whatever its result code, is turned
 * into an AccountModel and passed to handleAccountResult. A failed request reaches fail, which
 * shows the error along with the interface code.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 充值成功页: 查询账户信息(userquery), 返回解析为AccountModel
 */
public class AccountChargePresenter extends BasePresenter implements AccountChargeContract.Presenter {
    private final AccountChargeContract.View2 view;

    /**
     * The screen is both the result target and the loading view, and the constructor registers
     * this presenter on it.
     */
    public AccountChargePresenter(AccountChargeContract.View2 view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Called by BasePresenter when the request itself fails; the interface code tells the screen
     * which request it was.
     */
    @Override
    void fail(String method, String code, String msg) {
        view.showError(method, msg);
    }

    @Override
    public void request(String method, RequestParams params) {
        // Result, not Success, so non-zero result codes also reach handleAccountResult, which must
        // check code.
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.handleAccountResult(code, desc, data.toJavaObject(AccountModel.class));
            }
        });
    }
}
