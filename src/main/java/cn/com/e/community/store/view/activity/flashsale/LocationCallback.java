/*
 * Routes a location result on the shop choice page; the interface is named in full because this
 * class has the same simple name.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.location.LocationResult;

/**
 * 选择超市页面的定位结果：成功时按经纬度查询附近超市，失败时显示空列表
 */
final class LocationCallback implements cn.com.e.community.store.location.LocationCallback {
	final FlashSaleShopActivity activity;

	LocationCallback(FlashSaleShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getLocResult(LocationResult result) {
		// "0" is the success code; any other code, null included, shows the empty state.
		if ("0".equals(result.getResultCode())) {
			activity.searchShopsByLocation(result);
		} else {
			activity.showEmptyState();
		}
	}
}
