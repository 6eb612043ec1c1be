package cn.com.e.community.store.view.activity;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    CompletionListener(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds the beep so the next scan plays it from the start.
        mediaPlayer.seekTo(0);
    }
}
