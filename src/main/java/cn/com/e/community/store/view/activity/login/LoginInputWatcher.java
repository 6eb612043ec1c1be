/*
 * Text watcher that recomputes both buttons on every edit. Login is enabled only when the phone
 * field is non-empty and the code field has 4 or 6 characters. Send-code is enabled only when the
 * phone has 11 characters and LoginActivity.sendingCode is false.
 */
package cn.com.e.community.store.view.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivavex.home.R;

/**
 * 根据输入内容切换登录按钮和获取验证码按钮的状态
 */
final class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // Only a non-empty phone is required here, so phone "138" with code "1234" enables login.
        if ((activity.userNameEdit.getText().length() <= 0)
                || ((activity.passwordEdit.getText().length() != 6) && (activity.passwordEdit.getText()
                        .length() != 4))) {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setBackgroundResource(R.drawable.common_btn_none);
        } else {
            activity.loginButton.setEnabled(true);
            activity.loginButton.setBackgroundResource(R.drawable.common_btn_style);
        }
        // A true sendingCode flag keeps send-code disabled even with a valid 11-character number.
        if ((activity.userNameEdit.getText().length() == 11) && (!activity.sendingCode)) {
            activity.sendCodeButton.setEnabled(true);
            return;
        }
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count,
            int after) {

    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before,
            int count) {

    }
}
