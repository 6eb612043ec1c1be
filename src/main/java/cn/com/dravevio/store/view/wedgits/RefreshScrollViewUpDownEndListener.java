/*
 * Finishes RefreshScrollViewUpDown's slide-out animation: it clears animateOnDone, stops the
 * loading frames, hides the header with a top padding of minus its height, shows the last-updated
 * text and clears the arrow animation, the same reset updateHeader does without animation.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;
import android.view.animation.Animation;

final class RefreshScrollViewUpDownEndListener implements Animation.AnimationListener {
	
	final RefreshScrollViewUpDown scrollView;
	
	RefreshScrollViewUpDownEndListener(RefreshScrollViewUpDown scrollView) {
		this.scrollView = scrollView;
	}
	
    @Override
	public void onAnimationEnd(Animation animation) {
		scrollView.animateOnDone = false;
		scrollView.loadingAnimation.stop();
		scrollView.headerView.setPadding(0, -scrollView.headerHeight, 0, 0);
		scrollView.lastUpdatedText.setVisibility(View.VISIBLE);		
		scrollView.arrowImage.clearAnimation();
	}
    
    @Override
	public void onAnimationRepeat(Animation animation) { }

    @Override
	public void onAnimationStart(Animation animation) { }
}
