/*
 * Text watcher that acts only once the phone field holds exactly 11 characters. It then enables
 * the owning LoginActivity's login button when the code field holds 4 or 6 characters, and
 * disables it otherwise, by writing the activity's fields directly.
 */
package cn.com.e.community.store.view.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivavex.home.R;

/**
 * 手机号为11位时，根据验证码长度切换登录按钮状态
 */
final class CheckNumberWatcher implements TextWatcher {
    final LoginActivity activity;

    CheckNumberWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // For any phone length other than 11, the button's enabled state and background are left
        // untouched.
        if (activity.userNameEdit.getText().length() == 11) {
            if ((4 == activity.passwordEdit.getText().length()) || (6 == activity.passwordEdit.getText()
                    .length())) {
                activity.loginButton.setEnabled(true);
                activity.loginButton.setBackgroundResource(R.drawable.common_btn_style);
                return;
            }
            // Any other code length, for example 5, disables the button and swaps in the inactive
            // background.
            activity.loginButton.setEnabled(false);
            activity.loginButton.setBackgroundResource(R.drawable.common_btn_none);
        }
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
