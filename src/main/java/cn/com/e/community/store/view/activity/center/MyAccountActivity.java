/*
 * Shows the signed-in user's account page and saves edits when the user leaves. initLayoutWedgits
 * starts a userquery through ServerRequests and binds the photo, nickname, account and sex rows.
 * requestSuccess then fills in the name and sex and keeps copies in userName and userSex. The
 * name, sex and community rows open editor screens whose results come back through
 * onActivityResult by request code. onBackPressed compares the rows with the saved copies and
 * sends usermodify only if one changed; the logout button sends userlogout, resets the session and
 * closes.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.wedgits.textview.CustomTextView;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 * 
 * 
 */
public class MyAccountActivity extends CommonActivity implements View.OnClickListener {

	private CustomTextView photoView;

	private CustomTextView nameView;

	private CustomTextView sexView;

	private CustomTextView accountView;

	/**
	 * Holds the last parsed reply of any request and is overwritten on each reply.
	 */
	private JSONObject userInfo;
	
	/**
	 * Nickname passed in by the caller, shown when the server returns an empty name.
	 */
	private String defaultName="";

	/**
	 * Values from the userquery reply. userSex is kept as the displayed text so onBackPressed can
	 * compare it directly with the sex row.
	 */
	private String userName = "", userSex = "", userAddress = "";

