/*
 * A rounded horizontal progress bar drawn by hand: onMeasure fixes the size, setProgress stores a
 * value clamped to maxValue and redraws, and onDraw paints a grey border, a light track and a fill
 * whose width is the value's share of maxValue. The fill is one colour up to a third, a two-colour
 * gradient up to two thirds and a three-colour gradient beyond.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
	private int viewWidth;
	private int viewHeight;

	/**
	 * Zero until resetMax sets 100; setProgress clamps against whatever it holds, so resetMax has
	 * to run first.
	 */
	private float maxValue;
	private float currentValue;
	private Paint paint;
	private final static int[] colors = { Color.parseColor("#FFC22F"),
			Color.parseColor("#FF9000"), Color.parseColor("#FC6316") };

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void resetMax() {
		maxValue = 100.0F;
	}

	public void setProgress(float value) {
		// Only the upper bound is clamped, e.g. 120 with max 100 stores 100.
		this.currentValue = (value > this.maxValue ? this.maxValue : value);
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint = new Paint();
		paint.setAntiAlias(true);
		// Integer division: height 15 gives a 3 px corner radius.
		float corner = viewHeight / 4;
		
		System.out.println("max=" + maxValue + "  current=" + currentValue);
		paint.setColor(Color.parseColor("#E4E4E4"));
		canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), corner,
				corner, paint);
		paint.setColor(Color.parseColor("#F3F3F3"));
		canvas.drawRoundRect(new RectF(2, 2, viewWidth - 2, viewHeight - 2),
				corner, corner, paint);
		// With 50 of 100 on a 200 px view the fill ends at x = 198 * 0.5 = 99.
		float fill = currentValue / maxValue;
		RectF p_rect = new RectF(2, 2, (viewWidth - 2) * fill, viewHeight - 3);
		if (fill <= 0.33333334f) {
			// Colour 0 is fully transparent, so an empty bar shows only the track.
			if (fill != 0)
				paint.setColor(colors[0]);
			else
				paint.setColor(0);
		} else {
			int len = 3;
			// Up to two thirds only the first two colours are copied.
			if (fill <= 2f / 3)
				len = 2;
			int[] tmp = new int[len];
			System.arraycopy(colors, 0, tmp, 0, len);

			float[] pos = new float[len];
			if (len == 2) {
				pos[0] = 0;
				pos[1] = 1 - pos[0];
			} else {
				pos[0] = 0;
				pos[1] = ((maxValue / 3) / currentValue);
				pos[2] = 1 - 2 * pos[0];
			}
			pos[pos.length-1]=1.0f;
			
			// Null positions spread the copied colours evenly from x = 3 to the fill's right edge.
			LinearGradient shader = new LinearGradient(3, 3, (viewWidth - 3)
					* fill, viewHeight - 3, tmp, null, Shader.TileMode.MIRROR);

			paint.setShader(shader);
		}
		canvas.drawRoundRect(p_rect, corner, corner, paint);
	}

	// 此方法作用（1）指定当前view的大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		// An UNSPECIFIED width gives 0.
		if (specModeWidth == MeasureSpec.EXACTLY
				|| specModeWidth == MeasureSpec.AT_MOST)
			viewWidth = specWidth;
		else {
			viewWidth = 0;
		}
		if (specModeHeight == MeasureSpec.AT_MOST
				|| specModeHeight == MeasureSpec.UNSPECIFIED) {
			// Default height of 15 dp, rounded: density 2 gives 30 px.
			viewHeight = (int) (15 * getContext().getResources()
					.getDisplayMetrics().density + 0.5f);
		} else {
			viewHeight = specHeight;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

}
