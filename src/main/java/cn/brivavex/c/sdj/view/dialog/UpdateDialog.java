/*
 * Announces a new version with its description lines. Both buttons close the dialog first and then
 * tell the listener which one was pressed. The back key and outside touches cannot close it.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

/**
 * 版本升级提示。立即更新回调 downloadNewVersion，以后再说回调 onUpgradeCancelled（强制升级时由监听者退出程序）。
 * 只能通过按钮关闭。
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    public interface UpgradeDialogListener {
        void downloadNewVersion();

        void onUpgradeCancelled();
    }

    private UpgradeDialogListener listener;

    /**
     * @param upgradeType "1" 为强制升级
     */
    public UpdateDialog(Context context, String newVersion, String upgradeType, String[] desc) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_update_layout);
        // Without this, the back key or an outside touch would close the dialog with no listener
        // call at all.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_update_title)).setText("发现新版本 " + newVersion);
        ((TextView) findViewById(R.id.dialog_update_desc)).setText(desc == null ? "" : TextUtils.join("\n", desc));
        TextView cancelButton = (TextView) findViewById(R.id.dialog_update_cancel_btn);
        // Only the label depends on upgradeType; either label still leads to onUpgradeCancelled.
        cancelButton.setText("1".equals(upgradeType) ? "退出程序" : "以后再说");
        cancelButton.setOnClickListener(this);
        findViewById(R.id.dialog_update_confirm_btn).setOnClickListener(this);
    }

    public void setListener(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_update_confirm_btn) {
            listener.downloadNewVersion();
        } else {
            listener.onUpgradeCancelled();
        }
    }
}
