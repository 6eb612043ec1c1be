/*
 * Runnable that scrolls the order detail root scroll view vertically by entry 1 (the y value) of a
 * stored location array plus the current title layout height.
 */
package cn.com.e.community.store.view.activity.order;

final class OrderDetailScrollRunnable implements Runnable {
    final OrderDetailActivity activity;
    private final int[] itemLocation;

    OrderDetailScrollRunnable(OrderDetailActivity orderDetailActivity, int[] array) {
        activity= orderDetailActivity;
        itemLocation = array;
    }

    @Override
    public final void run() {
                // Example: y of 300 and a title height of 96 scroll down by 396 pixels.
                activity.rootScrollView.scrollBy(0, itemLocation[1] + activity.layoutTitle.getHeight());
    }
}
