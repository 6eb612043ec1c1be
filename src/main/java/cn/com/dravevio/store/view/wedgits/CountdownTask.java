package cn.com.dravevio.store.view.wedgits;

/**
 * 倒计时任务
 */
final class CountdownTask implements Runnable {

    /**
     * 倒计时控件
     */
    final ToggleButtonTimer timer;

    /**
     * 构造倒计时任务
     * @param timer 倒计时控件
     */
    CountdownTask(ToggleButtonTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        // While remainingSeconds is 0 or more, this shows the value and reposts itself one second
        // later. Below zero it calls showRestart and stops. The counter drops on every run,
        // including the last.
        if (this.timer.remainingSeconds < 0) {
            this.timer.showRestart();

            this.timer.handler.removeCallbacks(this);
        } else {
            this.timer.handler.postDelayed(this, 1000);

            this.timer.showCountdown(this.timer.remainingSeconds);
        }

        this.timer.remainingSeconds--;

    }

}
