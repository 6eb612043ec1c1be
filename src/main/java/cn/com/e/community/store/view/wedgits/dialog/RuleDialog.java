/*
 * Shows a dialog holding a ProgressWebView and a close image. Its width is the display width minus
 * 60 dp and its height is three fifths of the display height. The back key closes it but an
 * outside tap does not; within this class, the close image is the only other way to dismiss it.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

public final class RuleDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	
	/** 监听事件 */
	@SuppressWarnings("unused")
	private RuleDialogListener listener;
	
	/** 关闭按钮 */
	private ImageView imageView;
	
	/** webView */
	private ProgressWebView webView;

	public RuleDialog(Context context)
	{
		super(context, R.style.CommonDialogStyle);

		this.context = context;
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		View dialogView = LayoutInflater.from(this.context).inflate(R.layout.qg_rule_dialog, null);

		imageView = (ImageView) dialogView.findViewById(R.id.qg_rule_dialog_img);
		webView = (ProgressWebView) dialogView.findViewById(R.id.qg_rule_dialog_webview);
		
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// The height divides before it multiplies, so a 1921 pixel display gives 1921/5 = 384,
		// then 384*3 = 1152; the width subtracts whatever dip2px returns for 60 dp.
		setContentView(dialogView, new LinearLayout.LayoutParams((width - CommonUtil.dip2px(this.context, 60f)), (height / 5) * 3));

		imageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.qg_rule_dialog_img:
				
				if (isShowing())
					dismiss();
				
				break;
		}
	}
}
