/*
 * Prompt dialog whose texts are all set once in the constructor, with no setters for them
 * afterwards. Only the listener can be set later; a click with no listener only closes the dialog.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

/**
 * 提示框：标题、内容和一到两个按钮。左按钮文字为空时只显示右按钮。
 * 点击任一按钮都会关闭对话框，右按钮回调 1，左按钮回调 2。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ButtonListener {
        void onButtonClick(int which);
    }

    private ButtonListener buttonListener;

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_confirm_layout);
        TextView titleView = (TextView) findViewById(R.id.dialog_confirm_title);
        titleView.setText(title);
        // A null or empty title removes the title row with GONE, so the message moves up.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_confirm_message)).setText(message);
        Button leftButton = (Button) findViewById(R.id.dialog_confirm_left_btn);
        leftButton.setText(leftText);
        leftButton.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        leftButton.setOnClickListener(this);
        Button rightButton = (Button) findViewById(R.id.dialog_confirm_right_btn);
        rightButton.setText(rightText);
        // The right button has no visibility check, so it shows even when its text is empty.
        rightButton.setOnClickListener(this);
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(View v) {
        // Closed before the listener runs, whichever button was pressed.
        dismiss();
        if (buttonListener != null) {
            // Any view other than the right button, that is the left one, maps to 2.
            buttonListener.onButtonClick(v.getId() == R.id.dialog_confirm_right_btn ? 1 : 2);
        }
    }
}
