/*
 * Lets the user pick a community within the stored city. It reads the saved city, asks the server
 * for that city's districts and their communities, and shows them in an expandable list, with
 * districts as groups and communities as children. The response is flattened into parallel lists:
 * index i of districtNames, districtIds and the outer nested lists all refer to the same district,
 * and index j inside them refers to the same community. The row builders and click handlers read
 * these lists by the same group and child positions, so the lists must stay aligned. Choosing a
 * community returns its details as JSON to the caller and closes the screen.
 */
package cn.com.e.community.store.view.activity.city;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.ExpandableDelegateAdapter;
import cn.com.e.community.store.view.wedgits.adapter.ExpandableViewProvider;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceSqActivity extends CommonActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableViewProvider {

	private String cityName;
	private String cityId;

	private List<String> districtNames; // 区域名称集合
	private List<String> districtIds; // 区域ID集合
	private List<List<String>> sqNames; // 社区名称集合
	private List<List<String>> sqIds; // 社区ID集合
	private List<List<String>> serviceTimes; // 时间集合
	private List<List<String>> sqContents; // 社区下包含的小区名称集合
	private List<List<String>> sqExtras;

	private TextView cityNameView;
	private ExpandableListView sqListView;
	/**
	 * Stays -1 until the first successful load sets it to 0. After that it holds the last group
	 * tapped, which onGroupClick collapses when another group is opened.
	 */
	private int expandedGroup = -1;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.choice_sq_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_choice_sq;
	}

	@Override
	public void initLayoutWedgits(View container) {
		cityNameView = (TextView) findViewById(R.id.choice_sq_city_name);
		sqListView = (ExpandableListView) findViewById(R.id.sq_lists);

		districtNames = new ArrayList<String>();
		districtIds = new ArrayList<String>();
		sqNames = new ArrayList<List<String>>();
		serviceTimes = new ArrayList<List<String>>();
		sqIds = new ArrayList<List<String>>();
		sqContents = new ArrayList<List<String>>();
		sqExtras = new ArrayList<List<String>>();

		try {
			// Without a stored city nothing is requested and the list stays empty. Any exception
			// from loading or reading the keys is caught and ignored here, so the listeners below
			// are still attached.
			JSONObject cityObj = LocationStore.loadCityInfo(ChoiceSqActivity.this);
			if (cityObj != null && cityObj.length() > 0) {
				cityId = cityObj.getString("city_id");
				cityName = cityObj.getString("city_name");
				cityNameView.setText(cityName);

				// 按城市查询区域及社区列表
				showLoadingDialog("社区加载中...");
				Map<String, String> map = new HashMap<String, String>();
				map.put("city_id", cityId);
				MerchantBean requestBean = new MerchantBean();
				// The city id goes both into the request params and into a TreeMap of attributes,
				// which keeps its keys in ascending order. The request is keyed by the code
				// "cquerydistrict", and the reply arrives in requestSuccess.
				ParamMap params = new ParamMap();
				params.putParam("cityid", map.get("city_id"));
				requestBean.params = params;
				requestBean.title = "cquerydistrict";
				TreeMap<String, String> sortedParams = new TreeMap<String, String>();
				sortedParams.put("cityid", map.get("city_id"));
				requestBean.setAttributes(sortedParams);
				requestBean.setCode("cquerydistrict");
				requestServer(requestBean);
			}
		} catch (Exception e) {
		}

		sqListView.setOnChildClickListener(this);
		sqListView.setOnGroupClickListener(this);
	}

	@Override
	public final View getChildView(final int pGroupPosition, final int pChildPosition, View convertView) {
		// Reuses the recycled row when the list passes one, and inflates a new row only otherwise.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_sq_business_item, null);
		}

		TextView sqNameView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.sq_name);
		View lineView = ViewHolders.findViewByIdCached(convertView, R.id.view_line);
		TextView serviceTimeView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.service_time);
		TextView contentView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.sq_content);

		sqNameView.setText(sqNames.get(pGroupPosition).get(pChildPosition));
		contentView.setText(sqContents.get(pGroupPosition).get(pChildPosition));
		// The service time is appended in parentheses after the common send-time label.
		serviceTimeView.setText(this.getResources().getString(R.string.common_send_time) + "(" + serviceTimes.get(pGroupPosition).get(pChildPosition) + ")");

		// Hides the divider under the last community of a district. With three children, only
		// position 2 hides it. INVISIBLE keeps the divider's space, so row heights stay equal.
		if (pChildPosition == sqNames.get(pGroupPosition).size() - 1) {
			lineView.setVisibility(View.INVISIBLE);
		} else {
			lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public final View getGroupView(final int pGroupPosition, final View pConvertView) {
		View view = pConvertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_choice_sq_area_list_item, null);
		}

		TextView cityItem = (TextView) ViewHolders.findViewByIdCached(view, R.id.city_item);
		cityItem.setText(districtNames.get(pGroupPosition));
		// setPadding takes pixels, so the district label gets a fixed 32 px left inset on every
		// bind.
		cityItem.setPadding(32, 0, 0, 0);
		return view;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		try {
			// Packs the stored city together with the tapped district and community into a JSON
			// string under the "sq_info" extra. It returns that with result code 5 and then
			// finishes. The positions index the same parallel lists the rows were built from.
			Intent intent = new Intent();
			JSONObject obj = new JSONObject();
			obj.put("city_id", cityId);
			obj.put("city_name", cityName);
			obj.put("district_name", districtNames.get(groupPosition));
			obj.put("district_id", districtIds.get(groupPosition));
			obj.put("sq_id", sqIds.get(groupPosition).get(childPosition));
			obj.put("sq_name", sqNames.get(groupPosition).get(childPosition));
			obj.put("service_time", serviceTimes.get(groupPosition).get(childPosition));
			intent.putExtra("sq_info", obj.toString());
			setResult(5, intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true so the list treats the click as handled.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Keeps at most one group open. For example, with group 0 expanded, tapping group 2
		// collapses 0, expands 2 and records 2; tapping 2 again collapses it, and a third tap
		// re-expands it.
		if (expandedGroup == -1) {
			sqListView.expandGroup(groupPosition);
		} else if (expandedGroup != -1 && expandedGroup != groupPosition) {
			sqListView.collapseGroup(expandedGroup);
			sqListView.expandGroup(groupPosition);
		} else if (expandedGroup == groupPosition) {
			if (sqListView.isGroupExpanded(expandedGroup)) {
				sqListView.collapseGroup(expandedGroup);
			} else {
				sqListView.expandGroup(expandedGroup);
			}
		}

		expandedGroup = groupPosition;
		// Returning true stops the list's own expand/collapse toggle, so only the calls above
		// change the state.
		return true;
	}

	@Override
	public void requestFail(TaggedCountBean event) {
		super.requestFail(event);
	}

	@Override
	public void requestSuccess(TaggedCountBean event) {
		super.requestSuccess(event);

		String responseJson = null;
		// Only a count of 200 is parsed, and the body comes from the "responseString" tag. A
		// JSONException part way through is printed, and the lists keep whatever was filled up to
		// that point.
		if (event.getCount() == 200) {
			responseJson = event.getTags().get("responseString");
			JSONObject responseObj = null;
			try {
				responseObj = new JSONObject(responseJson);
				if ("0".equals(responseObj.getString("resultcode"))) {
					// Earlier results are cleared before refilling, but only when both the
					// district and community lists already hold data.
					if (districtNames.size() > 0 && sqNames.size() > 0) {
						districtNames.clear();
						districtIds.clear();
						sqNames.clear();
						sqIds.clear();
						this.serviceTimes.clear();
						sqContents.clear();
					}

					JSONArray districtArray = responseObj.getJSONArray("districtlist");
					for (int i = 0; i < districtArray.length(); i++) {
						districtNames.add(districtArray.getJSONObject(i).getString("districtname"));
						districtIds.add(districtArray.getJSONObject(i).getString("districtid"));

						// Each district's communities are read from "area19elist". The name, id,
						// service time and content lists built for that district get one entry per
						// community, in the same order.
						JSONArray sqArray = districtArray.getJSONObject(i).getJSONArray("area19elist");

						List<String> sqSubNames = new ArrayList<String>();
						List<String> sqSubIds = new ArrayList<String>();
						// This local list shadows the serviceTimes field, which is why the field
						// is reached through this. further down.
						List<String> serviceTimes = new ArrayList<String>();
						List<String> sqSubContents = new ArrayList<String>(); // 社区包含的小区

						for (int j = 0; j < sqArray.length(); j++) {
							sqSubIds.add(sqArray.getJSONObject(j).getString("area19eid"));
							sqSubNames.add(sqArray.getJSONObject(j).getString("area19ename"));
							serviceTimes.add(sqArray.getJSONObject(j).getString("servicetime"));

							JSONArray contentArr = sqArray.getJSONObject(j).getJSONArray("biotopelist");
							StringBuffer tempContenStr = new StringBuffer();
							for (int c = 0; c < contentArr.length(); c++) {
								// Community names are tab-separated, with a line break before
								// every fourth name. For example, five names A to E give
								// "A\tB\tC\t\nD\tE\t".
								if (c != 0 && c % 3 == 0) {
									tempContenStr.append("\n");
								}
								tempContenStr.append(contentArr.getJSONObject(c).getString("xqname"));
								tempContenStr.append("\t");
							}

							sqSubContents.add(tempContenStr.toString());
						}

						sqContents.add(sqSubContents);
						sqNames.add(sqSubNames);
						sqIds.add(sqSubIds);
						this.serviceTimes.add(serviceTimes);
					}

				} else {
					showToast(responseObj.getString("resultdesc"));
				}

				// Runs after both a success and an error result code. If district data exists from
				// this load or an earlier one, a new adapter is bound and the first district is
				// expanded, with expandedGroup set to 0 to match; otherwise a no-communities toast
				// is shown.
				if (districtNames.size() > 0 && sqNames.size() > 0) {
					sqListView.setAdapter(new ExpandableDelegateAdapter(districtNames, sqNames, this));
					sqListView.setGroupIndicator(null);
					expandedGroup = 0;
					sqListView.expandGroup(expandedGroup);
				} else {
					showToast("该区域中,没有可配送货的社区,请切换区域");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
