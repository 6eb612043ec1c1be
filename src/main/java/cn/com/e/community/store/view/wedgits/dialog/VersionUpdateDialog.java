/*
 * Shows a centered version-update prompt that lists the new version and its feature lines, with
 * cancel and confirm buttons. The constructor builds the whole view in populate, which adds one
 * TextView per line through addFeatureView. Each button calls the matching DialogActionListener
 * method, if one is set, and then dismisses.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.brivavex.home.R;

public final class VersionUpdateDialog extends Dialog implements View.OnClickListener
{
    private DialogActionListener listener;

    public VersionUpdateDialog(Context context, String version, String... features)
    {
        super(context, R.style.ActionSheetStyles);
        populate(version, features);
    }

    /**
     * Each line wraps its text, sits 8dp below the one before it, and uses 20sp text in a fixed
     * color.
     */
    private void addFeatureView(LinearLayout container, String text)
    {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtil.dip2px(getContext(), 8.0F), 0, 0);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#4C3131"));
        // setTextSize(int) without a unit is read as sp, so this is 20sp.
        textView.setTextSize(20);
        container.addView(textView);
    }

    private void populate(String version, String... features)
    {
        try
        {
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.version_update_dialog, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_version_update);
            // Runs features.length + 1 times. At i = 0 it adds the version line and the heading;
            // each later i adds features[i - 1]. Two features therefore give four rows.
            for (int i = 0; i < features.length + 1; i++)
            {
                if (i == 0)
                {
                    addFeatureView(llContainer, "新版本:" + version);
                    addFeatureView(llContainer, "功能介绍");
                } else
                {
                    addFeatureView(llContainer, features[i - 1]);
                }
            }

            view.findViewById(R.id.cancel_btn).setOnClickListener(this);
            view.findViewById(R.id.confirm_btn).setOnClickListener(this);

            // Makes the root view at least as wide as the display.
            view.setMinimumWidth(width);
            // An alpha of 229 out of 255 leaves the background about 90 percent opaque.
            view.findViewById(R.id.ll_version).getBackground().setAlpha(229);// 透明
            // Setting gravity on the window attributes and passing them to
            // onWindowAttributesChanged centers the dialog on screen.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            onWindowAttributesChanged(attributes);
            // The back key closes the dialog but outside taps do not; neither path calls the
            // listener.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setListener(DialogActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // For both buttons, the listener is called first and then the dialog dismisses.
        case R.id.cancel_btn:
            if (listener != null)
            {
                listener.onCancel();
            }
            dismiss();
            break;
        case R.id.confirm_btn:
            if (listener != null)
            {
                listener.onConfirm();
            }
            dismiss();
            break;
        }
    }
}
