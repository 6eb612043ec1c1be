/*
 * Draws the scanner overlay on top of the camera preview. Each onDraw takes the framing rectangle
 * from CameraManager, resizes it to a full-width band near the top of the screen, shades
 * everything outside it, and then draws either a result bitmap or four corner brackets with a
 * moving scan line. The scan line animates by keeping its offset and alpha index in fields between
 * draws and asking for further redraws. drawFrame clears the result bitmap, so the next draw goes
 * back to the animated scanning view.
 */
package cn.com.e.community.store.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.zxing.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 叠加在相机预览上的取景框视图，绘制取景框外的阴影、四角边框和扫描线动画
 */
public final class ViewfinderView extends View {

    /**
     * 扫描线
     */
    private Drawable scanLine;
    /**
     * Grows by 5 px on each draw and returns to 0 once it reaches the frame height.
     */
    private int scanLineOffset = 0;

    /**
     * Built in the constructor with five colour stops; the first and last stops repeat the frame
     * colour, so the middle colour sits in a narrower centre band.
     */
    private GradientDrawable maskGradient;
    private Rect scanLineBounds;
    private int screenWidth;
    private int frameHeight;
    private int frameMargin;
    /**
     * When this bitmap is set, the shaded area uses resultColor and the bitmap replaces the
     * corners and scan line.
     */
    private Bitmap resultBitmap;
    /**
     * 阴影区域
     */
    private final int maskColor;
    /**
     * 显示解码结果
     */
    private final int resultColor;
    /**
     * 激光
     */
    private final int laserColor;
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        scanLineBounds = new Rect();
        // 渐变色
        int colorStart = getResources().getColor(R.color.zxing_frame_color);
        int color1 = getResources().getColor(R.color.zxing_start_color);
        int colorEnd = getResources().getColor(R.color.zxing_frame_color);
        //我们在扫描区域画个横线,用作扫描特效
        scanLine = getResources().getDrawable(R.drawable.zxing_scan_line);
        // 左->右的线性渐变
        maskGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] { colorStart, colorStart,color1, colorEnd, colorEnd });
        maskColor = res.getColor(R.color.viewfinder_mask);
        resultColor = res.getColor(R.color.result_view);
        laserColor = res.getColor(R.color.viewfinder_laser);
        scanAlphaIndex = 0;
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }
    private Collection<ResultPoint> possibleResultPoints;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * scanning line 透明度数组，可以增加视觉效果
     */
    private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
    private int scanAlphaIndex; // 线透明度索引


    /**
     * Clearing the bitmap and invalidating makes the next onDraw show the scanning view again.
     */
    public final void drawFrame() {
        this.resultBitmap = null;
        invalidate();//界面重画
    }


    /**
     * Points are only gathered in this set and are never passed to any drawing step.
     */
    public final void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // No overlay is drawn until the camera side supplies a framing rectangle.
        Rect frame = CameraManager.getInstance().getFramingRect();
        if (frame == null) {
            return; // 取景框尚未初始化
        }
        // 屏幕的宽度
        screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        // The rectangle's edges are replaced by fixed values: a 30 px margin on the left, top and
        // right, and a height of 150 dp. For example, on a 1080 px wide screen where 150 dp gives
        // 450 px, the frame becomes (30, 30, 1050, 480).
        frameMargin = 30;
        frameHeight = DensityUtil.dip2px(getContext(), 150);
        frame.left  = frameMargin ;
        frame.top   = frameMargin;
        frame.right = screenWidth - frameMargin;
        frame.bottom = frameHeight + frameMargin;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 在取景框外绘制表面，和上下左右分开，实际为取景框的阴影
        paint.setColor(resultBitmap != null ? resultColor: maskColor);
        canvas.drawRect(0, 0, width, frame.top , paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
// With a result bitmap present, it is drawn into the frame at alpha 160, and no animation redraw
// is requested.
if (resultBitmap != null) {
    // Draw the opaque result bitmap over the scanning rectangle
    paint.setAlpha(160);
    canvas.drawBitmap(resultBitmap, null, frame, paint);
} else {
    /******* 画扫描区域四角的框框  显示用户扫描二维码的范围 *******/
    paint.setColor(getResources().getColor(R.color.zxing_frame_color));
    int strokeWidth = 6; // 左边和上边的外扩宽度
    int endStrokeWidth = strokeWidth + 1; // 右边和下边的外扩宽度
    int right_left_strokeWidth = 2;
    int top_bottom_strokeWidth = 2;
    // Each corner is made of two bars 40 px long and 2 px thick, set 6 px outside the frame on the
    // left and top and 7 px outside on the right and bottom. For example, the top-left horizontal
    // bar spans x from left-6 to left+34 and y from top-6 to top-4.
    int line_width = 40;

    // 画左上角的线
    canvas.drawRect(frame.left - strokeWidth, frame.top - strokeWidth, frame.left + line_width
            - strokeWidth, frame.top - strokeWidth + top_bottom_strokeWidth, paint);
    canvas.drawRect(frame.left - strokeWidth, frame.top - strokeWidth, frame.left - strokeWidth
            + right_left_strokeWidth, frame.top + line_width - strokeWidth,
            paint);
    // 扫描区域右上角的线
    canvas.drawRect(frame.right - line_width + endStrokeWidth, frame.top - strokeWidth, frame.right + endStrokeWidth,
            frame.top - strokeWidth + top_bottom_strokeWidth, paint);
    canvas.drawRect(frame.right + endStrokeWidth - right_left_strokeWidth, frame.top - strokeWidth, frame.right + endStrokeWidth,
            frame.top - strokeWidth + line_width, paint);
    // 扫描区域左下角的线
    canvas.drawRect(frame.left - strokeWidth, frame.bottom + endStrokeWidth - line_width, frame.left - strokeWidth + right_left_strokeWidth,
            frame.bottom + endStrokeWidth, paint);
    canvas.drawRect(frame.left - strokeWidth, frame.bottom + endStrokeWidth - top_bottom_strokeWidth, frame.left + line_width- strokeWidth,
            frame.bottom + endStrokeWidth, paint);
    // 扫描区域右下角的线
    canvas.drawRect(frame.right - line_width + endStrokeWidth, frame.bottom + endStrokeWidth - top_bottom_strokeWidth, frame.right + endStrokeWidth,
            frame.bottom + endStrokeWidth, paint);
    canvas.drawRect(frame.right + endStrokeWidth - right_left_strokeWidth, frame.bottom + endStrokeWidth - line_width, frame.right
            + endStrokeWidth, frame.bottom + endStrokeWidth, paint);
    /****************   画扫描线 ******************/
    paint.setColor(laserColor);
    // The alpha index steps through the 8 values and the modulo wraps it back to 0 after 255 and
    // the fade back down.
    paint.setAlpha(SCANNER_ALPHA[scanAlphaIndex]);
    scanAlphaIndex = (scanAlphaIndex + 1) % SCANNER_ALPHA.length;
    // The scan line moves 5 px per frame; with a 450 px frame it takes 90 draws to reach the
    // bottom and restart at the top.
    scanLineOffset += 5;
    // The drawable is placed as a band 12 px tall centred on the offset and is 6 px wider than the
    // frame on each side; invalidate asks for another draw right away so the line keeps moving.
    if (scanLineOffset < (frame.bottom - frame.top)) {
        scanLineBounds.set(frame.left -6, (frame.top + scanLineOffset) -6, frame.right +6,
                (frame.top + 6 + scanLineOffset));
        scanLine.setBounds(scanLineBounds); // 设置扫描线的位置
        scanLine.draw(canvas);//扫描线
        invalidate();
    } else {// 归位 初始化
        // When the line reaches the bottom, it jumps back to the top without being drawn; the
        // delayed redraw of the frame region below still runs, about 100 ms later, so the
        // animation resumes.
        scanLineOffset = 0;
    }
    // 按动画间隔只重绘取景框区域
    postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);
}
    }
}
