/*
 * Routes a location result on the order confirm page: success stores it on the activity and
 * requests the distance to the shop, failure closes the loading dialog and reports the failure.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.location.LocationCallback;
import cn.com.e.community.store.location.LocationResult;

/**
 * 确认订单页面的定位结果：成功时记录位置并查询与超市的距离，失败时提示定位失败
 */
final class LocationResultListener implements LocationCallback {
	final FlashConfrimOrderActivity activity;

	LocationResultListener(FlashConfrimOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getLocResult(LocationResult result) {
		if ("0".equals(result.getResultCode())) {
			// Stored before the distance request starts; on failure the field keeps its old value.
			activity.locationHelper = result;
			activity.requestMarketDistance();
		} else {
			// Closed first so the failure prompt is not covered by the loading dialog.
			activity.dismissLoadingDialog();
			activity.showLocateFailed();
		}
	}
}
