/*
 * Converts dp and sp to pixels, reports screen size from the application's DisplayMetrics and
 * pre-measures views not yet laid out; the context comes from AppInitializer, so it must be set
 * first.
 */
package cn.brivavex.client.app.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.brivavex.c.sdj.AppInitializer;

/**
 * 尺寸换算(按应用的屏幕参数)
 */
public final class DensityUtils {

    private static DisplayMetrics metrics() {
        return AppInitializer.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int spToPx(int sp) {
        // scaledDensity includes the user's font-size setting, so the same sp gives more pixels
        // when the system font is larger.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /**
     * 屏幕尺寸"高X宽"(像素)
     */
    public static String getScreenSize() {
        DisplayMetrics dm = metrics();
        // Height first and following the current orientation, e.g. "2340X1080" on a portrait
        // 1080×2340 screen.
        return dm.heightPixels + "X" + dm.widthPixels;
    }

    /**
     * 按布局参数测量尚未显示的view, 之后可取getMeasuredWidth/Height
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params is measured as if MATCH_PARENT wide and WRAP_CONTENT high.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero, unspecified parent spec, a fixed width becomes an exact spec and other
        // widths leave the view unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // Only a positive height is exact; wrap and match heights measure to content.
        int heightSpec = params.height > 0 ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }
}
