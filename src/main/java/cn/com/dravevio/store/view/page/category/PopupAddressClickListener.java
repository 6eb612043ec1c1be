/*
 * Handles the add button in the home address popup. It closes the popup, then sends a logged-out
 * user to login and a logged-in user to the address editor for a result, passing along the current
 * default address.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.brivavex.home.R;

import java.io.Serializable;

/**
 * 首页 - 新增按钮点击监听
 */
final class PopupAddressClickListener implements View.OnClickListener {

	final HomePageView homeView;

	PopupAddressClickListener(HomePageView homePageView) {
		homeView = homePageView;
	}

	@Override
	public final void onClick(View view) {
		// The popup is closed before either screen opens.
		if (homeView.popupWindow.isShowing())
			homeView.popupWindow.dismiss();
		if (!ServerRequests.isUserLoggedIn((Context) homeView.mainActivity)) {
			Intent loginIntent = new Intent(homeView.mainActivity, LoginActivity.class);
			loginIntent.putExtra("loginCode", 8);
			loginIntent.putExtra("enterType", "homepage");
			homeView.startPageActivity(loginIntent);
		} else {
			Intent addAddressIntent = new Intent(homeView.mainActivity, AddressEditActivity.class);
			addAddressIntent.putExtra("address_str", R.string.person_center_add_address_str);
			addAddressIntent.putExtra("xd_sqInfo", LocationStore.loadCityInfo(homeView.mainActivity).toString());
			addAddressIntent.putExtra("enter_address_way", "0");
			addAddressIntent.putExtra("enterType", "homepage");
			// Both branches have the type Serializable, so the Serializable putExtra overload is
			// used; with no default address an empty string is sent.
			addAddressIntent.putExtra("defaultAddr", homeView.defaultAddress == null ? "" : (Serializable) homeView.defaultAddress);
			homeView.startPageActivityForResult(addAddressIntent);
		}
	}
}
