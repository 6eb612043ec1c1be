/*
 * Shows a bottom action sheet with two share buttons and reports the choice as an int: 1 for
 * action_sheet_wx_pengyouq and 0 for action_sheet_wx_haoyou. The listener runs before the dialog
 * dismisses. Exceptions from setup or from clicks are printed and swallowed.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.home.R;

public final class WxShareDialog extends Dialog implements View.OnClickListener {
    private View sheetLayout;
    private View friendsButton;
    private View momentsButton;
    private VoucherSelectListener shareListener;

    public WxShareDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        try {
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_actionsheet_wx, null);
            view.setMinimumWidth(width);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the
            // layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            momentsButton = view.findViewById(R.id.action_sheet_wx_pengyouq);
            friendsButton = view.findViewById(R.id.action_sheet_wx_haoyou);

            // An alpha of 229 out of 255 leaves the sheet background about 90% opaque.
            sheetLayout = view.findViewById(R.id.dialog_action_sheet_layout);
            (sheetLayout.getBackground()).setAlpha(229);

            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 80 is the value of Gravity.BOTTOM, which pins the window to the lower edge.
            attributes.gravity = 80;
            onWindowAttributesChanged(attributes);
            // The back key and outside touches both cancel the dialog without any callback; only
            // the two buttons reach shareListener.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            addContentView(view, layoutParams);
            try {
                momentsButton.setOnClickListener(this);
                friendsButton.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setShareListener(VoucherSelectListener listener) {
        this.shareListener = listener;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                // The listener is called before dismiss, so the dialog is still showing while it
                // runs.
                case R.id.action_sheet_wx_pengyouq:
                    if (this.shareListener != null)
                        this.shareListener.onSelected(1);
                    if (isShowing())
                        dismiss();
                    break;
                case R.id.action_sheet_wx_haoyou:
                    if (this.shareListener != null)
                        this.shareListener.onSelected(0);
                    if (isShowing())
                        dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
