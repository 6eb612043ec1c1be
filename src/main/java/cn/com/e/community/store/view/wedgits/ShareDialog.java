/*
 * A dialog anchored to the bottom of the window and as wide as the screen, with its content taken
 * from dialog_share. Pressing back or touching outside the dialog closes it. All setup runs once
 * in the constructor.
 */
package cn.com.e.community.store.view.wedgits;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivavex.c.sdj.R;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener{

    
	public ShareDialog(Context context) { 
        super(context, R.style.ActionSheetStyles);
        initGlobalWedgits(); 
    }
     
    /** 
     * 初始化窗口参数
     */
    private void initGlobalWedgits() {
        try {
        	// Reads the default display's width in pixels, so the sheet's width follows the screen
        	// it is shown on.
        	int width=getWindow().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        	
        	View actionSheetView=LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        	// A minimum width equal to the screen width stretches the sheet across the display
        	// even when its content is narrower.
        	actionSheetView.setMinimumWidth(width);
        	
        	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	
        	WindowManager.LayoutParams wmlp =getWindow().getAttributes();
        	// Bottom gravity pins the dialog to the lower edge, and onWindowAttributesChanged
        	// pushes the changed attributes to the window.
        	wmlp.gravity = Gravity.BOTTOM;
        	onWindowAttributesChanged(wmlp);//使上述参数生效
        	
        	setCancelable(true);//此对话框是否可以被取消
        	
        	//当点击对话框以外的区域关闭对话框
        	setCanceledOnTouchOutside(true);//对话框外是否取消此对话框
        	
        	addContentView(actionSheetView, params);//Add an additional content view to the screen. Added after any existing ones in the screen
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   
	@Override
	public void onClick(View v) {
		
	}
}
