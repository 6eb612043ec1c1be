/*
 * TextView that shows its text rotated to read top to bottom. It measures and lays out as a normal
 * horizontal TextView, then swaps the dimensions. It draws only its text layout, on a rotated
 * canvas.
 */
package cn.com.e.community.store.view.wedgits.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字的TextView: 按横排测量后交换宽高, 绘制时把画布顺时针旋转90度
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is passed as the width, so the line wraps against the vertical space. A
		// line measuring 120 by 20 sideways then becomes 20 wide and 120 tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// super.onDraw is skipped, so the paint colour and drawable state it would set up are
		// copied here by hand.
		paint.drawableState = getDrawableState();
		canvas.save();
		canvas.translate(getWidth(), 0);
		canvas.rotate(90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		// Only the text layout is drawn: translate by the width, then rotate 90 degrees clockwise,
		// so the text's x axis runs down the view.
		getLayout().draw(canvas);
		canvas.restore();
	}
}
