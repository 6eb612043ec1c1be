/*
 * Shows the service areas of one district and the communities in each. The district comes from the
 * "qr_cityInfo" JSON extra; its id is sent as a "cquery19earea" request, and requestSuccess fills
 * parallel lists that the list adapter reads back through getItemView. A "mainpagequery2" response
 * instead stores the home data and moves on to MainActivity.
 */
package cn.com.e.community.store.view.activity.city;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessActivity extends CommonActivity implements
		AdapterView.OnItemClickListener, ItemViewProvider {
	private ListView businessList;
	private TextView currentBusiness;
	/**
	 * The lists are filled in step per area, so index i in districtNames, districtIds,
	 * serviceTimes and biotopeNames describes the same area.
	 */
	private List<String> districtNames = new ArrayList<String>();
	private List<String> districtIds = new ArrayList<String>();
	private List<String> serviceTimes = new ArrayList<String>();
	private List<List<String>> biotopeNames = new ArrayList<List<String>>();
	private JSONObject cityInfo;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.choice_business;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_business;
	}

	@Override
	public void initLayoutWedgits(View arg0) {
		businessList = (ListView) findViewById(R.id.business_list);
		currentBusiness = (TextView) findViewById(R.id.current_business);
		businessList.setOnItemClickListener(this);
		Intent intent = getIntent();
		String cityInfoStr = intent.getStringExtra("qr_cityInfo");
		// The id goes both into the request params and into the sorted attributes under
		// "districtid". The header text is set only after the request is sent, and any exception
		// from parsing or a missing key is caught and ignored, leaving the list empty.
		try {
			cityInfo = new JSONObject(cityInfoStr);
			String district_id = cityInfo.getString("district_id");
			Map<String, String> map = new HashMap<String, String>();
			map.put("district_id", district_id);
			MerchantBean querySoveCityInfoBean = new MerchantBean();
			ParamMap params = new ParamMap();
			params.putParam("districtid", map.get("district_id"));
			querySoveCityInfoBean.params = params;
			querySoveCityInfoBean.title = "cquery19earea";
			TreeMap<String, String> attr = new TreeMap<String, String>();
			attr.put("districtid", map.get("district_id"));
			querySoveCityInfoBean.setAttributes(attr);
			querySoveCityInfoBean.setCode("cquery19earea");
			requestServer(querySoveCityInfoBean);
			currentBusiness.setText(cityInfo.getString("district_name"));
		} catch (Exception e) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
	}

	@Override
	public void requestSuccess(TaggedCountBean result) {
		super.requestSuccess(result);
		// A count of 200 is treated as a successful response; other counts, and result codes other
		// than "0", change nothing on screen.
		if (result.getCount() == 200) {
			String responseString = result.getTags().get(
					"responseString");
			try {
				JSONObject json = new JSONObject(responseString);
				String resultcode = json.getString("resultcode");
				if ("0".equals(resultcode)) {
					if ("mainpagequery2".equals(result.title)) {
						// The home response is parsed again from the result map and needs its own
						// result code "0" before its data are saved and the screen switches.
						JSONObject resultJsonObject = parseResultMap(result);
						String resultString = resultJsonObject.getString("responseString");
						JSONObject homeJString = parseJsonString(resultString);
						if("0".equals(homeJString.getString("resultcode"))){
							saveYunfeeInfo(homeJString);
							saveCategoryInfo(homeJString);
							saveHomeGoodsInfo(homeJString);
							saveHomeTopInfo(homeJString);
							Intent intent = new Intent(BusinessActivity.this,MainActivity.class);
							startActivity(intent);
							finish();
						}
					} else if ("cquery19earea".equals(result.title)) {
						JSONArray cityarray = json.getJSONArray("area19elist");
						// Each area adds one entry to every list plus a list of its community
						// names; the lists are appended to and not cleared, so a repeat response
						// adds to the existing rows.
						for (int i = 0; i < cityarray.length(); i++) {
							districtNames.add(cityarray.getJSONObject(i)
									.getString("area19ename"));
							districtIds.add(cityarray.getJSONObject(i)
									.getString("area19eid"));
							serviceTimes.add(cityarray.getJSONObject(i)
									.getString("servicetime"));
							List<String> biotopeName = new ArrayList<String>();
							List<String> biotopeId = new ArrayList<String>();
							JSONArray biotopelis = cityarray.getJSONObject(i)
									.getJSONArray("biotopelist");
							for (int a = 0; a < biotopelis.length(); a++) {
								biotopeId.add(biotopelis.getJSONObject(a)
										.getString("xqid"));
								biotopeName.add(biotopelis.getJSONObject(a)
										.getString("xqname"));

							}
							biotopeNames.add(biotopeName);
						}
					} else {
						showToast(json.getString("resultdesc"));
					}
					// This check runs after every result-code-"0" branch, so an area response with
					// no areas shows the toast saying no community in this district takes
					// deliveries.
					if(districtNames.size()>0 && biotopeNames.size() >0){
						ViewDelegateAdapter cityAdapter = new ViewDelegateAdapter(
								districtNames,BusinessActivity.this); 
						businessList.setAdapter(cityAdapter);
					}else{
						showToast("该区域中,没有可配送货的社区,请切换区域");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final View getItemView(int position, View convertView) {
		// Rows are reused when the list passes one in, and child views are found through
		// ViewHolders' cache.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_business_item, null);
		}
		TextView sqName = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.sq_name);
		TextView sqContent = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.sq_content);
		sqName.setText(districtNames.get(position));
		List<String> d = biotopeNames.get(position);
		// Community names are joined with two tabs after each, and a blank line comes before every
		// third name after the first: names A to E give "A\t\tB\t\tC\t\t\n\nD\t\tE\t\t".
		StringBuilder sb = new StringBuilder();
		for (int a = 0; a < d.size(); a++) {
			if (a != 0 && a % 3 == 0) {
				sb.append("\n\n");
			}
			sb.append(d.get(a));
			sb.append("\t\t");
		}
		sqContent.setText(sb.toString());
		return convertView;
	}
}
