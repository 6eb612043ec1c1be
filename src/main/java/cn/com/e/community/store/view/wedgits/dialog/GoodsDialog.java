/*
 * Shows a full-width dialog with an optional title, a content text and up to three buttons, which
 * setContent fills in. setContent also decides whether an outside tap cancels the dialog; when it
 * does, it posts a DismissTask that closes the dialog after 2 seconds. Every button closes the
 * dialog first. The qg_dialog_1 and qg_dialog_2 buttons then call the GoodsDialogListener's
 * primary and secondary callbacks, while qg_dialog_3 only closes.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 自定义对话框
 */
public final class GoodsDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context context;
	
	/** 监听事件 */
	private GoodsDialogListener listener;
	
	/** 对话框标题 */
	private TextView titleView;

	/** 对话框内容 */
	private TextView contentView;

	/** 按钮一 */
	private Button button1;

	/** 按钮二 */
	private Button button2;
	
	/** 按钮三 */
	private Button button3;

	/** 自动关闭 */
	private Handler dismissHandler;

	public GoodsDialog(Context context)
	{
		super(context, R.style.CommonDialogStyle);

		this.context = context;
		// Width of the default display in pixels; the content view is laid out at this full width
		// with a wrapped height.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		View dialogView = LayoutInflater.from(this.context).inflate(R.layout.qg_goods_dialog, null);

		titleView = (TextView) dialogView.findViewById(R.id.qg_dialog_title);
		contentView = (TextView) dialogView.findViewById(R.id.qg_dialog_content);
		button1 = (Button) dialogView.findViewById(R.id.qg_dialog_1);
		button2 = (Button) dialogView.findViewById(R.id.qg_dialog_2);
		button3 = (Button) dialogView.findViewById(R.id.qg_dialog_3);
		
		// The back key cancels and an outside tap does not, until setContent sets the outside-tap
		// rule for the current content.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(dialogView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * 设置监听
	 * @param dialogNModelListener
	 */
	public void setListener(GoodsDialogListener dialogNModelListener)
	{
		this.listener = dialogNModelListener;
	}

	/**
	 * 设置
	 * @param title
	 * @param content
	 * @param button1Text
	 * @param button2Text
	 * @param button3Text
	 * @param netCanCancel
	 */
	public void setContent(String title, String content, String button1Text, String button2Text, String button3Text, boolean netCanCancel)
	{
		// Outside-tap cancel and the 2-second auto close always go together. new Handler() needs a
		// Looper on the calling thread. A task still pending from an earlier call is removed first.
		setCanceledOnTouchOutside(netCanCancel);
		if (dismissHandler == null)
			dismissHandler = new Handler();
		dismissHandler.removeCallbacksAndMessages(null);
		if (netCanCancel) // 可点击外部取消时，2秒后自动关闭
			dismissHandler.postDelayed(new DismissTask(this), 2000L); 

		// 显示标题
		if (!TextUtils.isEmpty(title))
		{
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		else
		{
			// A null or empty title hides the title view so it takes no space.
			titleView.setVisibility(View.GONE);
		}

		// 显示内容
		if (!TextUtils.isEmpty(content))
		{
			// Null or empty content leaves the view's earlier text in place, so text from a
			// previous setContent call can still show.
			contentView.setText(content);
		}
		
		// 按钮一、二、三
		if (!TextUtils.isEmpty(button1Text))
		{
			button1.setText(button1Text);
			button1.setVisibility(View.VISIBLE);
		}
		else
		{
			button1.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(button2Text))
		{
			// button2Text labels the qg_dialog_3 view, which only closes the dialog; button3Text
			// below labels qg_dialog_2, which fires onSecondaryClick.
			button3.setText(button2Text);
			button3.setVisibility(View.VISIBLE);
		}
		else
		{
			button3.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(button3Text))
		{
			button2.setText(button3Text);
			button2.setVisibility(View.VISIBLE);
		}
		else
		{
			button2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.qg_dialog_1:
				
				// The dialog closes before the listener is told; a null listener means the press
				// only closes it.
				if (isShowing())
					dismiss();
				
				if (listener != null)
					listener.onPrimaryClick();
				
				break;
				
			case R.id.qg_dialog_2:
				
				if (isShowing())
					dismiss();
				
				if (listener != null)
					listener.onSecondaryClick();
				
				break;
			
			case R.id.qg_dialog_3:
				
				if (isShowing())
					dismiss();
				
				break;
		}
	}
}
