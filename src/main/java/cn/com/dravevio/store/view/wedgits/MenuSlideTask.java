/*
 * Animates a BorderSideMenu's sliding view by stepping its right margin by a signed speed on a
 * background thread. Each step is published to the UI thread until the margin would pass 0 or the
 * negative menu width. The final margin is set to that end, and the slide direction is stored in
 * the menu's lastSlideNegative.
 */
package cn.com.dravevio.store.view.wedgits;

import android.os.AsyncTask;

/**
 * 菜单平滑滑动异步任务
 */
final class MenuSlideTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * 边角侧拉菜单
     */
    final BorderSideMenu menu;

    /**
     * 构造菜单平滑滑动异步任务
     * @param menu 边角侧拉菜单
     */
    private MenuSlideTask(BorderSideMenu menu) {
        this.menu = menu;
    }

    /**
     * The marker byte is ignored; this constructor only delegates.
     */
    MenuSlideTask(BorderSideMenu menu, byte marker) {
        this(menu);
    }

    @Override
    protected final Integer doInBackground(Integer... args) {
        // With menu width 300, margin −300 and speed +20, the steps are −280, −260, and so on up
        // to 0, and the next step, 20, is above 0, so the task returns 0.
        int now = this.menu.slidingParams.rightMargin;
        int speed = args[0];

        int shift = 0;

        while (true) {
            now += speed;

            if (now < -this.menu.menuParams.width) {
                shift = -this.menu.menuParams.width;

                break;
            }

            if (now > 0) {
                shift = 0;

                break;
            }

            Integer[] params = new Integer[]{now};
            this.publishProgress(params);

            BorderSideMenu.sleepStep();
        }

        // A speed of 0 is recorded as a negative slide.
        if (speed > 0) {
            this.menu.lastSlideNegative = false;
        } else {
            this.menu.lastSlideNegative = true;
        }

        return shift;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Applies the end margin on the UI thread once the background loop finishes.
        this.menu.slidingParams.rightMargin = result.intValue();
        this.menu.slidingView.setLayoutParams(this.menu.slidingParams);
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        this.menu.slidingParams.rightMargin = values[0].intValue();
        this.menu.slidingView.setLayoutParams(this.menu.slidingParams);

        // The menu is redrawn after each step.
        this.menu.invalidate();
    }

}
