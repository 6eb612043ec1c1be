/*
 * Timer job that runs a court search for a fixed keyword; since a Timer calls run on its own
 * thread, the search is posted to the activity's UI thread.
 */
package cn.com.e.community.store.view.activity.center.address;

import java.util.TimerTask;

final class DelayedSearchTask extends TimerTask {
    final ChoiceCourtActivity activity;
    private final String keyword;

    DelayedSearchTask(ChoiceCourtActivity choiceCourtActivity, String s) {
        activity = choiceCourtActivity;
        keyword = s;

    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.searchCourt(keyword);
            }
        });
    }
}
