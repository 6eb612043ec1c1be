/*
 * Compound row view that inflates custom_textview into itself and keeps its five child views.
 * Setters change the text, colour, size and visibility of those children. Several methods are
 * alternate names for the same call: setLeftText, setRightText, showRightText and hideArrowView
 * each forward to another method.
 */
package cn.com.e.community.store.view.wedgits.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * 设置项一行: 左边主标题(下方可显示副标题), 右边内容文字、图片和箭头。副标题、内容和图片默认隐藏。
 */
public class CustomTextView extends LinearLayout {

	private TextView mainText;
	private TextView subText;
	private TextView contentText;
	private ImageView imageView;
	private ImageView arrowView;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the returned view is this layout and the lookups find the
		// inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_textview, this, true);
		mainText = (TextView) view.findViewById(R.id.custom_textview_main);
		subText = (TextView) view.findViewById(R.id.custom_textview_sub);
		contentText = (TextView) view.findViewById(R.id.custom_textview_content);
		imageView = (ImageView) view.findViewById(R.id.custom_textview_image);
		arrowView = (ImageView) view.findViewById(R.id.custom_textview_arrow);
	}

	public String getMainText() {
		// The getters convert the current text to a String, giving an empty string for empty text.
		return mainText.getText().toString();
	}

	public void setMainText(String text) {
		mainText.setText(text);
	}

	/**
	 * Takes a string resource id, while setMainText takes the text itself.
	 */
	public void setTitleText(int resId) {
		mainText.setText(resId);
	}

	public void setLeftText(int resId) {
		setTitleText(resId);
	}

	public void setMainTextColor(int color) {
		mainText.setTextColor(color);
	}

	/**
	 * 字号单位为sp
	 */
	public void setMainTextSize(int size) {
		mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public String getSubText() {
		return subText.getText().toString();
	}

	public void setSubText(String text) {
		subText.setText(text);
	}

	public void setSubTextColor(int color) {
		subText.setTextColor(color);
	}

	public void showSubText() {
		subText.setVisibility(View.VISIBLE);
	}

	public void hideSubText() {
		// GONE removes the subtitle from layout, so the row takes less space, unlike INVISIBLE.
		subText.setVisibility(View.GONE);
	}

	public String getContentText() {
		return contentText.getText().toString();
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	public void setRightText(String text) {
		setContentText(text);
	}

	/**
	 * 字号单位为sp
	 */
	public void setRightTextSize(int size) {
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void showContentText() {
		contentText.setVisibility(View.VISIBLE);
	}

	public void showRightText() {
		showContentText();
	}

	public void showImageView() {
		imageView.setVisibility(View.VISIBLE);
	}

	public void hideArrow() {
		// GONE also frees the arrow's space for the content text and image.
		arrowView.setVisibility(View.GONE);
	}

	public void hideArrowView() {
		hideArrow();
	}
}
