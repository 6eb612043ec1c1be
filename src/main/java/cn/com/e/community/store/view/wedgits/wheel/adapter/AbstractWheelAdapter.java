package cn.com.e.community.store.view.wedgits.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text rows. Subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelAdapter extends BaseWheelAdapter {

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;

	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;

	/** 上下内边距(dp) */
	private static final int PADDING = 8;

	protected Context context;

	private int textColor = DEFAULT_TEXT_COLOR;

	protected AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 第index项的文字
	 */
	public abstract CharSequence getItemText(int index);

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		// An index outside the items gives no view.
		if (index < 0 || index >= getItemCount()) {
			return null;
		}
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING,
				context.getResources().getDisplayMetrics());
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, padding, 0, padding);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
		view.setTextColor(textColor);
		view.setSingleLine();
		view.setText(getItemText(index));
		return view;
	}
}
