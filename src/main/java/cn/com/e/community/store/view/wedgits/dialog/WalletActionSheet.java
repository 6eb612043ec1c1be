/*
 * Builds a centered, non-cancelable dialog with a confirm view and a cancel view, and within this
 * class only those two close it. A press first reports 0 for confirm or 1 for cancel to the
 * ActionSheetListener, then dismisses. Setup and click handling print any exception instead of
 * throwing it, so a failed inflate leaves a dialog with no buttons wired.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.home.R;

/**
 * Dialog menu内容为确定、取消两个按钮
 */
public final class WalletActionSheet extends Dialog implements View.OnClickListener
{
	/** 监听事件 */
	private ActionSheetListener listener;
	
	/** 确定按钮 */
	private View sureButton;
	
	/** 取消按钮 */
	private View cancelButton;

	public WalletActionSheet(Context context)
	{
		super(context, R.style.SenderWalletDialogStyles);
		
		try
		{
	        // The layout's minimum width is set to the display width, and the layout is added with
	        // match-parent width and wrap-content height.
	        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	        //获得窗口宽度
	        Window window = getWindow();
	        //得到窗口
	        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_actionsheet_wallet, null);
	        //获得自定义布局
	        contentView.setMinimumWidth(width);
	        //设置其宽度
	        
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        //实例化所要操作的内容
	        sureButton = contentView.findViewById(R.id.dialog_actionsheet_wallet_sure_button);
	        cancelButton = contentView.findViewById(R.id.dialog_actionsheet_wallet_cancel_button);
	        
	        // The window's attributes are changed in place and passed to onWindowAttributesChanged
	        // so the centered gravity takes effect.
	        WindowManager.LayoutParams windowParams = window.getAttributes();
	        
	        windowParams.gravity = Gravity.CENTER;
	        
	        onWindowAttributesChanged(windowParams);
	        
	        // The back key and outside taps are ignored, so the user must pick one of the two
	        // buttons.
	        setCancelable(false);
	        setCanceledOnTouchOutside(false);
	        addContentView(contentView, layoutParams);
	        
	        try
			{
		        sureButton.setOnClickListener(this);
		        cancelButton.setOnClickListener(this);
	        }
	        catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(ActionSheetListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view)
	{
		try 
		{
			switch (view.getId())
			{
				case R.id.dialog_actionsheet_wallet_sure_button: // 确定
					
					// Unlike GoodsDialog, the listener runs before the dialog closes, so it sees
					// the dialog still showing.
					if (listener != null)
						listener.onActionSelected(0);
					
					if(isShowing())
						dismiss();
					
					break;
				
				case R.id.dialog_actionsheet_wallet_cancel_button: // 取消
					
					if (listener != null)
						listener.onActionSelected(1);
					
					if(isShowing())
						dismiss();
					
					break;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
