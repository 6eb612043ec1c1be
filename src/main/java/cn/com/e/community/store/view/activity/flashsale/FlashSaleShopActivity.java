/*
 * Lets the user pick a nearby shop: locate() starts LocationHelper with a LocationCallback, and
 * searchShopsByLocation turns a LocationResult into a "searchshopbyll" request. requestSuccess
 * passes a successful response to parseShops, which fills bannerItems and shopList. It then builds
 * the banner pager with its indicator dots and refreshes the shop list. Tapping a shop opens
 * CaptureActivity with that shop's bean, but if a different shop id is cached under "falsesalecar"
 * it first asks for confirmation through a ConfirmDialog. Failed requests, error codes and empty
 * shop lists all end in showEmptyState, which also dismisses the loading dialog.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.FlashSaleShopBean;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.bean.RequestParamBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.TimerManager;
import cn.com.e.community.store.location.LocationHelper;
import cn.com.e.community.store.location.LocationResult;
import cn.com.e.community.store.view.activity.CaptureActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.ad.AdvertiseDetailActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.com.e.community.store.view.wedgits.MineViewPager;
import cn.com.e.community.store.view.wedgits.adapter.ShopListAdapter;
import cn.com.e.community.store.view.wedgits.dialog.ConfirmDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择超市
 */
