/*
 * Bottom-anchored share sheet with two target views and a cancel view, built entirely in the
 * constructor. The layout is inflated, stretched to the display width and given a mostly opaque
 * background before being added as content. A tap on a target reports its index to the optional
 * listener and dismisses; cancel only dismisses. The listener is read at tap time, so it can be
 * set after construction.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.c.sdj.R;

/**
 * 微信分享方式选择Dialog
 */
public class ActionSheetWxDialog extends Dialog implements View.OnClickListener {

	private View galleryView, cameraView, cancelView, layoutView;

	private OnActionSheetClickListener listener;

	public ActionSheetWxDialog(Context context) {
		super(context, R.style.ActionSheetStyles);
		initWedgits();
	}

	/**
	 * 初始化组件
	 */
	private void initWedgits() {
		try {
			// 获取屏幕宽度
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			// Layout
			View actionSheetView = LayoutInflater.from(getContext()).inflate(
					R.layout.dialog_actionsheet_wx, null);
			actionSheetView.setMinimumWidth(width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 找组件
			galleryView = actionSheetView
					.findViewById(R.id.action_sheet_wx_pengyouq);
			cameraView = actionSheetView
					.findViewById(R.id.action_sheet_wx_haoyou);
			cancelView = actionSheetView
					.findViewById(R.id.action_sheet_cancel_textview);
			layoutView =  actionSheetView.findViewById(R.id.dialog_action_sheet_layout);
			// 设置背景透明度
			Drawable drawable =  layoutView.getBackground();
			// Alpha 229 of 255 leaves the background about 90% opaque; a layout without a
			// background makes this throw and skips all later setup.
			drawable.setAlpha(229);
			// 设置属性
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.BOTTOM;
			onWindowAttributesChanged(wmlp);
			setCancelable(true);
			// Unlike ActionSheetDialog, a tap outside the sheet also dismisses it, without calling
			// the listener.
			setCanceledOnTouchOutside(true);
			// 添加View
			addContentView(actionSheetView, params);
			// 添加监听器
			addListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加监听器
	 */
	private void addListeners() {
		try {
			galleryView.setOnClickListener(this);
			cameraView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// haoyou reports 1 and pengyouq reports 0; a listener must use the same mapping.
			case R.id.action_sheet_wx_haoyou:
				if (listener != null) {
					listener.onClick(1);
				}
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.action_sheet_wx_pengyouq:
				if (listener != null) {
					listener.onClick(0);
				}
				if (isShowing()) {
					dismiss();
				}
				break;
			// Cancel only dismisses: the listener counts every index it gets as a share.
			case R.id.action_sheet_cancel_textview:
				dismiss();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听器
	 */
	public void setOnActionSheetClickListener(
			OnActionSheetClickListener listener) {
		this.listener = listener;
	}

	public interface OnActionSheetClickListener {
		public void onClick(int which);
	}
}
