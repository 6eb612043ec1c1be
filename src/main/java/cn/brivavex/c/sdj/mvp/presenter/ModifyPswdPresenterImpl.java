/*
 * Sends the pay-password change under the caller's method name and reports only code and
 * description to showModifyResult; the response data is not used. Failures go to showError with
 * code and message, and the view is also passed to the base constructor.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ModifyPswdContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 修改支付密码(modifypaypassword)
 */
public class ModifyPswdPresenterImpl extends BasePresenter implements ModifyPswdContract.ModifyPswdPresenter {
    private final ModifyPswdContract.ModifyPswdView view;

    /**
     * The view goes to the base constructor as well as into the field.
     */
    public ModifyPswdPresenterImpl(ModifyPswdContract.ModifyPswdView view, ApiProvider apiProvider) {
        super(apiProvider, view);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        view.showError(code, msg);
    }

    @Override
    public void modifyPayPassword(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.showModifyResult(code, desc);
            }
        });
    }
}
