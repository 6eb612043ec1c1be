package cn.com.e.community.store.view.activity.game;

/**
 * 设置接口
 *
 * Shake Callback
 */
interface OnShakeListener {

    /**
     * 手机晃动时执行
     *
     * Callback method when the phone is shaken
     */
    void onShake();
}
