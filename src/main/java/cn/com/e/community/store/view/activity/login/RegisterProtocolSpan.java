/*
 * Clickable text span for the registration screen; tapping it starts ProtocolActivity using the
 * owning RegisterActivity as context.
 */
package cn.com.e.community.store.view.activity.login;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击后打开协议页面
 */
final class RegisterProtocolSpan extends ClickableSpan {
    final RegisterActivity activity;

    RegisterProtocolSpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No extras are passed, so the protocol page receives a bare intent.
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
    }
}
