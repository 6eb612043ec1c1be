/*
 * Drives the SMS code check that comes before setting a new payment password. onInitCreate creates
 * the presenter, ties the verify button's enabled state to the code field and shows the formatted
 * login number. Tapping the get-code view disables it and sends "getSmsVerifyCode"; when
 * onSmsCodeSent gets code "0" it starts a one-second countdown that later re-enables the view.
 * Tapping verify sends the typed code as "resetPasswordSmsVerify", and onVerifySuccess opens
 * SetPayPswdActivity when the code is "0".
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ResetPayPswdContract;
import cn.brivavex.c.sdj.mvp.presenter.ResetPayPswdPresenter;
import cn.brivavex.c.sdj.mvp.repository.ResetPayPswdRepository;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 重置交易密码
 *
 */
public class ResetPayPswdActivity extends BaseActivity implements ResetPayPswdContract.View2 {

    @BindView(R.id.reset_pswd_code_et)
    EditText resetPswdCodeEt;
    @BindView(R.id.reset_pswd_get_code_tv)
    TextView resetPswdGetCodeTv;
    @BindView(R.id.reset_pswd_verify_btn)
    Button resetPswdVerifyBtn;
    @BindView(R.id.reset_pswd_tip_tv)
    TextView resetPswdTipTv;
    /**
     * Only assigned through setPresenter/attachPresenter, and both request methods dereference it.
     */
    private ResetPayPswdContract.Presenter presenter;
    /**
     * Shared by onSmsCodeSent and startCountdown: it drops by one per tick and is put back to 60
     * once it goes below zero.
     */
    private int countdownSeconds = 60;

    @Override
    protected Integer getBaseLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    public void attachPresenter(ResetPayPswdContract.Presenter p) {
        presenter = p;
    }

    /**
     * 获取到短信验证码进行验证
     */
    private void uploadErrorLog(String functionCode) {
        // Sends the stored login id as accountno and the text from the code field as verifycode.
        String accountno = PrefsHelper.getInstance().getString("userLoginId");
        Map<String,String> treeMap = new TreeMap<String,String>();
        treeMap.put("accountno", accountno);
        treeMap.put("verifycode", functionCode);
        RequestParams ps = RequestSigner.buildRequest(treeMap, "resetPasswordSmsVerify", "");
        presenter.verifySmsCode("resetPasswordSmsVerify", ps);
    }


    @Override
    public void onVerifySuccess(String code, String msg, JSONObject jsonObject) {
        // Only code "0" moves on, and SetPayPswdActivity receives entertype and settype both set
        // to "1". Any other code shows msg as a long toast and the user stays on this screen.
        if (TextUtils.equals(code,"0")) {
            Intent intent = new Intent(this, SetPayPswdActivity.class);
            intent.putExtra("entertype", "1");
            intent.putExtra("settype", "1");//输入验证页面进入
            startActivity(intent);
        }else{
            longToast(msg);
        }
    }

    @Override
    public void onVerifyError(String code, String errMsg, String actionCode) {
        shortToast(errMsg);
        // The get-code view is re-enabled only when the failing action is "forgetaccpassword"; any
        // other failure only shows the toast.
        if(TextUtils.equals(actionCode, "forgetaccpassword")){
            resetPswdGetCodeTv.setEnabled(true);
        }
    }

    @Override
    public void onSmsCodeSent(String code, String msg, JSONObject jsonObject) {
        // On success the counter is used once for the label and drops from 60 to 59 before the
        // first tick is scheduled. On failure the view is re-enabled so the user can request a
        // code again.
        if (TextUtils.equals(code,"0")) {//短信发送成功
            resetPswdGetCodeTv.setText(String.format("",
                    String.valueOf(countdownSeconds)));
            countdownSeconds--;
            startCountdown();//倒计时
            CommonUtil.showKeyboard(resetPswdCodeEt);
        }else{
            shortToast(msg);
            resetPswdGetCodeTv.setEnabled(true);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.str_loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.str_reset_pay_pswd;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_reset_pay_pswd;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        new ResetPayPswdPresenter(this, ResetPayPswdRepository.getInstance());
        bindCodeWatcher();
        showPhoneTip();
    }

    @Override
    public void onInitStart() {

    }

    @OnClick({R.id.reset_pswd_get_code_tv, R.id.reset_pswd_verify_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_pswd_get_code_tv:
                // Disabled before the request so it cannot be tapped again while waiting;
                // onSmsCodeSent, onVerifyError or the end of the countdown enable it again.
                resetPswdGetCodeTv.setEnabled(false);
                CommonUtil.showKeyboard(resetPswdCodeEt);
                requestSmsCode();
                break;
            case R.id.reset_pswd_verify_btn:
                // uploadErrorLog sends the verification request built from the typed code.
                uploadErrorLog(resetPswdCodeEt.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 绑定验证码EditText的监听
     */
    private void bindCodeWatcher() {
        resetPswdCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the verify button with the normal background;
                // clearing the field disables it and sets the disabled background. No length check
                // is made here.
                if (s.length() > 0) {
                    resetPswdVerifyBtn.setEnabled(true);
                    resetPswdVerifyBtn.setBackgroundResource(R.drawable.common_btn_style);
                } else {
                    resetPswdVerifyBtn.setEnabled(false);
                    resetPswdVerifyBtn.setBackgroundResource(R.drawable.common_btn_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // Requests a code for the stored login id.
        String accountno = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("accountno", accountno);
        RequestParams ps = RequestSigner.buildRequest(treeMap,
                "getSmsVerifyCode", "");
        presenter.sendSmsCode("getSmsVerifyCode", ps);
    }

    /**
     * 显示手机号提示
     */
    private void showPhoneTip() {
        String phoneNum = StringUtil.formatPhone(PrefsHelper.getInstance()
                .getString("userLoginId"));
        // Html.fromHtml renders the font tag, so the number from StringUtil.formatPhone appears in
        // #FF8A00 inside the tip.
        resetPswdTipTv.setText(Html.fromHtml(String.format("\u8bf7\u8f93\u5165\u624b\u673a<font color = '#FF8A00'>%s</font>\u6536\u5230\u7684\u77ed\u4fe1\u9a8c\u8bc1\u7801",
                phoneNum)));
    }

    /**
     * 短信验证码倒计时
     */
    private void startCountdown() {
        // Each call schedules one tick one second later, and the tick schedules the next while
        // countdownSeconds is 0 or more. Traced from onSmsCodeSent: the tick with 59 runs after 1
        // s and the tick with 0 after 60 s. At 61 s the counter is -1, so the view is re-enabled
        // and the counter reset to 60.
        if (!isFinishing()) {
            /** 倒计时间隔（毫秒） */
            long CODE_REQUEST_DELAY = 1000L;
            resetPswdGetCodeTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ResetPayPswdActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the chain once the activity is finishing, so no further ticks
                            // are posted.
                            if (!ResetPayPswdActivity.this.isFinishing()) {
                                if (countdownSeconds < 0) {
                                    resetPswdGetCodeTv.setText("");
                                    resetPswdGetCodeTv.setEnabled(true);
                                    countdownSeconds = 60;
                                }else{
                                    resetPswdGetCodeTv.setEnabled(false);
                                    resetPswdGetCodeTv.setText(String.format("", String.valueOf(countdownSeconds)));
                                    countdownSeconds--;
                                    startCountdown();
                                }
                            }
                        }
                    });
                }
            }, CODE_REQUEST_DELAY);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // A presenter of any other type throws ClassCastException at this cast.
        attachPresenter((ResetPayPswdContract.Presenter) presenter);
    }
}
