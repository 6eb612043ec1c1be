/*
 * Main tabbed screen. Four page views sit stacked in one container and are kept in pageMap under
 * keys "1" to "4" (homePage, sortPage, shopingCartPage, personCenterPage). Switching pages only
 * changes their visibility through SwitchPageRunnable and restyles the bottom tabs. Layout setup
 * also sends a "checkpushmessage" request. A "userquery" reply in requestSuccess updates the cart
 * badge and the message and coupon flags and counts, which later tab switches pass on to pages.
 * Lifecycle, result and request callbacks are forwarded to curPage, which initLayoutWedgits must
 * set before onResume or onActivityResult use it.
 */
package cn.com.e.community.store.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.http2.UnsignedRequestTask;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.com.dravevio.store.view.page.category.HomePageView;
import cn.com.dravevio.store.view.page.category.PersonCenterPageView;
import cn.com.dravevio.store.view.page.category.ShopingCartPageViewNew;
import cn.com.dravevio.store.view.page.category.SortPageView;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面 显示 各页面，同时 与服务端进行基础交互
 */
public class MainActivity extends CommonActivity implements View.OnClickListener {
	/** @see 存放所有的页面 */
	Map<String, CommonPageView> pageMap = new HashMap<String, CommonPageView>();
	private HomePageView homePage;
	private ShopingCartPageViewNew shopingCartPage;
	private SortPageView sortPage;
	private PersonCenterPageView personCenterPage;
	private ViewGroup contentContainer;/** @see 页面容器ViewGroup */
	TextView homeTab, sortTab, shopingCartTab, personCenterTab;/** @see 首页、分类、购物车、个人中心 按钮 */
	/**
	 * Set from the last "userquery" reply: true when messagecnt or couponcnt is present and not
	 * "0". SwitchPageRunnable passes them to each page it makes current.
	 */
	boolean hasMessage = false, hasCoupon = false;
	private View homePageLayout, sortPageLayout, shopCartLayout,
			personCenterLayout;/** @see 首页、分类、购物车、个人中心 容器 */
	private Button cartBadgeButton;
	/** @see 当前页面 */
	CommonPageView curPage;
	/** @see 记录 跳转页面的参照物 */
	private String currentTag;
	private boolean bottomBarVisibility = true;/** @see 底部导航栏 显示状态 */
	/**
	 * exitTime is the time of the last back press that showed the exit hint. TWO_SECONDS is the
	 * window, in milliseconds, in which a second press exits.
	 */
	private long exitTime = 0, TWO_SECONDS = 2000;/** @see 退出按钮 第一次点击时的系统时间 以及 再次 点击时间差 */
	/**
	 * Raw count strings from the last "userquery" reply, handed to the personal centre page when
	 * its tab is clicked. They are null until such a reply arrives.
	 */
	private String msgCount, couponCount;/** @see 消息数量 以及 优惠券数量 */

