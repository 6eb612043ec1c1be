/*
 * Checks the user's current payment password before letting them set a new one. As soon as the
 * password box holds six characters, the input is encrypted, packed into signed request parameters
 * and handed to the presenter; the outcome is handled in onPayPswdVerified. On success it opens
 * SetPayPswdActivity carrying the entered password. On failure it either clears the box for
 * another try or, when the freeze value is not "0", shows a dialog that closes the screen. The
 * presenter field is filled only through setPresenter, so it must be attached before the sixth
 * character is typed.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.PayPswdContract;
import cn.brivavex.c.sdj.mvp.data.PayPswdModel;
import cn.brivavex.c.sdj.mvp.presenter.PayPswdPresenterImpl;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码：先校验原支付密码
 */

public class ModifyPayPswdActivity extends BaseActivity implements PayPswdContract.View2 {

    @BindView(R.id.set_pswd_tip_tv)
    TextView setPswdTipTv;
    @BindView(R.id.set_pswd_one_piv)
    PasswordInputView setPswdOnePiv;
    @BindView(R.id.reset_pay_pswd_tv)
    TextView resetPayPswdTv;
    private PayPswdContract.Presenter presenter;

    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    public void attachPresenter(PayPswdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.str_modify_pay_pswd;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_set_pay_pswd;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The presenter is built with this view. The presenter field itself is assigned only when
        // setPresenter is called, and uploadErrorLog dereferences it.
        new PayPswdPresenterImpl(this, PayPswdModel.getInstance());
        initPasswordWatcher();
        initTipView();
    }

    @Override
    public void onInitStart() {

    }

    /**
     * Builds the accverifypasswd request from the stored login id and the already encrypted
     * password passed in, then hands it to presenter.verifyPassword.
     */
    private void uploadErrorLog(String pswd) {
        String name = PrefsHelper.getInstance().getString("userLoginId");

        // TreeMap keeps keys sorted, so buildParams receives accountno before custpaypwd.
        Map<String, String> map = new TreeMap<>();
        map.put("accountno", name);
        map.put("custpaypwd", pswd);
        RequestParams postParams = RequestSigner.buildParams(map, "accverifypasswd", "19emenhu");
        postParams.put("passworddesctype", "0");
        // sign is called after passworddesctype is added, so that field is part of the string
        // handed to sign.
        postParams.sign(postParams.toString());

        presenter.verifyPassword("accverifypasswd", postParams);
    }

    @Override
    public void showErrorMessage(String code, String msg) {
        shortToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is consumed once: it clears the box and is reset to false, so later
        // resumes keep whatever was typed.
        if (AppState.getInstance().clearPswdInput) {
            setPswdOnePiv.setText("");
            AppState.getInstance().clearPswdInput = false;
        }

        // This runs on every resume, so coming back from another screen reopens the keyboard on
        // the password box.
        CommonUtil.showKeyboard(setPswdOnePiv);
    }

    private void showAlertDialog(String title, String yesTip, String noTip, final int type) {
        ConfirmDialog confirmDialog = new ConfirmDialog(ModifyPayPswdActivity.this, title, yesTip, "", noTip);
        // Neither back nor an outside touch dismisses the dialog, so the user has to press a
        // button.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int position) {
                switch (position) {
                    case 1:
                        // Only button position 1 acts, and only for type 2, the value
                        // onPayPswdVerified passes; it closes this screen.
                        if (type == 2) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onPayPswdVerified(String code, String msg, JSONObject weatherFreeze) {
        // A result that arrives after the screen has started closing is ignored.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals(code, "0")) {

            Intent setTpswdIntent = new Intent(ModifyPayPswdActivity.this, SetPayPswdActivity.class);
            // This passes the text as typed, not the encrypted form that was sent for
            // verification.
            setTpswdIntent.putExtra("oldpswd", setPswdOnePiv.getText().toString());
            setTpswdIntent.putExtra("entertype", "3");
            setTpswdIntent.putExtra("title", getString(R.string.str_modify_pay_pswd));
            startActivity(setTpswdIntent);

        } else {
            try {
                // getString throws JSONException when weatherfreeze is missing; the catch only
                // prints it, so nothing is shown. With "0" the box is cleared for another attempt;
                // any other value shows the blocking dialog.
                if ("0".equals(weatherFreeze.getString("weatherfreeze"))) {
                    // Clearing drops the length to 0, so onTextChanged sends no new request.
                    setPswdOnePiv.setText("");
                    longToast(weatherFreeze.optString("resultdesc"));
                    CommonUtil.showKeyboard(setPswdOnePiv);
                } else {

                    showAlertDialog(weatherFreeze.optString("altertitledesc"),
                            weatherFreeze.optString("resultdesc"),
                            weatherFreeze.optString("alterbuttondesc"), 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog("验证中");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private void initPasswordWatcher() {
        setPswdOnePiv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 输满 6 位后校验原支付密码
                if (charSequence.length() == 6) {
                    // The request is sent each time the length becomes exactly 6. Typing the sixth
                    // character sends one request; deleting back to 5 and typing again sends
                    // another.
                    String pwd = PasswordEncryptor.encrypt(setPswdOnePiv.getText().toString());
                    uploadErrorLog(pwd);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initTipView() {
        setPswdTipTv.setText("请输入原来的支付密码");
        resetPayPswdTv.setVisibility(View.VISIBLE);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on next.
        resetPayPswdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resetPayPswdTv.getPaint().setAntiAlias(true);
    }

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PayPswdContract.Presenter) presenter);
    }

    @OnClick(R.id.reset_pay_pswd_tv)
    public void onViewClicked() {
        startActivity(new Intent(ModifyPayPswdActivity.this, ResetPayPswdActivity.class));
    }
}
