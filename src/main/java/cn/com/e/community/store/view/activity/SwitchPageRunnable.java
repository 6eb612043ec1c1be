/*
 * Performs a tab switch on MainActivity, posted through runOnUiThread by MainActivity.switchPage.
 * It walks activity.pageMap and hides every page whose key differs from the given tag. If the
 * matching page is not already current, it makes that page current, passes the cached message and
 * coupon flags to it, shows it, and restyles the four tabs so only its tab looks pressed.
 */
package cn.com.e.community.store.view.activity;

import android.view.View;

import cn.com.e.community.store.view.page.CommonPageView;
import cn.brivavex.home.R;

import java.util.Map;

final class SwitchPageRunnable implements Runnable {
    final MainActivity activity;
    private final String pageName;

    SwitchPageRunnable(MainActivity mainActivity, String tag) {
        activity = mainActivity;
        pageName = tag;
    }

    @Override
    public final void run() {
        // A tag that matches no key hides every page and leaves curPage unchanged.
        for (Map.Entry<String, CommonPageView> entry : activity.pageMap.entrySet()) {
            if (pageName.equals(entry.getKey())) {
                // When the tag names the page that is already current, nothing is restyled or
                // re-shown; other pages are still hidden by the else branch.
                if (!entry.getValue().equals(activity.curPage)) {
                    activity.curPage = entry.getValue();
                    activity.curPage.onBottomBarChanged(activity.hasMessage);
                    activity.curPage.onStateChanged(activity.hasCoupon);
                    activity.curPage.setVisibility(View.VISIBLE);
                    // All four tabs are reset to the normal color and icon first, so the tab
                    // highlighted below is the only pressed one.
                    activity.setTabStyle(activity.homeTab, R.color.common_bottom_color, R.drawable.home_icon_normal);
                    activity.setTabStyle(activity.sortTab, R.color.common_bottom_color, R.drawable.sort_icon_normal);
                    activity.setTabStyle(activity.shopingCartTab, R.color.common_bottom_color, R.drawable.shoping_cart_icon_normal);
                    activity.setTabStyle(activity.personCenterTab, R.color.common_bottom_color, R.drawable.person_center_icon_normal);
                    if (pageName.equals("1")) {
                        activity.setTabStyle(activity.homeTab, R.color.common_bottom_text_color, R.drawable.home_icon_pressed);
                    } else if (pageName.equals("4")) {
                        activity.setTabStyle(activity.personCenterTab, R.color.common_bottom_text_color, R.drawable.person_center_icon_pressed);
                    } else if (pageName.equals("3")) {
                        activity.setTabStyle(activity.shopingCartTab, R.color.common_bottom_text_color, R.drawable.shoping_cart_icon_pressed);
                    } else if (pageName.equals("2")) {
                        activity.setTabStyle(activity.sortTab, R.color.common_bottom_text_color, R.drawable.sort_icon_pressed);
                    }
                    activity.curPage.onPageShow();
                }
            } else {
                entry.getValue().setVisibility(View.INVISIBLE);
            }
        }
    }
}
