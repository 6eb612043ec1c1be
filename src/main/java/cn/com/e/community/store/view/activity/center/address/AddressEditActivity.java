/*
 * Edits or creates a delivery address. initLayoutWedgits binds the form and chooses between new
 * mode ("1") and edit mode ("2"), based on the addressJson extra. It then prefills the fields from
 * that JSON or from stored preferences. The save button validates the form. For a logged-in user
 * it then sends an addressupdate or addresssave request; without login and with enterWay "1" it
 * hands the form back to the caller instead. requestSuccess dispatches on the response title, and
 * after a save it may store the default address's location, request home page data and close the
 * address screens. The community picker reports back through onActivityResult under request code
 * 9000, refreshing the area and coordinate fields that the save request sends.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.RefreshScrollView;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the save button, the three clear icons and the community picker, and editor
 * actions for the address field.
 */
public class AddressEditActivity extends CommonActivity implements
		View.OnClickListener, TextView.OnEditorActionListener{
	
	/**
	 * Shows the chosen community; its text must be non-empty to save and is sent as the biotope
	 * value.
	 */
	private TextView select_address;
	ImageView add_xx_delete_icon;
	ImageView name_delete_icon;
	ImageView phone_delete_icon;
	EditText add_xx;
	private EditText name;
	private EditText phone;
	private RefreshScrollView scrollView;
	private String sqid; // 社区id
	private String cityName;
	private String districtName;
	private String zoneName;
	/**
	 * jd and wd come from the location pref in new mode, the edit JSON in edit mode, or the picker
	 * result, and are sent unchanged in both requests.
	 */
	private String jd;
	private String wd;
	/**
	 * Set only in edit mode from address_id and sent as addrid in the update request.
	 */
	private String addressId;
	
	/**
	 * "1" for a new address, "2" when the addressJson extra supplied one; onClick sends
	 * addressupdate for "2" and addresssave otherwise.
	 */
	private String addressMode;
	private String pickType;
	/**
	 * Read from the enter_address_way extra; when "1", the form is returned to the caller through
	 * returnAddressResult rather than closed according to enterType.
	 */
	private String enterWay;
	/**
	 * Parallel lists filled by parseDistricts: index i of districtNames, districtIds, areaNames,
	 * areaIds and biotopeNames all describe the same district.
	 */
	private List<String> districtNames;
	private List<String> districtIds;
	private List<List<String>> areaNames;
	private List<List<String>> areaIds;
	private List<List<String>> biotopeNames;
	/**
	 * Both selected lists are set by parseDistricts for the area whose id equals sqid.
	 */
	private List<String> selectedAreaNames;
	private List<String> selectedBiotopes;
	/**
	 * Set by applyDefaultAddress when it starts a home page request; while true, requestSuccess
	 * leaves the loading dialog open after a save response.
	 */
	private boolean mainPageRequested;
	
	@Override
	protected final Integer getTitleResourceID() {
		// Falls back to -1 when the caller passes no address_str extra.
		return getIntent().getIntExtra("address_str", -1);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_address_edit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_address_btn:
			boolean boList = true;

			// The checks form one else-if chain, so only the first failing field raises a toast
			// and blocks saving.
			if (TextUtils.isEmpty(select_address.getText().toString())) {
				boList = false;
				showToast("请选择小区");
			} else if (CommonUtil.isEmpty(add_xx.getText()
					.toString())) {
				boList = false;
				showToast("收货人地址不能为空");
			} else if (CommonUtil.isNotEmpty(add_xx
					.getText().toString())
					&& add_xx.getText().toString()
							.length() > 30) {
				// Length counts chars, so a 31-character address fails here while a 30-character
				// one passes; the name check below works the same with a limit of 8.
				boList = false;
				showToast("收货人地址长度不能超过30个汉字");
			} else if (CommonUtil.isEmpty(name.getText()
					.toString())) {
				boList = false;
				showToast("收货人姓名不能为空");
			} else if (CommonUtil.isNotEmpty(name.getText().toString())
					&& name.getText().toString().length() > 8) {
				boList = false;
				showToast("收货人姓名长度不能超过8个汉字");
			}else if(CommonUtil.validatePhone(phone.getText()
					.toString()) != -1){
				// validatePhone returns -1 for an acceptable number and otherwise a string
				// resource id, which is fetched again to build the toast text.
				boList = false;
				showToast(getString(CommonUtil.validatePhone(phone.getText()
					.toString())));
			}
			if (boList) {
				// Only a logged-in user reaches the server; otherwise the form is handed back when
				// enterWay is "1", and nothing happens in any other case.
				if (ServerRequests.isUserLoggedIn(mContext)) {
					String bz = addressMode;
					showLoadingDialog("加载中");
					try {
						// Collects the form once under these keys; both request branches copy from
						// it under shorter server key names, and newlines in the address become
						// spaces.
						Map<String, String> params = new HashMap<String, String>();
						params.put("user_login_id", PreferenceUtil.getPref(
								mContext, "userLoginId", ""));
						params.put("jd", jd);
						params.put("wd", wd);
						params.put("districtname", districtName);
						params.put("cityname", cityName);
						params.put("address_biotope", select_address.getText()
								.toString());
						params.put("address_info", add_xx.getText().toString()
								.replace('\n', ' '));
						params.put("address_phone", phone.getText().toString());
						params.put("address_receiver", name.getText()
								.toString());
						if (bz.equals("2")) { // 更新收货人地址
							params.put("address_id", this.addressId);
							
							// Each request carries the same values twice, in a ParamMap as params
							// and in a TreeMap passed to setAttributes; title and code are both
							// the operation name, and requestSuccess dispatches on title.
							MerchantBean merchantBean_addressupdate = new MerchantBean();
							ParamMap paramMap_addressupdate = new ParamMap();
							paramMap_addressupdate.putParam("userloginid", params.get("user_login_id"));
							paramMap_addressupdate.putParam("addrid", params.get("address_id"));
							paramMap_addressupdate.putParam("jd", params.get("jd"));
							paramMap_addressupdate.putParam("wd", params.get("wd"));
							paramMap_addressupdate.putParam("biotope",
									params.get("address_biotope"));
							paramMap_addressupdate.putParam("addr", params.get("address_info"));
							paramMap_addressupdate.putParam("phone",
									params.get("address_phone"));
							paramMap_addressupdate.putParam("receiver",
									params.get("address_receiver"));
							paramMap_addressupdate.putParam("districtname",
									params.get("districtname"));
							paramMap_addressupdate.putParam("cityname",
									params.get("cityname"));
							merchantBean_addressupdate.params = (paramMap_addressupdate);
							merchantBean_addressupdate.title = "addressupdate";

							TreeMap<String, String> paramsClient_addressupdate = new TreeMap<String, String>();
							paramsClient_addressupdate.put("userloginid",
									params.get("user_login_id"));
							paramsClient_addressupdate.put("addrid", params.get("address_id"));
							paramsClient_addressupdate.put("jd", params.get("jd"));
							paramsClient_addressupdate.put("wd", params.get("wd"));
							paramsClient_addressupdate.put("addr",
									params.get("address_info"));
							paramsClient_addressupdate.put("phone",
									params.get("address_phone"));
							paramsClient_addressupdate.put("receiver",
									params.get("address_receiver"));
							paramsClient_addressupdate.put("biotope",
									params.get("address_biotope"));
							paramsClient_addressupdate.put("districtname",
									params.get("districtname"));
							paramsClient_addressupdate.put("cityname",
									params.get("cityname"));
							merchantBean_addressupdate.setAttributes(paramsClient_addressupdate);
							merchantBean_addressupdate.setCode("addressupdate");
							requestServer(merchantBean_addressupdate);
						} else { // 保存收货人地址
							String status = "";
							boolean shopcartLogin = false;
							// An enterType of shopcart gives status "0"; any other or missing
							// enterType gives "1".
							if(getIntent().hasExtra("enterType") && getIntent().getStringExtra("enterType").equals("shopcart")){
								shopcartLogin = true;
							}
							if(shopcartLogin){
								status = "0";
							}else{
								status = "1";
							}
							params.put("status", status); // 传字符串 0表示非默认收货地址
							
							
							MerchantBean merchantBean_addresssave = new MerchantBean();
							ParamMap paramMap_addresssave = new ParamMap();
							paramMap_addresssave.putParam("userloginid", params.get("user_login_id"));
							paramMap_addresssave.putParam("jd", params.get("jd"));
							paramMap_addresssave.putParam("wd", params.get("wd"));
							paramMap_addresssave.putParam("biotope",
									params.get("address_biotope"));
							paramMap_addresssave.putParam("addr", params.get("address_info"));
							paramMap_addresssave.putParam("phone",
									params.get("address_phone"));
							paramMap_addresssave.putParam("receiver",
									params.get("address_receiver"));
							paramMap_addresssave.putParam("districtname",
									params.get("districtname"));
							paramMap_addresssave.putParam("cityname",
									params.get("cityname"));
							paramMap_addresssave.putParam("status",
									params.get("status"));
							merchantBean_addresssave.params = (paramMap_addresssave);
							merchantBean_addresssave.title = "addresssave";

							TreeMap<String, String> paramsClient_addresssave = new TreeMap<String, String>();
							paramsClient_addresssave.put("userloginid",
									params.get("user_login_id"));
							paramsClient_addresssave.put("jd", params.get("jd"));
							paramsClient_addresssave.put("wd", params.get("wd"));
							paramsClient_addresssave.put("biotope",
									params.get("address_biotope"));
							paramsClient_addresssave.put("addr",
									params.get("address_info"));
							paramsClient_addresssave.put("phone",
									params.get("address_phone"));
							paramsClient_addresssave.put("receiver",
									params.get("address_receiver"));
							paramsClient_addresssave.put("districtname",
									params.get("districtname"));
							paramsClient_addresssave.put("cityname",
									params.get("cityname"));
							paramsClient_addresssave.put("status",
									params.get("status"));
							merchantBean_addresssave.setAttributes(paramsClient_addresssave);
							merchantBean_addresssave.setCode("addresssave");
							requestServer(merchantBean_addresssave);
						}

					} catch (Exception e) {
						// A failure while building the request only prints the trace, leaving the
						// loading dialog shown above open.
						e.printStackTrace();
					}
				}else if("1".equals(enterWay)){//未登录状态返回地址
					returnAddressResult();
				}
			}
			break;
		// Each clear icon empties its field, after which that field's watcher hides the icon.
		case R.id.choice_receiver_delete_icon:
			name.setText("");
			break;
		case R.id.choice_phone_delete_icon:
			phone.setText("");
			break;
		case R.id.choice_address_delete_icon:
			add_xx.setText("");
			break;
		// Opens the community picker; its answer arrives in onActivityResult, which must check the
		// same request code 9000.
		case R.id.choice_xq_btn:
			pickType = "xq";
			Intent intent = new Intent(AddressEditActivity.this, ChoiceCourtActivity.class);
			startActivityForResult(intent, 9000);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the address field has this listener; Done or an unspecified action hides the
		// keyboard and consumes the event, while other actions pass through.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			hideSoftInput(add_xx);
			return true;
		}
		return false;
	}

	@Override
	public void initLayoutWedgits(View view) {

		select_address = (TextView) findViewById(R.id.choice_xq_btn); // 小区
		add_xx = (EditText) findViewById(R.id.choice_address_btn); // 收货人地址
		name = (EditText) findViewById(R.id.choice_receiver_btn); // 收货人姓名
		phone = (EditText) findViewById(R.id.choice_phone_btn); // 收货人电话
		name_delete_icon = (ImageView) findViewById(R.id.choice_receiver_delete_icon); // 收货人姓名删除图标
		phone_delete_icon = (ImageView) findViewById(R.id.choice_phone_delete_icon);
		add_xx_delete_icon = (ImageView) findViewById(R.id.choice_address_delete_icon);
		scrollView = (RefreshScrollView) findViewById(R.id.address_edit_scrollview);
		// Starting with empty lists lets parseDistricts append without null checks.
		districtNames = new ArrayList<String>();
		districtIds = new ArrayList<String>();
		areaNames = new ArrayList<List<String>>();
		areaIds = new ArrayList<List<String>>();
		biotopeNames = new ArrayList<List<String>>();
		// 绑定事件
		name_delete_icon.setOnClickListener(this);
		phone_delete_icon.setOnClickListener(this);
		add_xx_delete_icon.setOnClickListener(this);
		findViewById(R.id.save_address_btn).setOnClickListener(this);
		select_address.setOnClickListener(this);
		add_xx.setOnEditorActionListener(this);
		name.addTextChangedListener(new ClearButtonTextWatcher(this));
		phone.addTextChangedListener(new ClearIconTextWatcher(this));
		add_xx.addTextChangedListener(new AddressLengthLimitWatcher(this));
		// Each of the three fields also gets a watcher that shows its clear icon when text appears
		// and sets it GONE when the text empties; the isShown checks skip setVisibility when the
		// icon already matches.
		name.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s) && !name_delete_icon.isShown()){
					name_delete_icon.setVisibility(View.VISIBLE);
				}else if(TextUtils.isEmpty(s) && name_delete_icon.isShown()){
					name_delete_icon.setVisibility(View.GONE);
				}
			}
		});
		phone.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s) && !phone_delete_icon.isShown()){
					phone_delete_icon.setVisibility(View.VISIBLE);
				}else if(TextUtils.isEmpty(s) && phone_delete_icon.isShown()){
					phone_delete_icon.setVisibility(View.GONE);
				}
			}
		});
		add_xx.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s) && !add_xx_delete_icon.isShown()){
					add_xx_delete_icon.setVisibility(View.VISIBLE);
				}else if(TextUtils.isEmpty(s) && add_xx_delete_icon.isShown()){
					add_xx_delete_icon.setVisibility(View.GONE);
				}
			}
		});

		// The community text stays grey until a community is known; both prefill paths switch it
		// to the darker colour.
		select_address.setTextColor(Color.parseColor("#aeaeae"));
		try{
			enterWay = getIntent().getStringExtra("enter_address_way");
			// A non-empty addressJson extra puts the screen in edit mode and prefills every field
			// from it.
			JSONObject jsonObject = parseJsonString(getIntent().getStringExtra(
					"addressJson"));
			if (CommonUtil.isNotEmpty(jsonObject)) {
				"1".equals(enterWay);
				if (CommonUtil.isNotEmpty(jsonObject
						.optString("address_id"))) { // 全局变量地址ID
					// address_id and sq_id are optional and read only when present, but the
					// getString calls below require their keys; a missing one drops into the catch
					// before addressMode is set.
					this.addressId = jsonObject.getString("address_id");
				}
				if (CommonUtil.isNotEmpty(jsonObject.optString("sq_id"))) {
					sqid = jsonObject.getString("sq_id");
				}
				// 全局变量中保持区域
				if (CommonUtil.isNotEmpty(jsonObject.opt("address_zone"))) {
					zoneName = jsonObject.getString("address_zone");
				}
				select_address
						.setText(jsonObject.getString("address_biotope"));// 小区
				select_address.setTextColor(Color.parseColor("#333333"));
				select_address.setTextSize(16);
				name.setText(jsonObject.getString("address_receiver"));
				phone.setText(jsonObject.getString("address_phone"));
				add_xx.setText(jsonObject.getString("address_info"));
				add_xx.setTextSize(16);
				add_xx.setTextColor(Color.parseColor("#333333"));
				// 全局变量中保持省市
				cityName = jsonObject.getString("address_city");
				districtName = jsonObject.getString("address_district");
				zoneName = jsonObject.getString("address_zone");
				addressMode = "2";
			} else {
				addressMode = "1";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		getIntent().getStringExtra("xd_sqInfo");
		// 对页面赋值
		try {
			// This runs after the prefill above; outside edit mode the phone field is set to the
			// stored login id.
			if (!"2".equals(addressMode)) {
				phone.setText(PreferenceUtil.getPref(mContext, "userLoginId", "")); // 收货人电话
			}
			// New mode takes the community text, coordinates, city and district from stored
			// location state rather than from an extra.
			if (addressMode == "1") { // 新增收货人地址时的默认地址
				select_address.setText(PreferenceUtil.getPref(mContext,"LocaltionStreet", ""));// 默认地址
				select_address.setTextColor(Color.parseColor("#333333"));
				// The location pref holds two values joined by "|", so "a|b" gives jd "a" and wd
				// "b". An empty pref splits to one element, so reading index 1 throws and the
				// catch leaves city and district unset.
				String[] jw = PreferenceUtil.getPref(mContext, "location", "").split("\\|");
				jd = jw[0];
				wd = jw[1];
				cityName = OrderSession.getInstance().cityName;// 获取市
				districtName = OrderSession.getInstance().districtName;// 获取区
			} else if (addressMode == "2") { // 修改已有收货人地址
				// Runs after the prefill block, so city_name and district_name from the same JSON
				// replace the values read from address_city and address_district.
				JSONObject jsonObject = parseJsonString(getIntent().getStringExtra(
						"addressJson"));
				jd = jsonObject.getString("jd");
				wd = jsonObject.getString("wd");
				cityName = jsonObject.getString("city_name");
				districtName = jsonObject.getString("district_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so any returned Intent for request 9000 replaces the
		// community, area and coordinate fields.
		if (requestCode == 9000 && data != null) {
			sqid = data.getStringExtra("sqid");
			select_address.setText(data.getStringExtra("xqName"));
			select_address.setTextColor(Color.parseColor("#333333"));
			cityName = data.getStringExtra("cityName");
			districtName = data.getStringExtra("districtName");
			zoneName = data.getStringExtra("zoneName");
			wd = data.getStringExtra("wd");
			jd = data.getStringExtra("jd");
			// When the address detail is still blank, the keyboard opens on it as the next field
			// to fill.
			if(TextUtils.isEmpty(this.add_xx.getText().toString().trim())){
				CommonUtil.showSoftInput(this.add_xx);
			}
		}
	}
	@Override
	public void requestFail(TaggedCountBean taggedBean) {
		// Adds nothing to the base failure handling.
		super.requestFail(taggedBean);
		
	}
	
	@Override
	public void requestSuccess(TaggedCountBean taggedBean) {
		// The dialog stays up only for a save entered from homepage, where applyDefaultAddress may
		// start a home page request. For example, a homepage save whose default address has a zone
		// keeps the dialog open here and again at the end, because mainPageRequested is then true.
		if(!"addresssave".equals(taggedBean.title) || !"homepage".equals(getIntent().getStringExtra("enterType"))){
			dismissLoadingDialog();
		}
		// Only a count of 200 is parsed. The body is the responseString tag, and a resultcode
		// other than "0" shows resultdesc as a toast.
		if(taggedBean.getCount() == 200){
			String body = taggedBean.getTags().get("responseString");
			try{
				JSONObject jsonObject = new JSONObject(body);
				if ("0".equals(jsonObject.getString("resultcode"))) {
					if ("addresssave".equals(taggedBean.title)) {// 添加收货人地址
						// After a save, enterWay "1" returns the form to the caller. Otherwise
						// enterType picks the follow-up: homepage applies the default address,
						// shopcart records the matched address and closes both address screens,
						// and an empty enterType applies the default and closes this screen.
						if ("1".equals(enterWay)) {//返回填写的地址
							returnAddressResult();
						}else{
							if("homepage".equals(getIntent().getStringExtra("enterType"))){
								if(!TextUtils.isEmpty(jsonObject.getString("addresslist"))){
									applyDefaultAddress(parseJsonArray(jsonObject.getString("addresslist")));
								}
							}else if("shopcart".equals(getIntent().getStringExtra("enterType"))){
								// parseAddressBean returns null when no listed address equals the
								// form, and the default-address check below is then skipped.
								OrderSession.getInstance().paid = true;
								OrderSession.getInstance().account = parseAddressBean(jsonObject);
								// getGoodsName holds the matched address's zoneid. The address is
								// made the default only when it equals the sq_id kept by
								// LocationStore; getGoodsCount holds that address's addrid.
								if(OrderSession.getInstance().account != null && LocationStore.loadCityInfo(this).getString("sq_id").equals(OrderSession.getInstance().account.getGoodsName())){
									ServerRequests.setDefaultAddress(this, OrderSession.getInstance().account.getGoodsCount());
								}
								String [] names = new String[]{"AddressActivity","AddressEditActivity"};
								((BaseApplication) this.getApplication()).finishActivitiesContaining(names);
							}else if("".equals(getIntent().getStringExtra("enterType"))){
								if(!TextUtils.isEmpty(jsonObject.getString("addresslist"))){
									applyDefaultAddress(parseJsonArray(jsonObject.getString("addresslist")));
								}
								finish();
							}
						}
					}else if ("addressupdate".equals(taggedBean.title)) {// 修改收货人地址
						// After an update, a homepage entry closes the address list, and an
						// isDefault of "1" refreshes the stored default location before this
						// screen closes.
						if(getIntent().getStringExtra("enterType").equals("homepage")){
							String [] names = new String[]{"AddressActivity"};
							((BaseApplication) this.getApplication()).finishActivitiesContaining(names);
						}
						if(getIntent().getStringExtra("isDefault").equals("1")){
							if(!TextUtils.isEmpty(jsonObject.getString("addresslist"))){
								applyDefaultAddress(parseJsonArray(jsonObject.getString("addresslist")));
							}
						}
						finish();
					}else if("cquerydistrict".equals(taggedBean.title)){
						parseDistricts(jsonObject);
					}else if ("addressselect".equals(taggedBean.title)) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("addresslist");
						// Fills receiver and phone from the first entry whose status is "1",
						// falling back to entry 0 if the name is still blank. For example,
						// statuses "0","1" take entry 1, while "0","0" take entry 0.
						for(int i = 0;i< jsonArray.length();i++){
							if(jsonArray.getJSONObject(i).getString("status").equals("1")){
								name.setText(jsonArray.getJSONObject(i).getString("receiver"));
								phone.setText(jsonArray.getJSONObject(i).getString("phone"));
								break;
							}
						}
						if(jsonArray != null && jsonArray.length() > 0){
							if(name.getText().toString().trim().equals("")){
								name.setText(jsonArray.getJSONObject(0).getString("receiver"));
								phone.setText(jsonArray.getJSONObject(0).getString("phone"));
							}
						}
					}else if("mainpagequery2".equals(taggedBean.title)){
						
						// 获取POST请求返回的result
						JSONObject resultJson2 = parseResultMap(taggedBean);
						// The body is read again from the tagged result, and each saved piece
						// replaces stored home page data.
						JSONObject body_json = parseJsonString(resultJson2
								.getString("responseString"));

						// 热销商品
						PreferenceUtil.putPref(this, "hotlist",
								body_json.getString("hotlist"));

						// 运费
						saveYunfeeInfo(body_json);// 保存运费信息
						saveCategoryInfo(body_json);// 保存分类
						saveHomeGoodsInfo(body_json);// 保存属推数据
						saveHomeTopInfo(body_json);// 保存热门推荐数据
						
						// Marks the order session and, for a homepage entry, closes both address
						// screens.
						OrderSession.getInstance().submitted = true;
						if(getIntent().getStringExtra("enterType").equals("homepage")){
							String [] names = new String[]{"AddressActivity","AddressEditActivity"};
							((BaseApplication) this.getApplication()).finishActivitiesContaining(names);
						}
					}
				}else {
					showToast(jsonObject.getString("resultdesc"));
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Closes the dialog left open at the top when no home page request was started.
		if("addresssave".equals(taggedBean.title) && !mainPageRequested){
			dismissLoadingDialog();
		}
	}

	/**
	 * Applies only the first entry with status "1". Its location fields go to LocationStore, and
	 * its zone decides whether home page data is requested or the screen closes.
	 */
	private void applyDefaultAddress(JSONArray addressArray) {
		try {
			if (addressArray != null && addressArray.length() > 0) {
				for (int i = 0; i < addressArray.length(); i++) {
					if ("1".equals(addressArray.getJSONObject(i).getString(
							"status"))) {
						LocationStore.saveCityInfo(this, addressArray
								.getJSONObject(i).getString("cityname"),
								addressArray.getJSONObject(i).getString("cityid"),
								addressArray.getJSONObject(i).getString(
										"districtname"), addressArray
										.getJSONObject(i).getString(
												"districtid"), addressArray
										.getJSONObject(i).getString("zonename"),
								addressArray.getJSONObject(i).getString(
										"zoneid"), addressArray.getJSONObject(i)
										.getString("biotopeid"), addressArray
										.getJSONObject(i).getString(
												"biotopename"), addressArray
										.getJSONObject(i).getString("jd"),
								addressArray.getJSONObject(i).getString("wd"),
								addressArray.getJSONObject(i).getString(
										"scopetype"));
						
						if(!TextUtils.isEmpty(addressArray.getJSONObject(i).getString("zonename")) && !TextUtils.isEmpty(addressArray.getJSONObject(i).getString("zoneid"))){
							// A zone is stored as "name&id", so zone "East" with id "12" gives
							// "East&12", and its id starts the home page request.
							PreferenceUtil.putPref(this, "sq", addressArray.getJSONObject(i).getString("zonename") + "&" + addressArray.getJSONObject(i).getString("zoneid"));
							mainPageRequested = true;
							requestMainPage(addressArray.getJSONObject(i).getString("zoneid"));
						}else{
							// Without a zone name or id, the placeholder pair is stored and the
							// screen and dialog close at once.
							PreferenceUtil.putPref(this, "sq", "notServiceRange&notServiceRange");
							dismissLoadingDialog();
							finish();
						}
						
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	// 在地址列表中查找与当前输入一致的地址，没有时返回空对象
	private JSONObject findMatchingAddress(JSONArray addressArray) {
		JSONObject address;
		try {
			JSONObject emptyAddress = new JSONObject();
			String phoneText = phone.getText().toString();
			String receiver = name.getText().toString();
			String biotope = select_address.getText().toString();
			String addr = add_xx.getText().toString().replace('\n', ' ');
			for (int i = 0; i < addressArray.length(); i++) {
				address = addressArray.getJSONObject(i);
				// All four fields must match exactly; the address text gets the same
				// newline-to-space change used when it was sent, so a multi-line entry still
				// matches.
				if(address.getString("phone").equals(phoneText) && address.getString("receiver").equals(receiver) && address.getString("addr").equals(addr) && address.getString("biotopename").equals(biotope)){
					return address;
				}
			}
			// Returns an empty object when nothing matches and null when reading an entry throws;
			// parseAddressBean treats both as no match.
			return emptyAddress;
		} catch (Exception e) {
			e.printStackTrace();
			address = null;
		}
		return address;

	}
	
	private void parseDistricts(JSONObject jsonObject) throws JSONException{
		// When both name lists already hold entries, they are cleared before refilling.
		if(districtNames.size() > 0 && areaNames.size() > 0){
			districtNames.clear();
			areaNames.clear();
		}
		JSONArray districtArray = jsonObject.getJSONArray("districtlist");
		for(int i = 0; i < districtArray.length(); i ++){
			districtNames.add(districtArray.getJSONObject(i).getString("districtname"));
			districtIds.add(districtArray.getJSONObject(i).getString("districtid"));
			JSONArray areaEArray = districtArray.getJSONObject(i).getJSONArray("area19elist");
			List<String> areaIdList = new ArrayList<String>();
			List<String> areaNameList = new ArrayList<String>();
			List<String> biotopeNameList = new ArrayList<String>();
			for(int j = 0; j < areaEArray.length(); j ++){
				areaIdList.add(areaEArray.getJSONObject(j).getString("area19eid"));
				areaNameList.add(areaEArray.getJSONObject(j).getString("area19ename"));
				JSONArray biotopeArray = areaEArray.getJSONObject(j).getJSONArray("biotopelist");
				// The community names of an area are joined with "&&" after each name, then spaces
				// are removed, so names "A B" and "C" give "AB&&C&&".
				StringBuilder biotopes = new StringBuilder();
				for(int k = 0; k < biotopeArray.length(); k ++){
					biotopes.append(biotopeArray.getJSONObject(k).getString("xqname"));
					biotopes.append("&&");
				}
				biotopeNameList.add(biotopes.toString().replace(" ", ""));
				String areaId = areaEArray.getJSONObject(j).getString("area19eid");
				String areaName = areaEArray.getJSONObject(j).getString("area19ename");
				// The area whose id equals sqid becomes the selection: its joined names split into
				// selectedBiotopes (["AB","C"] for the example above), and its name becomes the
				// only entry of selectedAreaNames.
				if(sqid.equals(areaId)){
					if(CommonUtil.isNotEmpty(selectedBiotopes)){
						selectedBiotopes.clear();
					}
					selectedBiotopes = splitAreaNames(biotopes.toString().replace(" ", ""));
					selectedAreaNames = new ArrayList<String>();
					selectedAreaNames.add(areaName);
				}
			}
			biotopeNames.add(biotopeNameList);
			areaNames.add(areaNameList);
			areaIds.add(areaIdList);
		}
	}
	
	private static List<String> splitAreaNames(String areaNames){
		// Null or empty input gives null, not an empty list. String.split drops trailing empty
		// parts, so "AB&&C&&" yields two entries.
		if(areaNames != null && areaNames.length() > 0){
			String [] regions = areaNames.split("&&");
			List<String> regionList = new ArrayList<String>();
			for(int i = 0; i < regions.length; i ++){
				regionList.add(regions[i]);
			}
			return regionList;
		}else{
			return null;
		}
	}
	
	private OrderDetailBean parseAddressBean(JSONObject jsonObject) throws JSONException{
		JSONObject address = findMatchingAddress(jsonObject.getJSONArray("addresslist"));
		if(address != null && address.length() > 0){
			OrderDetailBean orderDetailBean = new OrderDetailBean();
			// Server fields go into setters whose names do not match them, and readers must use
			// the same pairing; for example, zoneid comes back from getGoodsName and addrid from
			// getGoodsCount. The bean is also stored as OrderSession.userBean besides being
			// returned.
			orderDetailBean.setGoodsName(address.getString("zoneid"));//地址列表中的zoneid
			orderDetailBean.setGoodsPrice(address.getString("zonename"));
			orderDetailBean.setPayMoney(address.getString("provinceid"));
			orderDetailBean.setPayType(address.getString("provincename"));
			orderDetailBean.setBelongArea(address.getString("cityid"));
			orderDetailBean.setOrderStatus(address.getString("cityname"));
			orderDetailBean.setOrderTime(address.getString("districtid"));
			orderDetailBean.setResultCode(address.getString("districtname"));
			orderDetailBean.setMobileNum(address.getString("biotopeid"));
			orderDetailBean.setCouponPrice(address.getString("biotopename"));
			orderDetailBean.setProdContent(address.getString("addr"));//买家收货地址
			orderDetailBean.setGoodsCount(address.getString("addrid"));
			orderDetailBean.setProdType(address.getString("phone"));
			orderDetailBean.setRemark(address.getString("receiver"));
			orderDetailBean.setResultDesc(address.getString("status"));
			orderDetailBean.setOrderNo(address.getString("jd"));
			orderDetailBean.setOrderName(address.getString("wd"));
			orderDetailBean.setOrderPrice(address.getString("scopetype"));
			OrderSession.getInstance().userBean = orderDetailBean;
			return orderDetailBean;
		}else{
			return null;
		}
	}
	
	private void returnAddressResult(){
		try{
			// Returns the form as addressJson with addressIndex "0" and result code 7, then
			// closes; the caller must read these names. Any exception is swallowed and the screen
			// stays open.
			Intent data = new Intent();
			JSONObject addressJson = new JSONObject();
			addressJson.put("address_phone", phone.getText().toString());
			addressJson.put("address_receiver", name.getText().toString());
			addressJson.put("address_city", cityName);
			addressJson.put("address_district", districtName);
			addressJson.put("address_zone", zoneName);
			addressJson.put("address_biotope", select_address.getText());
			addressJson.put("address_info", add_xx.getText().toString().replace('\n', ' '));
			data.putExtra("addressJson",addressJson.toString());// 携带数据
			data.putExtra("addressIndex","0");
			setResult(7 , data);
			this.finish();
		}catch(Exception e){
			
		}
	}
	
}
