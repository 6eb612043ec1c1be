/*
 * Draws a scanner overlay above the camera preview with a fixed-size square frame. Each onDraw
 * takes the Rect from CameraManager's getFramingRect and sets it to a square of side frameSize,
 * centred horizontally and frameTopMargin below the top. It then dims the area outside the square
 * and draws either resultBitmap or white brackets just outside the frame, plus a scan line moving
 * down. scanLineY and alphaIndex advance one step per draw, and each draw schedules the next.
 * buildRect reads frameRect and viewHeight, so it needs a prior onDraw with a framing rect and a
 * prior onMeasure.
 */
package cn.brivavex.c.sdj.zbar.view;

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

import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.c.sdj.zbar.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation.
 * 
 */
public final class ViewfinderView extends View {

	private static final int[] pulseAlphas = { 0x00, 0x40, 0x80, 0xc0, 0xff,
			0xc0, 0x80, 0x40 };
	private int scanLineY = 0;

	private final Paint paint;
	private Bitmap resultBitmap;
	private Rect scanLineRect;
	private GradientDrawable scanGradient;
	private Drawable scanLineDrawable;

	private int screenWidth;

	private final int maskColor;
	private final int resultColor;
	private final int laserColor;

	private Rect frameRect;
    /**
     * 取景框边长
     */
	private int frameSize;

	private int viewHeight;

	private int alphaIndex;

	private int frameTopMargin;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		scanLineRect = new Rect();
		int color = getResources().getColor(R.color.white);
		int color2 = getResources().getColor(R.color.green);
		int color3 = getResources().getColor(R.color.white);
		scanLineDrawable = getResources().getDrawable(R.mipmap.zx_code_line);
		scanGradient = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] { color,
						color, color2, color3, color3 });
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		alphaIndex = 0;
	}

	/**
	 * 建立一个endY的rect
	 * 
	 * @param endY
	 * @return
	 */
	public Rect buildRect(int startY, int endY) {
		Rect rect = new Rect();
		rect.left = frameRect.left;
		rect.right = frameRect.right;
		// The frame top is scaled by endY / viewHeight, and the rect stops at the frame bottom:
		// endY 800, viewHeight 1600 and frame top 45 give 22.5, truncated to 22.
		rect.top = (int) ((float) endY / viewHeight * frameRect.top);
		rect.bottom = frameRect.bottom;
		return rect;
	}

	public void clearResult() {
		resultBitmap = null;
		invalidate();
	}

	public void drawViewfinder() {
		clearResult();
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 获取取景框，如果找不到取景框就跳过不执行
		frameRect = CameraManager.get().getFramingRect();
		// Without a framing rect, nothing is drawn and no redraw is scheduled.
		if (frameRect == null) {
			return;
		}


		WindowManager mManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = mManager.getDefaultDisplay().getWidth();
		// The margin and the side come from DensityUtils.dpToPx of 15 and 230 and are recomputed
		// on every draw.
		frameTopMargin = DensityUtils.dpToPx(15);
		
		frameSize = DensityUtils.dpToPx(230);

		// With screenWidth 1080 and frameSize 690, left is 195 and right is 885; with top 45,
		// bottom is 735. An odd leftover rounds left down, so on a 1081 px screen right - left is
		// 691.
		frameRect.left = (screenWidth - frameSize)/2;
		frameRect.top = frameTopMargin;
		frameRect.right = screenWidth - (screenWidth - frameSize)/2;
		frameRect.bottom = frameSize + frameTopMargin;

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Same four-band mask as the other overlay, leaving the right and bottom edge pixels
		// undimmed.
		canvas.drawRect(0, 0, width, frameRect.top, paint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
		canvas.drawRect(frameRect.right + 1, frameRect.top, width,
				frameRect.bottom + 1, paint);
		canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xA0);
			canvas.drawBitmap(resultBitmap, null, frameRect, paint);
		} else {

			paint.setColor(getResources().getColor(R.color.white));

			// The brackets sit outside the frame, as bars 4 px thick placed 8 to 12 px beyond each
			// edge, with horizontal legs 46 px long.
			canvas.drawRect(frameRect.left - 12, frameRect.top - 12, frameRect.left + 34, frameRect.top - 8,
					paint);
			// The top vertical legs end at (top + 34) * 1.5, so their length depends on the frame
			// top: top 45 gives 118, which is 85 px below top - 12.
			canvas.drawRect(frameRect.left - 12, frameRect.top - 12, frameRect.left - 8, (int) ((frameRect.top + 34) *1.5),
					paint);
			
			canvas.drawRect(frameRect.right - 33, frameRect.top - 12, frameRect.right + 13,
					frameRect.top - 8, paint);
			canvas.drawRect(frameRect.right + 9, frameRect.top - 12, frameRect.right + 13, (int) ((frameRect.top + 34) *1.5),
					paint);
			
			
			// The bottom vertical legs run from bottom - 66 to bottom + 13, 79 px wherever the
			// frame sits.
			canvas.drawRect(frameRect.left - 12, frameRect.bottom - 66, frameRect.left - 8,
					frameRect.bottom + 13, paint);
			canvas.drawRect(frameRect.left - 12, frameRect.bottom + 9, frameRect.left + 34, frameRect.bottom + 13,
					paint);
			
			
			canvas.drawRect(frameRect.right - 33, frameRect.bottom + 9, frameRect.right + 13, frameRect.bottom + 13,
					paint);
			canvas.drawRect(frameRect.right + 9, frameRect.bottom - 66, frameRect.right + 13,
					frameRect.bottom + 13, paint);

			// Draw the moving scan line to show decoding is active
			paint.setColor(laserColor);
			paint.setAlpha(pulseAlphas[alphaIndex]);
			alphaIndex = (alphaIndex + 1) % pulseAlphas.length;
			// The line advances 5 px per draw and resets to 0 once it reaches the frame height,
			// skipping the line on that draw.
			scanLineY += 5;
			if (scanLineY < frameRect.bottom - frameRect.top) {

				// A 12 px tall band centred on the line, reaching 6 px past both sides of the
				// frame.
				scanLineRect.set(frameRect.left - 6, frameRect.top + scanLineY - 6, frameRect.right + 6, frameRect.top
						+ scanLineY + 6);
				scanLineDrawable.setBounds(scanLineRect);
				scanLineDrawable.draw(canvas);
				invalidate();
			} else {
				scanLineY = 0;
			}

			// Scheduled on every draw, the reset included, so the animation keeps running; the
			// invalidate above adds an immediate redraw while the line is inside the frame.
			postInvalidateDelayed(100, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Keeps the measured height for buildRect.
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
}
