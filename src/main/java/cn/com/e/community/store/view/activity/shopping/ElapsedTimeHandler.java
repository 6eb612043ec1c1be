/*
 * Advances ConfirmOrderActivity's serverTime by 1000 ms for every message it handles, whatever
 * msg.what is, so each delivered message counts as one second.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.os.Handler;
import android.os.Message;

/**
 * 1秒更新服务器时间.
 *
 */
final class ElapsedTimeHandler extends Handler {

    final ConfirmOrderActivity activity;

    ElapsedTimeHandler(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1秒更新服务器时间
        activity.serverTime += 1000L;
    }
}
