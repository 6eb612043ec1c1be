/*
 * Searches courts (小区) by name within the city shown in the title, and returns the one the user
 * taps. A search starts in three ways: at open from a stored street, from the search button or the
 * keyboard search action, or one second after typing stops. Every search goes through searchCourt
 * to requestServer, and the reply in requestSuccess refills the shared courts list. The adapter
 * draws that list by calling back into getItemView. Picking a new city through ChoiceCityActivity
 * (request 0) clears the text and the list, and tapping a row sends the result back with code
 * 90000.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.city.ChoiceCityActivity;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区
 */
public class ChoiceCourtActivity extends CommonActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, ItemViewProvider {
	private ListView courtList;
	/**
	 * getItemView and onItemClick read this list by position, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<AreaInfoHolder> courts = new ArrayList<AreaInfoHolder>();
	private TextView cityTitle;
	private TextView searchTv;
	private View searchAddrRl;
	private String localStreet;
	private ViewDelegateAdapter courtAdapter;
	// 搜索框
	private EditText searchEdit;
	// 搜索小区定时查询
	private Timer searchTimer;
	/**
	 * At most one search is pending at a time, because each text change cancels the previous timer
	 * before scheduling a new one.
	 */
	private TimerTask searchTimerTask;

	@Override
	protected final Integer getTitleLayoutResourceID() {
		// Returns 0 for the title layout; the back button and city title are found in this
		// screen's own layout.
		return 0;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_choice_court;
	}

