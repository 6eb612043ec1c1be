/*
 * A row widget with a main title, a subtitle and an icon. The constructor inflates the
 * custom_text_view layout into this LinearLayout and keeps references to the three child views.
 * Each public method then reads from or writes to one of those children.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.DensityUtils;

/**
 * 摘要型的内容布局：主标题、次标题和右侧图标
 */
public class CustomTextView extends LinearLayout {
	private ImageView iconView;
	private TextView descView; // 次标题
	private TextView nameView; // 主标题

	/**
	 * Only the XML constructor exists, so this view is meant to be declared in a layout file;
	 * initView runs straight after super so the child references exist before any setter is
	 * called.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// With attachToRoot true the layout's children are added to this view and inflate returns
		// this view, so the lookups below search inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_text_view, this, true);
		nameView = (TextView) view.findViewById(R.id.content_name);
		descView = (TextView) view.findViewById(R.id.content_desc);
		iconView = (ImageView) view.findViewById(R.id.choice_icon);
	}

	/**
	 * 显示描述
	 */
	public void showDesc() {
		descView.setVisibility(View.VISIBLE);
	}

	public void setNameDrawable(int res) {
		Drawable d = getResources().getDrawable(res);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		nameView.setCompoundDrawables(d, null, null, null);
		nameView.setCompoundDrawablePadding(DensityUtils.dip2px(10.0F));
	}

	/**
	 * Unlike makeIconInvisible, GONE also releases the icon's space in the row.
	 */
	public void hideIcon() {
		iconView.setVisibility(View.GONE);
	}

	/**
	 * 隐藏图标，但保留其占位
	 */
	public void makeIconInvisible() {
		iconView.setVisibility(View.INVISIBLE);
	}

	public String getDescText() {
		// An empty subtitle yields "" rather than the raw text.
		return (TextUtils.isEmpty(descView.getText().toString())) ? "" : descView.getText().toString();
	}

	public String getText() {
		return nameView.getText().toString();
	}

	/**
	 * Called when finishing of a layout inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setDescText(String sDesc) {
		descView.setText(sDesc);
	}

	public void setDescTextColor(int color) {
		descView.setTextColor(color);
	}

	public void setDescTextSize(int size) {
		// The one-argument TextView.setTextSize takes scaled pixels, the same unit setTextSize
		// below passes explicitly.
		descView.setTextSize(size);
	}

	public void setHintColor(int color) {
		nameView.setHintTextColor(color);
	}

	public void setImageViewLocal(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * Same behaviour as setImageViewLocal: the icon is set from a local resource id.
	 */
	public void setImageViewServer(int resId) {
		iconView.setImageResource(resId);
	}

	public void setText(int resId) {
		nameView.setText(resId);
	}

	public void setText(String text) {
		nameView.setText(text);
	}

	public void setTextColor(int color) {
		nameView.setTextColor(color);
	}

	public void setTextSize(int size) {
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

}
