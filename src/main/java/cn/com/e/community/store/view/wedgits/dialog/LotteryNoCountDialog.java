/*
 * Centered dialog with a close button and an action button, reporting which was chosen to an
 * optional LotteryNoCountListener given through setListener. The constructor builds the whole
 * layout, and any exception there is printed and leaves the dialog without content. Each button
 * calls its callback when a listener is present and then dismisses.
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

public final class LotteryNoCountDialog extends Dialog implements View.OnClickListener {
    
    private LotteryNoCountListener listener;
    
    public LotteryNoCountDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        try {
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lottery_no_count_dialog, null);
            view.findViewById(R.id.btn_close).setOnClickListener(this);
            view.findViewById(R.id.btn_active).setOnClickListener(this);
            
            // Makes the content at least as wide as the display.
            view.setMinimumWidth(screenWidth);
            
            // An alpha of 229 out of 255 leaves the panel background about 90% opaque.
            view.findViewById(R.id.ll_lottery_dialog).getBackground().setAlpha(229);
            
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.gravity = Gravity.CENTER;
            onWindowAttributesChanged(attrs);
            setCancelable(true);
            // Back still closes the dialog through onBackPressed, but taps outside the panel do
            // not.
            setCanceledOnTouchOutside(false);
            addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setListener(LotteryNoCountListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onBackPressed() {
        // Back reports the same onClose callback as the close button, then dismisses.
        listener.onClose();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                break;
            case R.id.btn_active:
                if (listener != null) {
                    listener.onBackHome();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
