/*
 * Shows a centred dialog that the user cannot cancel, holding a progress bar, a size label and
 * cancel/confirm buttons, and passes button taps to a CommonProgressDialogListener. The
 * constructor builds the whole view, so callers can use setMax, setProgress or incrementProgressBy
 * and setProgressText straight away. A tap on a listened button notifies the listener, if one is
 * set, and then dismisses the dialog.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;

public class CommonProgressDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView progressIndex;
	private Button confirmBtn;
	private Button confirmTempBtn;
	private ProgressBar progress;
	private CommonProgressDialogListener listener;
	/**
	 * Kept for Formatter.formatFileSize in setProgressText.
	 */
	private Context context;

	public CommonProgressDialog(Context context) {
		super(context, R.style.CommonDialogStyle);
		this.context = context;
		initGlobalWedgits();
	}

	public void setCommonProgressDialogListener(
			CommonProgressDialogListener listener) {
		this.listener = listener;
	}

	private void initGlobalWedgits() {
		// Any exception while building the view is printed and swallowed, so the constructor still
		// returns.
		try {
			// The display width becomes the content view's minimum width, so the dialog stretches
			// across the screen.
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.common_progress_dialog, null);

			progress = (ProgressBar) view.findViewById(R.id.progress_bar);
			view.setMinimumWidth(width);
			progressIndex = (TextView) view.findViewById(R.id.progress_index);
			confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
			confirmTempBtn = (Button) view.findViewById(R.id.temp_confirm_btn);
			Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(this);
			confirmBtn.setOnClickListener(this);
			android.view.WindowManager.LayoutParams wmlp = getWindow()
					.getAttributes();
			wmlp.gravity = Gravity.CENTER;

			onWindowAttributesChanged(wmlp);
			// Back presses and outside touches cannot close the dialog; only the two listened
			// buttons dismiss it.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addContentView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The long is narrowed to int, so only values up to Integer.MAX_VALUE carry over unchanged.
	 */
	public void setMax(long max) {
		progress.setMax((int) max);
	}

	public void setProgress(long progressNum) {
		progress.setProgress((int) progressNum);
	}

	public void setProgress(int progressNum) {
		progress.setProgress(progressNum);
	}

	public void setVisibility(int visibility) {
		progress.setVisibility(visibility);
	}

	public void incrementProgressBy(int incrementProgress) {
		progress.incrementProgressBy(incrementProgress);
	}

	/**
	 * Both byte counts are formatted with Formatter.formatFileSize and joined with a slash, giving
	 * current/total in readable size units.
	 */
	public void setProgressText(long progressNum, long max) {
		progressIndex.setText(new StringBuilder().append(
				Formatter.formatFileSize(context, progressNum)).append("/")
				.append(Formatter.formatFileSize(context, max)).toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (listener != null) {
				listener.cancelDownLoad();
			}
			break;
		case R.id.confirm_btn:
			if (listener != null) {
				listener.requestDownLoad();
			}
			break;
		default:
			break;
		}
		// Runs for every click, including ids other than the two buttons, so the dialog always
		// closes after any listener call.
		dismiss();
	}

	/**
	 * Hides the temporary confirm button and shows confirmBtn, the one that has this dialog as its
	 * click listener.
	 */
	public void updateFailure() {
		confirmTempBtn.setVisibility(View.GONE);
		confirmBtn.setVisibility(View.VISIBLE);
	}

	public interface CommonProgressDialogListener {
		public void requestDownLoad();

		public void cancelDownLoad();
	}
}
