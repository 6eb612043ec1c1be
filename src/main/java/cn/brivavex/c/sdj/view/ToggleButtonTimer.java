/*
 * A toggle button that counts down once per second, showing the remaining seconds as its off text
 * and staying disabled meanwhile. When the count passes zero, it re-enables itself checked, with
 * restart text. restartCountdown starts the count at 60, and tickRunnable keeps reposting itself
 * on the view's Handler until the count ends. Ticks stop while the view is detached and resume
 * from the saved count on reattach.
 */
package cn.brivavex.c.sdj.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import cn.brivavex.c.sdj.R;

public class ToggleButtonTimer extends ToggleButton {
    //秒
    private int remainingSeconds = 30;
    /**
     * Bound to the looper of the thread that builds the view, so ticks run there.
     */
    private Handler handler = new Handler();
    private Context context;
    private boolean countdownRunning;

    private Runnable tickRunnable = new Runnable() {
        public void run() {
            // Trace from 60: restartCountdown shows 60, the first tick shows 60 again, and each
            // later tick shows one less. After the tick showing 0 the count becomes -1, so the
            // next tick re-enables the button and stops.
            if (remainingSeconds < 0) {
                countdownRunning = false;
                enableAfterCountdown();
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
                showCountdown(remainingSeconds);
            }
            remainingSeconds--;
        }
    };


    public ToggleButtonTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAppearance(context);
    }

    private void showCountdown(int rem) {
        setTextOff(String.format(context.getResources().getString(R.string.toggle_button_time_desc), rem));
        disableWhileCounting();
    }

    private void initAppearance(Context context) {
        setBackgroundResource(R.drawable.custom_toggle_button_style);
        setTextColor(context.getResources().getColor(R.color.white));
        setTextSize(16);
    }

    private void enableAfterCountdown() {
        setTextOn(context.getResources().getString(R.string.toggle_button_time_restart_desc));
        setChecked(true);
        setEnabled(true);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void disableWhileCounting() {
        setChecked(false);
        setClickable(false);
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void scheduleTick() {
        handler.postDelayed(tickRunnable, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Remove any pending tick before scheduling, so a countdown interrupted by detach resumes
        // with a single tick chain.
        if (countdownRunning) {
            handler.removeCallbacks(tickRunnable);
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while detached. countdownRunning is left true so onAttachedToWindow can
        // resume.
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    public void restartCountdown() {
        // Shows the starting count at once and schedules the first tick one second later.
        remainingSeconds = 60;
        countdownRunning = true;
        scheduleTick();
        showCountdown(remainingSeconds);
    }
}
