// Stand-in for the Baidu location SDK (not served by any registry). There is no positioning here:
// start() and requestLocation() report, on the main looper, a fix read from Java system properties
// at that moment:
//   stub.location.lat / stub.location.lng (default 30.5450 / 114.3620),
//   stub.location.province / city / district / street / streetNumber (default 湖北省 / 武汉市 / 武昌区 /
//   中南路 / 1号), stub.location.addr (default: those joined, the city left out when it equals the
//   province).
// With stub.location.fail=true the result is a failure: getLocType() 62 (TypeCriteriaException).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        final BDLocation location = readFix();
        mainHandler.post(() -> {
            if (!started) {
                return;
            }
            List<BDLocationListener> targets;
            synchronized (listeners) {
                targets = new ArrayList<>(listeners);
            }
            for (BDLocationListener listener : targets) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private BDLocation readFix() {
        if (Boolean.parseBoolean(System.getProperty("stub.location.fail"))) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null, null, null, null, null);
        }
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", "30.5450"));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", "114.3620"));
        if (!option.isNeedAddress) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, null, null, null, null, null, null);
        }
        String province = System.getProperty("stub.location.province", "湖北省");
        String city = System.getProperty("stub.location.city", "武汉市");
        String district = System.getProperty("stub.location.district", "武昌区");
        String street = System.getProperty("stub.location.street", "中南路");
        String streetNumber = System.getProperty("stub.location.streetNumber", "1号");
        String addr = System.getProperty("stub.location.addr",
                province + (city.equals(province) ? "" : city) + district + street + streetNumber);
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, province, city, district, street, streetNumber, addr);
    }
}
