/*
 * Applies a location fix to the home page. The address string is shown in the location label and
 * kept in selectedAddressText, and the coordinates, city, district and street are saved.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.location.LocationCallback;
import cn.com.e.community.store.location.LocationResult;

/**
 * 首页 - 定位结果
 */
final class LocationResultListener implements LocationCallback {

    final HomePageView homeView;

    LocationResultListener(HomePageView pageView) {
        homeView = pageView;
    }

    @Override
    public final void getLocResult(LocationResult locationResult) {
        homeView.selectedAddressText = locationResult.getAddrStr();
        homeView.locationText.setText(homeView.selectedAddressText);
        // The pair is stored as longitude, a bar, then latitude, as in "116.4|39.9".
        PreferenceUtil.putPref(homeView.context, "location", new StringBuilder(String.valueOf(locationResult
                .getLongitude())).append("|").append(locationResult.getLatitude()).toString());
        // City and district go into the session fields cityName and districtName; the street goes into
        // preferences.
        OrderSession.getInstance().cityName = locationResult.getCity();
        PreferenceUtil.putPref(homeView.context, "LocaltionStreet", locationResult.getStreet());
        OrderSession.getInstance().districtName = locationResult.getDistrict();
    }
}
