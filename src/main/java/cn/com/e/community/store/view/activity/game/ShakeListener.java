package cn.com.e.community.store.view.activity.game;

/**
 * ShakeDetector calls this from its sensor callback.
 */
interface ShakeListener {

    /**
     * Called when the shake gesture is detected.
     */
    void onShake();

}
