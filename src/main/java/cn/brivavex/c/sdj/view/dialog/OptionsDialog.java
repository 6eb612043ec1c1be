/*
 * Shows three options as a full-width sheet at the bottom of the screen. Every click closes the
 * sheet, then reports 0 or 1 to the listener unless cancel was pressed.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.brivavex.c.sdj.R;

/**
 * 底部选项框：账户密码回调 0，交易记录回调 1，取消只关闭。
 */
public class OptionsDialog extends Dialog implements View.OnClickListener {

    public interface OnOptionListener {
        void onOptionSelected(int which);
    }

    private OnOptionListener onOptionListener;

    public OptionsDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        setContentView(R.layout.dialog_options_layout);
        // Bottom gravity with full width and wrap-content height places the window along the
        // bottom edge at the height of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_option_password).setOnClickListener(this);
        findViewById(R.id.dialog_option_records).setOnClickListener(this);
        findViewById(R.id.dialog_option_cancel).setOnClickListener(this);
    }

    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissing before this check means cancel, and a click with no listener set, still close
        // the sheet.
        if (onOptionListener == null || v.getId() == R.id.dialog_option_cancel) {
            return;
        }
        // Any id other than the password option maps to 1; with cancel handled above, that is the
        // records option.
        onOptionListener.onOptionSelected(v.getId() == R.id.dialog_option_password ? 0 : 1);
    }
}