	/** @see 设置控件的状态 */
	final void setTabStyle(TextView button, int colorId, int drawableId) {
		button.setTextColor(this.getResources().getColor(colorId));
		// The drawable goes in the top slot, above the text, at its intrinsic size.
		button.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(drawableId), null, null);
	}

	/** @see 直接让主页面 切换到 其他指定的某个页面 */
	private void switchPage(String currentTag, int subIndex) {
		// The sort page's selected index is set even when no switch follows. navigateTo passes the
		// current index so it stays unchanged, while the category tab passes 0.
		sortPage.setSelectedIndex(subIndex);
		if (null != currentTag && currentTag.length() > 0) {
			// A null or empty tag skips the switch; otherwise the switch is posted to the UI
			// thread.
			runOnUiThread(new SwitchPageRunnable(this, currentTag));
		}
	}

	public final void navigateTo(String currentTag) {
		switchPage(currentTag, sortPage.getSelectedIndex());
	}

	@Override
	protected final boolean isBottomBarEnabled() {
		return true;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return -1;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_main_layout;
	}

	public final void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	public final String getCurrentTag() {
		return currentTag;
	}

	public final boolean isBottomVisible() {
		return bottomBarVisibility;
	}

	/** @see 首页存放在currentTag中的热门搜索词 */
	public final String getHotList() {
		// Reads the same field as getCurrentTag, so setCurrentTag also sets what callers read
		// here.
		return getCurrentTag();
	}

	/** @see 将页面交来的信息提示给用户 */
	public final void handleMessage(String message) {
		showToast(message);
	}

	public final void refreshCartBadge() {
		try {
			// The badge is refreshed only when the stored city info has a non-empty "sq_id";
			// otherwise it is hidden. If "sq_id" is absent, org.json throws JSONException, which
			// is printed and leaves the badge as it was.
			if (!TextUtils.isEmpty(LocationStore.loadCityInfo(this).getString(
					"sq_id"))) {
				signCartProduct(this, cartBadgeButton);
			} else {
				cartBadgeButton.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void refreshCartCount() {
		refreshCartBadge();
	}

	public final void onCartModified() {
		refreshCartBadge();
	}

	public final void clearCartCount() {
		hideCartBadgeIfEmpty();
	}

	public final void onCartEmpty() {
		hideCartBadgeIfEmpty();
	}

	/** @see 隐藏购物车数量标志位 */
	public final void hideCartBadgeIfEmpty() {
		if (CommonUtil.isNotEmpty((Object) cartBadgeButton)) {
			cartBadgeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		try {
			// Builds a "checkpushmessage" request. The address is the current time formatted
			// yyyyMMddHHmmss, run through Long.parseLong and back to a string, so a non-numeric
			// result throws and skips the request.
			final MerchantBean bean = new MerchantBean();
			// 服务器地址
			bean.setName(getString(R.string.url));
			bean.setAddress(new StringBuilder().append(
					Long.parseLong(DateUtils.formatNow("yyyyMMddHHmmss")))
					.toString());
			bean.setPhone("");
			bean.setId("19e");
			final ParamMap params = new ParamMap();
			params.putParam("hardid", CommonUtil.getHardId(this));
			params.putParam("msgid",  "") ;
			params.putParam("ispush", "1");

			bean.params = params;
			// The same three fields go both into bean.params and into a sorted attribute map.
			TreeMap<String, String> attrs = new TreeMap<String, String>();
			attrs.put("hardid", CommonUtil.getHardId(this));
			attrs.put("msgid",  "") ;
			attrs.put("ispush", "1");
			bean.setAttributes(attrs);
			bean.setCode("checkpushmessage");
			// The interface code and trade id are appended as query parameters. With the empty
			// phone this gives the URL followed by "&interfacecode=checkpushmessage&tradeId=".
			bean.setName(bean.getName() + "&interfacecode=" + bean.getCode()
					+ "&tradeId=" + bean.getPhone());
			if (TextUtils.isEmpty(bean.getName())) {
				bean.setName(getString(R.string.url));
			}
			if (TextUtils.isEmpty(bean.getAddress())) {
				bean.setAddress(new StringBuilder().append(
						Long.parseLong(DateUtils.formatNow("yyyyMMddHHmmss")))
						.toString());
			}
			if (TextUtils.isEmpty(bean.getPhone())) {
				bean.setPhone("");
			}
			if (TextUtils.isEmpty(bean.getId())) {
				bean.setId("19e");
			}

			// An exception while building or starting the request is printed and does not stop the
			// page setup below.
			new UnsignedRequestTask(this).execute(bean);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// 初始化 容器ViewGroup
			contentContainer = (ViewGroup) findViewById(R.id.global_content_container);
			// Clearing the container and pageMap first makes a repeated call rebuild all four
			// pages instead of adding duplicates.
			contentContainer.removeAllViews();
			pageMap.clear();
			// 初始化 四个页面
			this.homePage = new HomePageView(this);
			this.shopingCartPage = new ShopingCartPageViewNew(this);
			this.sortPage = new SortPageView(this);
			this.personCenterPage = new PersonCenterPageView(this);
			// add in contentContainer
			contentContainer.addView(this.personCenterPage);
			contentContainer.addView(this.sortPage);
			contentContainer.addView(this.homePage);
			contentContainer.addView(this.shopingCartPage);
			// add in container map
			this.pageMap.put("4", this.personCenterPage);
			this.pageMap.put("2", this.sortPage);
			this.pageMap.put("1", this.homePage);
			this.pageMap.put("3", this.shopingCartPage);
			// set Visibility
			if (CommonUtil.isNotEmpty(getIntent().getStringExtra("isNoNeedBottom"))) {
				this.bottomBarVisibility = false;
				this.transBottomViewStatus(false);
				this.homePage.setVisibility(View.INVISIBLE);
				this.sortPage.setVisibility(View.INVISIBLE);
				this.personCenterPage.setVisibility(View.INVISIBLE);
				this.shopingCartPage.setVisibility(View.VISIBLE);
				this.curPage = this.shopingCartPage;
			} else {
				this.bottomBarVisibility = true;
				this.homePage.setVisibility(View.VISIBLE);
				this.sortPage.setVisibility(View.INVISIBLE);
				this.personCenterPage.setVisibility(View.INVISIBLE);
				this.shopingCartPage.setVisibility(View.INVISIBLE);
				this.curPage = this.homePage;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// 初始化 导航按钮
			homeTab = (TextView) findViewById(R.id.home_page_view);
			sortTab = (TextView) findViewById(R.id.sort_page_view);
			shopingCartTab = (TextView) findViewById(R.id.shoping_cart_page_view);
			personCenterTab = (TextView) findViewById(R.id.person_center_page_view);
			// 初始化 购物车 显示数量标志位
			cartBadgeButton = (Button) findViewById(R.id.has_product_num_sign);
			// 初始化 导航按钮 区域
			homePageLayout = findViewById(R.id.home_page_fl);
			sortPageLayout = findViewById(R.id.sort_page_fl);
			shopCartLayout = findViewById(R.id.shop_cart_page_rl);
			personCenterLayout = findViewById(R.id.person_center_page_fl);
			// The cart badge, each tab's text view and each tab's surrounding layout all route
			// clicks to onClick(View).
			cartBadgeButton.setOnClickListener(this);
			// 注册 导航按钮 点击事件
			homeTab.setOnClickListener(this);
			sortTab.setOnClickListener(this);
			shopingCartTab.setOnClickListener(this);
			personCenterTab.setOnClickListener(this);
			// 注册 导航按钮 区域 的 点击事件
			homePageLayout.setOnClickListener(this);
			sortPageLayout.setOnClickListener(this);
			shopCartLayout.setOnClickListener(this);
			personCenterLayout.setOnClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes only to the page that is current at that moment.
		curPage.onActivityResult(requestCode, resultCode, data);
	}

	/** @see 按钮点击事件 */
	@Override
	public void onClick(int id) {
		// The int overload ignores the id and calls the static CommonPageView.resetPage.
		CommonPageView.resetPage();
	}

	@Override
	public void onClick(View clickedView) {
		// Each tab and its area share a case, and the badge opens the cart. The category tab
		// resets the sort index to 0, while the others keep it. Every branch then refreshes the
		// badge.
		switch (clickedView.getId()) {
		case R.id.home_page_fl:
		case R.id.home_page_view:
			this.navigateTo("1");
			refreshCartBadge();
			break;
		case R.id.sort_page_fl:
		case R.id.sort_page_view:
			this.switchPage("2", 0);
			refreshCartBadge();
			break;
		case R.id.shop_cart_page_rl:
		case R.id.shoping_cart_page_view:
			this.navigateTo("3");
			refreshCartBadge();
			break;
		case R.id.has_product_num_sign:
			navigateTo("3");
			refreshCartBadge();
			break;
		case R.id.person_center_page_fl:
		case R.id.person_center_page_view:
			((PersonCenterPageView) this.pageMap.get("4")).showCartAndCouponCounts(this.msgCount,
					this.couponCount);
			this.navigateTo("4");
			refreshCartBadge();
			break;
		}
	}

	@Override
	public void onDestory(EnabledHolder extendHolder) {
		super.onDestory(extendHolder);
		// 销毁当前 页面
		if (this.curPage != null) {
			CommonPageView.onPageDestroy();
		}
		saveYunfeeInfo(null);
		saveCategoryInfo(null);
		saveHomeGoodsInfo(null);
		saveHomeTopInfo(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean preStatus = true;
		// Double back to exit applies only when the intent has no "transPage" extra; with one, or
		// for other keys, the base handling runs. Example: presses at 10000 ms and 11500 ms differ
		// by 1500, which is under 2000, so the second press clears the image memory cache and
		// finishes all activities. A second press at 12500 ms would only show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String trans = getIntent().getStringExtra("transPage");
			if (!CommonUtil.isNotEmpty(trans)) {
				long recentBackPressTimeMillis = System.currentTimeMillis();
				/** @see 判断两次点击时间差 */
				if (recentBackPressTimeMillis - exitTime >= TWO_SECONDS) {
					showToast("再按一次退出程序", Toast.LENGTH_SHORT, Gravity.CENTER);

					// 上次按键时间
					exitTime = recentBackPressTimeMillis;
				} else {
					// 清空缓存
					ImageLoader.getInstance().clearMemoryCache();
					// 关闭所有的activity
					BaseApplication.getInstance().finishAllActivities();
				}
			} else {
				preStatus = super.onKeyDown(keyCode, event);
			}
		} else {
			preStatus = super.onKeyDown(keyCode, event);
		}
		return preStatus;
	}

	@Override
	public void onResume(EnabledHolder extendHolder) {
		super.onResume(extendHolder);
		// With the bottom bar hidden, none of the badge refresh or redirects below run, but
		// curPage is still shown.
		if (bottomBarVisibility) {
			this.refreshCartBadge();
			String trans = getIntent().getStringExtra("transPage");
			if (CommonUtil.isNotEmpty(trans)) {
				// The "transPage" extra is not removed here, so that page is selected again on
				// every resume.
				this.navigateTo(getIntent().getStringExtra("transPage"));
			}
			// In debugMode, resuming on any page but home either finishes the activity when the
			// bottom view is GONE, or turns debugMode off and goes home.
			if (BaseApplication.getInstance().debugMode
					&& this.curPage != homePage) {
				if (getBottomViewVisibility() == View.GONE) {
					this.finish();
				} else {
					BaseApplication.getInstance().debugMode = false;
					this.navigateTo("1");
				}
			}
			// backToHome is one-shot: it sends the user home once and is then reset.
			if (BaseApplication.getInstance().backToHome) {
				this.navigateTo("1");
				BaseApplication.getInstance().backToHome = false;
			}
		}
		// Runs on every resume, whether or not the bottom bar is shown.
		this.curPage.onPageShow();
	}

	@Override
	public void onStop(EnabledHolder extendHolder) {
		super.onStop(extendHolder);
		if (this.curPage != null) {
			this.curPage.onPageHide();
		}
	}

	@Override
	public void onWindowFocusChanged(EnabledHolder extendHolder) {
		super.onWindowFocusChanged(extendHolder);
		if (this.curPage != null) {
			this.curPage.onPageRefresh();
		}
	}

	/** 返回按钮 功能触发 */
	@Override
	public void onBackPressed(EnabledHolder extendHolder) {
		super.onBackPressed(extendHolder);
	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
		// Failed requests are forwarded to the current page through onItemSelected.
		this.curPage.onItemSelected(result);
	}

	@Override
	public void requestSuccess(TaggedCountBean result) {
		dismissLoadingDialog();
		try {

			// Only HTTP 200 bodies are parsed. Any parsing or JSON error is printed and also skips
			// forwarding the reply to the page.
			if (HttpURLConnection.HTTP_OK == result.getCount()) {

				Map<?, ?> resultAttrMap = result.getTags();
				JSONObject jsonObject = parseJsonString((String) resultAttrMap
						.get("responseString"));
				String resultCode = jsonObject.getString("resultcode");
				// A resultcode of "0" on a "userquery" reply updates the badge and flags, while
				// any other code on "userquery" resets the user session. Other titles fall through
				// to onRequestResult.
				if ("0".equals(resultCode)) {

					if ("userquery".equals(result.title)) {
						// A totalcartcnt that CommonUtil.isEmpty treats as empty, or "0", hides
						// the badge. Otherwise its integer value is formatted by
						// ShoppingCartHelper.updateNumButton and shown. A non-numeric count throws
						// NumberFormatException, which is caught below.
						if (CommonUtil.isEmpty(jsonObject.getString("totalcartcnt"))) {
							cartBadgeButton.setVisibility(View.INVISIBLE);
						} else {
							if ("0".equals(jsonObject.getString("totalcartcnt"))) {
								cartBadgeButton.setVisibility(View.INVISIBLE);
							} else {
								cartBadgeButton
										.setText(ShoppingCartHelper
												.updateNumButton(
														this,
														cartBadgeButton,
														Integer.parseInt(jsonObject
																.getString("totalcartcnt"))));
								cartBadgeButton.setVisibility(View.VISIBLE);
							}
						}
						// messagecnt and couponcnt set the flags the same way, with empty or "0"
						// meaning false. A missing key throws JSONException before any page is
						// notified.
						if (CommonUtil.isEmpty(jsonObject.getString("messagecnt"))) {
							hasMessage = false;
						} else {
							if ("0".equals(jsonObject.getString("messagecnt"))) {
								hasMessage = false;
							} else {
								hasMessage = true;
							}
						}
						if (CommonUtil.isEmpty(jsonObject.getString("couponcnt"))) {
							hasCoupon = false;
						} else {
							if ("0".equals(jsonObject.getString("couponcnt"))) {
								hasCoupon = false;
							} else {
								hasCoupon = true;
							}
						}

						// Only a personal centre page that is current is updated now; otherwise
						// the cached counts reach it when its tab is clicked.
						if (this.curPage instanceof PersonCenterPageView) {
							PersonCenterPageView centerPageView = (PersonCenterPageView) this.curPage;

							centerPageView.showCartAndCouponCounts(
									jsonObject.getString("messagecnt"),
									jsonObject.getString("couponcnt"));
						}

						this.msgCount = jsonObject.getString("messagecnt");
						this.couponCount = jsonObject.getString("couponcnt");
						// The current page gets the new flags now, and other pages get them when
						// SwitchPageRunnable makes them current.
						this.curPage.onBottomBarChanged(hasMessage);
						this.curPage.onStateChanged(hasCoupon);
					}
				} else {
					if ("userquery".equals(result.title)) {
						ServerRequests.resetUserSession(mContext);
					}
				}
			}

			// Every reply reaches the current page here unless an exception was thrown above.
			this.curPage.onRequestResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
