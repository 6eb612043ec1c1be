/*
 * Handles a tap in the city list. It uses section as the city index and position as the district
 * index within that city to read CityActivity's parallel lists. It then starts BusinessActivity
 * with the chosen city and district as a JSON string in the "qr_cityInfo" extra.
 */
package cn.com.e.community.store.view.activity.city;

import android.content.Intent;

import cn.com.dravevio.store.view.wedgits.cityList.OnCityClickListener;

import org.json.JSONException;
import org.json.JSONObject;

final class CityItemClickHandler implements OnCityClickListener {

	final CityActivity activity;

	CityItemClickHandler(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCityClick(int section, int position) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("city_name", activity.cityNames.get(section));
			obj.put("city_id", activity.cityIds.get(section));
			obj.put("district_name", activity.districtNames.get(section).get(position));
			obj.put("district_id", activity.districtIds.get(section).get(position));
			Intent intent = new Intent(activity, BusinessActivity.class);
			intent.putExtra("qr_cityInfo", obj.toString());
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
