/*
 * Turns gesture detector callbacks into HorizontalListView actions. Down and fling events go to
 * the list view's own handlers. Scroll adds the horizontal distance to the list view's nextX while
 * holding the view's lock, then requests a layout. Long press and confirmed single tap find the
 * child under the finger by screen coordinates and report it to the item listeners at adapter
 * position leftViewIndex + 1 + child index.
 */
package cn.com.dravevio.store.view.wedgits;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向列表视图手势监听器
 */
final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * 横向列表视图
     */
    final HorizontalListView listView;

    /**
     * 构造横向列表视图手势监听器
     * @param listView 横向列表视图
     */
    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onDown(MotionEvent event) {

        // The result of handleDown becomes the detector's result for the down event.
        return this.listView.handleDown();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY) {

        // Only the horizontal velocity is passed on; the events and vertical velocity are not
        // used.
        return this.listView.handleFling(velocityX);
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        int count = this.listView.getChildCount();

        // With leftViewIndex 4 and the third child (i = 2) pressed, the listener gets position 7
        // and adapter.getItemId(7); only the first child hit is reported, and a press on no child
        // does nothing.
        for (int i = 0; i < count; i++) {
            View view = this.listView.getChildAt(i);

            if (!isTouchInside(event, view)) {
                continue;
            }

            if (this.listView.onItemLongClickListener != null) {
                this.listView.onItemLongClickListener.onItemLongClick(this.listView, view,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }

            break;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                  float distanceY) {
        // Uses the same lock HorizontalListObserver takes to set dataChanged; a positive
        // distanceX, from a finger moving left, raises nextX, which takes effect on the next
        // layout.
        synchronized (this.listView) {
            this.listView.nextX += (int) distanceX;
        }

        this.listView.requestLayout();

        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // The click and selected listeners get the same view, position and id, and the tap is
        // reported as handled even when no child was hit.
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View view = this.listView.getChildAt(i);

            if (!isTouchInside(event, view)) {
                continue;
            }

            if (this.listView.onItemClickListener != null) {
                this.listView.onItemClickListener.onItemClick(this.listView, view,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }

            if (this.listView.onItemSelectedListener != null) {
                this.listView.onItemSelectedListener.onItemSelected(this.listView, view,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
            }

            break;
        }

        return true;
    }

    /**
     * 检测触摸事件是否碰上了某个视图
     * @param event 触摸事件
     * @param view 要检测的视图
     * @return 是否触摸到了
     */
    private static boolean isTouchInside(MotionEvent event, View view) {
        // Raw screen coordinates are compared with the child's on-screen bounds, so the list's own
        // position doesn't matter; Rect.contains includes the left and top edges but not the right
        // and bottom.
        Rect touchRect = new Rect();
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        int left = viewLocation[0];
        int right = left + view.getWidth();
        int top = viewLocation[1];
        int bottom = top + view.getHeight();

        touchRect.set(left, top, right, bottom);
        int[] params = new int[]{(int) event.getRawX(), (int) event.getRawY()};
        boolean result = touchRect.contains(params[0], params[1]);

        return result;
    }

}
