/*
 * Gets one location fix and its address from the platform location service. startLocation first
 * takes the newest last-known fix across the enabled providers. Only when none exists does it ask
 * the first enabled provider for a live fix, with a timeout. A fix goes to resolve, which geocodes
 * it on a worker thread. Every outcome, success or failure, reaches the single listener through
 * deliver on the main looper, and the listener is read when the result runs.
 */
package cn.brivavex.c.sdj.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * 定位: 位置取自本机的android.location.LocationManager(最近一次位置, 没有则请求一次新位置),
 * 地址由Geocoder解析; 结果总在主线程回调给setListener设置的ClickHandler
 */
public class LocationManager {
    /**
     * Milliseconds to wait for a live fix, as passed to Handler.postDelayed.
     */
    private static final long TIMEOUT = 15 * 1000;
    private static LocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClickHandler listener;

    /**
     * 定位结果回调
     */
    public interface ClickHandler {
        void getLocResult(LocationResult result);
    }

    protected LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void setListener(ClickHandler listener) {
        this.listener = listener;
    }

    /**
     * 开始一次定位
     *
     * @param scanSpan 定位间隔, 只支持0(单次定位)
     */
    public void startLocation(Context context, int scanSpan) {
        // The application context is kept rather than the caller's, since the geocoder thread and
        // the listeners may outlive the caller.
        final Context appContext = context.getApplicationContext();
        final android.location.LocationManager lm = (android.location.LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp. For example, a gps fix at time 1000 and a
                // network fix at time 2000 gives the network one.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                resolve(appContext, last);
            } else if (providers.isEmpty()) {
                // With no enabled provider no fix can arrive, so a failure result with code "-1"
                // is delivered right away.
                deliver(new LocationResult());
            } else {
                requestLocation(appContext, lm, providers.get(0));
            }
        } catch (SecurityException e) {
            // Thrown when the location permission is missing. The caller still gets a failure
            // result instead of no callback at all.
            deliver(new LocationResult());
        }
    }

    private void requestLocation(final Context context, final android.location.LocationManager lm, String provider) {
        // A one-slot array, so the listener, which is built first, can cancel the timeout runnable
        // assigned after it.
        final Runnable[] timeout = new Runnable[1];
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing the updates and the timeout on the first fix makes this a single-shot
                // request. Otherwise the timeout would later deliver a second, failed result.
                lm.removeUpdates(this);
                handler.removeCallbacks(timeout[0]);
                resolve(context, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        timeout[0] = new Runnable() {
            @Override
            public void run() {
                lm.removeUpdates(locationListener);
                deliver(new LocationResult());
            }
        };
        // A zero interval and a zero distance ask for the first fix as soon as possible; callbacks
        // run on the main looper.
        lm.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        handler.postDelayed(timeout[0], TIMEOUT);
    }

    /**
     * 在后台线程解析地址, 再回调成功结果
     */
    private void resolve(final Context context, final Location location) {
        // Geocoder lookups block, so they run off the main thread, and deliver hands the result
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationResult result = new LocationResult();
                // Marked as a success before geocoding. If the lookup throws or finds nothing, the
                // coordinates are still delivered and the address fields stay empty.
                result.resultCode = "0";
                result.latitude = String.valueOf(location.getLatitude());
                result.longitude = String.valueOf(location.getLongitude());
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        result.province = valueOf(address.getAdminArea());
                        result.city = valueOf(address.getLocality());
                        result.district = valueOf(address.getSubLocality());
                        result.street = valueOf(address.getThoroughfare());
                        result.streetNumber = valueOf(address.getSubThoroughfare());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(result);
            }
        }).start();
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final LocationResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getLocResult(result);
                }
            }
        });
    }
}
