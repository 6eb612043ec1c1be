/*
 * Centered dialog with a single close button that notifies an optional LotteryRuleListener and
 * then dismisses. The constructor builds the view with the same width, alpha and gravity setup as
 * the other lottery dialogs.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.home.R;

public final class LotteryRuleDialog extends Dialog implements View.OnClickListener {
    
    private LotteryRuleListener listener;
    
    public LotteryRuleDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        try {
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lottery_rule_dialog, null);
            view.findViewById(R.id.btn_close).setOnClickListener(this);
            
            // Makes the content at least as wide as the display.
            view.setMinimumWidth(screenWidth);
            
            // An alpha of 229 out of 255 leaves the panel background roughly 90% opaque.
            view.findViewById(R.id.ll_lottery_dialog).getBackground().setAlpha(229);
            
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.gravity = Gravity.CENTER;
            onWindowAttributesChanged(attrs);
            setCancelable(true);
            // Unlike the other lottery dialogs, a tap outside closes this one, and that path never
            // reaches onClick or the listener.
            setCanceledOnTouchOutside(true);
            addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setListener(LotteryRuleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // The listener is optional; the dialog dismisses either way.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