	/**
	 * Request codes that onActivityResult uses to tell the three editor results apart.
	 */
	private int nameRequestCode = 100;
	private int sexRequestCode = 200;
	private int addressRequestCode = 300;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_my_account_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_my_account;
	}

	@Override
	public void initLayoutWedgits(final View content) {

		findViewById(R.id.login_out_btn).setOnClickListener(this);
		defaultName = getIntent().getStringExtra("userNames");

		try {
			// The query is sent before the rows are bound, and its reply fills them later in
			// requestSuccess. If reading sq_id from the stored city info throws, the error is
			// printed and no query is sent.
			showLoadingDialog("加载中");
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_login_id", PreferenceUtil.getPref(this, "userLoginId", ""));
			params.put("sq_id", LocationStore.loadCityInfo(mContext).getString("sq_id"));
			ServerRequests.queryUser(this, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.back_page_btn).setOnClickListener(this);

		// 照片
		photoView = (CustomTextView) findViewById(R.id.my_photo);
		photoView.setOnClickListener(this);
		photoView.showImageView();
		photoView.setTitleText(R.string.person_center_my_account_photo);

		// 昵称
		nameView = (CustomTextView) findViewById(R.id.my_name);
		nameView.setOnClickListener(this);
		nameView.showContentText();
		nameView.setContentText("");
		nameView.setTitleText(R.string.person_center_my_account_name);

		// 账号
		accountView = (CustomTextView) findViewById(R.id.my_account);
		accountView.setOnClickListener(this);
		accountView.setTitleText(R.string.person_center_my_account_str);
		accountView.hideArrowView();
		accountView.showContentText();
		// The account row shows the formatted login id and has no arrow; its clicks fall to the
		// default case in onClick.
		accountView.setContentText(CommonUtil.formatAccount(PreferenceUtil.getPref(mContext, "userLoginId","")));

		// 性别
		sexView = (CustomTextView) findViewById(R.id.my_sex);
		sexView.setOnClickListener(this);
		sexView.showContentText();
		sexView.setContentText("");
		sexView.setTitleText(R.string.person_center_my_account_sex);

		// 小区
		findViewById(R.id.my_address).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (nameRequestCode == requestCode) {
				// A value of -1 from the editor means the row is left unchanged.
				if (!"-1".equals(data.getStringExtra("value"))) {
					nameView.setContentText(data.getStringExtra("value"));
				}
			} else if (sexRequestCode == requestCode) {
				if (!"-1".equals(data.getStringExtra("value"))) {
					// Sex codes 1 and 2 map to 男 and 女; any other code leaves the row as it was.
					if ("1".equals(data.getStringExtra("value"))) {
						sexView.setContentText("男");
					} else if ("2".equals(data.getStringExtra("value")))
						sexView.setContentText("女");
				}
			} else if (addressRequestCode == requestCode) {

				// The community result's sq_info string is passed to parseJsonString.
				parseJsonString(data.getStringExtra("sq_info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed(EnabledHolder mEnabledHolder) {

		// Sends usermodify only when a row differs from its loaded copy; for example, loading 女
		// and then editing it to 男 sends usersex 1. The screen finishes either way.
		if (!userName.equals(nameView.getContentText()) || !userSex.equals(sexView.getContentText())) {

			try {
				MerchantBean bean = new MerchantBean();

				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("userloginid", PreferenceUtil.getPref(this, "userLoginId", ""));
				map.put("usertype", "1");
				map.put("username", nameView.getContentText());
				// Displayed sex is turned back into a code: 男 becomes 1, 女 becomes 2, and anything
				// else, including 未知, becomes 0.
				if ("男".equals(sexView.getContentText())) {
					map.put("usersex", "1");
				} else if ("女".equals(sexView.getContentText())) {
					map.put("usersex", "2");
				} else {
					map.put("usersex", "0");
				}
				// Zone and address are always sent empty, and the ParamMap below repeats the same
				// fields.
				map.put("zoneid", "");
				map.put("useraddr", "");
				bean.setAttributes(map);

				ParamMap paramMap = new ParamMap();
				paramMap.putParam("userloginid", PreferenceUtil.getPref(this, "userLoginId", ""));
				paramMap.putParam("usertype", "1");
				paramMap.putParam("username", nameView.getContentText());
				if ("男".equals(sexView.getContentText())) {
					paramMap.putParam("usersex", "1");
				} else if ("女".equals(sexView.getContentText())) {
					paramMap.putParam("usersex", "2");
				} else {
					paramMap.putParam("usersex", "0");
				}
				paramMap.putParam("zoneid", "");
				paramMap.putParam("useraddr", "");

				bean.params = paramMap;
				bean.setCode("usermodify");
				requestServer(bean);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		finish();
	};

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_page_btn:
			onBackPressed(null);
			break;
		case R.id.my_name:
			Intent nameintent = new Intent(this, MyAccountUpdateActivity.class);
			nameintent.putExtra("type", "name");
			nameintent.putExtra("name", nameView.getContentText());
			startActivityForResult(nameintent, nameRequestCode);
			break;
		case R.id.my_sex:
			Intent sexintent = new Intent(this, MyAccountUpdateActivity.class);
			sexintent.putExtra("type", "sex");
			sexintent.putExtra("sex", sexView.getContentText());
			startActivityForResult(sexintent, sexRequestCode);
			break;
		case R.id.my_address:
			Intent addintent = new Intent(this, ChoiceSqActivity.class);
			startActivityForResult(addintent, addressRequestCode);
			break;

		// Logout sends userlogout and, without waiting for the reply, resets the session and
		// closes the screen.
		case R.id.login_out_btn:
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_login_id", PreferenceUtil.getPref(this, "userLoginId", ""));

			MerchantBean bean = new MerchantBean();
			final ParamMap params = new ParamMap();
			params.putParam("userloginid", map.get("user_login_id"));
			
			params.putParam("usertype", "1");
			bean.params = params;
			bean.title = "userlogout";

			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("userloginid", map.get("user_login_id"));
			treeMap.put("usertype", "1");
		
			bean.setAttributes(treeMap);

			bean.setCode("userlogout");

			requestServer(bean);
			
			ServerRequests.resetUserSession((Context) this);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFail(final TaggedCountBean tagCount) {
		super.requestFail(tagCount);
		// A failed userlogout still resets the session and closes the screen; a failed userquery
		// leaves the rows as they are.
		if ("userquery".equals(tagCount.title)) {
		} else if ("userlogout".equals(tagCount.title)) {
			ServerRequests.resetUserSession((Context) this);
			finish();
		}
	}

	@Override
	public void requestSuccess(final TaggedCountBean tagCount) {
		super.requestSuccess(tagCount);

		// Replies with a count other than 200 are ignored.
		if (tagCount.getCount() == 200) {
			String json = tagCount.getTags().get("responseString");
			try {
				userInfo = new JSONObject(json);
				if ("0".equals(userInfo.getString("resultcode"))) {
					if ("userquery".equals(tagCount.title)) {

						userName = userInfo.getString("name");
						userSex = userInfo.getString("usersex");
						userAddress = userInfo.getString("useraddr");

						// An empty server name falls back to defaultName.
						if (!TextUtils.isEmpty(userName)) {
							nameView.setContentText(userName);
						} else {
							nameView.setContentText(defaultName);
						}

						// The server's sex code is shown as text, and userSex is rewritten to that
						// same text; for example, 2 becomes 女, so later comparisons are text to
						// text.
						if ("1".equals(userSex)) {
							sexView.setContentText("男");
							userSex = "男";
						} else if ("2".equals(userSex)) {
							sexView.setContentText("女");
							userSex = "女";
						} else {
							sexView.setContentText("未知");
							userSex = "未知";
						}
					} else if ("userlogout".equals(tagCount.title)) {
						// Requests main page data for the zone saved under splash_zoneid.
						requestMainPage(PreferenceUtil.getPref(this, "splash_zoneid",""));
					}else if ("mainpagequery2".equals(tagCount.title)) {
						// Stores the hotlist field in preferences, saves the other home page
						// sections through the save helpers and sets OrderSession's submitted
						// flag.
						JSONObject obj = parseResultMap(tagCount);
						JSONObject json2 = parseJsonString(obj.getString("responseString"));

						PreferenceUtil.putPref(this, "hotlist",json2.getString("hotlist"));
						
						saveYunfeeInfo(json2);
						saveCategoryInfo(json2);

						saveHomeGoodsInfo(json2);

						saveHomeTopInfo(json2);

						OrderSession.getInstance().submitted = true;
					}
				} else {
					// Failure codes show resultdesc, except for userlogout.
					if (!"userlogout".equals(tagCount.title))
						showToast(userInfo.getString("resultdesc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
