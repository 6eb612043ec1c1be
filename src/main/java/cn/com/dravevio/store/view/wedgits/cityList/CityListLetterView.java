/*
 * Draws a vertical A to Z index bar and turns touches on it into letter selections. The Y position
 * of each touch maps to one of 26 slots of equal height. When the slot changes, the registered
 * OnLetterSelectListener is told the letter, and that slot is drawn highlighted until the finger
 * lifts or the gesture is cancelled.
 */
package cn.com.dravevio.store.view.wedgits.cityList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CityListLetterView extends View {

	private OnLetterSelectListener listener;
	/**
	 * Fixed list of 26 letters. The touch mapping and the drawing both divide the view height by
	 * this length, so they stay aligned only while both use this array.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private Paint paint = new Paint();
	/**
	 * Index of the highlighted letter, or -1 when no touch is active; onDraw compares each slot
	 * against it.
	 */
	private int selectedIndex = -1;
	private boolean touching = false;

	/**
	 * Fires only for a changed, in-range index, and only when a listener is set; without a
	 * listener nothing is highlighted. Indexes of 26 or more, from a finger dragged below the bar,
	 * are dropped.
	 */
	private void selectIndex(int lastIndex, int i) {
		if (lastIndex == i) {
			return;
		}
		if (this.listener != null) {
			if (i < 0 || i >= this.letters.length) {
				return;
			}
			this.listener.onLetterSelected(this.letters[i]);
			this.selectedIndex = i;
			invalidate();
		}
	}

	public CityListLetterView(Context paramContext) {
		super(paramContext);
	}

	public CityListLetterView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public CityListLetterView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public final void setListener(OnLetterSelectListener paramListener) {
		this.listener = paramListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		// Example: with a height of 520 and a Y of 45, the index is 45*26/520 = 2.25, truncated to
		// 2, which is "C". A Y of -10 gives -0.5, which also truncates to 0.
		int lastIndex = this.selectedIndex;
		// 触摸位置对应的字母下标
		int index = (int) (paramMotionEvent.getY() * this.letters.length / getHeight());
		switch (paramMotionEvent.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			this.touching = true;
			selectIndex(lastIndex, index);
			break;
		case MotionEvent.ACTION_MOVE:
			selectIndex(lastIndex, index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.touching = false;
			this.selectedIndex = -1;
			invalidate();
		}
		// Every event is consumed, so the view keeps receiving MOVE and UP for the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		paramCanvas.drawColor(Color.parseColor("#20000000"));
		int width = getWidth();
		int height = getHeight();
		// 单个字体高度
		int individuallyHeight = height / letters.length;

		// Each letter's baseline sits at the bottom of its slot. With a height of 520 each slot is
		// 20 pixels, so "A" sits at 20 and "Z" at 520. Each letter is centered by subtracting half
		// its measured width from the middle.
		for (int i = 0; i < this.letters.length; i++) {
			this.paint.setColor(Color.WHITE);
			this.paint.setTypeface(Typeface.DEFAULT_BOLD);
			this.paint.setAntiAlias(true);
			this.paint.setTextSize(20.0F);
			// The selected letter is drawn orange, fake bold and at 30 pixels instead of 20.
			if (this.selectedIndex != i) {
			} else {
				this.paint.setColor(Color.parseColor("#FA6A14"));
				this.paint.setFakeBoldText(true);// 加粗
				this.paint.setTextSize(30.0F);
			}
			int baseLine = (i + 1) * individuallyHeight;
			float xPosition = width / 2 - this.paint.measureText(letters[i])
					/ 2;
			paramCanvas.drawText(this.letters[i], xPosition, baseLine,
					this.paint);
			// Resetting clears the selected-letter styling, so the next letter starts from
			// defaults before its properties are set again.
			this.paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		return super.onTouchEvent(paramMotionEvent);
	}
}
