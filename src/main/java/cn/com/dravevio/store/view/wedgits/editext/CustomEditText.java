/*
 * Wraps an EditText in an inflated layout with a side icon, a delete icon and a countdown
 * send-code button. onFinishInflate looks up these children and must run before any setter. The
 * one-argument constructor calls it directly, since no XML inflation triggers it there. It
 * attaches an InputWatcher that filters input, refreshes the delete icon and forwards changes to
 * the outside watcher. Touching the delete icon clears the text, or in password mode shows the
 * password while held.
 */
package cn.com.dravevio.store.view.wedgits.editext;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.dravevio.store.view.wedgits.ToggleButtonTimer;
import cn.brivavex.home.R;

public class CustomEditText extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener {
	EditText contentEdit;
	/**
	 * Set by disableAutoClear; while true, text changes no longer refresh the delete icon.
	 */
	boolean locked = false;
	private ImageView iconView;
	private LinearLayout editBg;
	private OnSendCodeClickListener listener;
	private ToggleButtonTimer sendCode;
	private LayoutInflater inflater;
	TextWatcher watcher;
	private ImageView deleteIcon;
	/**
	 * True when the text was empty at the last icon refresh; onTouch ignores clear touches while
	 * it is set.
	 */
	private boolean empty;
	/**
	 * Text length after the last change. InputWatcher writes it and compares against it to tell
	 * growth from deletion.
	 */
	int lastLength;
	/**
	 * Turns the delete icon into a hold-to-reveal control and limits input to letters and digits.
	 */
	boolean passwordMode = false;

	public CustomEditText(Context context) {
		super(context);
		initView(context);
		onFinishInflate();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 *            上下文
	 */
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		// 加载输入框布局
		inflater.inflate(R.layout.custom_edit_text, this, true);
	}

	/**
	 * 刷新删除图标
	 */
	final void updateDeleteIcon() {
		// Shows the icon only when there is text, and enlarges its touch area by 10 dp on each
		// side.
		if (contentEdit.length() <= 0) {
			empty = true;
			deleteIcon.setVisibility(View.GONE);
		} else {
			empty = false;
			deleteIcon.setVisibility(View.VISIBLE);
			int paramInt = DensityUtil.dipToPx(getContext(), 10.0F);
			TouchAreaUtil.expandTouchArea(deleteIcon, paramInt, paramInt,
					paramInt, paramInt);
		}
	}

	/**
	 * 
	 * 显示'发送验证码'按钮并开始倒计时
	 */
	public final void startCountdown() {
		sendCode.setVisibility(View.VISIBLE);
		sendCode.startCountdown();
	}

	/**
	 * 设置删除图标与右边相隔距离 *
	 * 
	 * @param margin
	 */
	public final void setDeleteIconMargin(int margin) {
		// Replaces the icon's layout params entirely, so earlier margins or weights are dropped.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, margin, 0);
		deleteIcon.setLayoutParams(param);
	}

	/**
	 * 设置输入框内容输入监听器
	 * 
	 * @param watcher
	 */
	public final void setTextWatcher(TextWatcher watcher) {
		// The watcher receives every call; afterTextChanged reaches it only after the internal
		// filtering.
		this.watcher = watcher;
	}

