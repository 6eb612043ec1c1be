/*
 * Runnable that shows a network-error toast on the given activity and then dismisses its loading
 * dialog.
 */
package cn.com.e.community.store.view.activity;

final class NetworkErrorRunnable implements Runnable {
    final AbstractActivity activity;

    NetworkErrorRunnable(AbstractActivity abstractActivity) {
        activity = abstractActivity;
    }

    @Override
    public final void run() {
        activity.showToast("网络链接异常");
        activity.dismissLoadingDialog();
    }
}
