/*
 * Draws a horizontal rounded progress bar: a grey outer bar, a lighter bar inset by 2 px, and a
 * fill covering currentCount/maxCount of the width. Short fills use one solid colour and longer
 * ones a gradient over the first two or all three gradientColors. onDraw uses viewWidth and
 * viewHeight, which only onMeasure sets, so drawing relies on a prior measure pass.
 * setCurrentCount clamps against the max at call time, so set the max first.
 */
package cn.brivavex.c.sdj.view;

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

    private float currentCount;
    private float maxCount;

    /**
     * Written only by onMeasure and read by onDraw for every shape's bounds.
     */
    private int viewWidth;
    private int viewHeight;

    private Paint paint;

    /**
     * Fills use a prefix of this array in order: the first entry alone, the first two, or all
     * three.
     */
    private static final int[] gradientColors = new int[]{
            Color.parseColor("#FFC22F"),
            Color.parseColor("#FF9000"),
            Color.parseColor("#FC6316")
    };

    public SpringProgressView(Context context) {
        super(context);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts dp to px with rounding: 15 dp at density 2.0 gives 30.5, truncated to 30; at
     * density 1.5, 22.5 plus 0.5 gives 23.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void initView(Context context) {

    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(float currentCount) {
        // Only values above the max are clamped, e.g. max 50 and 80 gives 50; invalidate schedules
        // the redraw.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Corners are a quarter of the height, e.g. a 30 px tall bar gets radius 7.
        int circleCorner = viewHeight / 4;
        System.out.println("max=" + maxCount + "  current="+currentCount);

        // draw background bar
        paint.setColor(Color.parseColor("#E4E4E4"));
        canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), circleCorner, circleCorner, paint);
        // draw inner bar
        paint.setColor(Color.parseColor("#F3F3F3"));
        // Inset 2 px on every side, leaving a 2 px border of the outer colour.
        canvas.drawRoundRect(new RectF(2, 2, viewWidth - 2, viewHeight - 2), circleCorner, circleCorner, paint);

        // Fraction of the inner width to fill, e.g. 40 of 100 gives 0.4.
        float widthRatio = currentCount / maxCount;
        RectF progressRectF = new RectF(2, 2, (viewWidth - 2) * widthRatio, viewHeight - 3);

        // Up to one third uses the first colour alone, and exactly zero paints transparent so no
        // fill shows. A ratio of 0.4 uses two colours and 0.8 uses three.
        if (widthRatio <= 0.33333334f) {
            if (widthRatio == 0) {
                //演示0的情况
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setColor(gradientColors[0]);
            }
        } else {
            int[] colors;
            float[] positions;
            if (widthRatio <= 0.6666667f) {
                colors = new int[2];
                System.arraycopy(gradientColors, 0, colors, 0, colors.length);
            } else {
                colors = new int[3];
                System.arraycopy(gradientColors, 0, colors, 0, colors.length);
            }
            positions = new float[colors.length];

            if (colors.length == 2) {
                positions[0] = 0;
                positions[1] = 1 - positions[0];
            } else {
                positions[0] = 0;
                positions[1] = maxCount / 3 / currentCount;
                positions[2] = 1 - positions[0] * 2;
            }

            positions[positions.length - 1] = 1;

            // The gradient runs from the fill's start to its right end. MIRROR reflects it beyond
            // those bounds.
            LinearGradient linearGradient = new LinearGradient(3, 3, (viewWidth - 3) * widthRatio, viewHeight - 3,
                    colors, null, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
        canvas.drawRoundRect(progressRectF, circleCorner, circleCorner, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY and AT_MOST both take the offered width; UNSPECIFIED yields zero width.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        // Height is fixed at 15 dp unless the parent gives an exact size.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }
}
