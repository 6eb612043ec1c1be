/*
 * Handles the second step of setting or changing the account payment password: the user re-enters
 * a six-digit code, which is compared with the "pswd" extra from the first step. On a match, the
 * "entertype" extra picks the request. "3" sends a modify request carrying the old and new
 * passwords, and any other value sends a set request; both are signed and passed to the presenter.
 * The presenter answers through onPswdResult or onPswdError. Leaving or a mismatch sets the shared
 * passwordPageDirty flag, which makes the first-step screen clear its input when it resumes.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PasswordContract;
import cn.brivavex.c.sdj.mvp.model.PasswordModel;
import cn.brivavex.c.sdj.mvp.presenter.PasswordPresenterImpl;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

import java.util.Map;
import java.util.TreeMap;

public class SetAgainPayPswdActivity extends BaseActivity implements PasswordContract.View2 {

    @BindView(R.id.set_pswd_tip_tv)
    TextView setPswdTipTv;
    @BindView(R.id.set_pswd_one_piv)
    PasswordInputView setPswdOnePiv;
    @BindView(R.id.set_pay_pswd_btn)
    Button setPayPswdBtn;
    /**
     * Assigned only through setPresenter, so the presenter must call it before any confirm click
     * reaches submit.
     */
    private PasswordContract.Presenter presenter;

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_set_pay_pswd;
    }

    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.str_set_pay_pswd;
    }

    @Override
    public void onBackPressed() {
        // Marks the first step dirty so that, on resume, it clears its digits and reopens the
        // keyboard.
        AppState.getInstance().passwordPageDirty = true;
        finish();
    }


    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The constructed presenter is not stored here; the reference arrives through
        // setPresenter.
        new PasswordPresenterImpl(this, PasswordModel.getInstance());
        initPasswordWatcher();
        initTitleAndTip();
    }

    private void initPasswordWatcher() {
        setPswdOnePiv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly six characters; with five, or after
                // deleting one of six, it is disabled and given the disabled style.
                if (s.length() == 6) {
                    setPayPswdBtn.setEnabled(true);
                    setPayPswdBtn.setBackgroundResource(R.drawable.common_btn_style);
                } else {
                    setPayPswdBtn.setEnabled(false);
                    setPayPswdBtn.setBackgroundResource(R.drawable.common_btn_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initTitleAndTip() {
        // The title extra replaces the default title only when present and non-empty; the first
        // step passes "" when it had none, so the default stays.
        if (getIntent().hasExtra("title") && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            TextView titleContent = (TextView) findViewById(R.id.title_content);
            titleContent.setText(getIntent().getStringExtra("title"));
        }
        setPswdTipTv.setText("请再次填写以确认");
        setPayPswdBtn.setVisibility(View.VISIBLE);
    }

    public void attachPresenter(PasswordContract.Presenter rP) {
        presenter = rP;
    }

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PasswordContract.Presenter) presenter);
    }

    @OnClick({R.id.back_page_btn, R.id.set_pay_pswd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_page_btn:
                AppState.getInstance().passwordPageDirty = true;
                finish();
                break;
            case R.id.set_pay_pswd_btn:
                String setPswd = getIntent().getStringExtra("pswd");
                String setPswdAgain = setPswdOnePiv.getText().toString();
                // Both values are plain text here; encryption happens only after they match.
                if (TextUtils.equals(setPswd, setPswdAgain)) {
                    String entertype = getIntent().getStringExtra("entertype");
                    // Only entertype "3" takes the modify path, which encrypts inside
                    // modifyAccountPassword; any other value, null included, takes the set path
                    // with the password encrypted here.
                    if (TextUtils.equals(entertype, "3")) {
                        modifyAccountPassword(setPswdAgain);
                    } else {
                        setAccountPassword(PasswordEncryptor.encrypt(setPswd));
                    }
                } else {
                    // A mismatch ends this screen and flags the first step dirty, so the user
                    // starts again from an empty input.
                    shortToast("两次密码输入不一致，请重新设置!");
                    AppState.getInstance().passwordPageDirty = true;
                    finish();
                }
                break;
        }
    }

    /**
     * 修改账户支付密码
     */
    private void modifyAccountPassword(String password) {
        String acpid = PrefsHelper.getInstance().getString("userLoginId");
        // TreeMap orders the parameters by key, so signRequest receives them in a fixed order
        // whatever the insertion order.
        Map<String, String> signParams = new TreeMap<>();
        //登录帐户
        signParams.put("accountno", acpid);
        //老密码
        signParams.put("orgpaypassword", PasswordEncryptor.encrypt(getIntent().getStringExtra("oldpswd")));
        //新密码
        signParams.put("newpaypassword", PasswordEncryptor.encrypt(password));
        RequestParams params = RequestSigner.signRequest(signParams, "modifypaypassword", "YOUR_CHANNEL_ID");
        presenter.submit("modifypaypassword", params);
    }

    private void setAccountPassword(String newpassword) {
        String accountno = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> signParams = new TreeMap<>();
        signParams.put("accountno", accountno);
        signParams.put("newpassword", newpassword);
        RequestParams params = RequestSigner.signRequest(signParams, "setaccpassword", "YOUR_CHANNEL_ID");
        // settype is added after signing, so it is not in signParams; the sign is then replaced
        // with the params' string form.
        params.put("settype", getIntent().getStringExtra("settype"));
        params.setSign(params.toString());
        presenter.submit("setaccpassword", params);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onPswdResult(String retCode, String retmsg) {
        // Results that arrive after the activity has started finishing are ignored.
        if (!isFinishing()) {
            // Only retCode "0" counts as success; any other code just shows retmsg.
            if (TextUtils.equals(retCode, "0")) {
                String entertype = getIntent().getStringExtra("entertype");
                if (TextUtils.equals(entertype, "1")) {
                    longToast("账户支付密码设置成功！");
                } else if (TextUtils.equals(entertype, "3")) {
                    longToast("账户支付密码修改成功！");
                } else if (TextUtils.equals(entertype, "2")) {
                    // entertype "2" shows no toast and opens the charge screen; a value other than
                    // 1, 2 or 3 does neither, but the flow still closes below.
                    goToChargeCard();
                }
                // Closes all four password-flow screens by class name, then stores "1" as the
                // account status.
                BaseApplication.getInstance().finishActivitiesMatching(new String[]{"SetPayPswdActivity", "SetAgainPayPswdActivity", "ResetPayPswdActivity", "ModifyPayPswdActivity"});
                PrefsHelper.getInstance().putString("accstatus", "1");// 设置或修改成功后更新账户状态
            } else {
                shortToast(retmsg);
            }
        }
    }

    private void goToChargeCard() {
        // With no selected card only a toast shows, while onPswdResult still closes the flow's
        // screens.
        if (AppState.getInstance().selectedCard == null) {
            shortToast("暂无选中充值卡！");
        } else {
            Intent intent = new Intent(SetAgainPayPswdActivity.this, MyEAccountChargeActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("carddeatil", AppState.getInstance().selectedCard);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    public void onPswdError(String retCode, String retMsg) {
        shortToast(retMsg);
    }
}
