/*
 * Shows a modal prompt with an optional title, a message and two text buttons, and reports which
 * button was pressed. The constructor inflates the layout, fixes its width to the display and
 * fills it through setTexts with an empty title, so the title starts hidden. onClick first
 * dismisses the dialog and then calls onCancel for the left button or onConfirm for the right one
 * on the listener set by setListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

public final class OutRangeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView contentView;

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    private OutRangeListener listener;

    public OutRangeDialog(Context context, String content, String leftTxt, String rightTxt) {
        super(context, R.style.CommonDialogStyle);
        // The display width in pixels becomes the content width below, so the dialog spans the
        // screen.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        this.context = context;

       //初始化弹出框视图
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_out_range_layout, null);
        titleView = (TextView) view.findViewById(R.id.out_range_dialog_title_textview);
        contentView = (TextView) view.findViewById(R.id.out_range_dialog_content_textview);
        leftButton = (TextView) view.findViewById(R.id.out_range_dialog_left_button);
        rightButton = (TextView) view.findViewById(R.id.out_range_dialog_right_button);
       
        // The back key cancels the dialog but a touch outside does not; neither way reaches the
        // listener, which only the two buttons call.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // -2 is WRAP_CONTENT, so the height follows the inflated layout.
        setContentView(view, new LinearLayout.LayoutParams(width, -2));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        setTexts("", content, leftTxt, rightTxt);
    }

    public final void setListener(OutRangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each string goes through Color.parseColor, e.g. "#FF6600"; a string it cannot parse throws
     * IllegalArgumentException.
     */
    public final void setButtonColors(String leftC, String rightC) {
        leftButton.setTextColor(Color.parseColor(leftC));
        rightButton.setTextColor(Color.parseColor(rightC));
    }

    /**
     * A null or empty title hides the title view; null or empty content and button texts leave the
     * current text as it is rather than clearing it.
     */
    public final void setTexts(String title, String content, String leftTxt, String rightTxt) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else{
        	titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);
        if (!TextUtils.isEmpty(leftTxt))
            leftButton.setText(leftTxt);
        if (!TextUtils.isEmpty(rightTxt)) {
            rightButton.setText(rightTxt);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.out_range_dialog_left_button:
               if (isShowing())
            	   dismiss();
                if (this.listener != null)
                    this.listener.onCancel();
                break;
            case R.id.out_range_dialog_right_button:
                if (isShowing())
                    dismiss();
                if (this.listener != null)
                    this.listener.onConfirm();
                break;
        }
    }
}
