/*
 * Wraps an EditText in an inflated row with a leading icon, a trailing clear/reveal icon and a
 * hidden send-code countdown button, and filters what is typed. The child views are bound in
 * onFinishInflate, which the framework calls after XML inflation and the one-argument constructor
 * calls itself. An internal TextWatcher drops an invalid last character in number or password
 * mode, refreshes the trailing icon from the content length, and then forwards each callback to
 * the watcher given in setTextWatcher. The trailing icon's touch handler either shows the password
 * while held or clears the text, depending on passwordMode.
 */
package cn.brivavex.app.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.NumberUtil;
import cn.brivavex.c.sdj.view.ToggleButtonTimer;
import cn.brivavex.c.sdj.view.TouchAreaHelper;

/**
 * 输入框控件
 */
public class CustomEditText extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	/** 背景Layout */
	private LinearLayout bgLayout;

	/** 输入框前的图标 */
	private ImageView frontIcon;

	/** 输入框内容 */
	private EditText contentEdit;

	/** 输入框后的功能图标，默认错误输入框清空 */
	private ImageView deleteIcon;

	/** 发送验证码按钮（最右侧） */
	private ToggleButtonTimer sendCodeButton;

	/** 标识内容是否为空 */
	private boolean empty;

	/**
	 * Notified after the countdown restarts when the send-code button is clicked; may stay null.
	 */
	private InputFieldView sendCodeListener;

	/**
	 * Receives every TextWatcher callback after the internal checks, so it sees the text already
	 * corrected.
	 */
	private TextWatcher userWatcher;

	/**
	 * While true, afterTextChanged leaves the trailing icon and the empty flag untouched.
	 */
	private boolean suppressUpdate = false;

	/** true - 当前为密码框模式 */
	private boolean passwordMode = false;

	public CustomEditText(Context context) {
		super(context);
		initView(context);
		// Created in code, this view never goes through XML inflation, so onFinishInflate is
		// called here to bind the child views; without it every view field stays null.
		onFinishInflate();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	private LayoutInflater inflater;

	/**
	 * 初始化视图
	 */
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the layout's views become children of this LinearLayout, where
		// findViewById on this finds them.
		inflater.inflate(R.layout.custom_edit_text_sdj, this, true);

	}

	/**
	 * Length stored after the last number-mode check; a longer text on the next call means a
	 * character was added.
	 */
	private int lastLength;

	/**
	 * 根据内容的长度确定是否显示清空按键
	 */
	private void updateDeleteIcon() {
		// Keeps empty in step with the content, which onTouch reads to decide whether a press can
		// clear; each time the icon is shown it is passed to TouchAreaHelper.expand with 10 dp on
		// every side.
		if (contentEdit.length() < 1) {
			empty = true;
			deleteIcon.setVisibility(View.GONE);
		} else {
			empty = false;
			deleteIcon.setVisibility(View.VISIBLE);
			int padding = DensityUtils.dpToPx(10F);
			TouchAreaHelper.expand(deleteIcon, padding, padding, padding, padding);
		}
	}

	/** 去除输入框边框 */
	public void setNoSideBackground() {
		bgLayout.setBackgroundResource(R.drawable.input_no_side_style);
	}

	/** 隐藏前置图片 */
	public void hideFrontIcon() {
		frontIcon.setVisibility(GONE);
	}

	/** 将光标移到最后一个字符后 */
	public void moveCursorToEnd() {
		CharSequence text = contentEdit.getText();
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
			ClickGuard.apply(contentEdit);
		}
	}

	/** 获取输入的内容 */
	public String getContent() {
		return contentEdit.getText().toString();
	}
	
	public Editable getContentEditable(){
		return contentEdit.getText();
	}

	@Override
	public void onClick(View v) {
		// Registered only on the send-code button in onFinishInflate; the countdown restarts
		// before the listener is told, even when no listener is set.
		sendCodeButton.restartCountdown();
		if (sendCodeListener != null) {
			sendCodeListener.checkPhoneOnly();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bgLayout = (LinearLayout) findViewById(R.id.edit_bg);
		frontIcon = (ImageView) findViewById(R.id.edit_icon);
		deleteIcon = (ImageView) findViewById(R.id.delete_icon);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		sendCodeButton = (ToggleButtonTimer) findViewById(R.id.send_code);
		// The send-code button starts hidden; nothing in this class shows it again.
		sendCodeButton.setVisibility(View.GONE);
		sendCodeButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new ContentTextWatcher());
		// Sets the icon and the empty flag for any text the layout already holds, before anything
		// is typed.
		updateDeleteIcon();
		deleteIcon.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The method returns true at the end, consuming every touch on the icon. In password mode
		// the text shows in plain form while the finger is down and is masked again on release,
		// with the cursor then put back at the end.
		if (passwordMode) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				contentEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			CharSequence content = contentEdit.getText();
			Selection.setSelection(contentEdit.getText(), content.length());
		} else {
			if (!empty && event.getAction() == MotionEvent.ACTION_DOWN) {
				/*-- 点击「清空」按钮，内容清空 --*/
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				rect.left = rect.right - deleteIcon.getWidth() - deleteIcon.getRight();
				if (rect.contains(x, y)) {
					contentEdit.setText("");
				}
			}
		}
		return true;
	}

	/** 设置右侧功能图标 */
	public void setActionImage(int id) {
		deleteIcon.setBackgroundResource(id);
	}

	/** 设置默认显示的内容 */
	public void setContent(String text) {
		contentEdit.setText(text);
	}

	/** 设置输入框中的内容的颜色 */
	public void setContentColor(int color) {
		contentEdit.setTextColor(color);
	}

	/** 设置输入框的显示模式 */
	public void setContentInputType(int type) {
		contentEdit.setInputType(type);
	}

	/** 设置字体大小 */
	public void setContentSize(int size) {
		contentEdit.setTextSize(size);
	}

	/** 设置左边图标 */
	public void setFrontImage(int id) {
		frontIcon.setBackgroundResource(id);
	}

	/** 设置输入框为空时的提示文字 */
	public void setHint(int id) {
		contentEdit.setHint(id);
	}

	/** 设置输入框为空时的提示文字 */
	public void setHint(String hint) {
		contentEdit.setHint(hint);
	}

	/** 设置输入框为空时的提示文字的颜色 */
	public void setHintColor(int color) {
		contentEdit.setHintTextColor(color);
	}

	/** 设置右侧操作按钮距离右侧的距离 */
	public void setImageRightWidth(int width) {
		// Replaces the icon's layout params entirely: wrap_content both ways with only a right
		// margin, so margins or weight set earlier are lost.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, width, 0);
		deleteIcon.setLayoutParams(params);
	}

	/** 设置输入框左侧图标 */
	public void setImageView(int id) {
		frontIcon.setBackgroundResource(id);
	}

	/** 设置输入框是否可用 */
	public void setInputEnabled(boolean enabled) {
		contentEdit.setEnabled(enabled);
	}

	/** 设置输入框文字最多长度 */
	public void setMaxLength(int length) {
		// Replaces every existing input filter with this single length filter.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/** 设置获取验证码时的监听 */
	public void setOnSendCodeListener(InputFieldView listener) {
		sendCodeListener = listener;
	}

	public void setPaddingLeft(int left) {
		// Top, right and bottom padding are set to 0, not kept.
		contentEdit.setPadding(left, 0, 0, 0);
	}

	private class ContentTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable s) {
			Log.i("CustomEditText", "afterTextChanged");
			// Exact equality, so an input type that adds a flag to TYPE_CLASS_NUMBER skips this
			// check. If the text grew and NumberUtil.isNumber rejects it, the last character is
			// dropped: lastLength 3, "123a" of length 4 becomes "123". That setText runs this
			// watcher again before lastLength is stored.
			if (InputType.TYPE_CLASS_NUMBER == contentEdit.getInputType()) {
				if (!NumberUtil.isNumber(s.toString()) && s.length() > lastLength) {
					String content = s.toString().substring(0, s.length() - 1);
					contentEdit.setText(content);
				}
				lastLength = contentEdit.length();
			}
			if (!suppressUpdate) {
				updateDeleteIcon();
			}
			// Only ASCII digits and letters pass; otherwise the last character is removed, which
			// assumes the new character was typed at the end, and the cursor goes to the end.
			if (passwordMode && s != null && s.length() > 0) {
				String content = s.toString();
				if (!content.matches("[\\da-zA-Z]*")) { // 只允许字母和数字
					content = content.substring(0, s.length() - 1);
					contentEdit.setText(content);
				}
				CharSequence text = contentEdit.getText();
				Selection.setSelection(contentEdit.getText(), text.length());
			}
			// Forwarded last, after any correction; s is the Editable passed in, so the user
			// watcher reads its current content.
			if (userWatcher != null) {
				userWatcher.afterTextChanged(s);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (userWatcher != null) {
				userWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (userWatcher != null) {
				userWatcher.onTextChanged(s, start, before, count);
			}
		}

	}

	public void setTextWatcher(TextWatcher textWatcher) {
		userWatcher = textWatcher;
	}

}
