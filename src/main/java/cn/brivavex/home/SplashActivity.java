/*
 * Splash screen that prepares the app's home data before MainActivity opens. initLayoutWedgits
 * creates the launcher shortcut once, sends users whose stored version differs to the guide, and
 * sends an auto login. With network up it then requests the init page and starts location.
 * getLocResult turns a location into a service area query, and a service area answer leads to a
 * main page query. requestSuccess and requestFail, routed by each response's title, set
 * sqRequestDone, mainPageDone and initPageDone. HomeWaiter polls these flags on a background
 * thread and posts to handler once all three are true.
 */
package cn.brivavex.home;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.TimerManager;
import cn.com.e.community.store.location.LocationResult;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.GuideActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.AsyImageView;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Set only by the userlogin responses; getLocResult sends the stored userLoginId with the
	 * service area query only while this is true.
	 */
	private boolean loggedIn = false;

	/**
	 * Fixed external storage location of the downloaded splash image; whether this file exists
	 * decides if the stored initPageUrl is kept or cleared.
	 */
	private String splashImagePath = Environment.getExternalStorageDirectory() + "/19eSend/images/splashpng.png";

	private TextView netWarnView;

	/**
	 * Volatile because HomeWaiter reads these flags on its polling thread; the wait ends only when
	 * sqRequestDone, mainPageDone and initPageDone are all true.
	 */
	volatile boolean sqRequestDone;
	volatile boolean mainPageDone;
	/**
	 * Guards startHomeWait so at most one HomeWaiter is submitted after each reset in
	 * initLayoutWedgits.
	 */
	private boolean waitScheduled;
	volatile boolean initPageDone;

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return -1;
	}

	/**
	 * A result code of "0" counts as a located position. In that case the method returns early
	 * only when querySquare returns true. When location fails and the network is up, both service
	 * area steps are marked done and no warning is shown. The network warning appears in every
	 * other case.
	 */
	@Override
	public void getLocResult(final LocationResult result) {
		if ("0".equals(result.getResultCode())) {
			// Stored as "longitude|latitude"; the querysq2 branch of requestSuccess splits it on |
			// again, e.g. "116.3|39.9" gives 116.3 and 39.9.
			PreferenceUtil.putPref(mContext, "location", result.getLongitude() + "|" + result.getLatitude());
			final Map<String, String> params = new HashMap<String, String>();
			params.put("lng", result.getLongitude());
			params.put("lat", result.getLatitude());
			params.put("user_login_id", loggedIn ? PreferenceUtil.getPref(this, "userLoginId", "") : "");
			OrderSession.getInstance().cityName = result.getCity();
			OrderSession.getInstance().districtName = result.getDistrict();
			PreferenceUtil.putPref(mContext, "LocaltionStreet", result.getStreet());
			if (ServerRequests.querySquare(this, params)) {
				return;
			}
		} else if (NetworkUtil.isNetworkAvailable(this)) {
			// Location failed but the network is up, so the service area and main page steps count
			// as finished and the home wait can still complete.
			sqRequestDone = true;
			mainPageDone = true;
			return;
		}
		showNetWarn(Html.fromHtml("网络不可用，<u>点击开启</u>"));
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_splash;
	}

	/**
	 * Steps run in this order: shortcut, view setup and choice of splash image, flag reset,
	 * version check, auto login, then, only with network, the home wait, the init page request and
	 * location.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void initLayoutWedgits(final View root) {
		try {
			// Create the home screen shortcut once
			if (TextUtils.isEmpty(PreferenceUtil.getPref(this, "shortcut", ""))) {
				// The duplicate extra is false, and the shortcut pref written after the broadcast
				// keeps this block from running on later starts.
				final Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutintent.putExtra("duplicate", false);
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
				final Parcelable icon = Intent.ShortcutIconResource.fromContext(BaseApplication.getInstance(), R.drawable.app_icon);
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				final Intent intent = new Intent(BaseApplication.getInstance(), SplashActivity.class);
				shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				sendBroadcast(shortcutintent);
				PreferenceUtil.putPref(this, "shortcut", "shortcut");
				showToast("快捷方式已创建");
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		try {
			netWarnView = (TextView) findViewById(R.id.activity_splash_net_warn_textview);
			netWarnView.setOnClickListener(this);
			defaultLayout = (LinearLayout) findViewById(R.id.defaultLayout);
			splashImage = (AsyImageView) findViewById(R.id.whloeView);
			splashImage.setActionCallback(new ImageLoadCallbackImpl(this));
			// A missing image file clears initPageUrl, so the default layout is shown below and
			// the next initPage response downloads the image again.
			if (!new File(splashImagePath).exists()) {
				PreferenceUtil.putPref(this, "initPageUrl", "");
			}
			if ("".equals(PreferenceUtil.getPref(this, "initPageUrl", ""))) {
				defaultLayout.setVisibility(View.VISIBLE);
				splashImage.setVisibility(View.GONE);
			} else {
				defaultLayout.setVisibility(View.GONE);
				splashImage.setVisibility(View.VISIBLE);
				splashImage.setImageBitmap(BitmapFactory.decodeFile(splashImagePath));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Reset before any request below is sent, so values left from an earlier run cannot end
		// the home wait early.
		waitScheduled = false;
		sqRequestDone = false;
		mainPageDone = false;
		initPageDone = false;
		// Any difference from the current version name opens the guide and finishes here without
		// sending requests; e.g. the empty default on first run differs from a name such as 2.1.
		final boolean verIsChange = !PreferenceUtil.getPref(this, "versionLoginType", "").equals(CommonUtil.getVersionName(this));
		if (verIsChange) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return;
		}
		// A stored loginType other than the default "3" triggers an automatic login with an empty
		// password and login_type 2; its userlogin response sets loggedIn.
		if (!"3".equals(PreferenceUtil.getPref(this, "loginType", "3"))) {
			Log.i("isAutoLogin", "请求自动登录");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("user_login_id", PreferenceUtil.getPref(this, "userLoginId", ""));
			params.put("user_pwd", "");
			params.put("login_type", "2");
			params.put("request_type", "userlogin");
			ServerRequests.login(this, params);
		}
		try {
			// The wait is started before the requests so HomeWaiter is already polling when their
			// flags change; without network only the warning is shown.
			if (NetworkUtil.isNetworkAvailable(this)) {
				netWarnView.setVisibility(View.GONE);
				startHomeWait();
				try {
					final MerchantBean bean = new MerchantBean();
					bean.setCode("initpage");
					bean.title = "initPage";
					requestServer(bean);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				locationHelper.startLocation();
				return;
			} else {
				showNetWarn(Html.fromHtml("网络不可用，<u>点击开启</u>"));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back finishes all activities through the application rather than only this screen.
	 */
	@Override
	public void onBackPressed() {
		BaseApplication.getInstance().finishAllActivities();
	}

	/**
	 * Only the warning view reacts. API levels above 10 open the wireless settings action; older
	 * ones target the settings component directly. A failure to start the intent is only printed.
	 */
	@Override
	public void onClick(final View view) {
		try {
			if (netWarnView == view) {
				final Intent intent;
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					final ComponentName name = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(name);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(final EnabledHolder holder) {
		super.onResume(holder);
	}

	/**
	 * Failed requests still mark their step finished so the wait can end. querysq2 marks both
	 * service area and main page done because no main page request follows it. mainpagequery2 also
	 * makes sure the wait is started, and userlogin clears loggedIn.
	 */
	@Override
	public void requestFail(final TaggedCountBean taggedCountBean) {
		super.requestFail(taggedCountBean);
		if ("userlogin".equals(taggedCountBean.title)) {
			loggedIn = false;
		} else if ("querysq2".equals(taggedCountBean.title)) {
			sqRequestDone = true;
			mainPageDone = true;
		} else if ("mainpagequery2".equals(taggedCountBean.title)) {
			mainPageDone = true;
			startHomeWait();
		} else if ("initPage".equals(taggedCountBean.title)) {
			initPageDone = true;
		}
	}

	/**
	 * Only a count of 200 is handled; any other count leaves every flag untouched. Within it, a
	 * resultcode of "0" routes by title to the data handlers, other codes take the fallback
	 * branches, and a JSON error marks the matching steps done.
	 */
	@Override
	public void requestSuccess(final TaggedCountBean taggedCountBean) {
		super.requestSuccess(taggedCountBean);
		if (taggedCountBean.getCount() == 200) {
			Log.i("wjf", "requestSuccess welcome ok");
			final Map<String, String> tags = taggedCountBean.getTags();
			final String responseString = tags.get("responseString");
			try {
				final JSONObject json = new JSONObject(responseString);
				if ("0".equals(json.getString("resultcode"))) {
					if ("cquerycity".equals(taggedCountBean.title)) {
						try {
							if (json.getJSONArray("citylist") != null && json.getJSONArray("citylist").length() > 0) {
								PreferenceUtil.putPref(mContext, "City_Info", json.getJSONArray("citylist").toString());
							} else {
								PreferenceUtil.putPref(mContext, "City_Info", "");
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}
					} else if ("mainpagequery2".equals(taggedCountBean.title)) {
						// The response is parsed again through parseJsonString; hotlist and the
						// saved sections are written only when this inner resultcode is also "0".
						final JSONObject jsonObject = parseJsonString(parseResultMap(taggedCountBean).getString("responseString"));
						if ("0".equals(jsonObject.getString("resultcode"))) {
							PreferenceUtil.putPref(this, "hotlist", jsonObject.getString("hotlist"));
							saveYunfeeInfo(jsonObject);
							saveCategoryInfo(jsonObject);
							saveHomeGoodsInfo(jsonObject);
							saveHomeTopInfo(jsonObject);
						}
						// Set whatever the inner resultcode was, so the wait does not depend on
						// the main page content.
						mainPageDone = true;
						startHomeWait();
					} else if ("userlogin".equals(taggedCountBean.title)) {
						PreferenceUtil.putPref(this, "loginType", "2");
						Log.i("isAutoLogin", "请求自动登录成功");
						loggedIn = true;
					} else if ("querysq2".equals(taggedCountBean.title)) {
						// A non-empty addresslist lets chooseServiceArea store a saved area as sq
						// before the check below.
						if (json.has("addresslist") && json.getJSONArray("addresslist").length() > 0) {
							chooseServiceArea(parseJsonArray(json.getString("addresslist")));
						}
						// sq is stored as "name&id", so index 1 after splitting on & is the id,
						// e.g. "Zone&42" gives 42; "notServiceRange&notServiceRange" marks no
						// service area.
						final String sq = PreferenceUtil.getPref(this, "sq", "");
						// With no saved area, the server's area becomes current, using the stored
						// location split on | for longitude and latitude.
						if ("".equals(sq)) {
							final String location = PreferenceUtil.getPref(mContext, "location", "");
							LocationStore.saveCityInfo(this, json.getString("cityname"), json.getString("cityid"), json.getString("districtname"), json.getString("districtid"), json.getString("sqname"), json.getString("sqid"),
									"", "", location.split("\\|")[0], location.split("\\|")[1], json.getString("scopetype"));
							PreferenceUtil.putPref(this, "sq", json.getString("sqname") + "&" + json.getString("sqid"));
						} else if (!sq.split("&")[1].equals(json.getString("sqid")) && !TextUtils.equals(sq.split("&")[1], "notServiceRange")) {
							OrderSession.getInstance().outOfRange = true;
						} else {
							OrderSession.getInstance().outOfRange = false;
						}
						sqRequestDone = true;
						// Starts the city list query; the cquerycity branch above stores citylist
						// under City_Info, or an empty string when the list is empty.
						requestCityData();
						PreferenceUtil.putPref(this, "splash_zoneid", json.getString("sqid"));
						// Outside the service range no main page is requested, so that step is
						// finished here; otherwise the main page is requested with the saved zone
						// id and its response sets mainPageDone.
						if (!TextUtils.isEmpty(sq) && "notServiceRange".equals(sq.split("&")[1])) {
							mainPageDone = true;
							startHomeWait();
						} else {
							final String zoneid = PreferenceUtil.getPref(this, "sq", "").split("&")[1];
							requestMainPage(zoneid);
						}
					} else if ("initPage".equals(taggedCountBean.title)) {
						// getString throws for a missing initpic, wxPayAppKey or wxPayAppAppId,
						// which sends control to the JSONException handler that still sets
						// initPageDone; fields that may be null default to empty strings.
						final String string = tags.get("responseString");
						final JSONObject obj = new JSONObject(string);
						final String imgurl = obj.getString("initpic");
						PreferenceUtil.putPref(SplashActivity.this, "YW_URl", obj.isNull("ywURL") ? "" : obj.getString("ywURL"));
						PreferenceUtil.putPref(SplashActivity.this, "APP_KEY", obj.getString("wxPayAppKey"));
						PreferenceUtil.putPref(SplashActivity.this, "APP_ID", obj.getString("wxPayAppAppId"));
						PreferenceUtil.putPref(SplashActivity.this, "wxcircletitle", obj.isNull("circletitle") ? "" : obj.getString("circletitle"));
						PreferenceUtil.putPref(SplashActivity.this, "wxshowdesc", obj.isNull("showdesc") ? "" : obj.getString("showdesc"));
						PreferenceUtil.putPref(SplashActivity.this, "wxfriendtitle", obj.isNull("friendtitle") ? "" : obj.getString("friendtitle"));
						PreferenceUtil.putPref(SplashActivity.this, "wxshowimgurl", obj.isNull("showimgurl") ? "" : obj.getString("showimgurl"));
						PreferenceUtil.putPref(SplashActivity.this, "circletitle_gift", obj.isNull("circletitle_gift") ? "" : obj.getString("circletitle_gift"));
						PreferenceUtil.putPref(SplashActivity.this, "showdesc_gift", obj.isNull("showdesc_gift") ? "" : obj.getString("showdesc_gift"));
						PreferenceUtil.putPref(SplashActivity.this, "friendtitle_gift", obj.isNull("friendtitle_gift") ? "" : obj.getString("friendtitle_gift"));
						PreferenceUtil.putPref(SplashActivity.this, "showimgurl_gift", obj.isNull("showimgurl_gift") ? "" : obj.getString("showimgurl_gift"));
						PreferenceUtil.putPref(SplashActivity.this, "wxdomain", obj.isNull("wxdomain") ? "" : obj.getString("wxdomain"));
						PreferenceUtil.putPref(SplashActivity.this, "isshare_gift", obj.isNull("isshare_gift") ? "" : obj.getString("isshare_gift"));
						// Set before the image step, so the wait never depends on the download.
						initPageDone = true;
						if (!"".equals(imgurl)) {
							// The last path segment becomes the stored name, e.g. ".../img/a1.png"
							// gives "a1.png"; a download starts only when initPageUrl is empty or
							// differs from it.
							final String[] urlArray = imgurl.split("/");
							final String name = urlArray[urlArray.length - 1];
							if (!new File(splashImagePath).exists()) {
								PreferenceUtil.putPref(SplashActivity.this, "initPageUrl", "");
							}
							// Download the splash image only when its file name changed
							final String initPageUrl = PreferenceUtil.getPref(SplashActivity.this, "initPageUrl", "");
							if ("".equals(initPageUrl) || !initPageUrl.equals(name)) {
								splashImage.setImageUrl(imgurl);
								new HttpUtils().download(imgurl, splashImagePath, false, true, new ImageDownloadCallback(this));
							}
							// The name is stored even if the download later fails; on the next
							// start the existence check clears it again when no file was written.
							PreferenceUtil.putPref(SplashActivity.this, "initPageUrl", name);
						}
					}
				} else if ("userlogin".equals(taggedCountBean.title)) {
					Log.i("isAutoLogin", "请求自动登录失败");
					loggedIn = false;
				} else if ("querysq2".equals(taggedCountBean.title)) {
					sqRequestDone = true;
					requestCityData();
					if ("".equals(PreferenceUtil.getPref(this, "sq", ""))) {
						PreferenceUtil.putPref(this, "sq", "notServiceRange&notServiceRange");
						PreferenceUtil.putPref(this, "Category_Info", new JSONArray().toString());
						PreferenceUtil.putPref(this, "HomeGoods_Info", new JSONArray().toString());
						PreferenceUtil.putPref(this, "HomeTop_Info", new JSONArray().toString());
						PreferenceUtil.putPref(this, "hotlist", "");
						LocationStore.saveCityInfo(this, "", "", "", "", "", "", "", "", "", "", "");
					}
					PreferenceUtil.putPref(this, "splash_zoneid", "notServiceRange");
					mainPageDone = true;
					startHomeWait();
				} else if ("mainpagequery2".equals(taggedCountBean.title)) {
					mainPageDone = true;
				} else if ("initPage".equals(taggedCountBean.title)) {
					initPageDone = true;
				}
			} catch (final JSONException e) {
				// A malformed response still finishes its step; querysq2 also finishes the main
				// page step because that request is never sent.
				e.printStackTrace();
				if ("querysq2".equals(taggedCountBean.title)) {
					sqRequestDone = true;
					mainPageDone = true;
				} else if ("mainpagequery2".equals(taggedCountBean.title)) {
					mainPageDone = true;
				} else if ("initPage".equals(taggedCountBean.title)) {
					initPageDone = true;
				}
			}
		}
	}

	/**
	 * Stops at the first entry whose status is "1" and saves its city data. It then stores it as
	 * sq and requests its main page when zonename and zoneid are both non-empty, or stores the
	 * notServiceRange marker otherwise. If no entry matches, sq keeps its earlier value.
	 */
	private void chooseServiceArea(final JSONArray addresslist) {
		try {
			if (addresslist != null && addresslist.length() > 0) {
				for (int i = 0; i < addresslist.length(); i++) {
					if ("1".equals(addresslist.getJSONObject(i).getString("status"))) {
						LocationStore.saveCityInfo(this, addresslist.getJSONObject(i).getString("cityname"), addresslist.getJSONObject(i).getString("cityid"), addresslist.getJSONObject(i).getString("districtname"), addresslist
								.getJSONObject(i).getString("districtid"), addresslist.getJSONObject(i).getString("zonename"), addresslist.getJSONObject(i).getString("zoneid"), addresslist.getJSONObject(i).getString(
								"biotopeid"), addresslist.getJSONObject(i).getString("biotopename"), addresslist.getJSONObject(i).getString("jd"), addresslist.getJSONObject(i).getString("wd"), addresslist.getJSONObject(i)
								.getString("scopetype"));
						if (!TextUtils.isEmpty(addresslist.getJSONObject(i).getString("zonename")) && !TextUtils.isEmpty(addresslist.getJSONObject(i).getString("zoneid"))) {
							PreferenceUtil.putPref(this, "sq", addresslist.getJSONObject(i).getString("zonename") + "&" + addresslist.getJSONObject(i).getString("zoneid"));
							requestMainPage(addresslist.getJSONObject(i).getString("zoneid"));
							break;
						} else {
							PreferenceUtil.putPref(this, "sq", "notServiceRange&notServiceRange");
							break;
						}
					}
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The warning view also serves as the link to network settings through onClick.
	 */
	private void showNetWarn(final CharSequence msg) {
		netWarnView.setText(msg);
		netWarnView.setVisibility(View.VISIBLE);
	}

	private void requestCityData() {
		final Map<String, String> params = new HashMap<String, String>();
		ServerRequests.queryCity(this);
	}

	// Starts the background wait for the home page data, only once
	private void startHomeWait() {
		if (!waitScheduled) {
			// Cleared again only by the reset in initLayoutWedgits.
			waitScheduled = true;
			TimerManager.getInstance().submit(new HomeWaiter(this));
		}
	}

	/**
	 * Package-visible so ImageLoadCallbackImpl can swap between the splash image and
	 * defaultLayout.
	 */
	AsyImageView splashImage;
	LinearLayout defaultLayout;
	/**
	 * Created with the activity, so it is bound to the main thread's looper; HomeWaiter posts
	 * message 0 here and HomeHandler then opens MainActivity.
	 */
	Handler handler = new HomeHandler(this);
}
