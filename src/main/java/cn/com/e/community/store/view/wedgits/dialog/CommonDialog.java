/*
 * Builds a confirm/cancel dialog from the common_dialog layout, sized to the display width, with
 * an optional title and one or more lines of body text. Setters change the title, the button
 * labels, button visibility and the body lines after construction, and setContentGravity realigns
 * the body container. Both buttons lead to onClick, which reports 1 or 0 to the single
 * DialogClickListener and then dismisses. The constructor fills every view field, and the setters
 * depend on those fields, so construction has to finish without an exception before they are used.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

public class CommonDialog extends Dialog implements View.OnClickListener
{
    Button certainButton;

    Button cancelButton;

    private TextView titleView;

    private LinearLayout contentContainer;

    private DialogClickListener listener;

    private TextView contentView;

    /**
     * Starts as CENTER and is applied to the body container in the constructor; setContentGravity
     * replaces it.
     */
    private int gravity = Gravity.CENTER;

    public CommonDialog(Context context)
    {
        // An empty title and empty content make the constructor hide both the title and the single
        // content view.
        this(context, "", "");
    }

    public CommonDialog(Context context, CharSequence title, CharSequence content)
    {
        super(context, R.style.CommonDialogStyle);
        try
        {
            // Full display width in pixels, passed to setContentView below so the dialog spans the
            // screen.
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            // Inflated with no parent, so the layout params given to setContentView at the end
            // decide the size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null);
            certainButton = (Button) view.findViewById(R.id.common_dialog_certain_button);
            cancelButton = (Button) view.findViewById(R.id.common_dialog_cancel_button);
            titleView = (TextView) view.findViewById(R.id.common_dialog_title_textview);
            contentView = (TextView) view.findViewById(R.id.common_dialog_content_textview);
            contentContainer = (LinearLayout) view.findViewById(R.id.common_dialog_content_container);
            contentContainer.setGravity(gravity);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the title instead of
            // showing blank text.
            if (!TextUtils.isEmpty(title))
            {
                titleView.setText(title);
            } else
            {
                hideTitle();
            }
            if (!TextUtils.isEmpty(content))
            {
                contentView.setText(content);
            } else
            {
                contentView.setVisibility(View.GONE);
            }
            // The back key and outside taps both close the dialog without going through onClick,
            // so the listener is not told.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            certainButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e)
        {
            // Any setup failure is printed, and the dialog is left partly built.
            e.printStackTrace();
        }
    }

    private void hideTitle()
    {
        titleView.setVisibility(View.GONE);
    }

    /**
     * Stores the gravity and applies it at once; it takes Gravity constants such as Gravity.LEFT.
     */
    public void setContentGravity(int gravity)
    {
        this.gravity = gravity;
        contentContainer.setGravity(gravity);
    }

    public void setListener(DialogClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Delegates to setListener. A CommonDialogListener is a DialogClickListener, so both setters
     * fill the same field.
     */
    public void setCommonDialogListener(CommonDialogListener listener)
    {
        setListener(listener);
    }

    /**
     * DialogClickListener under the name HasProductActivity uses.
     */
    public interface CommonDialogListener extends DialogClickListener
    {
    }

    public void setCertainText(CharSequence charSequence)
    {
        // Null or empty text hides the confirm button. Non-empty text sets the label but does not
        // show a button that was hidden earlier.
        if (TextUtils.isEmpty(charSequence))
        {
            certainButton.setVisibility(View.GONE);
        } else
        {
            certainButton.setText(charSequence);
        }
    }

    /**
     * Shows or hides both buttons together. It is the only method here that makes a hidden button
     * visible again.
     */
    public void setButtonsVisible(boolean visible)
    {
        if (!visible)
        {
            cancelButton.setVisibility(View.GONE);
            certainButton.setVisibility(View.GONE);
        } else
        {
            cancelButton.setVisibility(View.VISIBLE);
            certainButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the body with the given lines. For example, three lines put lines[0] into
     * contentView and add two new TextViews at container indexes 1 and 2.
     */
    public void setContentLines(CharSequence... lines)
    {
        if (lines != null && lines.length > 0)
        {
            // Drops every child after the first, so lines added by a previous call do not pile up.
            if (contentContainer.getChildCount() > 1)
            {
                contentContainer.removeViews(1, contentContainer.getChildCount() - 1);
            }
            for (int i = 0, len = lines.length; i < len; i++)
            {
                if (i == 0)
                {
                    contentView.setText(lines[0]);
                    contentView.setVisibility(View.VISIBLE);
                } else
                {
                    TextView textView = new TextView(getContext());
                    textView.setText(lines[i]);
                    // With COMPLEX_UNIT_PX, applyDimension returns 18 unchanged, and
                    // setTextSize(float) reads it as sp, so the extra lines are 18sp.
                    textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            18, getContext().getResources().getDisplayMetrics()));
                    // Copies the color state list from contentView so every line matches the
                    // first.
                    textView.setTextColor(contentView.getTextColors());
                    // Inserting at index i with contentView's layout params keeps the lines in
                    // argument order and spaced like the first one.
                    contentContainer.addView(textView, i, contentView.getLayoutParams());
                }
            }
        } else
        {
            // Null or empty arguments hide only the single content view; extra lines left from an
            // earlier call stay in the container.
            contentView.setVisibility(View.GONE);
        }
    }

    public void setCancelText(CharSequence charSequence)
    {
        if (TextUtils.isEmpty(charSequence))
        {
            cancelButton.setVisibility(View.GONE);
        } else
        {
            cancelButton.setText(charSequence);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each button reports its code to the listener first and then dismisses. The isShowing
        // check skips dismiss when the dialog is not on screen.
        switch (view.getId())
        {
        case R.id.common_dialog_certain_button:
            if (listener != null)
            {
                listener.onClick(1);
            }
            if (isShowing())
            {
                dismiss();
            }
            break;
        case R.id.common_dialog_cancel_button:
            if (listener != null)
            {
                listener.onClick(0);
            }
            if (isShowing())
            {
                dismiss();
            }
            break;
        }
    }

    @Override
    public void setTitle(int resId)
    {
        // Ids of 0 or below hide the title. A positive id is resolved to a string and passed
        // through setTitle(CharSequence).
        if (resId > 0)
        {
            this.setTitle(getContext().getResources().getString(resId));
        } else
        {
            hideTitle();
        }
    }

    @Override
    public void setTitle(CharSequence text)
    {
        // Overrides Dialog.setTitle so the text goes to the custom title view rather than the
        // window title, and shows that view again if it was hidden.
        if (!TextUtils.isEmpty(text))
        {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        } else
        {
            hideTitle();
        }
    }

}
