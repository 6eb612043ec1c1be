/*
 * A loading dialog styled with LoadingDialogStyle that takes its content from
 * dialog_loading_layout in the constructor; setMessage writes into that layout's message TextView.
 */
package cn.com.e.community.store.view.wedgits;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

/**
 * 加载中
 * 
 */
public class LoadingDialog extends Dialog {
	/** 等待框的消息显示 消息 */
	private TextView textView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		initGlobalParams();
	}

	/**
	 * 
	 * 初始化窗口参数
	 * 
	 * 
	 */
	private void initGlobalParams() {
		// If inflating or finding the view throws, the error is only printed and textView stays
		// unset, so setMessage depends on this step having succeeded.
		try {
			final View contentView = getLayoutInflater().inflate(
					R.layout.dialog_loading_layout, null);

			textView = (TextView) contentView
					.findViewById(R.id.dialog_loading_layout_message_textview);

			setContentView(contentView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setMessage(String message) {
		textView.setText(message);
	}

	public void setMessage(int message) {
		// Resolves the string resource id to text, then reuses the String overload.
		setMessage(getContext().getResources().getString(message));
	}
}
