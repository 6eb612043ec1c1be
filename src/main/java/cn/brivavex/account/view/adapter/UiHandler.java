/*
 * Drives the banner on FlashSaleShopActivity by moving activity.viewPager forward from a counter
 * the handler keeps itself. Messages that arrive after the activity is collected are dropped. Each
 * message clears the pending flip first, so a 2 or a 4 also stops auto-flipping until another 1 is
 * sent.
 */
package cn.brivavex.account.view.adapter;

import android.os.Handler;
import android.os.Message;

import cn.brivavex.c.sdj.activity.FlashSaleShopActivity;

import java.lang.ref.WeakReference;

/**
 * 闪购选店页广告自动轮播。1：翻到下一页并在 3 秒后再翻；2：暂停（取消待翻页）；4：记录当前页（arg1）。
 * 每条消息先取消待执行的翻页，因此同一时间最多只有一个翻页在排队。只弱引用页面。
 */
public class UiHandler extends Handler {

    private static final int MSG_UPDATE_IMAGE = 1;
    private static final int MSG_KEEP_SILENT = 2;
    private static final int MSG_PAGE_CHANGED = 4;
    private static final long MSG_DELAY = 3000L;

    private WeakReference<FlashSaleShopActivity> weakReference;
    private int currentItem = 0;

    public UiHandler(WeakReference<FlashSaleShopActivity> weakReference) {
        this.weakReference = weakReference;
    }

    @Override
    public void handleMessage(Message msg) {
        FlashSaleShopActivity activity = weakReference.get();
        if (activity == null) {
            return;
        }
        if (hasMessages(MSG_UPDATE_IMAGE)) {
            removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                // The counter grows from the last recorded page, e.g. after a 4 with arg1 5, the
                // next 1 shows page 6.
                currentItem++;
                activity.viewPager.setCurrentItem(currentItem);
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                break;
            case MSG_PAGE_CHANGED:
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
