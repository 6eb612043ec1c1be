/*
 * Shows the user's delivery addresses and lets them add, edit, delete or make one current. When
 * opened with enter_address_way "1", it also lets the user pick one address and returns it to the
 * caller. onResume asks the server for the list, and requestSuccess dispatches each reply by its
 * title. Each address reply refills the maps in addresses and the beans in addressBeans from the
 * same JSON array, then rebuilds the adapter, which draws each row through getItemView. The static
 * helpers take the activity as an argument; they open AddressEditActivity or send addressdefault
 * and addressdelete requests, and those replies come back through requestSuccess with a fresh
 * list.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.OrderDetailBean;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.com.e.community.store.view.wedgits.dialog.CommonDialog;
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
 * 用户添加修改地址
 *
 */
public class AddressActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemViewProvider{

	/**
	 * showDeleteDialog dismisses and drops any earlier dialog before storing a new one, so at most
	 * one is kept here.
	 */
	CommonDialog confirmDialog;
	//地址集合
	List<Map<String, String>> addresses;
	//地址实体集合
	ArrayList<OrderDetailBean> addressBeans;
	/**
	 * Replaced by a new instance after every code-200 reply that leaves addresses non-empty; it
	 * stays null until then, which is why onResume checks it before notifying.
	 */
	private ViewDelegateAdapter adapter;
	//标识:从哪里进入地址列表
	String enterWay = "";
	//标识:选中的地址
	private int selectedIndex = -1;
	
	private LinearLayout emptyLayout;
	/**
	 * One Boolean per row, appended by fillCheckedList and set to true on a long press;
	 * onItemLongClick indexes it by row position, so it must hold at least as many entries as
	 * there are rows.
	 */
	private List<Boolean> checkedList;
	private Map<String, Boolean> checkedMap;
	//暂时未用
	private String sqId;
	/**
	 * Set in onResume from the district_id key of the xd_sqInfo JSON extra, alongside sqId from
	 * sq_id; if parsing fails, both keep their previous values.
	 */
	private String districtId;
	private ListView listView;
	int defaultIndex = 0 ;
	
	private String extraText = "";
	
	
	/**
	 * Returns result code 7 and closes; position 2, for example, yields addressIndex "2", the same
	 * extra that onResume parses back into selectedIndex.
	 */
	private void onItemAction(int position) {

		Intent intent = new Intent();
		// Extras are added only when position is a valid index into addresses. Result code 7 is
		// returned either way.
		if(CommonUtil.isNotNull(addresses)&& position >= 0 && position < addresses.size()){
			intent.putExtra("addressJson", JsonHelper.toJson(addresses.get(position)));
			intent.putExtra("addressIndex", String.valueOf(position));
		}
		setResult(7, intent);
		finish();
	}

	/**
	 * 跳转新建地址
	 */
	static void startAddAddress(AddressActivity activity) {
		Intent intent = new Intent(activity, AddressEditActivity.class);
		// address_str carries a string resource id as an int, not the text itself.
		intent.putExtra("address_str", R.string.person_center_add_address_str);
		// In order mode ("1") the community info this screen was launched with is passed on
		// unchanged; otherwise the city info stored by LocationStore is sent as a string.
		if ("1".equals(activity.enterWay)) {
			intent.putExtra("xd_sqInfo", activity.getIntent().getStringExtra("xd_sqInfo"));
		} else {
			intent.putExtra("xd_sqInfo", LocationStore.loadCityInfo(activity).toString());
		}
		// A missing or empty enterType is forwarded as "" rather than null.
		intent.putExtra("enterType",
				TextUtils.isEmpty(activity.getIntent().getStringExtra("enterType")) ? ""
				: activity.getIntent().getStringExtra("enterType"));
		intent.putExtra("enter_address_way", activity.enterWay);
		activity.startActivity(intent);
	}

