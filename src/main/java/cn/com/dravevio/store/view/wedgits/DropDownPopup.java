/*
 * Shows a given content view in a SlideOutPopupWindow as a dropdown under an anchor view. The
 * constructor sizes the window to the screen height minus the status bar height and 98dp, gives it
 * a fully transparent background, and makes it focusable and outside-touchable. The other methods
 * forward to the window.
 */
package cn.com.dravevio.store.view.wedgits;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.com.e.community.store.engine.utils.CommonUtil;

/**
 * 从锚点视图下方弹出的弹出菜单
 */
public final class DropDownPopup {

    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 当前活动的活动实体
     */
    private Activity activity;
    /**
     * 可滑出窗口
     */
    private SlideOutPopupWindow popupWindow;
    /**
     * 弹出窗口的内容视图
     */
    private View anchorView;

    /**
     * 弹出窗口的高度
     */
    private int popupHeight = 0;

    /**
     * 构造滑出弹窗
     * @param anchorView 弹出窗口的内容视图
     * @param context 上下文环境
     * @param activity 所在的活动Activity
     */
    public DropDownPopup(View anchorView, Context context, Activity activity) {
        this.anchorView = anchorView;
        this.context = context;
        this.activity = activity;

        int headerHeight = CommonUtil.getStatusBarHeight(this.activity);
        // For a 1920px screen with a 72px status bar where 98dp converts to 294px, the popup is
        // 1920 − 294 − 72 = 1554px tall.
        this.popupHeight = this.context.getResources().getDisplayMetrics().heightPixels
                - CommonUtil.dpToPx(this.context, 98.0F) - headerHeight;

        this.popupWindow = new SlideOutPopupWindow(this.anchorView, this.popupHeight);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
    }

    /**
     * 弹窗回收
     */
    public final void dismiss() {
        this.popupWindow.dismiss();
    }

    /**
     * 展现出Popup窗口
     * @param view 锚点View
     */
    public final void show(View view) {
        // The popup opens one pixel below the anchor's bottom-left corner, and update is called
        // once it is shown.
        this.popupWindow.showAsDropDown(view, 0, 1);
        this.popupWindow.update();
    }

    /**
     * 弹窗是否被显示
     * @return 是否被显示
     */
    public final boolean isShowing() {

        return this.popupWindow.isShowing();
    }

}
