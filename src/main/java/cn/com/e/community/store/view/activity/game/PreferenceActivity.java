/*
 * Shows one promoted goods item with its banner, prices and rules, and lets the user buy a single
 * unit of it. Setting up the layout sends two queries: the main-page query "yygmainpagequery" and
 * the address query. requestSuccess routes each response by its title. The address response either
 * opens the address editor or stores the address whose status is "1". The main-page response fills
 * the views and stores goodsId. The buy button sends "yygyxorder" with goodsId and addressId, so
 * both stay null if it is pressed before those responses arrive. A successful order opens the
 * online payment screen with the stored address and the price shown on screen.
 */
package cn.com.e.community.store.view.activity.game;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.e.community.store.R;
import cn.com.dravevio.store.engine.bean.AllUserAddrBean;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.dravevio.store.engine.bean.ShopCartAddressList;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.activity.shopping.PayOnLineNewActvity;
import cn.com.e.community.store.view.wedgits.AsyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 优惠主界面
 * 
 */
public class PreferenceActivity extends CommonActivity implements View.OnClickListener {

	private ImageView bannerImage;
	private AsyImageView goodsImage;
	private TextView goodsNameText;
	private TextView newPriceText;
	private TextView oldPriceText;
	private Button buyButton;
	private TextView labelText;
	private TextView ruleText;

	/**
	 * Parsed from the whole address response; only used to reach its address list.
	 */
	private AllUserAddrBean addressBean;
	/**
	 * Receiver, phone, id and joined address all come from the address whose status is "1". When
	 * several match, the last one in the list wins; when none match, the earlier values stay.
	 */
	private String receiverName;
	private String receiverPhone;
	private String addressId;
	private String fullAddress;
	// Set once the address editor has come back; an empty list then no longer reopens it.
	private boolean backFromAddressEdit;

	/**
	 * A new id is generated on every press of the buy button.
	 */
	private String orderId;
	/**
	 * Null until showMainPage reads a non-empty "goods" object; it is then sent with the order and
	 * passed on to the payment screen.
	 */
	private String goodsId;

	@Override
	protected final Integer getTitleBarResId() {
		return -1;
	}

	@Override
	protected final String getTitleText() {
		// Read from the preference key "title", with "" as the default; showMainPage later
		// overwrites the header when the response carries a non-empty title.
		return PreferenceUtil.getString(this, "title", "");
	}

	@Override
	protected final Integer getBaseLayoutId() {
		return R.layout.activity_base;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_homepage;
	}

