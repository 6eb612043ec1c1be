/*
 * Loads the three shake sounds from assets into the activity's soundPool on a background thread,
 * storing each returned sound ID in soundMap under keys 0 to 2. An IOException on one file stops
 * the loads that follow it.
 */
package cn.com.e.community.store.view.activity.game;

import java.io.IOException;

final class SoundLoader extends Thread {
    final ShakeActivity activity;

    SoundLoader(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // 直接通过AssetManager的openFd()方法打开音频资源文件
            this.activity.soundMap.put(0, this.activity.soundPool.load(this.activity.getAssets().openFd("sound/shake_sound_male.mp3"), 1));
            this.activity.soundMap.put(1, this.activity.soundPool.load(this.activity.getAssets().openFd("sound/shake_match.mp3"), 1));
            this.activity.soundMap.put(2, this.activity.soundPool.load(this.activity.getAssets().openFd("sound/shake_nomatch.mp3"), 1));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
