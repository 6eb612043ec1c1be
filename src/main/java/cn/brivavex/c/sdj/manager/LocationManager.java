/*
 * Gives other names for starting location and for setting the listener.
 */
package cn.brivavex.c.sdj.manager;

import android.content.Context;

/**
 * 即location.LocationManager(定位), 此名字和init/setClickHandler供frame.ui.FrameActivity使用
 */
public class LocationManager extends cn.brivavex.c.sdj.location.LocationManager {
    /**
     * A separate singleton from the parent's, so this instance and the one from the parent's
     * getInstance keep their own listeners.
     */
    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void init(Context context, int scanSpan) {
        startLocation(context, scanSpan);
    }

    public void setClickHandler(ClickHandler handler) {
        setListener(handler);
    }
}