	/**
	 * 跳转编辑地址,第一条为当前地址
	 */
	static void startEditAddress(AddressActivity activity, int position) {
		Intent intent = new Intent(activity, AddressEditActivity.class);
		// Row 0 is treated as the current address, so position 0 sends "1" and every other
		// position sends "0".
		intent.putExtra("isDefault", position == 0 ? "1" : "0");
		intent.putExtra("address_str", R.string.person_center_modify_address_str);
		// position must be a valid index into addresses, or get throws.
		intent.putExtra("addressJson", JsonHelper.toJson(activity.addresses.get(position)));
		if ("1".equals(activity.enterWay)) {
			intent.putExtra("xd_sqInfo", activity.getIntent().getStringExtra("xd_sqInfo"));
		} else {
			intent.putExtra("xd_sqInfo", LocationStore.loadCityInfo(activity).toString());
		}
		intent.putExtra("enterType",
				TextUtils.isEmpty(activity.getIntent().getStringExtra("enterType")) ? ""
				: activity.getIntent().getStringExtra("enterType"));
		intent.putExtra("enter_address_way", activity.enterWay);
		activity.startActivity(intent);
	}

	/**
	 * 保存所选地址的服务范围并请求设为当前地址
	 */
	static void setDefaultAddress(AddressActivity activity, OrderDetailBean bean) {
		// The city info is stored locally before the server confirms the change.
		// The bean follows the field mapping of buildAddressBeans.
		LocationStore.saveCityInfo(activity, bean.getOrderStatus(), bean.getBelongArea(), bean.getResultCode(),
				bean.getOrderTime(), bean.getGoodsPrice(), bean.getGoodsName(), bean.getProdType(),
				bean.getGoodsCount(), bean.getOrderNo(), bean.getOrderName(), bean.getOrderPrice());
		try {
			activity.showLoadingDialog();
			MerchantBean request = new MerchantBean();
			ParamMap params = new ParamMap();
			params.putParam("userloginid", PreferenceUtil.getPref(activity, "userLoginId", ""));
			// getMobileNum holds the address id, because buildAddressBeans stores addrid through
			// setMobileNum.
			params.putParam("addrid", bean.getMobileNum());
			params.putParam("status", "1");
			request.params = params;
			request.title = "addressdefault";
			// The same three pairs are copied into a TreeMap, which orders them by key (addrid,
			// status, userloginid) before setAttributes receives them.
			TreeMap<String, String> signMap = new TreeMap<String, String>();
			signMap.put("userloginid", PreferenceUtil.getPref(activity, "userLoginId", ""));
			signMap.put("addrid", bean.getMobileNum());
			signMap.put("status", "1");
			request.setAttributes(signMap);
			// requestSuccess handles addressdefault replies by reloading the list and then saving
			// the service area of the entry marked current.
			request.setCode("addressdefault");
			activity.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求删除地址
	 */
	static void deleteAddress(AddressActivity activity, Map<String, String> address) {
		try {
			// address_id comes from the key that loadAddresses fills from addrid; the login id
			// falls back to "" when no preference is stored.
			Map<String, String> deleteMap = new HashMap<String, String>();
			deleteMap.put("user_login_id", PreferenceUtil.getPref(activity.mContext, "userLoginId", ""));
			deleteMap.put("address_id", address.get("address_id"));
			MerchantBean request = new MerchantBean();
			ParamMap params = new ParamMap();
			params.putParam("userloginid", deleteMap.get("user_login_id"));
			params.putParam("addrid", deleteMap.get("address_id"));
			request.params = params;
			request.title = "addressdelete";
			// As in setDefaultAddress, the signing pairs mirror params exactly, ordered by key in
			// a TreeMap.
			TreeMap<String, String> signMap = new TreeMap<String, String>();
			signMap.put("userloginid", deleteMap.get("user_login_id"));
			signMap.put("addrid", deleteMap.get("address_id"));
			request.setAttributes(signMap);
			request.setCode("addressdelete");
			activity.requestServer(request);
		} catch (Exception e) {
		}
	}

	 /**
	  * Appends one false per address and keeps existing entries; for example, an empty list and 3
	  * addresses give 3 entries.
	  */
	 private static void fillCheckedList(final List<Map<String, String>>
	 adapterData,List<Boolean> checkData) {
	        int adapterDataSize = adapterData.size();
	        for (int index = 0; index < adapterDataSize; index++) {
	            checkData.add(false);
	        }
	    }

	 
	 
	 /**
		 * @param arr
		 * @throws JSONException
		 */
		private void loadAddresses(JSONArray arr) throws JSONException {

			// Appends without clearing, so requestSuccess clears addresses first. Each JSON entry
			// becomes a map under the keys used elsewhere, for example addrid becomes address_id
			// and zoneid becomes sq_id. A missing key makes getString throw, which stops the loop
			// and keeps the maps already added.
			for (int i = 0; i < arr.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("address_id", arr.getJSONObject(i).getString("addrid"));
				map.put("address_info", arr.getJSONObject(i).getString("addr"));
				map.put("address_phone", arr.getJSONObject(i).getString("phone"));
				map.put("address_receiver", arr.getJSONObject(i).getString("receiver"));
				map.put("address_status", arr.getJSONObject(i).getString("status"));
				map.put("sq_id",arr.getJSONObject(i).getString("zoneid"));
				map.put("address_city", arr.getJSONObject(i).getString("city"));
				map.put("address_district", arr.getJSONObject(i).getString("district"));
				map.put("address_zone", arr.getJSONObject(i).getString("zone"));
				map.put("address_biotope", arr.getJSONObject(i).getString("biotope"));
				map.put("jd", arr.getJSONObject(i).getString("jd"));
				map.put("wd", arr.getJSONObject(i).getString("wd"));
				addresses.add(map);
			}
		}

		/**
		 * 弹出删除地址确认框
		 */
		static void showDeleteDialog(AddressActivity activity, Map<String, String> address) {
			// The previous dialog is dismissed and released before a new one is built, so repeated
			// taps never stack confirmations.
			if (activity.confirmDialog != null) {
				if (activity.confirmDialog.isShowing()) {
					activity.confirmDialog.dismiss();
				}
				activity.confirmDialog = null;
			}
			activity.confirmDialog = new CommonDialog(activity, "",
					activity.getString(R.string.str_sure_del_addr));
			activity.confirmDialog.setListener(new LoadingConfirmListener(activity, address));
			activity.confirmDialog.show();
		}

		/**
		 * 根据服务范围配置选择要显示的服务范围
		 * @param serviceArray
		 */
		private void selectServiceArea(JSONArray serviceArray) {

			try {
				if (serviceArray != null) {
					if (serviceArray.length() > 0) {
						// Only the first entry whose status is "1" is used, because break ends the
						// loop right after it; if no entry has status "1", nothing is saved.
						for (int k = 0; k < serviceArray.length(); k++) {
							if ("1".equals(serviceArray.getJSONObject(k)
									.getString("status"))) {
								// The argument order matches the getter order in
								// setDefaultAddress, so both paths store the same fields in the
								// same slots.
								LocationStore.saveCityInfo(this,serviceArray.getJSONObject(k).getString("cityname"),serviceArray.getJSONObject(k).getString("cityid"), 
										serviceArray.getJSONObject(k).getString("districtname"), serviceArray.getJSONObject(k).getString("districtid"), 
										serviceArray.getJSONObject(k).getString("zonename"), serviceArray.getJSONObject(k).getString("zoneid"), 
										serviceArray.getJSONObject(k).getString("biotopeid"),serviceArray.getJSONObject(k).getString("biotopename"),
										serviceArray.getJSONObject(k).getString("jd"),serviceArray.getJSONObject(k).getString("wd"),serviceArray.getJSONObject(k).getString("scopetype"));
								
								// When both zonename and zoneid are non-empty, "sq" becomes
								// name&id (for example "North" and "12" give "North&12") and the
								// home page is requested for that zone.
								if (!TextUtils
										.isEmpty(serviceArray
												.getJSONObject(k)
												.getString("zonename"))
										&& !TextUtils
												.isEmpty(serviceArray
														.getJSONObject(k)
														.getString("zoneid"))) {

									PreferenceUtil
											.putPref(
													this,
													"sq",
													serviceArray
															.getJSONObject(k)
															.getString(
																	"zonename")
															+ "&"
															+ serviceArray
																	.getJSONObject(
																			k)
																	.getString(
																			"zoneid"));
									requestMainPage(serviceArray
											.getJSONObject(k).getString(
													"zoneid"));
								} else {
									// Otherwise "sq" gets the fixed pair
									// notServiceRange&notServiceRange, which keeps the same
									// two-part shape split by "&".
									PreferenceUtil
											.putPref(
													this,
													"sq",
													"notServiceRange&notServiceRange");
								}
								break;
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 创建地址实体
		 * @param arr
		 */
		private void buildAddressBeans(JSONArray arr){
			
			try {
				
				if(arr != null){
					if(arr.length() > 0){
						// A new list replaces addressBeans only when arr has entries. The bean
						// setters do not match the data, so this mapping is the key to every
						// getter used elsewhere: zoneid goes to goodsName, cityname to
						// orderStatus, addrid to mobileNum, and scopetype to orderPrice.
						addressBeans = new ArrayList<OrderDetailBean>();
						for(int i = 0; i < arr.length(); i++){
							OrderDetailBean obean = new OrderDetailBean();
							obean.setGoodsName(arr.getJSONObject(i).getString("zoneid"));
							obean.setGoodsPrice(arr.getJSONObject(i).getString("zonename"));
							obean.setPayMoney(arr.getJSONObject(i).getString("provinceid"));
							obean.setPayType(arr.getJSONObject(i).getString("provincename"));
							obean.setBelongArea(arr.getJSONObject(i).getString("cityid"));
							obean.setOrderStatus(arr.getJSONObject(i).getString("cityname"));
							obean.setOrderTime(arr.getJSONObject(i).getString("districtid"));
							obean.setResultCode(arr.getJSONObject(i).getString("districtname"));
							obean.setProdType(arr.getJSONObject(i).getString("biotopeid"));
							obean.setGoodsCount(arr.getJSONObject(i).getString("biotopename"));//街道
							obean.setMobileNum(arr.getJSONObject(i).getString("addrid"));//地址id
							obean.setProdContent(arr.getJSONObject(i).getString("addr"));
							obean.setRemark(arr.getJSONObject(i).getString("phone"));
							obean.setResultDesc(arr.getJSONObject(i).getString("receiver"));//receiver
							obean.setStatus(arr.getJSONObject(i).getString("status"));
							obean.setOrderNo(arr.getJSONObject(i).getString("jd"));
							obean.setOrderName(arr.getJSONObject(i).getString("wd"));
							obean.setOrderPrice(arr.getJSONObject(i).getString("scopetype"));
							addressBeans.add(obean);
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_address_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_address;
	}

	/***
	 * 初始化相关View
	 */
	@Override
	public void initLayoutWedgits(View view) {

		findViewById(R.id.back_page_btn).setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.address_center_empty);
		// The extra may be absent, leaving enterWay null; every check uses "1".equals(enterWay),
		// which handles null.
		enterWay = getIntent().getStringExtra("enter_address_way");
		
		// Created here and never recreated; requestSuccess and getItemView use these collections
		// without building them.
		checkedList = new ArrayList<Boolean>();
		addresses = new ArrayList<Map<String, String>>();
		checkedMap = new HashMap<String, Boolean>();
		findViewById(R.id.newAddressLayout).setOnClickListener(new AddressActionClickListener(this));
		listView = (ListView) findViewById(R.id.addressList);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	
	@Override
	public void onBackPressed() {
		
		// In order mode, back does not leave until an address is chosen: with selectedIndex -1 a
		// toast asks for one, otherwise the chosen address is returned with code 7. Any other mode
		// returns 10000 with no data.
		if("1".equals(enterWay)){
			if(selectedIndex == -1){
				showToast("请选择确认订单的收货地址");
			}else{
				onItemAction(selectedIndex);
			}
		}else{
			setResult(10000);
			finish();
		}
		
	}
	

	
	@Override
	public void onClick(View v) {
		
		// Same logic as onBackPressed. v is never inspected, so every view registered with this
		// listener, such as back_page_btn, acts as back.
		if("1".equals(enterWay)){
			if(selectedIndex == -1){
				showToast("请选择确认订单的收货地址");
			}else{
				onItemAction(selectedIndex);
			}
		}else{
			setResult(10000);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the row position. Returning false leaves the long press unconsumed.
		checkedList.set(arg2, true);
		adapter.notifyDataSetChanged();
		return false;
	}
	
	@Override
	public void onResume(EnabledHolder enabledHolder) {
		super.onResume(enabledHolder);
		
		
		// A failure to parse the extra is ignored, so sqId and districtId keep their earlier
		// values.
		String sqInfo = getIntent().getStringExtra("xd_sqInfo");
		if(!CommonUtil.isEmpty(sqInfo)){
			try {
				JSONObject tempObj = new JSONObject(sqInfo);
				sqId = tempObj.getString("sq_id");
				districtId = tempObj.getString("district_id");
			} catch (Exception e) {
			}
		}
		
		
		
		// Every resume reloads the list from the server; the reply arrives in requestSuccess,
		// which rebuilds the rows.
		showLoadingDialog("加载中");
		Map<String, String> xmap = new HashMap<String, String>();
		xmap.put("user_login_id", PreferenceUtil.getPref(mContext, "userLoginId", ""));
		ServerRequests.queryAddressList(this, xmap);
		
		if(CommonUtil.isNotEmpty(getIntent().getStringExtra("addressIndex"))){
			// Integer.parseInt throws NumberFormatException if the extra is not a whole number.
			selectedIndex = Integer.parseInt(getIntent().getStringExtra("addressIndex"));
			// Before the first reply there is no adapter, so the refresh is skipped and the next
			// rebuild picks up selectedIndex.
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void requestFail(TaggedCountBean value) {
		super.requestFail(value);

		// Closes the dialog shown in onResume or setDefaultAddress so a failed request does not
		// leave it on screen.
		dismissLoadingDialog();
	}

	@Override
	public void requestSuccess(TaggedCountBean taggedCountBean) {
		super.requestSuccess(taggedCountBean);
		// Only count 200 is handled; any other count leaves the list as it was.
		if (taggedCountBean.getCount() == 200) {
			String map_server = taggedCountBean.getTags().get(
					"responseString");
			JSONObject serveice_response;
			try {
				serveice_response = new JSONObject(map_server);
				// resultcode "0" means success; any other code shows resultdesc as a toast.
				if ("0".equals(serveice_response.getString("resultcode"))) {
					if("addressselect".equals(taggedCountBean.title)){//查询地址
						// Old rows are cleared before refilling, so each reply replaces the list
						// rather than extending it. addressBeans is cleared together with
						// addresses so the two stay index-aligned.
						if(addresses != null){
							if(addresses.size() > 0){
								addresses.clear();
								addressBeans.clear();//清空实体集合
								adapter.notifyDataSetChanged();
							}
						}
						
						JSONArray arr = serveice_response.getJSONArray("addresslist");
						if(arr != null){
							if(arr.length() > 0){
								// Both builders read the same array in the same order, so index i
								// names the same address in addresses and addressBeans.
								loadAddresses(arr);
								buildAddressBeans(arr);
							}
						}
						
					}else if("addressdefault".equals(taggedCountBean.title)){//设置默认地址
						if(addresses != null){
							if(addresses.size() > 0){
								addresses.clear();
								addressBeans.clear();
								adapter.notifyDataSetChanged();
							}
						}
						
						JSONArray arr = serveice_response.getJSONArray("addresslist");
						if(arr != null){
							if(arr.length() > 0){
								loadAddresses(arr);
								buildAddressBeans(arr);
							}
						}
						
						// addresslist is read again as text and parsed a second time, so
						// selectServiceArea can store the service area of the entry that is now
						// current.
						if(!TextUtils.isEmpty(serveice_response.getString("addresslist"))){
							JSONArray params = parseJsonArray(serveice_response.getString("addresslist"));
							selectServiceArea(params);
						}
						
					}else if("mainpagequery2".equals(taggedCountBean.title)){

						// Replies titled mainpagequery2 cache the home-page body in preferences:
						// the hot list, delivery fee, categories, goods and top items.
						JSONObject bodyObj = parseJsonString(parseResultMap(taggedCountBean)
							.getString("responseString"));
						PreferenceUtil.putPref(this, "hotlist",
							bodyObj.getString("hotlist"));
						saveYunfeeInfo(bodyObj);
						saveCategoryInfo(bodyObj);
						saveHomeGoodsInfo(bodyObj);
						saveHomeTopInfo(bodyObj);
						OrderSession.getInstance().submitted = true;
					}else if("addressdelete".equals(taggedCountBean.title)){//删除地址
						if(addresses != null){
							if(addresses.size() > 0){
								addresses.clear();
								addressBeans.clear();
								adapter.notifyDataSetChanged();
							}
						}
						
						JSONArray arr = serveice_response.getJSONArray("addresslist");
						if(arr != null){
							if(arr.length() > 0){
								loadAddresses(arr);
								buildAddressBeans(arr);
							}
						}
					}
				} else {
					showToast(serveice_response.getString("resultdesc"));
				}
				
				// This runs after every code-200 reply, including ones with a failing resultcode.
				// A non-empty list gets a new adapter and more checkedList entries; an empty one
				// shows emptyLayout as the list's empty view.
				if(addresses.size() > 0){
					adapter = new ViewDelegateAdapter(addresses,this);
					fillCheckedList(addresses, checkedList);
					listView.setAdapter(adapter);
				}else{
					listView.setEmptyView(emptyLayout);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final View getItemView(int position, View convertView) {

		// position must index addresses; the adapter is built over that same list.
		Map<String,String> addressMap = addresses.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.person_center_address_item, null);
		}
		// Views are looked up through ViewHolders.findViewByIdCached on the row view, whether it
		// was just inflated or recycled.
		TextView addressNameTextView = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.receiver_name);
		TextView addressPhoneTextView = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.receiver_phone);
		TextView EditAddressBtn = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.edit_address_btn);
		TextView AddressSQName = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.address_sq_name);
		TextView DeleteAddressBtn = (TextView) ViewHolders.findViewByIdCached(convertView,
				R.id.delete_address_btn);
		CheckBox mCheckBox = (CheckBox) ViewHolders.findViewByIdCached(convertView,
				R.id.checkDefaultAddress);
		addressNameTextView.setText(addressMap.get("address_receiver"));
		addressPhoneTextView.setText(addressMap.get("address_phone"));

		// Status "0" is a non-current address: the unchecked box reads "设为当前地址", both buttons
		// show, and edit sits left of delete.
		if ("0".equals(addressMap.get("address_status"))) {
			mCheckBox.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(false);
			mCheckBox.setText("设为当前地址");
			DeleteAddressBtn.setVisibility(View.VISIBLE);
			EditAddressBtn.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			viewParams.addRule(RelativeLayout.LEFT_OF, R.id.delete_address_btn);
			viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			EditAddressBtn.setLayoutParams(viewParams);
		} else if ("1".equals(addressMap.get("address_status"))) {
			mCheckBox.setChecked(true);
			mCheckBox.setVisibility(View.VISIBLE);
			DeleteAddressBtn.setVisibility(View.GONE);
			EditAddressBtn.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			EditAddressBtn.setLayoutParams(viewParams);
		}
		
		// Row 0 always shows a disabled box labelled "当前地址", overriding the label set above; this
		// matches startEditAddress marking position 0 as default.
		if(position == 0){
			mCheckBox.setEnabled(false);
			mCheckBox.setText("当前地址");
		}else{
			// Enabled is set again because a recycled view may still be disabled from row 0.
			mCheckBox.setEnabled(true);
		}

		// Listeners are created on every bind so each carries the row's current position,
		// replacing those left on a recycled view.
		EditAddressBtn.setOnClickListener(new PositionClickListener(this, position));
		mCheckBox.setOnClickListener(new ItemClickListener(this, position));
		// The full address line joins city, district, biotope and street text with no separators.
		AddressSQName.setText(addressMap.get("address_city")+addressMap.get("address_district")+addressMap.get("address_biotope")+addressMap.get("address_info"));
		DeleteAddressBtn.setOnClickListener(new TabClickListener(this, position,addressMap));

		return convertView;
	}
	

}
