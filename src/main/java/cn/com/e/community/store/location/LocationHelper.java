/*
 * Wraps the Baidu location client as a process-wide singleton that reports one fix per request to
 * a single callback. start(Context) creates and starts the client with this object as its
 * listener. requestLocation then asks for a fix and launches a LocationTimeoutTask that shares the
 * active and locating flags with this object. onReceiveLocation maps the SDK's location type to
 * success or failure, and the timeout task reports a bare failure after ten seconds without a fix.
 */
package cn.com.e.community.store.location;

import android.content.Context;
import android.util.Log;

import cn.com.e.community.store.engine.utils.TimerManager;
import cn.brivavex.home.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位辅助类
 * 
 */
public class LocationHelper implements BDLocationListener {

	private LocationClient locationClient;
	
	/**
	 * One result object is reused for every fix, so a callback that keeps it sees it change. A
	 * failure overwrites only the code and message, and earlier coordinates remain.
	 */
	private LocationResult result = new LocationResult();
	
	LocationCallback callback;
	
	private Context context;
	
	/**
	 * True from requestLocation until a fix arrives in onReceiveLocation or the request times out.
	 */
	volatile boolean locating = false;
	
	/**
	 * Starts true, so requestLocation does nothing until onReceiveLocation first clears it.
	 */
	volatile boolean active = true;
	
	private static LocationHelper instance;
	
	public static LocationHelper getInstance() {
		synchronized (LocationHelper.class) {
			if (instance == null) {
				instance = new LocationHelper();
			}
		}
		return instance;
	}
	
	/**
	 * Needs the context stored by start(Context). start also registers the listener, so fixes
	 * arrive only after the context is set.
	 */
	private String getString2(int id) {
		return context.getResources().getString(id);
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Clearing both flags ends the timeout task's loop and allows the next requestLocation.
		locating = false;
		
		active = false;
		
		int locType = location.getLocType();
		// Listed types and the ranges 162 to 167 and 501 to 700 become failures with a matching
		// resource message; any other type is a success. For example, 165 falls into the 162 to
		// 167 range, while 601 is caught by its own case before the 501 to 700 range is tested.
		if (locType == 62) {
			result.setMessage(getString2(R.string.baidumap_error_code_62));
			result.setResultCode("-1");
		} else if (locType == 63) {
			result.setMessage(getString2(R.string.baidumap_error_code_63));
			result.setResultCode("-1");
		} else if (locType == 67) {
			result.setMessage(getString2(R.string.baidumap_error_code_67));
			result.setResultCode("-1");
		} else if (locType == 68) {
			result.setMessage(getString2(R.string.baidumap_error_code_68));
			result.setResultCode("-1");
		} else if (locType == 502) {
			result.setMessage(getString2(R.string.baidumap_error_code_502));
			result.setResultCode("-1");
		} else if (locType == 505) {
			result.setMessage(getString2(R.string.baidumap_error_code_505));
			result.setResultCode("-1");
		} else if (locType == 601) {
			result.setMessage(getString2(R.string.baidumap_error_code_601));
			result.setResultCode("-1");
		} else if (locType == 602) {
			result.setMessage(getString2(R.string.baidumap_error_code_602));
			result.setResultCode("-1");
		} else if ((locType >= 162) && (locType <= 167)) {
			result.setMessage(getString2(R.string.baidumap_error_code_162_167));
			result.setResultCode("-1");
		} else if ((locType >= 501) && (locType <= 700)) {
			result.setMessage(getString2(R.string.baidumap_error_code_501_700));
			result.setResultCode("-1");
		} else {
			result.setResultCode("0");
		}
		
		// Only one of this block and the next runs, since the code was just set to either "-1" or
		// "0".
		if (result.getResultCode().equals("-1")) {
			if (callback != null) {
				callback.getLocResult(result);
			}
		}
		
		if (result.getResultCode().equals("0")) {
			result.setResultCode("0");
			// String.valueOf turns a latitude of 39.5 into "39.5".
			result.setLatitude(String.valueOf(location.getLatitude()));
			result.setLongitude(String.valueOf(location.getLongitude()));
			result.setProvince(location.getProvince());
			result.setCity(location.getCity());
			result.setDistrict(location.getDistrict());
			result.setStreet(location.getStreet());
			result.setStreetNumber(location.getStreetNumber());
			result.setAddrStr(location.getAddrStr());
			if (callback != null) {
				callback.getLocResult(result);
			}
			Log.i("onReceiveLocation", result.getLongitude() + result.getLatitude());
		}
	}
	
	public final void start(Context context) {
		this.context = context;
		// A client is built only when none exists or the existing one is stopped. The context
		// field is replaced either way.
		if (this.locationClient == null || !this.locationClient.isStarted()) {
			locationClient = new LocationClient(context);
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(0);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}
	
	public final void init(Context context) {
		start(context);
	}
	
	public final void attach(Context context) {
		start(context);
	}
	
	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
	
	public final void setLocationListener(LocationCallback callback) {
		setCallback(callback);
	}
	
	public final void setListener(LocationCallback callback) {
		setCallback(callback);
	}
	
	public final void start() {
		requestLocation();
	}
	
	public final void startLocation() {
		requestLocation();
	}
	
	public final void locate() {
		requestLocation();
	}
	
	/**
	 * Proceeds only when no request is pending and the client is running. Both flags are set
	 * before the task is submitted, so its loop starts on an active, locating request.
	 */
	public final void requestLocation() {
		if (!active 
				&& (this.locationClient != null && this.locationClient.isStarted()) 
				&& !locating) {
			this.locationClient.requestLocation();
			locating = true;
			active = true;
			TimerManager.getInstance().submit(new LocationTimeoutTask(this) );
		}
	}
}
