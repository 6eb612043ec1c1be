// Stand-in for the Umeng push SDK (the old API is not served by any registry): receives the push
// messages that PushAgent hands on.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
