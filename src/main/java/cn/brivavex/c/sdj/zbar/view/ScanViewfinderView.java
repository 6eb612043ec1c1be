/*
 * Draws a scanner overlay above the camera preview. Each onDraw takes the Rect from
 * CameraManager's getFramingRect, rewrites its edges from the screen size and dims everything
 * outside it. It then draws either resultBitmap or green corner marks with a scan line that moves
 * down the frame. scanLineY and alphaIndex advance one step per draw, and each draw schedules the
 * next, so the animation runs by repeated invalidation. buildRect needs viewHeight from onMeasure
 * and the frameRect that onDraw sets.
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
public final class ScanViewfinderView extends View {

	/**
	 * Eight alpha steps rising to 0xff and back; alphaIndex walks them in a loop.
	 */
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
	private int screenHeight;

	/**
	 * 距离下边的位置
	 */
	private int bottomMargin;

	/**
	 * 取景框的位置
	 */
	private int verticalOffset;

	private int frameInset;

	private int viewHeight;

	private int alphaIndex;

	// This constructor is used when the class is built from an XML resource.
	public ScanViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		scanLineRect = new Rect();
		int color = getResources().getColor(R.color.lightgreen);
		int color2 = getResources().getColor(R.color.green);
		int color3 = getResources().getColor(R.color.lightgreen);
		scanLineDrawable = getResources().getDrawable(R.mipmap.zx_code_line);
		scanGradient = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] { color,
						color, color2, color3, color3 });
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		alphaIndex = 0;

		// Space kept below the frame, taken from DensityUtils.dpToPx(50) and used in both
		// verticalOffset and frameRect.bottom.
		bottomMargin = DensityUtils.dpToPx(50);
	}

	/**
	 * 建立一个endY的rect
	 * 
	 * @param endY
	 * @return
	 */
	public Rect buildRect(int startY, int endY) {
		// The rect spans the frame's width. Its top is the frame top scaled by endY / viewHeight,
		// and its bottom is the full view height: endY 400, viewHeight 1600 and frame top 100 give
		// top 25.
		Rect rect = new Rect();
		rect.left = frameRect.left;
		rect.right = frameRect.right;
		rect.top = (int) ((float) endY / viewHeight * frameRect.top);
		rect.bottom = viewHeight;
		return rect;
	}

	/**
	 * With the bitmap gone, the next draw uses maskColor and brings back the corner marks and the
	 * scan line.
	 */
	public void clearResult() {
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 获取取景框，如果找不到取景框就跳过不执行
		frameRect = CameraManager.get().getFramingRect();
		// Until the camera manager supplies a framing rect, nothing is drawn and no redraw is
		// scheduled.
		if (frameRect == null) {
			return;
		}


		WindowManager mManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = mManager.getDefaultDisplay().getWidth();
		screenHeight = mManager.getDefaultDisplay().getHeight();
		// Fixed 100 px inset on the left, top and right.
		frameInset = 100;

		// 去除边距后居中取景框
		verticalOffset = (screenHeight + bottomMargin
				- (screenWidth - 2 * frameInset)) / 2;

		// The edges are written into the Rect returned by getFramingRect. With a 1080 x 1920
		// screen and bottomMargin 150, verticalOffset is (1920 + 150 - 880) / 2 = 595, so the
		// frame spans x 100 to 980 and y 100 to 1920 - 595 - 150 - 100 = 1075.
		frameRect.left = frameInset;
		frameRect.top = frameInset;
		frameRect.right = screenWidth - frameInset;
		frameRect.bottom = screenHeight - verticalOffset - bottomMargin
				- frameInset;

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands cover the rest of the canvas: one above, two beside and one below. The side
		// and bottom bands start one pixel past right and bottom, so those edge pixels stay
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

			// Each corner gets an L of two bars, 40 px long and 5 px thick, drawn inward from the
			// frame corner.
			paint.setColor(getResources().getColor(R.color.green));

			/**
			 * 左上角
			 */
			canvas.drawRect(frameRect.left, frameRect.top,
					frameRect.left + 40, frameRect.top + 5,
					paint);
			canvas.drawRect(frameRect.left, frameRect.top,
					frameRect.left + 5,
					frameRect.top + 40,
					paint);


			/**
			 * 右上角
			 */

			canvas.drawRect(frameRect.right - 40, frameRect.top,
					frameRect.right, frameRect.top + 5,
					paint);

			canvas.drawRect(frameRect.right - 5, frameRect.top,
					frameRect.right,
					frameRect.top + 40,
					paint);


			/**
			 * 左下角
			 */
			canvas.drawRect(frameRect.left, frameRect.bottom - 5, frameRect.left + 40, frameRect.bottom, paint);
			canvas.drawRect(frameRect.left, frameRect.bottom - 40, frameRect.left + 5, frameRect.bottom, paint);


			/**
			 * 右下角
			 */
			canvas.drawRect(frameRect.right - 40, frameRect.bottom - 5, frameRect.right, frameRect.bottom, paint);
			canvas.drawRect(frameRect.right - 5, frameRect.bottom - 40, frameRect.right, frameRect.bottom, paint);

			// Draw the moving scan line to show decoding is active
			paint.setColor(laserColor);
			paint.setAlpha(pulseAlphas[alphaIndex]);
			// The modulo wraps the index to 0 after entry 7.
			alphaIndex = (alphaIndex + 1) % pulseAlphas.length;
			// The line moves 5 px per draw. Once its offset reaches the frame height it resets to
			// 0, and that draw skips the line.
			scanLineY += 5;
			if (scanLineY < frameRect.bottom - frameRect.top) {
				// The drawable reaches 6 px past each side of the frame and covers a 12 px tall
				// band centred on top + scanLineY.
				scanLineRect.set(frameRect.left - 6, frameRect.top + scanLineY - 6, frameRect.right + 6, frameRect.top
						+ scanLineY + 6);
				scanLineDrawable.setBounds(scanLineRect);
				scanLineDrawable.draw(canvas);
				// While the line is inside the frame, the next frame is requested at once.
				invalidate();
			} else {
				scanLineY = 0;
			}

			// Scheduled on every draw, including the reset branch that skips invalidate, so the
			// loop keeps running.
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