public class FlashSaleShopActivity extends CommonActivity  implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Fetched again through getInstance and re-initialised on every locate() call, including each
	 * reload tap.
	 */
	private LocationHelper locationHelper ;
	
	@ViewInject(R.id.public_back)
	private ImageView backButton ;
	
	@ViewInject(R.id.flashsale_reload)
	private Button reloadButton ;
	
	@ViewInject(R.id.nearby_viewpager)
	MineViewPager viewPager ;
	
	@ViewInject(R.id.indicator_container)
	private LinearLayout indicatorLayout ;
	
	/**
	 * One dot per distinct banner, sized to bannerItems.size() in showBanners; it stays null until
	 * the first banners load, so onPageSelected's exception catch covers page events before then.
	 */
	ImageView [] indicators ;
	
	@ViewInject(R.id.flashsale_shop_list)
	private ListView listView;
	
	@ViewInject(R.id.flashsale_empty_layout)
	private LinearLayout emptyLayout ;
	
	@ViewInject(R.id.flashsale_empty_placeholder)
	private ImageView placeholderImage;
	/**
	 * Both lists are cleared at the start of each parseShops call, so every response replaces the
	 * previous one. shopList is the same instance handed to ShopListAdapter.
	 */
	private List<JSONObject> bannerItems = new ArrayList<JSONObject>(); 
	private List<FlashSaleShopBean> shopList = new ArrayList<FlashSaleShopBean>();
	
	private BannerPagerAdapter pagerAdapter = null ;
	private ShopListAdapter shopAdapter = null;
	
	/**
	 * Holds the current shop-switch confirmation; onItemClick dismisses and drops any earlier one
	 * before building a new one, so only one is shown at a time.
	 */
	private ConfirmDialog positioningDialog = null;

	@Override
	protected final String getTitleText() {
		return "选择超市";
	}

	@Override
	protected final Integer getHeaderLayoutID() {
		return R.layout.hp_page_headerview_common;
	}
	
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.flashsale_shop;
	}

	@Override
	public void initLayoutWedgits(View rootView) { 
		// Must run first: the @ViewInject fields are null until injection, and the listeners and
		// adapter below use them.
		ViewUtils.inject(this);
		
		this.locate();
		
		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				try {
					// The pager can hold more pages than there are dots, so the position is folded
					// onto the dots. With two banners there are four pages, and positions 2 and 3
					// light dots 0 and 1.
					int index = position % indicators.length;
					for(int i=0 ; i<indicators.length ; i++){
						if(index== i){
							indicators[i].setBackgroundResource(R.drawable.indicator_select);
						}else{
							indicators[i].setBackgroundResource(R.drawable.indicator_unselect);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		listView.setOnItemClickListener(this);
		// The adapter shares shopList, so later clears and refills of that list are pushed to it
		// through setData.
		shopAdapter = new ShopListAdapter(listView, shopList);
		listView.setAdapter(shopAdapter);
		viewPager.setFocusable(true); 
    	viewPager.setFocusableInTouchMode(true); 
    	viewPager.requestFocus();
    	
    	// 只剩一个页面时清除已选超市的缓存
    	if(BaseApplication.getInstance().getActivities().size() == 1){
    		PreferenceUtil.remove(this, "falsesalecar");
    	}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_back:
			this.finish();
			break;
		case R.id.flashsale_reload:
			// Re-runs the whole location lookup, which shows the loading dialog again and ends in
			// another shop search.
			locate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The long-press tip is shown only once: after the first tap a non-empty marker is stored
		// under "isfirstinshop", and later taps skip the toast.
		if(TextUtils.isEmpty(PreferenceUtil.getString(this, "isfirstinshop", ""))){
			Toast.makeText(FlashSaleShopActivity.this, getString(R.string.long_press_shop_tip), Toast.LENGTH_SHORT).show();
			PreferenceUtil.putString(this, "isfirstinshop", "isfirstinshop");
		}
		
		// 是否已经选择过超市
		if(TextUtils.isEmpty(this.getCachedShopId())  // 还没有选择过超市，直接切换
		|| TextUtils.equals(this.shopList.get(position).getShopid(), this.getCachedShopId())){  // 已经选择过超市，当前超市和已经选择的超市相同
			BaseApplication.getInstance().finishActivitiesContaining(new String[]{"CaptureActivity"});
			enterShop(position);
		}else{
			// The tapped shop's name is formatted into the shop_switch_confirm string.
			final String content = String.format(this.getString(R.string.shop_switch_confirm), this.shopList.get(position).getShopname());
			ShopSwitchAction action = new ShopSwitchAction(this, position);
			if(positioningDialog!=null){
				if(positioningDialog.isShowing()){
					positioningDialog.dismiss();
				}
				positioningDialog = null;
			}
			positioningDialog = new ConfirmDialog(this, "", content);
			positioningDialog.hideTitle();
			positioningDialog.showCancelButton();
			positioningDialog.setCancelText("取消");
			positioningDialog.showConfirmButton();
			positioningDialog.setConfirmText("确定");
			positioningDialog.setupButtons();
			// The listener gets a ShopSwitchAction that carries this activity and the tapped
			// position, so the choice made in the dialog applies to the shop that was tapped.
			positioningDialog.setOnDialogListener(new OnDialogListener(this, action));
			positioningDialog.show();
		}
	}
	
	void enterShop(int position){
		Intent intent = new Intent(FlashSaleShopActivity.this, CaptureActivity.class);
		// The whole FlashSaleShopBean is passed under "shopbean". Because putExtra takes it, the
		// bean must be Serializable or Parcelable.
		intent.putExtra("shopbean", this.shopList.get(position));
		this.startActivity(intent);
		// Finishing here keeps the shop list off the back stack once a shop has been entered.
		this.finish();
	}
	
	/**
	 * 定位
	 */
	private void locate(){
		// The loading dialog opened here is closed by requestSuccess, requestFail or
		// showEmptyState.
		this.showLoadingDialog("加载中");
		locationHelper = LocationHelper.getInstance() ;
		locationHelper.init(this) ;
		locationHelper.start() ;
		locationHelper.setLocationListener(new LocationCallback(this));
	}
	
	/**
	 * 根据经纬度查询附近超市
	 */
	void searchShopsByLocation(LocationResult location){
		// The coordinates are stored as strings in preferences before the request is built, so
		// they are saved even if building or sending the request throws.
		PreferenceUtil.putString(this, "Latitude", location.getLatitude());
		PreferenceUtil.putString(this, "Longitude", location.getLongitude());
		String lat = location.getLatitude();
		String lng = location.getLongitude();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("lat", lat);
			params.put("lng", lng);
			RequestBean request = new RequestBean();
			RequestParamBean requestParams = new RequestParamBean();
			requestParams.put("lat", params.get("lat"));
			requestParams.put("lng", params.get("lng"));
			request.params = requestParams;
			request.title = "searchshopbyll";
			// The same lat/lng pair is also put into a TreeMap, which sorts by key, so "lat"
			// always comes before "lng" in the sorted parameters.
			TreeMap<String, String> sortedParams = new TreeMap<String, String>();
			sortedParams.put("lat", params.get("lat"));
			sortedParams.put("lng", params.get("lng"));
			request.setSortedParams(sortedParams);
			request.setRequestName("searchshopbyll");
			request.title = "searchshopbyll";
			this.requestServer(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result panel becomes visible even when the request throws, because this line sits
		// outside the try block.
		this.findViewById(R.id.flashsale_panel).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 解析超市
	 */
	private void parseShops(JSONObject data){
		try {
			bannerItems.clear();
			shopList.clear();
			
			// 广告
			if(data.has("headlist")){
				// A "headlist" value that is present but not an array makes getJSONArray throw.
				// The catch below then stops the parse, so the shop list is never read.
				if(!TextUtils.isEmpty(data.getString("headlist"))){
					JSONArray bannerList = data.getJSONArray("headlist");
					for(int i = 0 ; i < bannerList.length(); i++ ){
						JSONObject banner = bannerList.getJSONObject(i);
						bannerItems.add(banner);
					}
				}
			}
			// 超市
			if(data.has("shoplist")){
				if(!TextUtils.isEmpty(data.getString("shoplist"))){
					if(data.getJSONArray("shoplist").length()>0){
						JSONArray shops = data.getJSONArray("shoplist");
						// Every shop must carry all ten keys read below. A missing key throws, and
						// the catch keeps only the shops parsed before it, without showing the
						// empty state.
						for(int i = 0 ; i < shops.length(); i++ ){
							JSONObject shop = shops.getJSONObject(i);
							FlashSaleShopBean bean = new FlashSaleShopBean();
							bean.setShopname(shop.getString("shopname"));
							bean.setShopid(shop.getString("shopid"));
							bean.setLogo(shop.getString("shoplogo"));
							bean.setShopcode(shop.getString("shopcode"));
							bean.setLat(shop.getString("lat"));
							bean.setLng(shop.getString("lng"));
							bean.setSpace(shop.getString("distance"));
							bean.setBegintime(shop.getString("begintime"));
							bean.setEndtime(shop.getString("endtime"));
							bean.setAddress(shop.getString("addr"));
							shopList.add(bean);
						}
					}else{
						// A missing, empty or zero-length "shoplist" shows the empty state and
						// dismisses the loading dialog. requestSuccess still goes on to
						// showBanners and setData afterwards.
						showEmptyState();
					}
				}else{
					showEmptyState();
				}
			}else{
				showEmptyState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void showEmptyState(){
		this.findViewById(R.id.flashsale_panel).setVisibility(View.VISIBLE);
		// The empty layout is attached only once. Clearing shopList and pushing it to the adapter
		// makes the ListView show that empty view.
		if(listView.getEmptyView()==null){
			listView.setEmptyView(emptyLayout);
		}
		shopList.clear();
		shopAdapter.setData(shopList);
		if(placeholderImage.getVisibility()!=View.VISIBLE){
			placeholderImage.setVisibility(View.VISIBLE);
		}
		dismissLoadingDialog();
	}
	
	/**
	 * 显示广告
	 */
	@SuppressWarnings("deprecation")
	private void showBanners(){
		try {
			// Old dots and pages are removed first, so repeated loads do not stack views.
			indicatorLayout.removeAllViews();
			viewPager.removeAllViews();
			if(bannerItems == null || bannerItems.size() == 0){
				// With no banners the method returns early. The new adapter here is not attached
				// to the pager, so on the next load with banners viewPager.getAdapter() differs
				// from pagerAdapter and the attach branch below runs.
				pagerAdapter = new BannerPagerAdapter(this);
				pagerAdapter.setViews(null);
				return;
			}
			int count = bannerItems.size();
			indicators = new ImageView[count];
			List<View> bannerViews = new ArrayList<View>(count);
            AsyImageView jazzyAsyImageView;
            // 只有两张广告时再加两个重复的页面
            int pageCount = count == 2 ? count + 2 : count;
            for(int i=0 ; i < pageCount  ; i++){
            	jazzyAsyImageView = new AsyImageView(this);
            	jazzyAsyImageView.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
            	jazzyAsyImageView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.nearby_banner_height));
            	jazzyAsyImageView.setAdjustViewBounds(true);
            	jazzyAsyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            	// i % size repeats banners on the padded pages: with two banners, pages 0 to 3
            	// show images 0, 1, 0, 1.
            	jazzyAsyImageView.setImageUrl(bannerItems.get(i%bannerItems.size()).getString("image"));
				bannerViews.add(jazzyAsyImageView); 
				// This condition creates exactly count dots, one for each distinct banner, so
				// indicators[i] never goes past the array built from count. With two banners,
				// pages 2 and 3 get no dot.
				if((bannerItems.size() <= 2 && i<2) 
						|| bannerItems.size() > 2){
					ImageView indicatorImage = new ImageView(this);
		            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		            // The margins are raw pixel values, not dp.
		            lp.setMargins(15, 0, 15, 0);
		            indicatorImage.setLayoutParams(lp);
		        	if(i == 0){
		        		indicatorImage.setBackgroundResource(R.drawable.indicator_select);
		        	}else{
		        		indicatorImage.setBackgroundResource(R.drawable.indicator_unselect);
		        	}
		        	indicators[i] = indicatorImage;
		        	indicatorLayout.addView(indicatorImage);
				}
	        }
			// The adapter is attached to the pager when it is not attached yet. Later loads swap
			// its views and notify it.
			if(pagerAdapter == null || viewPager.getAdapter() != pagerAdapter){
				pagerAdapter = new BannerPagerAdapter(this);
	            pagerAdapter.setViews(bannerViews);
	            viewPager.setAdapter(pagerAdapter);
	        }else{
	        	pagerAdapter.setViews(bannerViews);
	        	pagerAdapter.notifyDataSetChanged();
	        }
			// The task is given count, the number of distinct banners, not pageCount.
			TimerManager.getInstance().submit(new BannerLoadTask(this, count));
			// The placeholder is hidden only when banners exist. When the list is empty it keeps
			// whatever visibility it had.
			if(placeholderImage.getVisibility()!=View.GONE){
				placeholderImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取已选超市的ID
	 */
	private String getCachedShopId(){
		// The cached value is read as the shop id followed by '~' and more text, and the id is the
		// part before the first '~'. For example "123~abc" gives "123". A value with no '~', or
		// with '~' at index 0, gives "".
		String cachedShopinfo = PreferenceUtil.getString(this, "falsesalecar", "");
		int sepkey = cachedShopinfo.indexOf('~');
		return !TextUtils.isEmpty(cachedShopinfo) && sepkey > 0  ? cachedShopinfo.substring(0, sepkey) : "";
	}
	
	public final void openBannerAd(int position) {
		try {
			JSONObject json = new JSONObject();
			// The position is folded by the banner count because the padded pages repeat banners:
			// with two banners, position 3 opens banner 1's "url". The URL is wrapped in JSON
			// under "topurl" and passed as the "message" extra.
			json.put("topurl", this.bannerItems.get(position % this.bannerItems.size()).getString("url"));
			Intent intent = new Intent(FlashSaleShopActivity.this, AdvertiseDetailActivity.class);
			intent.putExtra("message", json.toString());
			intent.putExtra("flashsale", "flashsale");
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载数据完成
	 */
	@Override
	public void requestSuccess(TaggedCountBean result) {
		super.requestSuccess(result);
		try {
			// Shops are parsed only for HTTP 200 with resultcode "0". Any other status or result
			// code shows the empty state, and a success with another title only closes the loading
			// dialog.
			if (result.getStatusCode() == 200) {
				Map<String, Object> results = result.getResultMap() ;
				String responseString = (String) results.get("responseString") ;
				JSONObject jsonObj = new JSONObject(responseString);
				if("0".equals(jsonObj.getString("resultcode"))){
					if(result.title.equals("searchshopbyll")){
						// The order matters: parseShops fills both lists, showBanners reads
						// bannerItems, and setData then pushes the refilled shopList to the list
						// adapter.
						this.parseShops(jsonObj);
						this.showBanners();
						shopAdapter.setData(shopList);
					}
				}else {
					this.showEmptyState();
				}
			}else{
				this.showEmptyState();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.showEmptyState();
		}
		// This runs on every path out of the try, including after the JSONException branch.
		dismissLoadingDialog(); 
	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
		this.dismissLoadingDialog();
		// A failed request clears the list and shows the empty layout, the same as an empty
		// response.
		this.showEmptyState();
	}
	
	/**
	 * The handler is given only a weak reference to this activity.
	 */
	ActivityHandler handler = new ActivityHandler(new WeakReference<FlashSaleShopActivity>(this));
}
