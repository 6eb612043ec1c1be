/*
 * Share sheet built on the widget-package ShareDialog. The private constructor wires the share and
 * cancel buttons to this dialog's onClick. The public constructors either add a visible
 * description or add nothing more. onClick turns the clicked button into an index for the optional
 * ActionSheetListener, then dismisses.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 分享对话框: 底部弹出, 显示分享说明, 分享报告0, 取消报告1, 之后关闭
 */
public class ShareDialog extends cn.com.e.community.store.view.wedgits.ShareDialog {

	private ActionSheetListener listener;

	/**
	 * Both public constructors run this first, so both buttons are always wired.
	 */
	private ShareDialog(Context context) {
		super(context);
		findViewById(R.id.share_dialog_share_button).setOnClickListener(this);
		findViewById(R.id.share_dialog_cancel_button).setOnClickListener(this);
	}

	/**
	 * 带分享说明
	 */
	public ShareDialog(Context context, String desc) {
		this(context);
		TextView descView = (TextView) findViewById(R.id.share_dialog_desc_textview);
		descView.setText(desc);
		descView.setVisibility(View.VISIBLE);
	}

	public ShareDialog(Context context, byte marker) {
		this(context);
	}

	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	public void setOnShareListener(ActionSheetListener listener) {
		setListener(listener);
	}

	@Override
	public void onClick(View view) {
		// With no listener set, a click still closes the dialog.
		if (listener != null) {
			// Any clicked view other than the share button counts as 1.
			listener.onActionSelected(view.getId() == R.id.share_dialog_share_button ? 0 : 1);
		}
		dismiss();
	}
}
