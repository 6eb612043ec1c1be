/*
 * Runs the form for adding or editing one delivery address. The "addressJson" extra picks the
 * mode: when it is absent or empty the form starts blank as mode "1" (add), otherwise it is filled
 * from that JSON as mode "2" (edit). Each field is changed through a child activity, and
 * onActivityResult routes the reply by request code: 4 for the community picker, 200 for the court
 * list, and 100 for the shared text editor. The submit text in the title bar checks the fields,
 * then sends them through ProfessionUtil.requestAddressServer, and the reply comes back in
 * requestSuccess. When the user is not logged in and enterWay is "1", the form skips the server
 * and hands the address straight back to the caller.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ProfessionUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.wedgits.textview.CustomTextView;
import cn.brivavex.home.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑地址
 */
public class AddressManageActivity extends CommonActivity implements
		View.OnClickListener {
	private CustomTextView sqButton;
	private CustomTextView xqButton;
	private CustomTextView receiverButton;
	private CustomTextView phoneButton;
	private CustomTextView addressButton;
	private JSONObject sqInfo;
	// 类型1是添加地址，2是修改地址
	private String funcType;

	/**
	 * In edit mode this is read from the loaded address; in add mode it is overwritten with "0"
	 * just before it is sent as address_id.
	 */
	private String addressId;
	private JSONObject addressJson;
	// 社区id
	private String sqId;

	private String cityName;
	private String districtId;
	/**
	 * The value "1" locks the community row (its arrow is hidden and clicks are ignored). It also
	 * makes a successful add, or a submit while logged out, return the address to the caller
	 * through returnAddressResult.
	 */
	private String enterWay;

	@Override
	protected final Integer getTitleResourceID() {
		// The title resource comes from the "address_str" extra, and is -1 when the caller left it
		// out.
		return getIntent().getIntExtra("address_str", -1);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_add_address;
	}

	@Override
	public void initLayoutWedgits(View view) {
		enterWay = getIntent().getStringExtra("enter_address_way");
		String xdSqInfo = getIntent().getStringExtra("xd_sqInfo");
		if (!CommonUtil.isEmpty(xdSqInfo)) {
			// sqInfo is assigned before its keys are read, so a missing key can leave sqInfo set
			// while sqId or districtId stay null.
			try {
				sqInfo = new JSONObject(xdSqInfo);
				districtId = sqInfo.getString("district_id");
				sqId = sqInfo.getString("sq_id");
				cityName = sqInfo.getString("city_name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sqButton = (CustomTextView) findViewById(R.id.choice_sq_btn);
		xqButton = (CustomTextView) findViewById(R.id.choice_xq_btn);
		receiverButton = (CustomTextView) findViewById(R.id.choice_receiver_btn);
		phoneButton = (CustomTextView) findViewById(R.id.choice_phone_btn);
		addressButton = (CustomTextView) findViewById(R.id.choice_address_btn);

		// The title bar's right-hand text acts as the submit button, and its touch area is widened
		// by 10dp on every side.
		TextView optionTV = (TextView) findViewById(R.id.title_more_textview);
		optionTV.setTextSize(18);
		int padSize = DensityUtil.dpToPx(this, 10);
		TouchAreaUtil.expandTouchArea(optionTV, padSize, padSize, padSize,
				padSize);
		optionTV.setVisibility(View.VISIBLE);
		optionTV.setOnClickListener(this);

		sqButton.setOnClickListener(this);
		xqButton.setOnClickListener(this);
		receiverButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);

		sqButton.setMainTextSize(20);
		xqButton.setMainTextSize(20);
		receiverButton.setMainTextSize(20);
		phoneButton.setMainTextSize(20);
		addressButton.setMainTextSize(20);
		// Grey #888888 marks placeholder text, and a field turns #333333 once it holds a real
		// value. Submit validation compares the fields against these exact placeholder strings.
		xqButton.setMainTextColor(Color.parseColor("#888888"));
		receiverButton.setMainTextColor(Color.parseColor("#888888"));
		phoneButton.setMainTextColor(Color.parseColor("#888888"));
		addressButton.setMainTextColor(Color.parseColor("#888888"));
		xqButton.setMainText("请选择小区");
		receiverButton.setMainText("收货人");
		phoneButton.setMainText("联系电话");
		addressButton.setMainText("详细地址");
		try {
			// A null or empty extra means add mode; any other value is parsed as the address being
			// edited.
			if (getIntent().getStringExtra("addressJson") == null
					|| getIntent().getStringExtra("addressJson").length() <= 0) {
				addressJson = new JSONObject();
				funcType = "1";
				receiverButton.setSubText("");
				phoneButton.setSubText("");
				if (sqInfo != null && sqInfo.length() > 0) {
					sqButton.setMainText(sqInfo.getString("city_name") + " "
							+ sqInfo.getString("district_name") + " "
							+ sqInfo.getString("sq_name"));
				} else {
					// This fallback runs only when no usable xd_sqInfo was given, so sqId is still
					// null here. Submit will then ask for a community until one is picked. The
					// stored city info is loaded once for each key it reads.
					sqButton.setMainText(LocationStore.loadCityInfo(mContext)
							.getString("city_name")
							+ " "
							+ LocationStore.loadCityInfo(mContext).getString(
									"district_name")
							+ " "
							+ LocationStore.loadCityInfo(mContext).getString(
									"sq_name"));
				}
			} else {
				funcType = "2";
				addressJson = parseJsonString(getIntent().getStringExtra(
						"addressJson"));
				addressId = addressJson.getString("address_id");
				// Because sqId comes from the loaded address, an edit can be submitted without
				// picking a community again. sqInfo stays null until one is picked, so submit then
				// takes the city, district and zone from addressJson.
				sqId = addressJson.getString("sq_id");
				xqButton.setMainText(addressJson.getString("address_biotope"));
				xqButton.setMainTextColor(Color.parseColor("#333333"));
				receiverButton.setSubText(addressJson.getString("address_receiver"));
				phoneButton.setSubText(addressJson.getString("address_phone"));
				addressButton.setMainText(addressJson.getString("address_info"));
				addressButton.setMainTextSize(18);
				addressButton.setMainTextColor(Color.parseColor("#333333"));
				sqButton.setMainText(addressJson.getString("address_city") + " "
						+ addressJson.getString("address_district") + " "
						+ addressJson.getString("address_zone"));
			}
			if ("1".equals(enterWay)) {
				sqButton.hideArrow();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The receiver and phone values live in the sub-text, which is hidden until a value is
		// entered or prefilled. Submit reads the sub-text even while it is hidden.
		receiverButton.hideSubText();
		phoneButton.hideSubText();
		String xdAddressStr = getIntent().getStringExtra("xd_address_str");
		// xd_address_str is applied after the mode is chosen, so it overrides values loaded for an
		// edit. Parse errors are swallowed, which keeps whatever was set before the failing key.
		if (!CommonUtil.isEmpty(xdAddressStr)) {
			try {
				JSONObject xdAddressObj = new JSONObject(xdAddressStr);
				xqButton.setMainText(xdAddressObj.getString("address_biotope"));
				xqButton.setMainTextColor(Color.parseColor("#333333"));
				receiverButton.setSubText(xdAddressObj.getString("address_receiver"));
				receiverButton.showSubText();
				receiverButton.setSubTextColor(Color.parseColor("#333333"));
				phoneButton.setSubText(xdAddressObj.getString("address_phone"));
				phoneButton.showSubText();
				phoneButton.setSubTextColor(Color.parseColor("#333333"));
				addressButton.setMainText(xdAddressObj.getString("address_info"));
				addressButton.setMainTextColor(Color.parseColor("#333333"));
			} catch (Exception e) {
			}
		}
	}

	// 1.收货人，2.详细地址，3.手机号码
	private int entryType;
	/**
	 * Holds the current text of the field being edited, and is passed to the editor as contentStr
	 * so the editor opens prefilled.
	 */
	private String pendingContent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the shared text editor. entryType, set in onClick just before launching,
		// decides which field receives the returned "content".
		if (requestCode == 100 && resultCode == 101) {
			if (data != null) {
				switch (entryType) {
				case 1:
					receiverButton.setSubText(data.getStringExtra("content"));
					receiverButton.setSubTextColor(Color.parseColor("#333333"));
					receiverButton.showSubText();
					break;
				case 2:
					addressButton.setMainText(data.getStringExtra("content"));
					addressButton.setMainTextColor(Color.parseColor("#333333"));
					addressButton.setMainTextSize(18);
					break;
				case 3:
					phoneButton.setSubText(data.getStringExtra("content"));
					phoneButton.setSubTextColor(Color.parseColor("#333333"));
					phoneButton.showSubText();
					break;

				default:
					break;
				}
			}
		} else if (requestCode == 200 && resultCode == 90000) {
			if (data != null) {
				xqButton.setMainTextColor(Color.parseColor("#333333"));
				xqButton.setMainText(data.getStringExtra("xqName"));
			}
		} else if (requestCode == 4) {
			if (data != null) {
				try {
					sqInfo = new JSONObject(data.getStringExtra("sq_info"));
					// Picking a different community resets the chosen court to its placeholder,
					// which submit rejects, so a court from the old community cannot be sent.
					if (!sqInfo.getString("sq_id").equals(sqId)) {
						xqButton.setMainText("请选择小区");
						xqButton.setMainTextColor(Color.parseColor("#888888"));
					}
					sqId = sqInfo.getString("sq_id");
					districtId = sqInfo.getString("district_id");
					sqButton.setMainText(sqInfo.getString("city_name") + " "
							+ sqInfo.getString("district_name") + " "
							+ sqInfo.getString("sq_name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_sq_btn:
			// 进入方式为1时不能选择社区
			if (!"1".equals(enterWay)) {
				startActivityForResult(new Intent(this,
						ChoiceSqActivity.class), 4);
			}
			break;
		case R.id.choice_xq_btn:
			Intent xqIntent = new Intent(this, ChoiceCourtActivity.class);
			xqIntent.putExtra("sq_id", sqId);
			startActivityForResult(xqIntent, 200);
			break;
		case R.id.choice_receiver_btn:
			entryType = 1;
			pendingContent = receiverButton.getSubText();
			openCommonAddress();
			break;
		case R.id.choice_phone_btn:
			entryType = 3;
			pendingContent = phoneButton.getSubText();
			openCommonAddress();
			break;
		case R.id.choice_address_btn:
			entryType = 2;
			pendingContent = addressButton.getMainText();
			if ("详细地址".equals(pendingContent)) {
				pendingContent = "";
			}
			openCommonAddress();
			break;
		case R.id.title_more_textview:
			// The checks run in order and stop at the first failure, so only one toast is shown.
			// The 30-character limit applies only when CommonUtil.isChinese reports the text as
			// Chinese.
			boolean isCanSubmit = true;
			if (CommonUtil.isEmpty(sqId)) {
				isCanSubmit = false;
				showToast("请选择社区");
			} else if (CommonUtil.isEmpty(xqButton.getMainText())
					|| "请选择小区".equals(xqButton.getMainText())) {
				isCanSubmit = false;
				showToast("请选择小区");
			} else if (CommonUtil.isEmpty(receiverButton.getSubText())) {
				isCanSubmit = false;
				showToast("收件人不能为空");
			} else if (CommonUtil.isEmpty(phoneButton.getSubText())) {
				isCanSubmit = false;
				showToast("手机号码不能为空");
			} else if (CommonUtil.isEmpty(addressButton.getMainText())
					|| "详细地址".equals(addressButton.getMainText())) {
				isCanSubmit = false;
				showToast("收件人详细地址不能为空");
			} else if (CommonUtil.isChinese(addressButton.getMainText())
					&& addressButton.getMainText().length() > 30) {
				isCanSubmit = false;
				showToast("详细地址不能超过30个汉字");
			}

			if (isCanSubmit) {
				if (ServerRequests.isUserLoggedIn(mContext)) {
					// Every request sends default_address and address_status as "0".
					String defaultAid = "0";
					String addressStatus = "0";
					HashMap<String, String> map = new HashMap<String, String>();
					try {
						map.put("user_login_id", PreferenceUtil.getPref(
								mContext, "userLoginId", ""));
						map.put("func_type", funcType);
						map.put("default_address", defaultAid);
						if (funcType.equals("1")) {
							addressId = "0";
						}
						map.put("address_id", addressId);
						map.put("address_info", addressButton.getMainText());
						map.put("address_receiver", receiverButton.getSubText());
						map.put("address_phone", phoneButton.getSubText());
						map.put("address_status", addressStatus);
						map.put("sq_id", sqId);
						// Without a chosen community the loaded address values are used. If a key
						// is missing, the exception is printed and the map is left partly filled.
						map.put("address_city", sqInfo != null ? sqInfo.getString("city_name")
								: addressJson.getString("address_city"));
						map.put("address_district", sqInfo != null
								? sqInfo.getString("district_name")
								: addressJson.getString("address_district"));
						map.put("address_zone", sqInfo != null ? sqInfo.getString("sq_name")
								: addressJson.getString("address_zone"));
						map.put("address_biotope", xqButton.getMainText());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The request is sent even if building the map threw partway through; the
					// reply arrives in requestSuccess with count 200.
					ProfessionUtil.requestAddressServer(this, map);
				} else {
					// 本地实现，直接回传
					if ("1".equals(enterWay)) {
						// When logged out, submit acts only if enterWay is "1"; otherwise nothing
						// happens.
						returnAddressResult();
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 回传地址信息
	 */
	private void returnAddressResult() {
		// Copies the form into addressJson and returns it with result code 7 and addressIndex "0",
		// then finishes. It reads sqInfo directly, so if sqInfo is null the exception is swallowed
		// and the screen stays open with no result set.
		try {
			Intent data = new Intent();
			addressJson.put("address_phone", phoneButton.getSubText());
			addressJson.put("address_receiver", receiverButton.getSubText());
			addressJson.put("address_city", sqInfo.getString("city_name"));
			addressJson.put("address_district",
					sqInfo.getString("district_name"));
			addressJson.put("address_zone", sqInfo.getString("sq_name"));
			addressJson.put("address_biotope", xqButton.getMainText());
			addressJson.put("address_info", addressButton.getMainText());
			data.putExtra("addressJson", addressJson.toString());
			data.putExtra("addressIndex", "0");
			setResult(7, data);
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume(EnabledHolder eh) {
		super.onResume(eh);
	}

	/**
	 * Callers must set entryType and pendingContent first, because both travel in the intent. The
	 * reply returns through request code 100.
	 */
	private void openCommonAddress() {
		Intent intent = new Intent(this, CommonAddressActivity.class);
		intent.putExtra("type", entryType);
		intent.putExtra("contentStr", pendingContent);
		startActivityForResult(intent, 100);
	}

	@Override
	public void requestFail(TaggedCountBean tagC) {
		super.requestFail(tagC);
	}

	@Override
	public void requestSuccess(TaggedCountBean tgc) {
		super.requestSuccess(tgc);
		// Only count 200 is handled. A resultcode of "0" means success; any other code shows
		// resultdesc and leaves the form open.
		switch (tgc.getCount()) {
		case 200:
			String msgStr = tgc.getTags().get("responseString");
			try {
				JSONObject jsonObj = new JSONObject(msgStr);
				String result = jsonObj.getString("resultcode");
				if ("0".equals(result)) {
					if ("1".equals(funcType)) {
						// An add started from enterWay "1" returns the address to the caller.
						// returnAddressResult finishes the activity itself, hence the early return
						// before the shared finish().
						if ("1".equals(enterWay)) {
							returnAddressResult();
							return;
						} else {
							showToast("添加地址成功");
						}
					} else if ("2".equals(funcType)) {
						showToast("修改地址成功");
					}
					finish();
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
}
