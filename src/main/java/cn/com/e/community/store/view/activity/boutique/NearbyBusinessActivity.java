/*
 * Lists the boutique shops near the user's stored zone. Building the layout sends one
 * "boutiquequery" request keyed by the zone id. A success fills the list from the parsed
 * NearbyBusinessBean, and a failure shows the empty layout. Tapping a shop with an id opens
 * BusinessProductListActivity for that shop.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.NearbyBusinessBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.NearbyBusinessAdapter;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class NearbyBusinessActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private NearbyBusinessAdapter nearbyAdapter;
	/**
	 * Null until a successful query; onItemClick reads its shop list.
	 */
	private NearbyBusinessBean bizBean;

	private LinearLayout emptyLayout;
	private LinearLayout contentLayout;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.business_nearby_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_nerarby_business;
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		findViewById(R.id.nearyby_business_empty_imageview)
				.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.nearyby_business_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.nearyby_business_empty_ll);
		contentLayout = (LinearLayout) findViewById(R.id.nearyby_business_entity_ll);
		listView.setOnItemClickListener(this);

		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			// The zone id is sq_id from the stored city info. If it is missing, no request goes
			// out and the empty layout is shown.
			JSONObject cityInfo = LocationStore.loadCityInfo(this);
			paramMap.put("zoneid", cityInfo.getString("sq_id"));
			// The zone id goes into both the params and the attributes. Title and code are both
			// "boutiquequery", the title that requestSuccess and requestFail match.
			MerchantBean request = new MerchantBean();
			ParamMap paramMap2 = new ParamMap();
			paramMap2.putParam("zoneid", paramMap.get("zoneid"));
			request.params = paramMap2;
			request.title = "boutiquequery";
			TreeMap<String, String> attrs = new TreeMap<String, String>();
			attrs.put("zoneid", paramMap.get("zoneid"));
			request.setAttributes(attrs);
			request.setCode("boutiquequery");
			showLoadingDialog("加载中");
			requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_page_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position indexes shoplist directly, since the adapter is built from that same
		// list.
		String shopid = bizBean.getShoplist().get(position).getShopid();
		if (!TextUtils.isEmpty(shopid)) {
			Intent intent = new Intent(this, BusinessProductListActivity.class);
			// BusinessProductListActivity reads these two extras for its query and its title.
			intent.putExtra("shopid", shopid);
			intent.putExtra("shopname", bizBean.getShoplist().get(position)
					.getShopname());
			startActivity(intent);
		} else {
			showToast("店铺ID不可为空");
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean result) {
		super.requestSuccess(result);
		// Only a count of 200 is handled; other results leave the views unchanged.
		if (result.getCount() == 200) {
			String response = result.getTags().get("responseString");
			try {
				JSONObject JSON = new JSONObject(response);
				if ("boutiquequery".equals(result.title)) {
					if ("0".equals(JSON.getString("resultcode"))) {
						contentLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						bizBean = GsonHelper.fromJson(response,
								NearbyBusinessBean.class);
						// A new adapter is built on each success rather than refreshing the old
						// one.
						nearbyAdapter = new NearbyBusinessAdapter(
								bizBean.getShoplist(), this);
						listView.setAdapter(nearbyAdapter);
					} else {
						// Resultcode "JY1010-1" shows the empty layout silently. Any other failing
						// code also shows the resultdesc as a toast.
						if (!"JY1010-1".equals(JSON.getString("resultcode"))) {
							showToast(JSON.getString("resultdesc"));
						}
						contentLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
		if ("boutiquequery".equals(result.title)) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

}
