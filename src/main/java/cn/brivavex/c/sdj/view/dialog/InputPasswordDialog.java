/*
 * Collects a six-digit password through a TextWatcher on the input view, checking the text after
 * every edit. Reaching six characters stores a first entry, rejects a mismatch or finishes.
 * setContent resets the texts and the confirm state before reuse. The listener gets 1 with the
 * password on success, or 2 with an empty string from the bottom text button.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

/**
 * 6 位账户密码输入框。输满 6 位即完成输入：需要确认时先换成 againTitle 再输一遍，两次一致才回调。
 * 回调 onInput(1, 密码)；底部文字按钮（如“忘记密码”）回调 onInput(2, "")。回调前对话框已关闭。
 */
public class InputPasswordDialog extends Dialog implements TextWatcher {

    public interface OnInputListener {
        void onInput(int which, String data);
    }

    private static final int PASSWORD_LENGTH = 6;

    private TextView titleView;
    private TextView tipView;
    private TextView forgetView;
    private PasswordInputView passwordView;
    private OnInputListener onInputListener;

    private String title;
    private String againTitle;
    private boolean needConfirm;
    /** 第一遍输入的密码，需要确认时使用 */
    private String firstPassword;

    public InputPasswordDialog(Context context, String title, String tip, String againTitle, boolean needConfirm) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_input_password_layout);
        // Asks for the soft keyboard to be shown whenever this window gets focus, so digits can be
        // typed as soon as the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        titleView = (TextView) findViewById(R.id.dialog_password_title);
        tipView = (TextView) findViewById(R.id.dialog_password_tip);
        forgetView = (TextView) findViewById(R.id.dialog_password_forget);
        passwordView = (PasswordInputView) findViewById(R.id.dialog_password_input);
        passwordView.addTextChangedListener(this);
        findViewById(R.id.dialog_password_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onInputListener != null) {
                    onInputListener.onInput(2, "");
                }
            }
        });
        // The bottom text is passed as empty here, so that button stays hidden until setContent is
        // called with a text.
        setContent(title, tip, againTitle, "", needConfirm);
    }

    /** 重设文字和是否需要再输一遍，并清空已输入的内容 */
    public void setContent(String title, String tip, String againTitle, String forgetText, boolean needConfirm) {
        this.title = title;
        this.againTitle = againTitle;
        this.needConfirm = needConfirm;
        // Clearing the stored first entry restarts the confirm sequence, so a half-finished
        // confirmation never carries over into new content.
        firstPassword = null;
        titleView.setText(title);
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        forgetView.setText(forgetText);
        forgetView.setVisibility(TextUtils.isEmpty(forgetText) ? View.GONE : View.VISIBLE);
        passwordView.setText("");
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    public void show() {
        super.show();
        passwordView.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Below six characters nothing happens. This check also stops the re-entrant call that
        // each setText("") below fires with length 0.
        if (s.length() < PASSWORD_LENGTH) {
            return;
        }
        String password = s.toString();
        // First of two entries: typing 123456 stores it, switches the title to againTitle and
        // clears the field for the repeat.
        if (needConfirm && firstPassword == null) {
            firstPassword = password;
            titleView.setText(againTitle);
            passwordView.setText("");
            return;
        }
        // firstPassword is non-null here, because the branch above returns whenever it is null
        // under needConfirm. Entering 123456 then 654321 shows the toast and restarts from the
        // original title.
        if (needConfirm && !firstPassword.equals(password)) {
            Toast.makeText(getContext(), "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            firstPassword = null;
            titleView.setText(title);
            passwordView.setText("");
            return;
        }
        // State is reset and the field cleared before the listener runs, so a listener that reuses
        // this dialog starts from empty input.
        firstPassword = null;
        dismiss();
        passwordView.setText("");
        if (onInputListener != null) {
            onInputListener.onInput(1, password);
        }
    }
}
