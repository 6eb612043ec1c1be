/*
 * Callback for the splash image download started in SplashActivity.requestSuccess. It only logs
 * the failure message or a success note, and leaves the activity, its flags and the stored
 * initPageUrl unchanged.
 */
package cn.brivavex.home;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class ImageDownloadCallback extends RequestCallBack<File> {
	final SplashActivity activity;

	ImageDownloadCallback(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Log.i("wjf", "arg1=" + msg);
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		Log.i("wjf", "success");
	}
}