	@Override
	public void initLayoutWedgits(View bodyView) {
		bannerImage = (ImageView) findViewById(R.id.ImageView_banner);
		goodsImage = (AsyImageView) findViewById(R.id.AsyImageView_product);
		goodsNameText = (TextView) findViewById(R.id.TextView_productName);
		newPriceText = (TextView) findViewById(R.id.TextView_price_new);
		oldPriceText = (TextView) findViewById(R.id.TextView_price_old);
		buyButton = (Button) findViewById(R.id.Button_buy);
		labelText = (TextView) findViewById(R.id.TextView_label);
		ruleText = (TextView) findViewById(R.id.TextView_rule);
		buyButton.setOnClickListener(this);

		// The outer try catches failures while reading the community id. The inner try catches
		// failures while building and sending the request. In both cases the exception is only
		// printed.
		try {
			showLoadingDialog("加载中");
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_login_id", PreferenceUtil.getString(PreferenceActivity.this, "userLoginId", ""));
			params.put("zoneid", PreferenceUtil.getSqInfo(this).getString("sq_id"));
			try {
				RequestBean requestBean = new RequestBean();
				RequestParams requestParams = new RequestParams();
				requestParams.put("userLoginId", params.get("user_login_id"));
				requestParams.put("zoneId", params.get("zoneid"));
				requestParams.put("hardid", CommonUtil.getDeviceId(PreferenceActivity.this));
				requestBean.params = requestParams;
				requestBean.title = "yygmainpagequery";
				// A TreeMap iterates its keys in sorted order, and the signature covers the same
				// three values that are sent as params.
				TreeMap<String, String> signMap = new TreeMap<String, String>();
				signMap.put("userLoginId", params.get("user_login_id"));
				signMap.put("zoneId", params.get("zoneid"));
				signMap.put("hardid", CommonUtil.getDeviceId(PreferenceActivity.this));
				requestBean.sign(signMap);
				requestBean.setAction("yygmainpagequery");
				requestServer(requestBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs in its own try, so the address query ("addressselect") still happens when building
		// the query above throws.
		requestAddressList();
	}

	private void requestAddressList() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_login_id", PreferenceUtil.getString(mContext, "userLoginId", ""));
			ServerRequests.queryAddressList(PreferenceActivity.this, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The address editor started with request code 9999 comes back here, also by the back
		// key after a save, so the address list is queried again.
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9999, which is used when the address editor is started, triggers a new
		// address query; all other results are ignored.
		if (requestCode == 9999) {
			// Without this flag, an address list that is still empty would reopen the editor again
			// and again.
			backFromAddressEdit = true;
			requestAddressList();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.Button_buy:
				try {
					showLoadingDialog("商品正在结算");
					Map<String, String> params = new HashMap<String, String>();
					params.put("zoneid", PreferenceUtil.getSqInfo(this).getString("sq_id"));
					params.put(
							"shopping_cart_latLng",
							ShoppingCartHelper.getLatLng(PreferenceActivity.this));
					// The order id is "android", then the eight-digit date, then a random number
					// rounded into 0..1000000 with no zero padding, so its length varies. For
					// example, a random value of 0.0421 adds "42100".
					orderId = "android"
							+ DateUtils.formatNow("yyyyMMdd")
							+ Math.round(Math.random() * 1000000);
					params.put("mxorderid", orderId);
					params.put("user_login_id", PreferenceUtil.getString(PreferenceActivity.this, "userLoginId", ""));
					// Stays null when no address with status "1" has been found yet.
					params.put("addrid", addressId);
					List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
					Map<String, String> orderMap = new HashMap<String, String>();
					orderMap.put("goodsid", goodsId);
					// The quantity is always one.
					orderMap.put("goodscnt", "1");
					orderList.add(orderMap);
					try {
						RequestBean requestBean = new RequestBean();
						RequestParams requestParams = new RequestParams();
						requestParams.put("mxorderid", params.get("mxorderid"));
						requestParams.put("zoneid", params.get("zoneid"));
						requestParams.put("userloginid", params.get("user_login_id"));
						requestParams.put("sourceip", CommonUtil.getIpAddress(PreferenceActivity.this));
						requestParams.put("jwzb", params.get("shopping_cart_latLng"));
						requestParams.put("hardid", CommonUtil.getDeviceId(PreferenceActivity.this));
						requestParams.put("addrid", params.get("addrid"));
						// Serialized as a one-element JSON array, such as
						// [{"goodsid":…,"goodscnt":"1"}].
						requestParams.put("orderlist", JsonHelper.toJson(orderList));
						requestBean.params = requestParams;
						requestBean.title = "yygyxorder";
						// The signature covers six of the eight params; sourceip and orderlist are
						// sent but are not part of it.
						TreeMap<String, String> signMap = new TreeMap<String, String>();
						signMap.put("mxorderid", params.get("mxorderid"));
						signMap.put("zoneid", params.get("zoneid"));
						signMap.put("userloginid", params.get("user_login_id"));
						signMap.put("jwzb", params.get("shopping_cart_latLng"));
						signMap.put("hardid", CommonUtil.getDeviceId(PreferenceActivity.this));
						signMap.put("addrid", params.get("addrid"));
						requestBean.sign(signMap);
						requestBean.setAction("yygyxorder");
						requestServer(requestBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean response) {
		super.requestFail(response);
	}

	@Override
	public void requestSuccess(TaggedCountBean response) {
		// The base success handler runs first for every title except the address query.
		if (!"addressselect".equals(response.title)) {
			super.requestSuccess(response);
		}
		try {
			Map<String, String> data = response.getData();
			String responseString = data.get("responseString");
			JSONObject responseObject = new JSONObject(responseString);
			// A resultcode of "0" means success. Any other code shows the server's resultdesc as a
			// toast, and this applies to all three titles.
			if ("0".equals(responseObject.getString("resultcode"))) {
				if ("addressselect".equals(response.title)) {
					// An empty list the first time opens the address editor with request code
					// 9999. onActivityResult then sets backFromAddressEdit, so a later empty list
					// falls to the else branch instead.
					if (responseObject.getJSONArray("addresslist").length() <= 0 && !backFromAddressEdit) {
						Intent intent = new Intent(PreferenceActivity.this,
								AddressEditActivity.class);
						// This extra is an int string-resource id, not text.
						intent.putExtra("address_str", R.string.address_add);
						intent.putExtra("xd_sqInfo", PreferenceUtil
								.getSqInfo(PreferenceActivity.this).toString());
						intent.putExtra("enter_address_way", "0");
						intent.putExtra("enterType", "preference");
						startActivityForResult(intent, 9999);
					} else {
						addressBean = GsonHelper.fromJson(data
								.get("responseString"), AllUserAddrBean.class);
						if (addressBean != null) {
							List<ShopCartAddressList> addresslist = addressBean
									.getAddresslist();
							for (int i = 0; i < addresslist.size(); i++) {
								// If a status is null, equals throws. The outer catch then shows
								// the generic error toast.
								if (addresslist.get(i).getStatus().equals("1")) {
									receiverName = addresslist.get(i)
											.getReceiver();
									receiverPhone = addresslist.get(i)
											.getPhone();
									addressId = addresslist.get(i).getAddrid();
									// Builds "province|city|district|zone|biotope|addr". When addr
									// itself contains "|", its spaces are removed and its pipes
									// become "-": "Bldg 3|Room 2" becomes "Bldg3-Room2". Otherwise
									// addr is appended unchanged.
									StringBuffer sb = new StringBuffer();
									sb.append(addresslist.get(i)
											.getProvincename());
									sb.append("|");
									sb.append(addresslist.get(i).getCityname());
									sb.append("|");
									sb
											.append(addresslist.get(i)
													.getDistrictname());
									sb.append("|");
									sb.append(addresslist.get(i).getZonename());
									sb.append("|");
									sb.append(addresslist.get(i)
											.getBiotopename());
									sb.append("|");
									if (addresslist.get(i).getAddr().contains(
											"|")) {
										sb
												.append(addresslist
														.get(i)
														.getAddr()
														.replace(" ", "")
														.replace("|", "-"));
									} else {
										sb.append(addresslist.get(i).getAddr());
									}
									fullAddress = sb.toString();
								}
							}
						}
					}
				} else if ("yygmainpagequery".equals(response.title)) {
					showMainPage(responseObject);
				} else if ("yygyxorder".equals(response.title)) {
					// When iswxpay is "0", a toast is shown and the screen stays. Any other value
					// opens the payment screen.
					if (responseObject.getString("iswxpay").equals("0")) {
						showToast("当前社区不支持微信支付！");
					} else {
						Intent intent = new Intent(PreferenceActivity.this, PayOnLineNewActvity.class);
						intent.putExtra("orderid", responseObject.getString("orderid"));
						intent.putExtra("orderaddress", fullAddress);
						intent.putExtra("username", receiverName);
						intent.putExtra("userphone", receiverPhone);
						intent.putExtra("goodsid", goodsId);
						// The amount is taken from the displayed new price with "￥" removed, so
						// "￥19.9" is sent as "19.9".
						intent.putExtra("paymoney", newPriceText.getText().toString().replaceAll("￥", ""));
						startActivity(intent);
					}
				}
			} else {
				showToast(responseObject.getString("resultdesc"));
			}
		} catch (Exception e) {
			// Any parse or missing-key failure in any branch ends here with a generic toast.
			e.printStackTrace();
			showToast("数据异常，请稍后重试");
		}
	}

	/**
	 * Everything runs in one try. A missing key makes getString throw, and every later step is
	 * then skipped, so a response without "guize" never fills the goods views.
	 */
	private void showMainPage(JSONObject result) {
		try {
			// Only userState "1" enables buying. Any other value disables the button and shows the
			// message stored under "yygolduserdesc".
			if (result.getString("userState").equals("1")) {
				buyButton.setEnabled(true);
				buyButton.setBackgroundResource(R.drawable.img_confirm_button);
			} else {
				buyButton.setEnabled(false);
				buyButton.setBackgroundResource(R.drawable.promotion_buybutton_shap);
				showToast(PreferenceUtil.getString(PreferenceActivity.this, "yygolduserdesc", ""), Toast.LENGTH_LONG);
			}
			if (!TextUtils.isEmpty(result.getString("bannerImg"))) {
				ImageLoader.getInstance().displayImage(result.getString("bannerImg"), bannerImage);
				bannerImage.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
				bannerImage.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.px_o300));
				bannerImage.setAdjustViewBounds(true);
				bannerImage.setScaleType(ScaleType.FIT_XY);
			}
			if (!TextUtils.isEmpty(result.getString("title"))) {
				TextView titleText = (TextView) findViewById(R.id.HeaderTitleTxt);
				titleText.setText(result.getString("title"));
			}
			if (!TextUtils.isEmpty(result.getString("guize"))) {
				StringBuffer sb = new StringBuffer();
				// The rules are split on a literal "|" (escaped for the regex), and each part gets
				// a blank line after it. trim drops the trailing one, so "A|B" becomes "A\n\nB".
				String[] ruleStr = result.getString("guize").split("\\|");
				for (String str : ruleStr) {
					sb.append(str);
					sb.append("\n\n");
				}
				ruleText.setText(sb.toString().trim());
			}
			// A goods object with no keys leaves goodsId null and the goods views untouched.
			if (result.getJSONObject("goods").length() > 0) {
				JSONObject goodsObj = result.getJSONObject("goods");
				goodsId = goodsObj.getString("goodsId");
				goodsNameText.setText(goodsObj.getString("goodsName"));
				newPriceText.setText("￥" + goodsObj.getString("newZonePrice"));
				// The strike-through flag is ORed in, so the paint's other flags are kept.
				oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				oldPriceText.setText("￥" + goodsObj.getString("oldZonePrice"));
				labelText.setText(result.getString("label"));
				JSONArray goodsArr = goodsObj.getJSONArray("picList");
				for (int i = 0; i < goodsArr.length(); i++) {
					JSONObject obj = goodsArr.getJSONObject(i);
					// Only the first picture marked ismain "1" is shown; the loop stops there.
					if (obj.getString("ismain").equals("1")) {
						goodsImage.setImages(obj.getString("goodsjpic"),
								obj.getString("goodzippic"));
						goodsImage.setMaxWidth(getResources()
								.getDisplayMetrics().widthPixels);
						goodsImage.setMaxHeight(getResources()
								.getDimensionPixelSize(R.dimen.px_o300));
						goodsImage.setAdjustViewBounds(true);
						goodsImage.setScaleType(ScaleType.FIT_CENTER);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
