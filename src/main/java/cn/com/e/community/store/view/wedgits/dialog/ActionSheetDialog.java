/*
 * Bottom-anchored two-button sheet dialog: it is built fully in the constructor, which inflates
 * the layout, stretches it to the display width and attaches click handling. A tap reports index 0
 * for the sure view or 1 for the cancel view to the optional listener, then dismisses the dialog.
 * The listener is read only at tap time, so it may be set any time before the user taps.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.c.sdj.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

	private View sureTextView, cancelView;

	private OnActionSheetClickListener listener;

	public ActionSheetDialog(Context context) {
		super(context, R.style.ActionSheetStyles);
		initGlobalWedgits();
	}

	private void initGlobalWedgits() {
		try {
			// 获取屏幕宽度
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			// Layout
			View actionSheetView = LayoutInflater.from(getContext()).inflate(
					R.layout.dialog_actionsheet, null);
			// The minimum width equals the display width, so the sheet spans the screen even if
			// its content is narrower.
			actionSheetView.setMinimumWidth(width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 找组件
			sureTextView = actionSheetView
					.findViewById(R.id.action_sheet_sure_textview);
			cancelView = actionSheetView
					.findViewById(R.id.action_sheet_cancel_textview);
			// 设置属性
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.BOTTOM;
			// Reapplies the edited attributes so the bottom gravity takes effect on the window.
			onWindowAttributesChanged(wmlp);
			// Back cancels the sheet, but outside taps do not, so the user must pick one of the
			// two views or press back.
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			// 添加View
			addContentView(actionSheetView, params);
			// 添加监听器
			initGlobalListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGlobalListeners() {
		try {
			sureTextView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Both branches report first and then dismiss, so the listener runs while the dialog
			// is still showing.
			switch (v.getId()) {
			case R.id.action_sheet_sure_textview:
				if (listener != null) {
					listener.onClick(0);
				}
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.action_sheet_cancel_textview:
				if (listener != null) {
					listener.onClick(1);
				}
				if (isShowing()) {
					dismiss();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnActionSheetClickListener(
			OnActionSheetClickListener listener) {
		this.listener = listener;
	}

	public interface OnActionSheetClickListener {
		public void onClick(int which);
	}
}
