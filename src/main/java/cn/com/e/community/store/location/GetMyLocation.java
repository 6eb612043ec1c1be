/*
 * Keeps one shared Baidu location client and turns its callbacks into LocationResult objects for a
 * single listener. initLocation must run first, since it starts the client and stores the Context
 * that error messages are read from. getLocation then asks for a new fix. The volatile flags
 * isSend and isBreak are shared between the SDK callback and a watchdog task on TimerManager,
 * which sends a bare result with code "-1" if no callback arrives within 10 seconds.
 */
package cn.com.e.community.store.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import cn.com.e.community.store.engine.utils.TimerManager;
import cn.brivavex.c.sdj.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.DecimalFormat;

/**
 * Wraps one Baidu LocationClient and reports each fix or failure to one listener as a
 * LocationResult.
 */
public class GetMyLocation implements BDLocationListener {

    private LocationClient mLocationClient; //声明LocationClient类
    private static GetMyLocation instance;
    /**
     * isSend is true while a requested fix is pending. isBreak keeps the watchdog looping and,
     * while true, makes getLocation do nothing. It starts true, so getLocation has no effect until
     * onReceiveLocation or a timeout sets it false.
     */
    private volatile boolean isSend = false, isBreak = true;
    private Context mContext;
    /**
     * The same object is filled and passed on for every callback, so its fields change with each
     * later fix; only the timeout path sends a new object.
     */
    private LocationResult locResult = new LocationResult();
    private GetLocResultListener getlocresultlistener;

    /**
     * Creates the instance lazily under a class lock, so concurrent first calls still share one
     * object.
     */
    public static GetMyLocation getInstance() {

        synchronized (GetMyLocation.class) {

            if (instance == null) {
                instance = new GetMyLocation();
            }
        }

        return instance;

    }

    /**
     * 初始化自己
     *
     * @param context
     */
    public void initLocation(Context context) {

        mContext = context;
        // A new client is built only when none exists or the current one is stopped, so calling
        // again after stop() restarts location; a running client is kept and only mContext
        // changes.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            mLocationClient = new LocationClient(context); //声明LocationClient类
            mLocationClient.registerLocationListener(this); //注册监听函数
            initLocationOptions(mLocationClient);
            mLocationClient.start();
        }

    }

    private void initLocationOptions(LocationClient mLocationClient) {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // No repeating scan interval is configured; each later fix is asked for through
        // requestLocation in InitLocation.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private String getStr(int id) {

        return mContext.getResources().getString(id);
    }

    /**
     * Exact codes are tested before the ranges, so 505 gets its own message although it lies in
     * 501–700, while 167 falls to the 162–167 message. Matched codes set "-1" and notify the
     * listener here; any other code only sets "0" and returns, so the caller fills in the fix.
     */
    private void setErrorMsg(int errorcode) {

        if (errorcode == 62) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_62));
        } else if (errorcode == 63) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_63));
        } else if (errorcode == 67) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_67));
        } else if (errorcode == 68) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_68));
        } else if (errorcode == 502) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_502));
        } else if (errorcode == 505) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_505));
        } else if (errorcode == 601) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_601));
        } else if (errorcode == 602) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_602));
        } else if (errorcode >= 162 && errorcode <= 167) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_162_167));
        } else if (errorcode >= 501 && errorcode <= 700) {
            locResult.setMessage(getStr(R.string.baidumap_error_code_501_700));
        } else {
            locResult.setResultCode("0");
            return;
        }

        locResult.setResultCode("-1");

        if (getlocresultlistener != null) {
            getlocresultlistener.getLocResult(locResult);
        }
    }

    public void stop() {

        // The client object is kept after stopping, and a later initLocation replaces it because
        // it is no longer started.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

    }

    public void getLocation() {

        if (!isBreak) {
            InitLocation();
        }
    }

    private void InitLocation() {

        // A request is sent only when the client is running and none is pending; otherwise nothing
        // happens, so repeated calls cannot stack requests or watchdogs.
        if (mLocationClient != null && mLocationClient.isStarted() && !isSend) {
            mLocationClient.requestLocation();
            isSend = true;
            isBreak = true;
            TimerManager.getInstance().submit(new Runnable() {

                @Override
                public void run() {

                    long startTime = System.currentTimeMillis();
                    long endTime;
                    // Loops until onReceiveLocation clears isSend or 10 seconds pass since the
                    // request.
                    while (isBreak) {

                        // A callback already reported the result, so the watchdog ends without
                        // notifying.
                        if (!isSend) {
                            isBreak = false;
                        } else {

                            endTime = System.currentTimeMillis();
                            if ((endTime - startTime) >= 10 * 1000) {
                                // Clearing both flags ends the loop and lets getLocation run
                                // again; the result sent has code "-1" and no message or
                                // coordinates.
                                isSend = false;
                                isBreak = false;
                                if (getlocresultlistener != null) {
                                    LocationResult bean = new LocationResult();
                                    bean.setResultCode("-1");
                                    getlocresultlistener.getLocResult(bean);
                                }
                            }
                        }
                    }

                }
            });

        }
    }

    public void setLocResultListener(GetLocResultListener listener) {

        // Only one listener is kept; each call replaces the previous one, and null stops all
        // reporting.
        getlocresultlistener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        // Clearing isSend first lets a running watchdog exit without a timeout report, and
        // clearing isBreak re-enables getLocation.
        isSend = false;
        isBreak = false;
        setErrorMsg(location.getLocType());
        // "0" means setErrorMsg found no error; error codes were already reported there.
        if (locResult.getResultCode().equals("0")) {
            locResult.setResultCode("0");
            locResult.setLatitude(String.valueOf(location.getLatitude()));
            locResult.setLongitude(String.valueOf(location.getLongitude()));
            locResult.setProvince(location.getProvince());
            locResult.setCity(location.getCity());
            locResult.setDistrict(location.getDistrict());
            locResult.setStreet(location.getStreet());
            locResult.setStreetNumber(location.getStreetNumber());
            locResult.setAddrStr(location.getAddrStr());
            if (getlocresultlistener != null) {
                getlocresultlistener.getLocResult(locResult);
            }
            Log.i("onReceiveLocation", locResult.getLongitude() + locResult.getLatitude() + "");
        }
    }

    /**
     * 返回的数据接口
     */
    public interface GetLocResultListener {

        void getLocResult(LocationResult result);

    }

    /**
     * Location.distanceBetween writes metres into the first array slot. DecimalFormat "0" rounds
     * half to even with no grouping, so 1234.5 becomes 1234 and 1234.6 becomes 1235 before the int
     * parse.
     */
    public static int getDistance(double StartLatitude, double StartLongitude, double EndLatitude, double EndLongitude) {
        float[] Distance = new float[1];
        Location.distanceBetween(StartLatitude, StartLongitude, EndLatitude, EndLongitude, Distance);

        DecimalFormat df = new DecimalFormat("0");
        return Integer.parseInt(df.format(Distance[0]));

    }
}
