/*
 * Routes a location result on the positioning page: a success code leads to the nearby-shop
 * search, anything else to the failure prompt, both through static methods of the activity.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.location.LocationCallback;
import cn.com.e.community.store.location.LocationResult;

/**
 * 定位验证页面的定位结果：成功时查询附近门店，失败时提示重试
 */
final class LocateCallback implements LocationCallback {
	final FlashSalePositioningFailActivity activity;

	LocateCallback(FlashSalePositioningFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getLocResult(LocationResult result) {
		// "0" is the success code; any other code, null included, takes the failure branch.
		if ("0".equals(result.getResultCode())) {
			FlashSalePositioningFailActivity.searchNearbyShop(activity, result);
		} else {
			FlashSalePositioningFailActivity.showLocateFail(activity);
		}
	}
}
