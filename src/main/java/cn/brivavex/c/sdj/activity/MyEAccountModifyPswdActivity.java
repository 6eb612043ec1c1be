/*
 * Lets the user set a new six-character pay password by typing it twice into PasswordInputView
 * fields and submitting it through the ModifyPswd presenter. Text watchers enable the finish
 * button only while both fields hold exactly six characters, and they move focus to the repeat
 * field once the first is full; a key listener moves back on delete. On click the entries are
 * compared and the new value is passed through PasswordEncryptor. A request is then sent with the
 * account id, the old password from the intent extra "oldpswd" and the new value. The presenter
 * reports back through showModifyResult, showError and the loading callbacks.
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ModifyPswdContract;
import cn.brivavex.c.sdj.mvp.data.ModifyPswdModelProvider;
import cn.brivavex.c.sdj.mvp.presenter.ModifyPswdPresenterImpl;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

import java.util.Map;
import java.util.TreeMap;

public class MyEAccountModifyPswdActivity extends BaseActivity implements ModifyPswdContract.ModifyPswdView {

    @BindView(R.id.modify_new_pswd_edittext)
    PasswordInputView modifyNewPswdEdittext;
    @BindView(R.id.modify_repeat_pswd_edittext)
    PasswordInputView modifyRepeatPswdEdittext;
    @BindView(R.id.modify_pswd_finish_btn)
    Button modifyPswdFinishBtn;
    /**
     * Assigned only through setPresenter/bindPresenter; it must be non-null before a submit
     * reaches uploadErrorLog, which calls it directly.
     */
    private ModifyPswdContract.ModifyPswdPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ModifyPswdContract.ModifyPswdPresenter) presenter);
    }

    /**
     * 1 selects the new-password field; any other value selects the repeat field. Making the field
     * focusable in touch mode lets requestFocus succeed while the user is touching the screen.
     */
    private void focusInput(int inputNum) {

        if (inputNum == 1) {
            modifyNewPswdEdittext.setFocusable(true);
            modifyNewPswdEdittext.setFocusableInTouchMode(true);
            modifyNewPswdEdittext.requestFocus();
            modifyNewPswdEdittext.findFocus();

        } else {
            modifyRepeatPswdEdittext.setFocusable(true);
            modifyRepeatPswdEdittext.setFocusableInTouchMode(true);
            modifyRepeatPswdEdittext.requestFocus();
            modifyRepeatPswdEdittext.findFocus();
        }

    }

    /**
     * Builds the change request from the already processed new password, the login id stored in
     * PrefsHelper under "userLoginId" and the "oldpswd" extra. TreeMap keeps the keys sorted
     * (accountno, newpaypassword, orgpaypassword) before RequestSigner.buildRequest turns them
     * into RequestParams for "modifypaypassword".
     */
    private void uploadErrorLog(String newPswd) {
        String accountno = PrefsHelper.getInstance().getString("userLoginId");
        String orgpswd = getIntent().getStringExtra("oldpswd");
        Map<String, String> twodim = new TreeMap<>();
        twodim.put("accountno", accountno);
        twodim.put("orgpaypassword", orgpswd);
        twodim.put("newpaypassword", newPswd);

        RequestParams params = RequestSigner.buildRequest(twodim, "modifypaypassword", "YOUR_APP_KEY");

        presenter.modifyPayPassword("modifypaypassword", params);
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_e_account_modify_pswd;
    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // This line keeps no reference to the new presenter; the presenter field is filled only
        // through setPresenter. setupListeners runs afterwards, on views that are already bound.
        new ModifyPswdPresenterImpl(this, ModifyPswdModelProvider.getInstance());
        setupListeners();
    }

    private void showResultDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(MyEAccountModifyPswdActivity.this, "温馨提示", content, "", "确定");
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int which) {
                // Values 1 and 2 both close the activity, so either button ends the screen once
                // the result has been read; other values do nothing here.
                switch (which) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        finish();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.my_e_account_modify_pswd;
    }

    @Override
    protected Integer getTitleLayoutID() {
        return R.layout.activity_common_title;
    }

    @OnClick(R.id.modify_pswd_finish_btn)
    public void onViewClicked() {

        // Both fields are trimmed before the checks, so a field that holds only spaces counts as
        // empty.
        if (TextUtils.isEmpty(modifyNewPswdEdittext.getText().toString().trim())
                || TextUtils.isEmpty(modifyRepeatPswdEdittext.getText().toString().trim())) {

            shortToast("密码不可为空");

        } else {

            // If the entries match, the trimmed new password is processed by PasswordEncryptor and
            // sent. If encrypt throws, the stack trace is printed and no request is made.
            if (modifyNewPswdEdittext.getText().toString().trim().equals(modifyRepeatPswdEdittext.getText().toString().trim())) {
                try {
                    String newPswd = modifyNewPswdEdittext.getText().toString().trim();
                    newPswd = PasswordEncryptor.encrypt(newPswd);
                    uploadErrorLog(newPswd);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a mismatch both fields are cleared and focus returns to the first; for
                // example "123456" against "123457" leaves both fields empty.
                shortToast("两次输入的密码不一致，请重新输入！");
                modifyNewPswdEdittext.setText("");
                modifyRepeatPswdEdittext.setText("");
                focusInput(1);
            }

        }

    }

    private void setupListeners() {
        modifyNewPswdEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both watchers apply the same rule, so the button state is correct whichever
                // field changed last. The button is enabled only when each field holds exactly six
                // characters; for example, 6 and 5 characters keep it disabled. s is this field's
                // new text, and the other field is read directly.
                if (s.toString().length() == 6 && modifyRepeatPswdEdittext.getText().toString().length() == 6) {
                    modifyPswdFinishBtn.setBackgroundResource(R.drawable.common_btn_style);
                    modifyPswdFinishBtn.setEnabled(true);
                } else {
                    modifyPswdFinishBtn.setBackgroundResource(R.drawable.common_btn_none);
                    modifyPswdFinishBtn.setEnabled(false);
                }

                // Reaching six characters in the new-password field moves focus to the repeat
                // field.
                if (s.length() == 6) {
                    focusInput(2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        modifyRepeatPswdEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 6 && modifyNewPswdEdittext.getText().toString().length() == 6) {
                    modifyPswdFinishBtn.setBackgroundResource(R.drawable.common_btn_style);
                    modifyPswdFinishBtn.setEnabled(true);
                } else {
                    modifyPswdFinishBtn.setBackgroundResource(R.drawable.common_btn_none);
                    modifyPswdFinishBtn.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 确认密码框为空时按删除键，回到新密码框并删除其最后一位
        modifyRepeatPswdEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one press is handled once rather than for both the
                // down and the up event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (modifyRepeatPswdEdittext.getText().toString().length() == 0) {
                        focusInput(1);
                        String newStr = modifyNewPswdEdittext.getText().toString();
                        // For an empty new field, substring(0, 0) keeps it empty; otherwise the
                        // last character is dropped, for example "1234" becomes "123".
                        // setSelection then puts the cursor at the end.
                        modifyNewPswdEdittext.setText(newStr.substring(0, (newStr.length() == 0 ? 0 : newStr.length() - 1)));
                        modifyNewPswdEdittext.setSelection(modifyNewPswdEdittext.getText().toString().length());
                        // Returning true consumes the delete key; returning false lets the repeat
                        // field handle the key normally.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void bindPresenter(ModifyPswdContract.ModifyPswdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showModifyResult(String errcode, String msg) {
        // "0" shows the success dialog. "-1" and "20010" show the server message in the same
        // dialog, which closes the activity on either button. Every other code only toasts msg and
        // leaves the screen open for another attempt.
        if (TextUtils.equals(errcode, "0")) {
            showResultDialog("密码修改成功");
        } else {

            if (TextUtils.equals(errcode, "-1") || TextUtils.equals(errcode, "20010")) {
                showResultDialog(msg);
            } else {
                shortToast(msg);
            }

        }
    }

    @Override
    public void showError(String errcode, String msg) {
        shortToast(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
