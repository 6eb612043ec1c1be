/*
 * Rating bar listener that copies each new rating into the order detail activity, then opens a
 * dialog asking whether to evaluate. It runs on every change, user-made or not, because fromUser
 * is never checked.
 */
package cn.com.e.community.store.view.activity.order;

import android.widget.RatingBar;

final class OrderDetailRatingListener implements RatingBar.OnRatingBarChangeListener {
    final OrderDetailActivity activity;

    OrderDetailRatingListener(OrderDetailActivity orderDetailActivity) {
        activity= orderDetailActivity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.ratingValue=rating;
        activity.showDialog("是否进行评价?");
    }
}
