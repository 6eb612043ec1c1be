/*
 * Widens a view's tap area by a given number of pixels on each side by installing a TouchDelegate
 * on its direct parent; a view with no parent is left unchanged.
 */
package cn.brivavex.c.sdj.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大小控件的点击区域（借助父布局的 TouchDelegate）。
 */
public class TouchAreaHelper {

    public static void expand(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // 等布局完成后才能拿到控件的位置
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The hit rect is in parent coordinates, as TouchDelegate expects; e.g. top 100
                // with top 10 becomes 90. A parent keeps one delegate, so a later call replaces
                // this one.
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
