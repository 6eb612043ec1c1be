package cn.com.e.community.store.view.activity;

final class RemoveGoodsCallback implements ConfirmCallback {
    final CaptureActivity activity;
    private final int position;

    RemoveGoodsCallback(CaptureActivity captureActivity, int goodsPosition) {
        activity = captureActivity;
        position = goodsPosition;
    }

    @Override
    public final void onConfirm() {
        // Removes the goods whose count would have dropped below one.
        activity.removeGoods(position);
    }
}
