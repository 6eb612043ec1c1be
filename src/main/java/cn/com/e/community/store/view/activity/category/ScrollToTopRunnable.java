/*
 * When run, moves the activity's goods grid back to its first item; as it touches a view it must
 * run on the UI thread.
 */
package cn.com.e.community.store.view.activity.category;

final class ScrollToTopRunnable implements Runnable {
    final CategoryProductActivity activity;

    ScrollToTopRunnable(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.gridView.setSelection(0);
    }
  }
