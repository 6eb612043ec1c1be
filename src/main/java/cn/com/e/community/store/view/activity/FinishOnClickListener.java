/*
 * Click listener that finishes the given activity, for views whose tap should close the screen.
 */
package cn.com.e.community.store.view.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final AbstractActivity activity;

    FinishOnClickListener(AbstractActivity abstractActivity) {
        activity = abstractActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
