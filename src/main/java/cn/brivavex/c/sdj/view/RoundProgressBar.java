/*
 * Draws a circular progress indicator: a translucent ring or filled disc, an arc sized by
 * progress/max, and optionally a centred percentage. The constructor reads colours, sizes, max,
 * text display and style from the RoundProgressBar styleable by index. At draw time, the string
 * colour setters override the int colours whenever they are non-empty. animateProgress raises
 * progress one step at a time on a worker thread, requests redraws with postInvalidate, and
 * reports the final value to a Handler. getProgress, getMax, setMax and the worker's increment all
 * lock on the view itself.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.brivavex.c.sdj.R;

public class RoundProgressBar extends View {

    private int cricleColor;// 外圆颜色
    private int cricleProgressColor;//进度颜色
    private int textColor;//文字颜色
    private float textSize;//文字大小
    private float roundWidth;//外圆宽度
    private int max = 100;//进度的最大值
    private int progress = 0;//当前进度
    private boolean textIsDisplayable;//是否显示中间的进度
    /**
     * Any value other than 0 makes the base circle filled, but only 1 draws the progress sector,
     * and the centre text appears only for 0.
     */
    private int style;//进度的风格，0 空心，1 实心
    private int time=30; //动画间隔时间。单位 ms
    /**
     * Empty means the int colour is used. Otherwise onDraw passes the value to Color.parseColor,
     * so it must be a format that method accepts.
     */
    private String roundStringColor="";
    private String roundStringProgressColor="";
    private String textStringColor="";

    /**
     * Applied with Paint.setAlpha after the colour is set, so it replaces the colour's own alpha;
     * range 0 to 255.
     */
    private  int roundAlpha;//外圆透明度
    private  int roundProgressAlpha;// 圆弧透明度

    /**
     * One Paint is reused for every shape. onDraw resets stroke width, style and colour before
     * each shape, so the order of those calls matters.
     */
    private Paint paint = new Paint();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by position 0 to 7, so these indices must match the attribute positions
        // in that styleable array. Defaults are white colours, text size 15, ring width 5, max
        // 100, text shown and style 0.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        //获取外圆的颜色
        cricleColor = mTypedArray.getColor(0, 0xFFFFFFFF);
        //外圆透明度
        roundAlpha = Integer.valueOf(0x33);
        //圆弧透明度
        roundProgressAlpha = Integer.valueOf(0x99);
        //获取圆环的颜色
        cricleProgressColor = mTypedArray.getColor(1, 0xFFFFFFFF);
        //获取字体中间的颜色
        textColor = mTypedArray.getColor(3, 0xFFFFFFFF);
        //获得字体中间的大小
        textSize = mTypedArray.getDimension(4, 15);
        //获得外圆的宽度
        roundWidth = mTypedArray.getDimension(2, 5);
        //获得最大进度
        max = mTypedArray.getInteger(5, 100);
        //获得是否显示中间的进度
        textIsDisplayable = mTypedArray.getBoolean(6, true);
        //获得样式
        style = mTypedArray.getInt(7, 0);

        // Returns the TypedArray to the framework; every value must be read before this call.
        mTypedArray.recycle();
    }

    /**
     * 渐变加载
     */
    public synchronized void animateProgress(final int progress, final Handler handler) {
        // Negative targets are rejected and targets above max are clamped. For example, with max
        // 100 a request for 150 animates to 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        final int targetProgress;
        if (progress > max) {
            targetProgress = max;
        } else {
            targetProgress = progress;
        }
        if (targetProgress <= max) {
            // Each call starts a new thread that adds 1 to progress every `time` ms until it
            // reaches the target; going from 0 to 50 at 30 ms takes about 1.5 s. Progress only
            // moves upward. If it already meets the target, the loop is skipped and the handler
            // gets the current value at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (RoundProgressBar.this.progress < targetProgress) {
                        // Re-checked under the lock because another thread may have advanced
                        // progress since the loop test, so this thread never pushes it past its
                        // own target.
                        synchronized (RoundProgressBar.this) {
                            if (RoundProgressBar.this.progress < targetProgress) {
                                RoundProgressBar.this.progress = RoundProgressBar.this.progress + 1;
                            }
                        }
                        // postInvalidate is needed here because invalidate must be called from the
                        // UI thread.
                        postInvalidate();
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // what carries the final progress value. The message is handled on the
                    // Handler's own looper thread, so the caller can update UI there. A null
                    // handler would throw at this point.
                    Message message = new Message();
                    message.what = RoundProgressBar.this.progress;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }


    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero and negatives are rejected because onDraw divides by max.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be greater than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    public int getRoundAlpha() {
        return roundAlpha;
    }

    public void setRoundAlpha(int roundAlpha) {
        this.roundAlpha = roundAlpha;
    }

    public int getRoundProgressAlpha() {
        return roundProgressAlpha;
    }

    /**
     * Sets the arc alpha used by onDraw. Like the other setters it does not invalidate, so the
     * change shows on the next redraw.
     */
    public void setgetRoundProgressAlpha(int roundProgressAlpha) {
        this.roundProgressAlpha = roundProgressAlpha;
    }

    public String getRoundStringColor() {
        return roundStringColor;
    }

    public void setRoundStringColor(String roundStringColor) {
        this.roundStringColor = roundStringColor;
    }

    public String getRoundStringProgressColor() {
        return roundStringProgressColor;
    }

    public void setRoundStringProgressColor(String roundStringProgressColor) {
        this.roundStringProgressColor = roundStringProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextStringColor() {
        return textStringColor;
    }

    public void setTextStringColor(String textStringColor) {
        this.textStringColor = textStringColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius come from the width alone. The radius pulls the stroke inside the
        // view, e.g. width 200 and roundWidth 10 give centre 100 and radius 95.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        if(!TextUtils.isEmpty(roundStringColor)){
            paint.setColor(Color.parseColor(roundStringColor)); // 设置圆环的颜色
        }else{
            paint.setColor(cricleColor); // 设置圆环的颜色
        }
        paint.setAlpha(roundAlpha);
        paint.setStyle(style== 0 ? Paint.Style.STROKE:Paint.Style.FILL_AND_STROKE); // 设置空心或实心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        if(!TextUtils.isEmpty(textStringColor)){
            paint.setColor(Color.parseColor(textStringColor));
        }else{
            paint.setColor(textColor);
        }

        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // Truncates toward zero, e.g. progress 37 of max 200 gives 18.5, shown as 18.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // Text is drawn only for style 0 with a nonzero percent, so 0% never appears.
        if (textIsDisplayable && percent != 0 && style == 0) {
            // Shifting the baseline down by half the text size roughly centres the text
            // vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }
        // 圆弧，画圆环的进度

        // 设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        if(!TextUtils.isEmpty(roundStringProgressColor)){
            paint.setColor(Color.parseColor(roundStringProgressColor)); // 设置进度的颜色
        }else{
            paint.setColor(cricleProgressColor); // 设置进度的颜色
        }
        // Set after the colour so that it replaces the progress colour's alpha.
        paint.setAlpha(roundProgressAlpha);

        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at 12 o'clock and sweeps clockwise, using integer arithmetic:
                // progress 25 of max 100 gives 90 degrees, and progress 1 of max 7 gives 51
                // degrees.
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The filled sector starts at 3 o'clock and includes the centre. It is skipped at
                // zero progress.
                if (progress != 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }

    }

    /**
     * true selects style 1 (filled sector, no text) and false selects style 0 (ring with text).
     */
    public void setStyle(boolean back) {
        if (back) {
            this.style = 1;
        } else {
            this.style = 0;
        }
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    /**
     * 暂停渐变时间
     *
     * @param time 0~100
     */
    public void setTime(int time) {
        // Out-of-range delays fall back to 30 ms, e.g. setTime(150) gives 30.
        if (time < 0 || time > 100) {
            this.time = 30;
        } else {
            this.time = time;
        }
    }
}
