/*
 * Click handler for the ad screen's back image; like the back key, it finishes the activity and
 * passes the stored enterType to advertiseEnterMain.
 */
package cn.com.e.community.store.view.activity.ad;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final AdvertiseDetailActivity activity;
	
     BackButtonListener(AdvertiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.advertiseEnterMain(activity.enterType);
    }
 }
