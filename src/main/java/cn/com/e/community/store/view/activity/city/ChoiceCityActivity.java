/*
 * Lists the city names cached under the "City_Info" preference and returns the tapped one. The
 * cached string is parsed as a JSON array in initLayoutWedgits, each entry's "cityname" is shown
 * through ViewDelegateAdapter, and onItemClick hands the chosen name back to the caller; the back
 * button just closes.
 */
package cn.com.e.community.store.view.activity.city;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChoiceCityActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ItemViewProvider {
	private List<String> cityNames = new ArrayList<String>();
	private ViewDelegateAdapter cityAdapter;
	private ListView cityList;

	@Override
	protected final String getTitleText() {
		return "切换城市";
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_choice_city;
	}

	@Override
	public void initLayoutWedgits(View arg0) {
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		cityList = (ListView) findViewById(R.id.city_list);
		cityList.setOnItemClickListener(this);
		try {
			String loadCityInfo = PreferenceUtil.getPref(
					mContext, "City_Info", "");
			JSONArray cityarray = null;
			// Parsing is skipped for an empty preference, and a malformed one throws
			// JSONException, which is caught below with only a stack trace.
			if (!TextUtils.isEmpty(loadCityInfo) && loadCityInfo != null) {
				cityarray = parseJsonArray(loadCityInfo);
			}
			// 没有缓存的城市信息时不填充列表
			for (int i = 0; cityarray != null && i < cityarray.length(); i++) {
				cityNames.add(cityarray.getJSONObject(i).getString("cityname"));
				// The adapter is set inside the loop, so the list only gets an adapter when the
				// cache holds at least one city.
				cityAdapter = new ViewDelegateAdapter(cityNames,this);
				cityList.setAdapter(cityAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("cityName", cityNames.get(position));
		// The result code 0 is the value of Activity.RESULT_CANCELED; the choice itself travels in
		// the "cityName" extra.
		setResult(0, intent);
		finish();
	}

	@Override
	public final View getItemView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choice_city_list_item, null);
		}
		// Each row gets a minimum height of 50 dp converted to pixels for this screen's density.
		convertView.setMinimumHeight(CommonUtil.dip2px(this, 50));
		TextView textCity = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.city_item);
		textCity.setText(cityNames.get(position));
		return convertView;
	}
}
