/*
 * Dialog in the loading style, with content inflated from dialog_loading_layout and setMessage
 * changing the text of its message view.
 */
package cn.com.dravevio.store.view.wedgits;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 加载进度对话框
 */
public final class LoadingDialog extends Dialog {

    /**
     * 消息视图
     */
    private TextView messageView;

    /**
     * 构造加载进度对话框
     * @param context 上下文环境
     */
    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);

        // Inflation errors are printed and swallowed, leaving the dialog without content and
        // messageView null.
        try {
            LayoutInflater inflater = this.getLayoutInflater();
            // Inflated with no parent view, then set as the dialog's content.
            View mView = inflater.inflate(R.layout.dialog_loading_layout, null);
            this.messageView = (TextView) mView
                    .findViewById(R.id.dialog_loading_layout_message_textview);

            this.setContentView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置消息
     * @param message 消息
     */
    public final void setMessage(String message) {
        this.messageView.setText(message);
    }

}