	/**
	 * 设置点击发送验证码监听
	 * 
	 * @param listener
	 */
	public final void setListener(OnSendCodeClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置输入框hint
	 * 
	 * @param hint
	 */
	public final void setHint(String hint) {
		contentEdit.setHint(hint);
	}

	/**
	 * 不显示删除图标模式
	 */
	public final void disableAutoClear() {
		// The delete icon keeps whatever visibility it had when this is called.
		locked = true;
	}

	/**
	 * 设置最大输入长度 *
	 * 
	 * @param maxLength
	 */
	public final void setMaxLength(int maxLength) {
		// Replaces any filters already on the field.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
	}

	/**
	 * 设置输入框中显示的文字
	 * 
	 * @param text
	 */
	public final void setText(String text) {
		contentEdit.setText(text);
	}

	/**
	 * 设置无边框背景
	 */
	public final void setEditBackground() {
		editBg.setBackgroundResource(R.drawable.input_no_side_style);
	}

	/**
	 * 设置左边内距 *
	 * 
	 * @param paddingLeft
	 */
	public final void setPaddingLeft(int paddingLeft) {
		// Also sets the top, right and bottom padding to zero.
		contentEdit.setPadding(paddingLeft, 0, 0, 0);
	}

	/**
	 * 隐藏左边辅助图标
	 */
	public final void hideIcon() {
		iconView.setVisibility(View.GONE);
	}

	/**
	 * 设置输入模式 *
	 * 
	 * @param inputType
	 */
	public final void setInputType(int inputType) {
		contentEdit.setInputType(inputType);
	}

	/**
	 * 获取输入框文本
	 * 
	 * @return 字符串
	 */
	public final String getText() {
		return contentEdit.getText().toString();
	}

	/**
	 * 设置图标背景 *
	 * 
	 * @param backgroundRes
	 */
	public final void setIconBackground(int backgroundRes) {
		iconView.setBackgroundResource(backgroundRes);
	}

	/**
	 * 设置字体大小 *
	 */
	public final void setTextSizeSmall() {
		// setTextSize with a float uses scaled pixels.
		contentEdit.setTextSize(16.0F);
	}

	/**
	 * 设置删除图标背景 *
	 * 
	 * @param backgroundRes
	 */
	public final void setDeleteIconBackground(int backgroundRes) {
		deleteIcon.setBackgroundResource(backgroundRes);
	}

	/**
	 * 设置密码模式
	 */
	public final void setPasswordMode() {
		this.passwordMode = true;
		this.contentEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	/**
	 * 设置左边辅助图标背景资源
	 * 
	 * @param backgroundResource
	 *            资源id
	 */
	public final void setIconBackgroundRes(int backgroundResource) {
		this.iconView.setBackgroundResource(backgroundResource);
	}

	/**
	 * 将光标置于内容末端
	 */
	public final void moveCursorToEnd() {
		CharSequence charSequence = this.contentEdit.getText();
		// The cursor moves to the end and the soft keyboard is shown only when the text is
		// Spannable.
		if ((charSequence instanceof Spannable)) {
			Spannable localSpannable = (Spannable) charSequence;
			Selection.setSelection(localSpannable, charSequence.length());
			CommonUtil.showSoftInput(this.contentEdit);
		}
	}

	/**
	 * 设置输入框'hint'
	 * 
	 * @param paramInt
	 */
	public final void setHintRes(int paramInt) {
		this.contentEdit.setHint(paramInt);
	}

	/**
	 * 设置输入框hint字体颜色 *
	 * 
	 * @param paramInt
	 */
	public final void setHintColor(int paramInt) {
		this.contentEdit.setHintTextColor(paramInt);
	}

	/**
	 * 设置输入框字体颜色
	 * 
	 * @param color
	 */
	public final void setTextColor(int color) {
		this.contentEdit.setTextColor(color);
	}

	@Override
	public void onClick(View paramView) {
		// The countdown starts before the listener is notified.
		this.sendCode.startCountdown();
		if (this.listener != null) {
			this.listener.onSendCodeClick();
		}
	}

	@Override
	protected void onFinishInflate() {
		this.editBg = ((LinearLayout) findViewById(R.id.edit_bg));// 整个edit的背景垫
		this.iconView = ((ImageView) findViewById(R.id.edit_icon));// 辅助图标
		this.deleteIcon = ((ImageView) findViewById(R.id.delete_icon));// 删除图标
		this.contentEdit = ((EditText) findViewById(R.id.edit_content));// 输入框
		this.sendCode = ((ToggleButtonTimer) findViewById(R.id.send_code));// 发送验证码
		// Stays hidden until startCountdown.
		this.sendCode.setVisibility(View.GONE);
		this.sendCode.setOnClickListener(this);
		this.contentEdit.addTextChangedListener(new InputWatcher(this));
		// Sets the initial icon visibility for text that is already present.
		updateDeleteIcon();
		this.deleteIcon.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Pressing shows the plain text and releasing masks it again; the cursor is set to the end
		// after each event.
		if (this.passwordMode) {
			if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
				this.contentEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
				this.contentEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			Selection.setSelection(this.contentEdit.getText(),
					this.contentEdit.getText().length());
		} else if (!this.empty && paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates are tested against this view's on-screen rectangle. Its left
			// edge is set to the right edge minus the icon's width minus the icon's right offset
			// in its parent, and the text clears on a hit.
			int i = (int) paramMotionEvent.getRawX();
			int j = (int) paramMotionEvent.getRawY();
			Rect localRect = new Rect();
			getGlobalVisibleRect(localRect);
			localRect.left = (localRect.right - this.deleteIcon.getWidth() - this.deleteIcon
					.getRight());
			if (localRect.contains(i, j)) {
				this.contentEdit.setText("");
			}
		}
		// Every touch is consumed, so the icon gets no click of its own.
		return true;
	}
}
