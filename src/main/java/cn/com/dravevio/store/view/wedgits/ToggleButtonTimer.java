/*
 * A ToggleButton, styled at construction, that runs a countdown: startCountdown resets the count
 * to 60, shows it while disabling the button, and posts CountdownTask one second later on the
 * handler; showRestart re-enables it with the restart text.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import cn.brivavex.home.R;

public class ToggleButtonTimer extends ToggleButton {
    /**
     * Replaced by 60 at each startCountdown.
     */
    int remainingSeconds = 30;
    Handler handler = new Handler();
    Context context;

    public ToggleButtonTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundResource(R.drawable.custom_toggle_button_style);
        setTextColor(context.getResources().getColor(R.color.white));
        setTextSize(16);
    }

    /**
     * Field initialisers run before the constructor body, so tickTask exists before startCountdown
     * can post it.
     */
    private Runnable tickTask = new CountdownTask(this);

    void showCountdown(int remainingSeconds) {
        // Unchecked with the time text as textOff, so the countdown shows as the off text.
        setTextOff(String.format(context.getResources().getString(R.string.toggle_button_time_desc), remainingSeconds));
        this.setChecked(false);
        this.setClickable(false);
        this.setEnabled(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    // 倒计时结束后恢复按钮可用
    void showRestart() {
        this.setTextOn(context.getResources().getString(R.string.toggle_button_time_restart_desc));
        this.setChecked(true);
        this.setEnabled(true);
        this.setFocusable(true);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    public final void startCountdown() {
        remainingSeconds = 60;
        handler.postDelayed(tickTask, 1000);
        this.showCountdown(remainingSeconds);
    }
}
