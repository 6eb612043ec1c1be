/*
 * Animation end listener for a RefreshScrollView: when the animation finishes it calls
 * delayWhenOnDone, stops the loading animation, hides the header with a negative top padding,
 * shows the last-updated text and clears the arrow's animation.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;
import android.view.animation.Animation;

final class RefreshScrollViewEndListener implements Animation.AnimationListener {
	
	final RefreshScrollView scrollView;
	
	RefreshScrollViewEndListener(RefreshScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
    @Override
	public void onAnimationEnd(Animation animation) {
    	scrollView.delayWhenOnDone();
		scrollView.loadingAnimation.stop();
		scrollView.headerView.setPadding(0, -scrollView.headerHeight, 0, 0);
		scrollView.lastUpdatedTextView.setVisibility(View.VISIBLE);		
		scrollView.arrowImageView.clearAnimation();
	}
    
    @Override
	public void onAnimationRepeat(Animation animation) { }

    @Override
	public void onAnimationStart(Animation animation) { }
}
