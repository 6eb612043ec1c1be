/*
 * Adds cancel, which stops the inherited inactivity timer by calling the inherited onPause.
 */
package cn.brivavex.c.sdj.zbar.decode;

import android.app.Activity;

/**
 * 扫码进店页的闲置计时：与扫码购物页的相同（5 分钟无识别结果关闭页面），cancel 停止计时。
 */
public final class InactivityTimer extends cn.brivavex.c.sdj.zbar.decoding.InactivityTimer {

    public InactivityTimer(Activity activity) {
        super(activity);
    }

    public void cancel() {
        onPause();
    }
}
