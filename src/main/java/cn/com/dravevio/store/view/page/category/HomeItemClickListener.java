/*
 * Handles taps in the home address popup list. Row 0 adds a new address, going through login first
 * when needed, and later rows select a saved address. The popup is dismissed in every case.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.brivavex.home.R;

/**
 * 首页 - 列表点击监听事件
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomePageView homeView;

	HomeItemClickListener(HomePageView homePageView) {
		homeView = homePageView;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (position == 0) {
			// A logged-out user goes to login with loginCode 8; a logged-in user opens the address
			// editor for a result.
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
				homeView.startPageActivityForResult(addAddressIntent);
			}
		} else {
			// Rows after the first map to addressList shifted by one, so row 3 selects
			// addressList.get(2).
			HomePageView.selectDefaultAddress(homeView, homeView.addressList.get(position - 1));
		}
		if (homeView.popupWindow.isShowing())
			homeView.popupWindow.dismiss();
	}
}
