/*
 * Shows a download progress dialog with a SpringProgressView, a percentage label and a back
 * button, which the user cannot cancel. The caller passes the amount done and the total to
 * updateProgress, which turns them into one whole percentage for both the bar and the label. The
 * back button is the user's only way to close it.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.dravevio.store.view.wedgits.SpringProgressView;
import cn.brivavex.home.R;

public final class DownloadProgressDialog extends Dialog implements View.OnClickListener
{
    private TextView progressText;
    private SpringProgressView progressView;
    private Button backButton;

    /**
     * Kept for inflating the layout and for converting 200dp to pixels in the constructor.
     */
    private Context context;

    private DownloadListener listener;

    public DownloadProgressDialog(Context context)
    {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(this.context).inflate(R.layout.download_app_dialog, null);
        progressText = (TextView) view.findViewById(R.id.download_app_update_pro_tv);
        progressView = (SpringProgressView) view.findViewById(R.id.download_app_progress_view);
        backButton = (Button) view.findViewById(R.id.download_app_back_update_btn);
        progressView.resetMax();
        // The back key and outside taps do nothing, so only the back button or a dismiss call from
        // code closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Full display width and a fixed height of 200dp.
        setContentView(view,
                new LinearLayout.LayoutParams(width, CommonUtil.dip2px(this.context, 200.0F)));

        backButton.setOnClickListener(this);
    }

    public void updateProgress(float current, float total)
    {
        // Truncates toward zero. For example, current 512 and total 2048 give 100*512/2048 = 25,
        // while 0.999 of the total gives 99.9, which becomes 99 rather than 100.
        int progress = (int) (100 * current / total);
        progressView.setProgress(progress);
        // The label shows the prefix followed by the same integer, for example 正在下载：25%.
        progressText.setText("正在下载：" + progress + "%");
    }

    public void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.download_app_back_update_btn:
            if (isShowing())
            {
                dismiss();
            }
            if (listener != null)
            {
            }
            break;

        default:
            break;
        }
    }

}
