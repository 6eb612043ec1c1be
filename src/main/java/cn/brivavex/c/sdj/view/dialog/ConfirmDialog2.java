/*
 * Reusable confirm dialog whose title, message lines, button texts, colours and backgrounds can
 * all be changed after construction. The left/right, first/second and cancel/confirm setters are
 * three names for the same two buttons. singleButton both hides the left button and changes the
 * right button's callback value, so set it through setSingleButton to keep the two in step.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

/**
 * 通用确认框。右按钮（second / confirm）回调 0，左按钮（first / cancel）回调 1，点击后关闭。
 * 单按钮模式只保留右按钮并回调 1（FrameActivity.showDialog 的单按钮确认框由界面的 onClick(int) 按 1 处理），
 * 直到再次调用 setSingleButton(false)。
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void onClick(int which);
    }

    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    private DialogListener dialogListener;
    /**
     * False by default, so a new dialog shows both buttons and the right one reports 0.
     */
    private boolean singleButton;

    public ConfirmDialog2(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_confirm_layout);
        titleView = (TextView) findViewById(R.id.dialog_confirm_title);
        messageView = (TextView) findViewById(R.id.dialog_confirm_message);
        leftButton = (Button) findViewById(R.id.dialog_confirm_left_btn);
        rightButton = (Button) findViewById(R.id.dialog_confirm_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Starts with no title shown until a non-empty one is set.
        setTitle("");
    }

    public ConfirmDialog2(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessages(message);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view, which is hidden
     * when the text is empty.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** 多条内容逐行显示 */
    public void setMessages(CharSequence... messages) {
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            // Lines are joined with '\n' and no trailing break; e.g. ("Paid", "Thanks") shows two
            // lines. A null array gives empty text, and a null element appends "null".
            for (CharSequence message : messages) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(message);
            }
        }
        messageView.setText(builder);
    }

    public void setMessageCentered(boolean centered) {
        // Text that is not centred is left-aligned and vertically centred.
        messageView.setGravity(centered ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /** 对话框在窗口中的位置 */
    public void setGravity(int gravity) {
        // Moves the whole dialog window, e.g. with Gravity.BOTTOM, not the message text.
        getWindow().setGravity(gravity);
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        // Only the left button is hidden; the right one stays, and its callback value changes in
        // onClick.
        leftButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setLeftText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setLeftTextColor(int colorRes) {
        // Takes a colour resource id, resolved here, not a colour value.
        leftButton.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setLeftBackground(int drawableRes) {
        leftButton.setBackgroundResource(drawableRes);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setRightTextColor(int colorRes) {
        rightButton.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setRightBackground(int drawableRes) {
        rightButton.setBackgroundResource(drawableRes);
    }

    /**
     * first is the left button, the same one as cancel.
     */
    public void setFirstButtonText(String text) {
        setLeftText(text);
    }

    public void setFirstButtonTextColor(int colorRes) {
        setLeftTextColor(colorRes);
    }

    public void setFirstButtonBackground(int drawableRes) {
        setLeftBackground(drawableRes);
    }

    /**
     * second is the right button, the same one as confirm.
     */
    public void setSecondButtonText(String text) {
        setRightText(text);
    }

    public void setSecondButtonTextColor(int colorRes) {
        setRightTextColor(colorRes);
    }

    public void setSecondButtonBackground(int drawableRes) {
        setRightBackground(drawableRes);
    }

    public void setCancelText(String text) {
        setLeftText(text);
    }

    public void setCancelTextColor(int colorRes) {
        setLeftTextColor(colorRes);
    }

    public void setCancelBackground(int drawableRes) {
        setLeftBackground(drawableRes);
    }

    /**
     * confirm is the right button, the same one as second.
     */
    public void setConfirmText(String text) {
        setRightText(text);
    }

    public void setConfirmTextColor(int colorRes) {
        setRightTextColor(colorRes);
    }

    public void setConfirmBackground(int drawableRes) {
        setRightBackground(drawableRes);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs; with no listener the click only closes the dialog.
        dismiss();
        if (dialogListener != null) {
            dialogListener.onClick(v == rightButton && !singleButton ? 0 : 1);
        }
    }
}
