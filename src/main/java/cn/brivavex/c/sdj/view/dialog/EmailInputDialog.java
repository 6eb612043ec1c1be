/*
 * Collects one email address: show pre-fills the field and cancel closes the dialog. Confirm
 * passes the trimmed text to the listener but leaves the dialog open, so the listener must call
 * dismiss itself once it accepts the value.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.brivavex.c.sdj.R;

/**
 * 输入收票邮箱的对话框。发送按钮把输入交给监听者，由监听者校验并决定是否关闭。
 */
public class EmailInputDialog extends Dialog {

    public interface OnEmailConfirmListener {
        void onEmailConfirm(String email);
    }

    private EditText emailEdit;

    public EmailInputDialog(Context context, final OnEmailConfirmListener listener) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_email_input_layout);
        emailEdit = (EditText) findViewById(R.id.dialog_email_input_et);
        findViewById(R.id.dialog_email_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_email_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the confirm button does nothing at all, not even closing the
                // dialog.
                if (listener != null) {
                    listener.onEmailConfirm(emailEdit.getText().toString().trim());
                }
            }
        });
    }

    /** 以给定邮箱预填输入框后显示 */
    public void show(String email) {
        emailEdit.setText(email);
        // Puts the cursor after the last character, so typing continues at the end of the
        // pre-filled address.
        emailEdit.setSelection(emailEdit.length());
        show();
    }
}
