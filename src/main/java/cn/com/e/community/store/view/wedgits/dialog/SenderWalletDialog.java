/*
 * Shows a centered, cancelable two-button dialog that passes index 0 (sure button) or 1 (cancel
 * button) to a registered callback and then dismisses itself.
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

public class SenderWalletDialog extends Dialog implements View.OnClickListener{

	private View sureTextView;
	private View cancelView;
	
	/**
	 * Optional; while null, a button tap only dismisses the dialog.
	 */
	private OnActionSheetClickListener listener;
	
	public interface OnActionSheetClickListener{
		void onClick(int index);
	}
	
	
	public SenderWalletDialog(Context context) {
		super(context,R.style.SenderWalletDialogStyles);
		// Runs in the constructor, so content and button listeners are set before any show call;
		// failures are only printed.
		initGlobalWedgits();
	}

	/**
	 * 初始化窗体
	 */
	private void initGlobalWedgits() {
		try {
			// 设置旨意内容
			int dialogWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_actionsheet_wallet, null);
			// The minimum width is the full display width, so the content spans the screen.
			contentView.setMinimumWidth(dialogWidth);
			LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			sureTextView = contentView.findViewById(R.id.dialog_actionsheet_wallet_sure_button);
			cancelView = contentView.findViewById(R.id.dialog_actionsheet_wallet_cancel_button);
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER;
			// Applies the changed gravity to the window so the dialog sits centered.
			onWindowAttributesChanged(wmlp);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			addContentView(contentView, contentViewParams);

			initGlobalListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 初始化全局的活动监听器
	 */
	private void initGlobalListeners(){
		try {
			// Both buttons share this dialog as listener; onClick tells them apart by view id.
			sureTextView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.dialog_actionsheet_wallet_sure_button:// 确定
				// The callback runs before dismissal, so it sees the dialog still showing.
				if(listener != null){
					listener.onClick(0);
				}
				if(isShowing()){
					dismiss();
				}
				break;
			case R.id.dialog_actionsheet_wallet_cancel_button:// 取消
				if(listener != null){
					listener.onClick(1);
				}
				if(isShowing()){
					dismiss();
				}
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnActionSheetClickListener(OnActionSheetClickListener listener){
		// Replaces any earlier listener; null stops index callbacks.
		this.listener = listener;
	}
	
}
