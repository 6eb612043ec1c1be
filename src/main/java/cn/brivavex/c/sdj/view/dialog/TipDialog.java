/*
 * Shows a message with a single dismiss button by reusing the confirm layout and hiding its title
 * and left button.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

/**
 * 单按钮提示框。
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, String message) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_confirm_layout);
        findViewById(R.id.dialog_confirm_title).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm_left_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_confirm_message)).setText(message);
        // The right button is the only visible control and only closes the dialog; no callback is
        // offered.
        findViewById(R.id.dialog_confirm_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
