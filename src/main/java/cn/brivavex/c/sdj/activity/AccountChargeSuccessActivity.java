/*
 * Shows the result of an account top-up. On creation it builds a presenter and reads the charge
 * result that AppState holds. If the user is logged in, it asks the presenter for an account
 * query, and the answer arrives in handleAccountResult. AppState.chargeSource decides both the
 * action button's label and what tapping it closes. The title-bar back button and the hardware
 * back key both call exit.
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract;
import cn.brivavex.c.sdj.mvp.data.AccountModelFactory;
import cn.brivavex.c.sdj.mvp.presenter.AccountChargePresenter;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;

import java.util.Map;
import java.util.TreeMap;

public class AccountChargeSuccessActivity extends BaseActivity implements AccountChargeContract.View2 {
    @BindView(R.id.account_charge_success_balance_tv)
    TextView accountChargeSuccessBalanceTv;
    @BindView(R.id.account_charge_success_total_price_tv)
    TextView accountChargeSuccessTotalPriceTv;
    @BindView(R.id.account_charge_success_pay_price_tv)
    TextView accountChargeSuccessPayPriceTv;
    @BindView(R.id.account_charge_success_back_btn)
    Button accountChargeSuccessBackBtn;
    private AccountChargeContract.Presenter presenter;

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_account_charge_success;
    }

    @Override
    protected Integer getTitleLayoutID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.str_account_charge;
    }

    @Override
    public void setPresenter(Object presenter) {
        // This is the only place the presenter field is filled, so queryAccount needs this call to
        // have happened before onInitCreate reaches it.
        this.bindPresenter((AccountChargeContract.Presenter) presenter);
    }

    @Override
    public void onInitCreate(Bundle saveInstanceState) {
        // The constructed presenter is not stored here; the field is set only through
        // setPresenter.
        new AccountChargePresenter(this, AccountModelFactory.getInstance());
        setupBackButton();
        refreshBalanceText();
    }

    private void setupBackButton() {
        findViewById(R.id.back_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    private void refreshBalanceText() {
        if (LoginUtils.isLogin()) {
            // The query is sent before the stored result is shown. Whichever of the two writes to
            // the balance text runs last decides what the user sees.
            queryAccount();
        }
        // Sources "1", "2" and "3" get the payment label, and every other value gets the home-page
        // label. onViewClicked branches on the same test.
        if (AppState.getInstance().chargeSource.equals("1") || AppState.getInstance().chargeSource.equals("2") || AppState.getInstance().chargeSource.equals("3"))
            accountChargeSuccessBackBtn.setText("去支付");
        else
            accountChargeSuccessBackBtn.setText("返回首页");
        if (!TextUtils.isEmpty(AppState.getInstance().chargeResult)) {
            // Stored as "balance#total#paid"
            String[] tt = AppState.getInstance().chargeResult.split("#");
            accountChargeSuccessBalanceTv.setText(String.format("￥ %s", tt[0]));
            accountChargeSuccessTotalPriceTv.setText(String.format("￥ %s", tt[1]));
            accountChargeSuccessPayPriceTv.setText(String.format("￥ %s", tt[2]));
            // Clearing the result means a later visit to this screen shows nothing stale unless a
            // new result is stored.
            AppState.getInstance().chargeResult = "";
        }
    }

    private void queryAccount() {
        String userloginid = PrefsHelper.getInstance().get("userLoginId");
        // The TreeMap hands the parameters to buildParams in key order, with "userloginid" before
        // "usertype".
        Map<String, String> maps = new TreeMap<>();
        maps.put("userloginid", userloginid);
        maps.put("usertype", "1");
        RequestParams params = RequestSigner.buildParams(maps, "userquery", "YOUR_APP_KEY");
        // zoneid is added after buildParams has run, so it is not among the values buildParams
        // received.
        params.addParam("zoneid", "");
        // The params' string form is written back as its data before the request is sent.
        String data = params.toString();
        params.setData(data);
        presenter.request("userquery", params);
    }

    @Override
    public void onInitStart() {

    }

    public void bindPresenter(AccountChargeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String method, String msg) {
        shortToast(msg);
    }

    @Override
    public void handleAccountResult(String code, String msg, AccountModel model) {
        // Code "0" means success. The five account fields are cached in PrefsHelper under their
        // own keys, and the balance view shows accmoney with the same "￥ " format.
        if (TextUtils.equals(code, "0")) {
            PrefsHelper.getInstance().put("accmoney", model.getAccmoney());
            PrefsHelper.getInstance().put("accstatus", model.getAccstatus());
            PrefsHelper.getInstance().put("isopenacc", model.getIsopenacc());
            PrefsHelper.getInstance().put("weatherfreeze", model.getWeatherfreeze());
            PrefsHelper.getInstance().put("paychannel", model.getPaychannel());
            accountChargeSuccessBalanceTv.setText(String.format("￥ %s", model.getAccmoney()));
        } else {
            shortToast(msg);
        }
    }

    public void exit() {
        // Closes every activity except the main one, as far as BaseApplication's list tracks them.
        BaseApplication.getInstance().finishAllExceptMain();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick(R.id.account_charge_success_back_btn)
    public void onViewClicked() {
        // For sources "1" to "3", only the three named charge and account screens are finished and
        // the rest of the stack is left open; any other source falls back to exit.
        if (AppState.getInstance().chargeSource.equals("1") || AppState.getInstance().chargeSource.equals("2") || AppState.getInstance().chargeSource.equals("3"))
            BaseApplication.getInstance().finishActivitiesMatching(new String[]{"AccountChargeSuccessActivity", "MyEAccountChargeActivity", "MyEAccountActivity"});
        else
            exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exit runs first, and then the default back handling still runs through super.
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
