/*
 * City and district picker that also offers to locate the user. On start it requests the city
 * list. The reply is parsed into parallel lists of city names and ids plus, for each city,
 * district names and ids; these feed a CityListView whose taps go to CityItemClickHandler, which
 * reads the same lists. Tapping the location label asks locationHelper for a fix, and getLocResult
 * sends the coordinates to the server. The city, district and community that come back are saved
 * through LocationStore and shown in the tappable location line. Server replies arrive through
 * requestSuccess and requestFail and are told apart by the event title.
 */
package cn.com.e.community.store.view.activity.city;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.location.LocationResult;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.cityList.CityListView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends CommonActivity implements View.OnClickListener {

	/** 点击定位时，显示在该位置 --- 格式例如（北京 朝阳区 社区名） */
	private TextView clickLocationView;
	/** 定位失败时，该位置显示的内容 */
	private TextView locationInfoView;
	/** 城市切换列表 */
	private CityListView cityListView;

	/**
	 * Package-private so CityItemClickHandler can read them. Index i of cityNames and cityIds
	 * matches the i-th inner list of districtNames and districtIds.
	 */
	List<String> cityNames = new ArrayList<String>();
	List<String> cityIds = new ArrayList<String>();
	List<List<String>> districtNames = new ArrayList<List<String>>();
	List<List<String>> districtIds = new ArrayList<List<String>>();
	/**
	 * Set false only by a location tap, so location results that nobody asked for are ignored. It
	 * is reset once the lookup has been sent or the location has failed.
	 */
	private boolean locationIdle = true;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.choice_city;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_city;
	}

	@Override
	public void getLocResult(LocationResult locationResult) {
		// A result is handled only when a location tap has cleared locationIdle, so unrequested
		// fixes are dropped. On success the fix is saved under the "location" preference as
		// "longitude|latitude", for example "116.4|39.9", and sent to querySquare. On failure the
		// failure text is shown and the loading dialog is dismissed.
		if ("0".equals(locationResult.getResultCode())) {
			if (!locationIdle) {
				PreferenceUtil.putPref(mContext, "location", new StringBuilder(String.valueOf(locationResult.getLongitude())).append("|").append(locationResult.getLatitude()).toString());
				Map<String, String> map = new HashMap<String, String>();
				map.put("lng", locationResult.getLongitude());
				map.put("lat", locationResult.getLatitude());
				ServerRequests.querySquare(this, map);
				locationIdle = true;
			}
		} else if (!locationIdle) {
			locationIdle = true;
			locationInfoView.setText(R.string.location_failure);
			dismissLoadingDialog();
		}
	}

	@Override
	public void initLayoutWedgits(View container) {
		// The back button is hidden on first launch, but its click listener is attached either
		// way.
		if (CommonUtil.isFirstLaunch(mContext)) {
			findViewById(R.id.back_page_btn).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.back_page_btn).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back_page_btn).setOnClickListener(this);

		clickLocationView = (TextView) findViewById(R.id.click_location);
		clickLocationView.setOnClickListener(this);

		locationInfoView = (TextView) findViewById(R.id.location_info);
		findViewById(R.id.location_sign).setOnClickListener(this);
		locationInfoView.setOnClickListener(this);

		cityListView = (CityListView) findViewById(R.id.city_lists);
		cityListView.hideLetters();

		new HashMap<String, String>();
		// The city list request goes out on every layout setup, and its reply arrives in
		// requestSuccess.
		ServerRequests.queryCity(this);

		JSONObject loactionObj = null;
		try {
			loactionObj = LocationStore.loadCityInfo(mContext);
			// With a stored city the label invites a location tap; without one it shows the
			// failure text. Both labels are tappable.
			if (loactionObj != null && loactionObj.length() > 0) {
				locationInfoView.setText("点击定位");
			} else {
				locationInfoView.setText(R.string.location_failure);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed(EnabledHolder holder) {
		super.onBackPressed(holder);
		// The backFromCity flag is set here and also on the back button click, so both ways out
		// mark it.
		BaseApplication.getInstance().backFromCity = true;
	}

	@Override
	public void requestFail(TaggedCountBean event) {
		super.requestFail(event);
		// A failed "querysq2" request puts the failure text back on the location label. A failed
		// city request gets no extra handling beyond the base class.
		if ("querysq2".equals(event.title)) {
			locationInfoView.setText(R.string.location_failure);
		} else if ("cquerycity".equals(event.title)) {

		}
	}

	@Override
	public void requestSuccess(TaggedCountBean event) {
		super.requestSuccess(event);
		String responseJson = null;
		if (event.getCount() == 200) {
			responseJson = event.getTags().get("responseString");
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(responseJson);

				if ("0".equals(responseObj.getString("resultcode"))) {
					if ("querysq2".equals(event.title)) {
						// A "querysq2" success stores the located city, district, community and
						// service time. It then swaps the failure label for the clickable location
						// line, formatted as "city district community".
						LocationStore.saveLocationInfo(CityActivity.this, responseObj.getString("cityname"), responseObj.getString("cityid"), responseObj.getString("districtname"), responseObj.getString("districtid"), responseObj.getString("sqname"), responseObj.getString("sqid"), responseObj.getString("servicetime"));
						clickLocationView.setText(new StringBuilder(responseObj.getString("cityname")).append(" ").append(responseObj.getString("districtname")).append(" ").append(responseObj.getString("sqname")).toString());
						locationInfoView.setVisibility(View.GONE);
						clickLocationView.setVisibility(View.VISIBLE);
					} else if ("cquerycity".equals(event.title)) {
						// Each city entry adds one name, one id and one inner list of its
						// districts, which keeps the four lists aligned by index.
						JSONArray cityListArr = responseObj.getJSONArray("citylist");
						for (int i = 0; i < cityListArr.length(); i++) {
							cityNames.add(cityListArr.getJSONObject(i).getString("cityname"));
							cityIds.add(cityListArr.getJSONObject(i).getString("cityid"));
							List<String> districtNameList = new ArrayList<String>();
							List<String> districtIdList = new ArrayList<String>();
							JSONArray districtListArr = cityListArr.getJSONObject(i).getJSONArray("districtlist");
							for (int j = 0; j < districtListArr.length(); j++) {
								districtIdList.add(districtListArr.getJSONObject(j).getString("districtid"));
								districtNameList.add(districtListArr.getJSONObject(j).getString("districtname"));
							}
							districtNames.add(districtNameList);
							districtIds.add(districtIdList);
						}
					}
				} else {
					if ("querysq2".equals(event.title)) {
						locationInfoView.setText(R.string.location_sq_failure);
					} else if ("cquerycity".equals(event.title)) {
						showToast("获取城市区域失败,请重试");
					}
				}

				// Reached for every parsed 200 reply of either title. So a location reply also
				// rebinds the city list and a new click handler whenever city data is present.
				if (cityNames.size() > 0 && districtNames.size() > 0) {
					cityListView.setData(cityNames, districtNames);

					cityListView.setOnCityClickListener(new CityItemClickHandler(this));
				} else {
					showToast("该区域中,没有可配送货的社区,请切换区域");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.location_sign:
		case R.id.location_info:
			showLoadingDialog("位置信息获取中...");
			// locationIdle is cleared before requesting, so that getLocResult accepts the next
			// result.
			locationIdle = false;
			locationHelper.requestLocation();
			break;
		case R.id.click_location:
			try {
				// MainActivity is started only when BaseApplication reports no activity containing
				// that name. Any exception here is ignored.
				if (!BaseApplication.getInstance().hasActivityContaining("MainActivity")) {
					startActivity(new Intent(this, MainActivity.class));
				}
			} catch (Exception e) {

			}
			break;
		case R.id.back_page_btn:
			BaseApplication.getInstance().backFromCity = true;
			finish();
			break;
		default:
			break;
		}
	}
}
