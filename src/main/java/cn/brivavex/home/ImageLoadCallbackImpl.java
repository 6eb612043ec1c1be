/*
 * When the splash image view reports its action, shows the splash image and hides the default
 * layout of the owning SplashActivity.
 */
package cn.brivavex.home;

import android.view.View;

import cn.com.dravevio.store.view.wedgits.ActionCallback;

final class ImageLoadCallbackImpl implements ActionCallback {
	final SplashActivity activity;

	ImageLoadCallbackImpl(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.splashImage.setVisibility(View.VISIBLE);
		activity.defaultLayout.setVisibility(View.GONE);
	}
}
