/*
 * Runs the flash-sale flow after the first location check fails. It either relocates, retries the
 * network or lets the user pick a shop by hand. With a network it starts LocationHelper with a
 * LocateCallback. The static helpers showLocateFail and searchNearbyShop take the activity as an
 * argument and handle the two location outcomes, and searchNearbyShop sends a "searchshopone"
 * request. requestSuccess takes the first shop in the reply, opens CaptureActivity with it and
 * finishes; any failure goes to showFailState. The retry button's text records the current state,
 * and onClick compares it against string resources to choose an action.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.FlashSaleShopBean;
import cn.com.e.community.store.engine.bean.RequestParams;
import cn.com.e.community.store.engine.bean.ServerRequest;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.location.LocationHelper;
import cn.com.e.community.store.location.LocationInfo;
import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.application.BaseApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀首次定位验证失败Activity
 * 
 *
 */
public class FlashSalePositioningFailActivity extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.flash_sale_nologin_back_button)
	private ImageView backButton;

	@ViewInject(R.id.flash_sale_no_login_result_frame)
	RelativeLayout resultLayout;

	@ViewInject(R.id.confirm_added_button)
	Button retryButton;

	@ViewInject(R.id.not_login_msg_title)
	TextView messageTitleText;

	@ViewInject(R.id.none_login_hint_text)
	TextView messageSubText;

	/**
	 * Leaving from the last activity the application tracks would close the app, so the main
	 * screen is opened first in that case.
	 */
	private void goBack() {
		// 若仅剩当前页面，则打开首页
		if (BaseApplication.getInstance().getActivities().size() == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		this.finish();
	}

	/**
	 * 启动门店列表
	 */
	private void openShopList() {
		Intent intent = new Intent(this, FlashSaleShopActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 开启定位
	 */
	private void startLocate() {
		// The loading dialog stays open until showLocateFail, requestFail or requestSuccess closes
		// it.
		showLoadingDialog("加载中", false, false);
		locationHelper = LocationHelper.getInstance();
		locationHelper.init(this);
		locationHelper.startLocation();
		locationHelper.setLocationListener(new LocateCallback(this));
	}

	/**
	 * 定位失败，提示重试
	 */
	static void showLocateFail(FlashSalePositioningFailActivity activity) {
		// Static and given the activity, so it can reach the package-private views. The
		// retry_current_location text it sets is what onClick later matches to restart location.
		activity.messageTitleText.setText("定位失败,请重试");
		activity.messageSubText.setText("没有获取到当前位置,请重试");
		activity.retryButton.setText(activity.getString(R.string.retry_current_location));
		activity.resultLayout.setVisibility(View.VISIBLE);
		activity.dismissLoadingDialog();
	}

	/**
	 * 根据定位到的经纬度查询附近门店
	 */
	static void searchNearbyShop(FlashSalePositioningFailActivity activity, LocationInfo location) {
		String lat = location.getLatitude();
		String lng = location.getLongitude();
		try {
			// The same two values go both into RequestParams and into a TreeMap, which keeps keys
			// in sorted order ("lat" before "lng").
			Map<String, String> params = new HashMap<String, String>();
			params.put("lat", lat);
			params.put("lng", lng);
			ServerRequest request = new ServerRequest();
			RequestParams requestParams = new RequestParams();
			requestParams.put("lat", params.get("lat"));
			requestParams.put("lng", params.get("lng"));
			request.params = requestParams;
			request.title = "searchshopone";
			// 按键排序的参数
			TreeMap<String, String> sortedParams = new TreeMap<String, String>();
			sortedParams.put("lat", params.get("lat"));
			sortedParams.put("lng", params.get("lng"));
			request.setSortedParams(sortedParams);
			request.setRequestName("searchshopone");
			// requestSuccess acts only on replies with this title.
			request.title = "searchshopone";
			activity.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.not_nearly_shop_title;
	}

	@Override
	protected final Integer getHeaderLayoutID() {
		return R.layout.flash_sale_title_bar_layout;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.flash_sale_positioning_fail_layout;
	}

	@Override
	public void initLayoutWedgits(View contentView) {
		ViewUtils.inject(this);
		// The result frame starts hidden and is shown by any of the three outcome states (no
		// network, location failed, no shop).
		resultLayout.setVisibility(View.GONE);
		retryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		messageTitleText.setText("");
		// 若能够联网
		if (NetworkUtil.isNetworkAvailable(this)) {
			// 开启定位
			startLocate();
		} else {
			// 显示网络错误
			retryButton.setText(getString(R.string.retry_connection));
			messageSubText.setText(getString(R.string.check_options));
			resultLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// goBack can open the main screen when this was the only tracked activity.
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.flash_sale_nologin_back_button:
			goBack();
			break;
		// 若没有找到附近门店，则选择手动选择按钮
		case R.id.not_login_msg_title:
			openShopList();
			break;
		// 按钮组
		case R.id.confirm_added_button:
			// 若当前按钮用于重试定位
			if (getString(R.string.retry_current_location).equals(retryButton.getText().toString())) {
				startLocate();
			}
			// 否则手动选择
			else if (getString(R.string.select_manually).equals(retryButton.getText().toString())) {
				openShopList();
			}
			// 否则重试连接
			else if (getString(R.string.retry_connection).equals(retryButton.getText().toString())) {
				if (NetworkUtil.isNetworkAvailable(this))
					startLocate();
			}
			break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean responseModel) {
		super.requestFail(responseModel);
		// A network failure of the shop search shows the manual shop selection state rather than a
		// retry.
		showFailState();
		dismissLoadingDialog();
	}

	/**
	 * 展示错误状态
	 */
	private void showFailState() {
		// 未找到附近门店，提供手动选择
		retryButton.setText(getString(R.string.select_manually));
		messageSubText.setText(getString(R.string.not_nearly_shop_sub_title));
		messageTitleText.setText(getString(R.string.not_nearly_shop_title));
		Drawable drawable = getResources().getDrawable(R.drawable.title_arraw_right_black_icon);
		// The minimum width is used for both sides, so the arrow is drawn as a square of that
		// width.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
		messageTitleText.setCompoundDrawables(null, null, drawable, null);
		messageTitleText.setOnClickListener(this);
		resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestSuccess(TaggedCountBean responseModel) {
		// Every path that does not find a shop ends in showFailState, and the dismiss at the end
		// runs on all paths, including after finish.
		super.requestSuccess(responseModel);
		try {
			if (responseModel.getStatusCode() == 200) {
				Map<String, Object> responseMapBody = responseModel.getResponseMap();
				String responseString = (String) responseMapBody.get("responseString");
				JSONObject responseBody = new JSONObject(responseString);
				// 操作成功
				if ("0".equals(responseBody.getString("resultcode"))) {
					// A successful reply with any other title changes nothing apart from closing
					// the loading dialog.
					if (responseModel.title.equals("searchshopone")) {
						FlashSaleShopBean shopBean = parseShopBean(responseBody);
						// 若没有找到附近门店，则显示错误
						if (shopBean == null) {
							showFailState();
						} else {
							Intent intent = new Intent(this, CaptureActivity.class);
							intent.putExtra("shopbean", shopBean);
							startActivity(intent);
							// The activity finishes after the fade, so going back from
							// CaptureActivity does not return here.
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							this.finish();
						}
					}
				} else {
					showFailState();
				}
			} else {
				showFailState();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showFailState();
		}
		dismissLoadingDialog();
	}

	/**
	 * 解析接口返回的商家信息，得到商家Bean
	 * 
	 * @param jsonObject
	 * @return 商家Bean
	 */
	private static FlashSaleShopBean parseShopBean(JSONObject jsonObject) {
		FlashSaleShopBean bean = null;
		// The result is null when shoplist is missing or empty. If a field is missing, parsing
		// stops at that field, and null is returned.
		try {
			// getString on an array returns its JSON text, and an empty array gives "[]", which is
			// not empty, so the length check below handles that case.
			if (jsonObject.has("shoplist") && !TextUtils.isEmpty(jsonObject.getString("shoplist"))) {
				// 只取列表中的第一个门店
				JSONArray shopArray = jsonObject.getJSONArray("shoplist");
				if (shopArray.length() > 0) {
					bean = new FlashSaleShopBean();
					// Only index 0 is read. If the service returns several shops, the rest are
					// ignored.
					JSONObject shopItem = shopArray.getJSONObject(0);
					// 解析门店名称
					bean.setShopname(shopItem.getString("shopname"));
					// 解析门店Id
					bean.setShopid(shopItem.getString("shopid"));
					// 解析LOGO
					bean.setLogo(shopItem.getString("shoplogo"));
					// 解析门店编号
					bean.setShopcode(shopItem.getString("shopcode"));
					// 解析门店纬度
					bean.setLat(shopItem.getString("lat"));
					// 解析门店经度
					bean.setLng(shopItem.getString("lng"));
					// 解析距离
					bean.setSpace(shopItem.getString("distance"));
					// 解析开始时间
					bean.setBegintime(shopItem.getString("begintime"));
					// 解析结束时间
					bean.setEndtime(shopItem.getString("endtime"));
					// 解析地址
					bean.setAddress(shopItem.getString("addr"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