	@Override
	public void initLayoutWedgits(View view) {
		cityTitle = (TextView) findViewById(R.id.choice_court_title_content);
		// The title falls back to "北京市" when the session city (the located city, kept in phone)
		// is empty. The title text is also the city sent with every search.
		cityTitle.setText(TextUtils.isEmpty(OrderSession.getInstance()
				.cityName) ? "北京市" : OrderSession.getInstance().cityName);
		cityTitle.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.choice_xq_search_edit);
		searchEdit.addTextChangedListener(this);
		courtList = (ListView) findViewById(R.id.court_list);
		searchTv = (TextView) findViewById(R.id.choice_search_tv);
		searchAddrRl = findViewById(R.id.choice_search_addr_rl);
		courtList.setOnItemClickListener(this);
		findViewById(R.id.choice_court_back_page_btn).setOnClickListener(this);
		searchTv.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		searchAddrRl.setOnClickListener(this);
		// A stored street, if present, starts a search at once so the list is filled on open.
		localStreet = PreferenceUtil.getPref(this, "LocaltionStreet", "");
		if (!TextUtils.isEmpty(localStreet)) {
			searchCourt(localStreet);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the city picker. The search text and list are cleared only when the
		// returned city differs from the trimmed current title.
		if (requestCode == 0 && resultCode == 0) {
			if (data != null) {
				if (!cityTitle.getText().toString().trim()
						.equals(data.getStringExtra("cityName"))) {
					// 清空搜索框中的文字内容
					searchEdit.setText("");
					CommonUtil.hideKeyboard(searchEdit);
					// 切换城市后清空小区列表
					if (courts != null && courtAdapter != null) {
						courts.clear();
						courtAdapter.notifyDataSetChanged();
					}
					cityTitle.setText(data.getStringExtra("cityName"));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_court_back_page_btn:
			finish();
			break;
		case R.id.choice_court_title_content:
			Intent cityIntent = new Intent(this, ChoiceCityActivity.class);
			startActivityForResult(cityIntent, 0);
			break;
		case R.id.choice_search_tv:
			if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
				showToast("小区名称不可为空");
			} else {
				hideSoftInput(searchEdit);
				searchCourt(searchEdit.getText().toString().trim());
			}
			break;

		case R.id.choice_search_addr_rl:
			Editable etext = searchEdit.getText();
			// Tapping the search row puts the cursor at the end of the text and opens the
			// keyboard.
			if (etext instanceof Spannable) {
				Spannable spanText = (Spannable) etext;
				Selection.setSelection(spanText, etext.length());
				CommonUtil.showKeyboard(searchEdit);
			}
			break;
		default:
			break;
		}
	}



	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = searchEdit.getText().toString().trim();
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimerTask = null;
			searchTimer = null;
		}
		// Debounce: a trimmed keyword of two or more characters schedules DelayedSearchTask 1000
		// ms later. For example, typing "ab" and then "abc" within one second leaves only the
		// "abc" task pending. Shortening the text to one character cancels the pending task
		// without scheduling a new one.
		if (!TextUtils.isEmpty(keyword) && keyword.length() > 1) {
			searchTimerTask = new DelayedSearchTask(this, keyword);
			searchTimer = new Timer();
			searchTimer.schedule(searchTimerTask, 1000L);
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here stops a pending task from running after the screen is
		// destroyed.
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimerTask = null;
			searchTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 搜索小区
	 * @param keyword 小区关键字
	 */
	void searchCourt(String keyword) {
		// The same three values (keyword, login id, and the trimmed city title) go into both the
		// ParamMap and a key-sorted TreeMap on the bean. The loading dialog is shown until the
		// reply arrives in requestSuccess or requestFail.
		showLoadingDialog("加载中");
		Map<String, String> m = new HashMap<String, String>();
		m.put("biotopename", keyword);
		m.put("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
		m.put("city", cityTitle.getText().toString().trim());
		MerchantBean bean = new MerchantBean();
		ParamMap pMap = new ParamMap();
		pMap.putParam("biotopename", m.get("biotopename"));
		pMap.putParam("userloginid", m.get("userloginid"));
		pMap.putParam("city", m.get("city"));
		bean.params = pMap;
		bean.title = "cquerybiotopebyname";
		TreeMap<String, String> _params = new TreeMap<String, String>();
		_params.put("biotopename", m.get("biotopename"));
		_params.put("userloginid", m.get("userloginid"));
		_params.put("city", m.get("city"));
		bean.setAttributes(_params);
		bean.setCode("cquerybiotopebyname");
		requestServer(bean);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Result 90000 matches request 200 in AddressManageActivity. The holder's fields are
		// reused: province holds the court name, district holds the city, and street holds the
		// district, as filled in requestSuccess.
		Intent data = new Intent();
		data.putExtra("xqName", courts.get(position).getProvince());
		data.putExtra("sqid", courts.get(position).getCity());
		data.putExtra("cityName", courts.get(position).getDistrict());
		data.putExtra("zoneName", courts.get(position).getCounty());
		data.putExtra("districtName", courts.get(position).getStreet());
		data.putExtra("jd", courts.get(position).getVillage());
		data.putExtra("wd", courts.get(position).getTown());
		setResult(90000, data);
		finish();
	}

	@Override
	public void requestFail(TaggedCountBean tagC) {
		super.requestFail(tagC);
	}

	@Override
	public void requestSuccess(TaggedCountBean tagC) {
		super.requestSuccess(tagC);
		switch (tagC.getCount()) {
		case 200:
			String msgStr = tagC.getTags().get("responseString");
			try {
				JSONObject jsonObj = new JSONObject(msgStr);
				String result = jsonObj.getString("resultcode");
				// On a non-"0" resultcode, resultdesc is shown and the current list is left as it
				// was.
				if ("0".equals(result)) {
					JSONArray jsonArray = jsonObj.getJSONArray("biotopelist");
					// An empty list clears the previous results and returns early.
					if (jsonArray == null || jsonArray.length() <= 0) {
						courts.clear();
						if (courtAdapter != null) {
							courtAdapter.notifyDataSetChanged();
						}
						return;
					}
					AreaInfoHolder areaHolder = null;
					// The list is cleared before the new results are added. The adapter is
					// created on the first results and is only notified after that.
					courts.clear();
					for (int i = 0; i < jsonArray.length(); i++) {// 存入List容器
						// Each entry maps xqname to province, city to district, district to
						// street, and jd and wd to village and town.
						areaHolder = new AreaInfoHolder(this);
						areaHolder.setProvince(jsonArray.getJSONObject(i)
								.getString("xqname"));
						areaHolder.setDistrict(jsonArray.getJSONObject(i)
								.getString("city"));
						areaHolder.setStreet(jsonArray.getJSONObject(i)
								.getString("district"));
						areaHolder.setVillage(jsonArray.getJSONObject(i)
								.getString("jd"));
						areaHolder.setTown(jsonArray.getJSONObject(i)
								.getString("wd"));
						courts.add(areaHolder);
					}

					if (courtAdapter != null) {
						courtAdapter.notifyDataSetChanged();
					} else {
						courtAdapter = new ViewDelegateAdapter(courts, this);
						courtList.setAdapter(courtAdapter);
					}
				} else {
					showToast(jsonObj.getString("resultdesc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns false so the default editor action still runs. Unlike the search button, this
		// path does not hide the keyboard.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
				showToast("小区名称不可为空");
			} else {
				searchCourt(searchEdit.getText().toString().trim());
			}
		}
		return false;
	}

	@Override
	public View getItemView(int position, View convertView) {
		// Rows are recycled, and ViewHolders caches the label lookup on the row. The label reads
		// "name(city district)", built from province, district and street.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.choice_cour_list_item,
					null);
		}
		convertView.setMinimumHeight(CommonUtil.dp2px(this, 50));
		TextView nameTV = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.city_item);
		nameTV.setText(courts.get(position).getProvince() + "("
				+ courts.get(position).getDistrict()
				+ " "
				+ courts.get(position).getStreet()
				+ ")");

		return convertView;
	}

}
