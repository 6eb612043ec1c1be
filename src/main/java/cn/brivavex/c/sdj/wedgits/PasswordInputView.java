package cn.brivavex.c.sdj.wedgits;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.CommonUtil;

/**
 * EditText that paints its own PIN-style box instead of its text: a rounded border, dividers
 * splitting the width into passwordLength cells, and one filled circle per entered character.
 * super.onDraw is never called, so neither the characters nor the platform cursor appear.
 * inputLength is refreshed from the text in onTextChanged and onSelectionChanged, and
 * onSelectionChanged keeps the cursor at the end so input always goes there. Sizes start as sp
 * defaults that XML attributes may override, and each setter updates its paint and redraws.
 */
public class PasswordInputView extends android.support.v7.widget.AppCompatEditText {

    /**
     * 边框颜色
     */
    private int borderColor = 0xFFcccccc;
    /**
     * 中间分隔线颜色
     */
    private int dividerColor = 0xFFcccccc;
    /**
     * 边框宽度
     */
    private float borderWidth = 1;
    /**
     * 边框圆角
     */
    private float borderRadius = 3;
    /**
     * 密码个数
     */
    private int passwordLength = 6;
    /**
     * 密码黑点颜色
     */
    private int passwordColor = 0xFFcccccc;
    /**
     * 密码黑点半径
     */
    private float passwordWidth = 8;
    /**
     * 密码黑点圆角
     */
    private float passwordRadius = 3;
    /**
     * 密码画笔
     */
    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 边框画笔
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 已输入密码的长度
     */
    private int inputLength = 0;

    /**
     * Kept for the dp conversions in onDraw.
     */
    private Context context;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The size defaults are scaled from sp to pixels and truncated to whole pixels before the
        // XML attributes may replace them.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);
        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, dm);

        // Attributes are read by index into the R.styleable.PasswordInputView array, so each index
        // must match that array's order; absent attributes keep the scaled defaults.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        borderColor = ta.getColor(0, borderColor);
        dividerColor = ta.getColor(1, dividerColor);
        borderWidth = ta.getDimension(2, borderWidth);
        borderRadius = ta.getDimension(3, borderRadius);
        passwordLength = ta.getInt(7, passwordLength);
        passwordColor = ta.getColor(4, passwordColor);
        passwordWidth = ta.getDimension(5, passwordWidth);
        passwordRadius = ta.getDimension(6, passwordRadius);
        ta.recycle();

        // Both paints keep the default FILL style, so the round rects in onDraw are filled shapes,
        // not outlines.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();

        int height = getHeight();

        RectF rect = new RectF(0, 0, width, height);
        borderPaint.setColor(borderColor);
        // A filled rect in borderColor overlaid by a white one inset 5 px on each side leaves a 5
        // px rim as the visible border.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        RectF rectF = new RectF(rect.left + 5, rect.top + 5, rect.right - 5, rect.bottom - 5);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(dividerColor);
        // Dividers use a fixed 3 px stroke, which stays on borderPaint after drawing along with
        // dividerColor; the color is set again at the start of the next draw.
        borderPaint.setStrokeWidth(3f);

        //绘制分割线
        for (int i = 1; i < passwordLength; i++) {
            // Integer arithmetic: with width 600 and 6 cells, dividers fall at x 100, 200, 300,
            // 400 and 500, inset 2 dp from top and bottom. passwordLength must be positive, since
            // 0 makes the division below throw.
            float startX = width * i / passwordLength;
            canvas.drawLine(startX, CommonUtil.dpToPx(context, 2), startX, height - CommonUtil.dpToPx(context, 2), borderPaint);
        }

        //绘制密码
        float cy = height / 2;
        // Half a cell, 50 in the example above; circle i is centred at i * width / passwordLength
        // + 50 on the vertical middle, with passwordWidth as its radius.
        float cx = width / passwordLength / 2;

        for (int i = 0; i < inputLength; i++) {
            float cx1 = width * i / passwordLength;
            canvas.drawCircle(cx1 + cx, cy, passwordWidth, passwordPaint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //一直让新切换后的光标在文本最后位置
        inputLength = getText().toString().length();
        // setSelection calls back into this method with the cursor at the end, where this check
        // stops the recursion.
        if (selStart != inputLength) {
            setSelection(inputLength);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputLength = text.toString().length();
        // Redraws so the number of circles follows each edit.
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        invalidate();
    }

    /**
     * Only redraws; a changed cell count does not limit how many characters can be typed.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        invalidate();
    }

    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        invalidate();
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }
}
