/*
 * Shows time-limited purchase sessions as tabs above a paged goods list, and sends purchase
 * requests. initLayoutWedgits sends a "qgtabquery" request. When it succeeds, requestSuccess
 * stores the server timestamp, session list and rule URL, and showBanner builds the tabs, picks
 * the session that contains the server time or has the nearest boundary, and after 500 ms loads
 * page 1 of its goods. Each goods reply is appended to goodsArray, or replaces it while refreshing
 * is set, and schedules reloads at the session's start and end. buyGoods sends "qgcartadd", and
 * its result code chooses the dialog shown. The loading flag keeps loadGoods from sending a goods
 * query while an earlier one is unanswered.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.dravevio.store.view.wedgits.RushToPurchaseTimeItem;
import cn.com.e.community.store.view.wedgits.adapter.RushToPurchaseAdapter;
import cn.com.e.community.store.view.wedgits.adapter.RushViewHolder;
import cn.com.e.community.store.view.wedgits.dialog.GoodsDialog;
import cn.com.e.community.store.view.wedgits.dialog.RuleDialog;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢购界面
 */
public class RushToPurchaseActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * Pull-to-refresh goods list; its positions also count header views, which the purchase-result
	 * code adds in when locating a row.
	 */
	PullRefreshListView listView;
	private ImageView topImage;
	/**
	 * Sessions from the "qgtabquery" reply; each entry is read for qgforumname, qgstarttime,
	 * qgendtime and qgforumid, and its index is the tab index.
	 */
	JSONArray forumList;
	/**
	 * Goods rows loaded so far for the selected session; null until the first non-empty goods
	 * reply, and discarded when a reply arrives while refreshing is set.
	 */
	JSONArray goodsArray;
	/**
	 * Start and end of the selected session, as epoch milliseconds written in decimal;
	 * requestSuccess parses them with Long.parseLong to time the reloads.
	 */
	String startTime;
	String endTime;
	/**
	 * Latest server timestamp in "yyyy-MM-dd HH:mm:ss" form, taken from the tab reply and from
	 * each non-empty goods reply; used as "now" for choosing the first tab and timing reloads.
	 */
	private String orderLocalId = "";
	/**
	 * qgforumid of the selected session, sent with every goods query and purchase.
	 */
	String forumId = "";
	/**
	 * Next page to request, counting from 1; it grows only after a reply brings a full page of 20.
	 */
	int page = 1;
	/**
	 * Runs the delayed first tab load and the timed session reloads; onDestory and selectTab
	 * remove the pending reloads.
	 */
	Handler handler = new Handler();
	private RuleDialog tipDialog;
	private GoodsDialog confirmDialog;
	RushToPurchaseAdapter adapter;
	private View promptLayout;
	HorizontalScrollView tabScrollView;
	private String ruleUrl = "";
	/**
	 * While true, the next non-empty goods reply drops the rows held before appending, so a tab
	 * change or timed reload replaces the list. An empty reply leaves it set.
	 */
	boolean refreshing = false;
	/**
	 * Cleared when a reply brings fewer than 20 goods, after which loadMore sends nothing.
	 */
	boolean hasMore = true;
	/**
	 * Set by loadGoods when it sends a query and cleared by any goods reply or failure.
	 */
	private boolean loading = false;
	
	private LinearLayout tabLayout;
	/**
	 * A quarter of the display width; a tab's index times this value is the scroll offset used to
	 * bring it into view.
	 */
	int tabWidth;
	/**
	 * One view per forumList entry, in the same order, each with its index as its view id.
	 */
	RushToPurchaseTimeItem[] tabViews;
	
	/**
	 * Index of the highlighted tab. selectTab scrolls the tab strip only when moving to a higher
	 * index.
	 */
	int currentTab;
	/**
	 * Goods that buyGoods sends when request 1000 returns and the user is logged in.
	 */
	JSONObject pendingGoods;
	
	/**
	 * 追加新的抢购列表
	 * @param newGoodsArray
	 */
	private JSONArray appendGoods(JSONArray newGoodsArray) {
		// Appends each object of newGoodsArray to goodsArray, creating it when null, and returns
		// goodsArray; e.g. 20 held rows plus 5 new give 25. Returns null and leaves goodsArray as
		// it was when the input is null or empty. A JSON error also returns null, possibly after
		// some rows were added.
		try {
			if (newGoodsArray != null && newGoodsArray.length() > 0) {
				if (goodsArray == null) {
					goodsArray = new JSONArray();
				}
				for (int i = 0, size = newGoodsArray.length(); i<size; i++) {
					goodsArray.put(newGoodsArray.getJSONObject(i));
				}
				return goodsArray;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Posted by requestSuccess to fire at the session's start. It builds the goods query itself
	 * instead of calling loadGoods, so the loading flag neither blocks it nor is set by it.
	 */
	Runnable startRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// the reloaded page replaces the rows shown, as a tab change does
				page = 1;
				// Makes the reply replace the list rather than append to it.
				refreshing = true;
				showLoadingDialog("加载中");
				Map<String, String> parame = new HashMap<String, String>();
				// If the stored city info has no sq_id, the exception is caught by the outer
				// handler and no request is sent.
				parame.put("sq_id",
						LocationStore.loadCityInfo(mContext).getString("sq_id"));
				parame.put("qgforumid", forumId);
				parame.put("pagesize", "20");
				parame.put("curpage", String.valueOf(page));
				try {
					MerchantBean bean = new MerchantBean();
					ParamMap map = new ParamMap();
					// Here userloginid and hardid both carry the device id, whereas buyGoods sends
					// the stored login id as userloginid.
					map.putParam("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("zoneid", parame.get("sq_id"));
					map.putParam("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("qgforumid", parame.get("qgforumid"));
					map.putParam("pagesize", parame.get("pagesize"));
					map.putParam("curpage", parame.get("curpage"));
					// The same parameters are given twice, as params and as key-ordered
					// attributes, with matching keys and values.
					bean.params = map;
					bean.title = "qggoodsquery";//用于请求成功时判断
					TreeMap<String, String> params2 = new TreeMap<String, String>();
					params2.put("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("zoneid", parame.get("sq_id"));
					params2.put("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("qgforumid", parame.get("qgforumid"));
					params2.put("pagesize", parame.get("pagesize"));
					params2.put("curpage", parame.get("curpage"));
					bean.setAttributes(params2);
					bean.setCode("qggoodsquery");
					requestServer(bean);
				}catch(Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Posted by requestSuccess to fire at the session's end; sends the same page-1 query as
	 * startRunnable, reading forumId when it runs.
	 */
	Runnable endRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// the reloaded page replaces the rows shown, as a tab change does
				page = 1;
				refreshing = true;
				showLoadingDialog("加载中");
				Map<String, String> parame = new HashMap<String, String>();
				parame.put("sq_id",
						LocationStore.loadCityInfo(mContext).getString("sq_id"));
				parame.put("qgforumid", forumId);
				parame.put("pagesize", "20");
				parame.put("curpage", String.valueOf(page));
				try {
					MerchantBean bean = new MerchantBean();
					ParamMap map = new ParamMap();
					map.putParam("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("zoneid", parame.get("sq_id"));
					map.putParam("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("qgforumid", parame.get("qgforumid"));
					map.putParam("pagesize", parame.get("pagesize"));
					map.putParam("curpage", parame.get("curpage"));
					bean.params = map;
					bean.title = "qggoodsquery";//用于请求成功时判断
					TreeMap<String, String> params2 = new TreeMap<String, String>();
					params2.put("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("zoneid", parame.get("sq_id"));
					params2.put("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("qgforumid", parame.get("qgforumid"));
					params2.put("pagesize", parame.get("pagesize"));
					params2.put("curpage", parame.get("curpage"));
					bean.setAttributes(params2);
					bean.setCode("qggoodsquery");
					requestServer(bean);
				}catch(Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.home_value_buying;
	}
	
	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.rush_to_purchase;
	}
	/**
	 * 	领取商品
	 * @param goods 商品
	 */
	final void buyGoods(JSONObject goods) {
		// Sends "qgcartadd" for one unit of the goods' goodsid, using the stored login id ("" when
		// none) with the current forumId and page. If goods has no goodsid, getString throws, the
		// exception is caught and no request is sent.
		try {
			showLoadingDialog("抢购中");
			Map<String, String> parame = new HashMap<String, String>();
			parame.put("user_login_id", PreferenceUtil.getPref(this,
				"userLoginId", ""));
			parame.put("sq_id",
					LocationStore.loadCityInfo(mContext).getString("sq_id"));
			parame.put("goodsid", goods.getString("goodsid"));
			parame.put("goodscnt", "1");
			parame.put("qgforumid",forumId);
			parame.put("pagesize", "20");
			parame.put("curpage", String.valueOf(page));
			try {
				MerchantBean bean = new MerchantBean();
				ParamMap map = new ParamMap();
				map.putParam("userloginid", parame.get("user_login_id"));
				map.putParam("zoneid", parame.get("sq_id"));
				map.putParam("goodsid", parame.get("goodsid"));
				map.putParam("goodscnt", parame.get("goodscnt"));
				map.putParam("curpage", parame.get("curpage"));
				map.putParam("pagesize", parame.get("pagesize"));
				map.putParam("qgforumid", parame.get("qgforumid"));
				map.putParam("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				bean.params = map;
				bean.title = "qgcartadd";//用于请求成功时判断
				TreeMap<String, String> params2 = new TreeMap<String, String>();
				params2.put("userloginid", parame.get("user_login_id"));
				params2.put("zoneid", parame.get("sq_id"));
				params2.put("goodsid", parame.get("goodsid"));
				params2.put("goodscnt", parame.get("goodscnt"));
				params2.put("curpage", parame.get("curpage"));
				params2.put("pagesize", parame.get("pagesize"));
				params2.put("qgforumid", parame.get("qgforumid"));
				params2.put("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				bean.setAttributes(params2);
				bean.setCode("qgcartadd");
				requestServer(bean);
			}catch(Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the views, hides the no-goods prompt and sends the "qgtabquery" request, whose reply
	 * drives the rest of set-up. The list has no adapter until the first non-empty goods reply.
	 */
	@Override
	public void initLayoutWedgits(View mainView) {
		topImage = (ImageView)findViewById(R.id.top_image);
		listView = (PullRefreshListView) findViewById(R.id.home_value_buying_goods_listview);
		promptLayout = findViewById(R.id.rush_to_purcharse_prompt_linearlayout);
		
		confirmDialog = new GoodsDialog(this);
		tipDialog = new RuleDialog(this);
		promptLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		
		listView.initRefresh();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int scrollY = view.getLastVisiblePosition();
				// Runs on every scroll state change. Because the last visible position is compared
				// with the goods count, e.g. with 20 goods loaded, loadMore fires once position 19
				// or beyond is on screen and no query is pending.
				if (adapter != null && scrollY >= adapter.getCount() - 1 && !loading) {
					loadMore();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 购买结果对话框：去购物车或关闭本页面
		confirmDialog.setListener(new GoToOrdersCallback(this));
		//请求抢购网络数据
		try {
			// This dialog stays up through the tab reply, because requestSuccess does not dismiss
			// it for "qgtabquery". It is dismissed by showBanner when there are no sessions, by a
			// non-zero result code, or by the goods reply to the first load.
			showLoadingDialog("加载中");
			Map<String, String> parame = new HashMap<String, String>();
			parame.put("sq_id",
					LocationStore.loadCityInfo(mContext).getString("sq_id"));
			try {
				MerchantBean bean = new MerchantBean();
				ParamMap map = new ParamMap();
				map.putParam("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				map.putParam("zoneid", parame.get("sq_id"));
				map.putParam("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				bean.params = map;
				bean.title = "qgtabquery";//用于请求成功时判断
				TreeMap<String, String> params2 = new TreeMap<String, String>();
				params2.put("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				params2.put("zoneid", parame.get("sq_id"));
				params2.put("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
				bean.setAttributes(params2);
				bean.setCode("qgtabquery");
				requestServer(bean);
			}catch(Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Shows the banner and, when ruleUrl is non-empty, makes it open the rules; requestSuccess
	 * sets ruleUrl and forumList before calling this. It then builds one tab per session and
	 * chooses the session to load first.
	 */
	private void showBanner(String url) {
		ImageLoader.getInstance().displayImage(url, topImage);
		topImage.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
		topImage.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.common_ad_height));
		topImage.setAdjustViewBounds(true);
		topImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!TextUtils.isEmpty(ruleUrl)) {
			topImage.setOnClickListener(this);
		}
		// With no sessions, only the empty view is shown and no goods are requested.
		if(forumList == null || forumList.length() == 0) {
			dismissLoadingDialog();
			findViewById(R.id.rush_to_purcharse_empty_view).setVisibility(View.VISIBLE);
			findViewById(R.id.rush_to_purcharse_view).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.rush_to_purcharse_empty_view).setVisibility(View.GONE);
		findViewById(R.id.rush_to_purcharse_view).setVisibility(View.VISIBLE);
		//显示时间Tab
		try {
			tabScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
			tabLayout = (LinearLayout)findViewById(R.id.rush_to_purcharse_timer_tab_ll);
			tabWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth()/4;
			tabViews = new RushToPurchaseTimeItem[forumList.length()];
			for (int g = 0; g<forumList.length(); ++g) {
				tabViews[g] = new RushToPurchaseTimeItem(this);
				tabViews[g].setId(g);
				JSONObject goods = forumList.getJSONObject(g);
				tabViews[g].setTime(goods.getString("qgforumname"));
				tabViews[g].setHighlighted(false);
				// Only the last tab shows its right divider line.
				if(g == forumList.length() - 1) {
					tabViews[g].setRightLineVisible(true);
				}else {
					tabViews[g].setRightLineVisible(false);
				}
				// tabLayout is not cleared first, so each call adds another set of tabs.
				tabLayout.addView(tabViews[g]);
			}
			
			for(int index = 0; index < forumList.length(); ++index) {
				final int position = index;
				tabViews[index].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectTab(position);
					}
				});
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		//显示抢购列表
		try {
			// dates holds boundaries in pairs: index 2i is session i's start and 2i+1 its end.
			// times keeps the same pair per session.
			List<Long> dates = new ArrayList<Long>();
			List<HashMap<String, Long>> times = new ArrayList<HashMap<String,Long>>();
			for (int i = 0; i < forumList.length(); i++) {
				HashMap<String, Long> items = new HashMap<String, Long>();
				JSONObject date = forumList.getJSONObject(i);
				Long startHourMinute = DateUtils.parseMillis(date.getString("qgstarttime"), "yyyy-MM-dd HH:mm:ss");
				Long endHourMinute = DateUtils.parseMillis(date.getString("qgendtime"), "yyyy-MM-dd HH:mm:ss");
				dates.add(startHourMinute);
				dates.add(endHourMinute);
				items.put("startTime", startHourMinute);
				items.put("endTime", endHourMinute);
				times.add(items);
			}
			Long nowTime = DateUtils.parseMillis(orderLocalId, "yyyy-MM-dd HH:mm:ss");
			// Finds the boundary closest to now. Because the test is strict, a tie keeps the
			// earlier one; e.g. boundaries 10:00, 11:00, 14:00, 15:00 and now 13:00 give 14:00.
			Long nearestTime = Math.abs(dates.get(0)-nowTime);
			Long tempTime = dates.get(0);
			for(Long date : dates) {
				Long d = Math.abs(date-nowTime);
				if(d < nearestTime) {
					nearestTime = d;
					tempTime = date;
				}
			}
			Long firstHour = -1l;
			long lastHour = -1l;
			int activeTab = -1;
			// A session whose open interval contains now wins; if several do, the last one. A now
			// equal to a boundary does not count and falls to the nearest-boundary rule.
			for (int h = 0; h < times.size(); h++) {
				HashMap<String, Long> hours = times.get(h);
				if (nowTime > hours.get("startTime") && nowTime < hours.get("endTime")) {
					firstHour = hours.get("startTime");
					lastHour = hours.get("endTime");
					activeTab = h;
				}
			}
			if (firstHour == -1 && lastHour == -1) {
				// An even index is a start, so that session is chosen; an odd index is an end, so
				// the session it closes is chosen. From the example above, 14:00 has index 2 and
				// selects tab 1 (14:00–15:00), while now 11:30 picks 11:00, index 1, and selects
				// tab 0. indexOf returns the first equal value, so a time that ends one session
				// and starts the next selects the earlier session.
				if(dates.indexOf(tempTime)%2 == 0) {
					startTime = String.valueOf(dates.get(dates.indexOf(tempTime)));
					endTime = String.valueOf(dates.get(dates.indexOf(tempTime)+1));
					activeTab = dates.indexOf(tempTime)/2;
				}else {
					startTime = String.valueOf(dates.get(dates.indexOf(tempTime)-1));
					endTime = String.valueOf(dates.get(dates.indexOf(tempTime)));
					activeTab = (dates.indexOf(tempTime)-1)/2;
				}
			} else {
				startTime = String.valueOf(firstHour);
				endTime = String.valueOf(lastHour);
			}
				
			//通过开始时间和结束时间为了获取qgforumid
			String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(startTime)));
			String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(endTime)));
			// The match compares strings, so it finds the session only when its stored times are
			// written exactly as this pattern formats them; if several match, the last one wins.
			// When none matches, forumId keeps its previous value.
			for (int l = 0; l < forumList.length(); l++) {
				JSONObject time = forumList.getJSONObject(l);
				if (TextUtils.equals(time.getString("qgstarttime"), start) && TextUtils.equals(time.getString("qgendtime"), end)) {
					forumId = time.getString("qgforumid");
				}
			}
				
			// The highlight and the first goods load run 500 ms later on the handler.
			// loadGoods(false) shows no new dialog because the one shown during set-up is still
			// up.
			currentTab = activeTab;
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					highlightTab(currentTab);
					//请求抢购网络数据
					loadGoods(false);
				}
			}, 500);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 高亮指定的时间Tab并滚动到该位置
	 */
	private void highlightTab(int index) {
		// Highlights only the tab at index, un-highlights the rest and scrolls the strip to that
		// tab's offset; an index outside the tabs highlights none.
		for (int i = 0; i < forumList.length(); i++) {
			if (index != i) {
				tabViews[i].setHighlighted(false);
			} else {
				tabViews[i].setHighlighted(true);
				tabScrollView.smoothScrollTo(tabWidth * i, 0);
			}
		}
	}
	
	/**
	 * 切换时间Tab并重新加载该场次的抢购列表
	 */
	final void selectTab(int position) {
		// Moves the highlight, then loads page 1 of the tapped session, replacing the list.
		try {
			for (int i = 0; i < forumList.length(); i++) {
				if (position != i) {
					tabViews[i].setHighlighted(false);
				} else {
					tabViews[i].setHighlighted(true);
					// Scrolling happens only when moving right; currentTab is updated afterwards,
					// so the comparison uses the previous tab.
					if (position > currentTab) {
						tabScrollView.smoothScrollTo(tabWidth * i, 0);
					}
					currentTab = position;
				}
			}
			// Pending reloads are timed for the old session's start and end. New ones are
			// scheduled when this session's goods reply arrives.
			handler.removeCallbacks(startRunnable);
			handler.removeCallbacks(endRunnable);
			forumId = forumList.getJSONObject(position).getString("qgforumid");
			startTime = String.valueOf(DateUtils.parseMillis(forumList.getJSONObject(position)
					.getString("qgstarttime"), "yyyy-MM-dd HH:mm:ss"));
			endTime = String.valueOf(DateUtils.parseMillis(forumList.getJSONObject(position)
					.getString("qgendtime"), "yyyy-MM-dd HH:mm:ss"));
			page = 1;
			refreshing = true;
			loadGoods(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static entry point that forwards to the instance selectTab.
	 */
	static void selectTab(RushToPurchaseActivity activity, int position) {
		activity.selectTab(position);
	}
	
	/**
	 * 刷新列表数据：重新请求当前场次的抢购列表(已有请求未返回时不重复请求)
	 */
	static void refreshGoods(RushToPurchaseActivity activity) {
		// Keeps page and refreshing as they are, so it asks for the page in page. The reply is
		// appended unless refreshing is set.
		activity.loadGoods(false);
	}
	
	/**
	 * Requests the next page with a loading dialog; does nothing once a short page has set hasMore
	 * to false.
	 */
	final void loadMore() {
		if (hasMore) {
			loadGoods(true);
		}
	}
	
	/**
	 * Builds the same goods query as the timed reloads for forumId and page. It does nothing while
	 * loading is set, and it sets loading before sending so that scroll events cannot send the
	 * same page twice. showDialog chooses whether a loading dialog is shown.
	 */
	private void loadGoods(boolean showDialog) {
		try {
			if (!loading) {
				loading = true;
				if (showDialog) {
					showLoadingDialog("加载中");
				}
				Map<String, String> parame = new HashMap<String, String>();
				parame.put("sq_id",
						LocationStore.loadCityInfo(mContext).getString("sq_id"));
				parame.put("qgforumid", forumId);
				parame.put("pagesize", "20");
				parame.put("curpage", String.valueOf(page));
				try {
					MerchantBean bean = new MerchantBean();
					ParamMap map = new ParamMap();
					map.putParam("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("zoneid", parame.get("sq_id"));
					map.putParam("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					map.putParam("qgforumid", parame.get("qgforumid"));
					map.putParam("pagesize", parame.get("pagesize"));
					map.putParam("curpage", parame.get("curpage"));
					bean.params = map;
					bean.title = "qggoodsquery";//用于请求成功时判断
					TreeMap<String, String> params2 = new TreeMap<String, String>();
					params2.put("userloginid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("zoneid", parame.get("sq_id"));
					params2.put("hardid", CommonUtil.getDeviceId(RushToPurchaseActivity.this));
					params2.put("qgforumid", parame.get("qgforumid"));
					params2.put("pagesize", parame.get("pagesize"));
					params2.put("curpage", parame.get("curpage"));
					bean.setAttributes(params2);
					bean.setCode("qggoodsquery");
					requestServer(bean);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Only the banner is handled; it gets this listener only when ruleUrl is non-empty, and it
	 * opens the rules page with that URL.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			Intent intent = new Intent(RushToPurchaseActivity.this, QgRuleActivity.class);
			intent.putExtra("ruleUrl", ruleUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestory(EnabledHolder holder) {
		super.onDestory(holder);
		// Removes both pending reloads so that neither runs after this point.
		handler.removeCallbacks(startRunnable);
		handler.removeCallbacks(endRunnable);
	}

	@Override
	public void requestFail(TaggedCountBean bean) {
		super.requestFail(bean);
		// Only goods queries use the loading flag. Clearing it lets scrolling or a tab change send
		// a query again.
		if ("qggoodsquery".equals(bean.title)) {
			loading = false;
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean bean) {
		// The tab reply leaves the dialog up for the first goods load; the purchase and goods
		// replies dismiss it here.
		if(!"qgtabquery".equals(bean.title)) {
			dismissLoadingDialog();
		}
		// Only a 200 count is parsed; for other counts the only state changed here is that a goods
		// query's loading flag is cleared.
		if ("qggoodsquery".equals(bean.title)) {
			loading = false;
		}
		if (bean.getCount() == 200) {
			String json = (String) bean.getTags().get("responseString");
			try {
				JSONObject data = new JSONObject(json);
				if ("qgtabquery".equals(bean.title)) {
					if("0".equals(data.getString("resultcode"))) {
						// The timestamp, session list and rule URL are stored before showBanner,
						// which reads all three.
						orderLocalId = data.getString("timestamp");
						forumList = data.getJSONArray("qgforumlist");
						ruleUrl = data.getString("gzurl");
						showBanner(data.getString("bannerurl"));
					} else {
						dismissLoadingDialog();
						showToast(data.getString("resultdesc"));
					}
				} else if ("qggoodsquery".equals(bean.title)) {
					loading = false;
					if ("0".equals(data.getString("resultcode"))) {
						JSONArray array = data.getJSONArray("qggoodslist");
						if (array != null && array.length() > 0) {
							promptLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// The first non-empty reply after a tab change or timed reload drops
							// the previous rows.
							if (refreshing) {
								refreshing = false;
								goodsArray = null;
							}
							appendGoods(array);
							orderLocalId = data.getString("timestamp");
							
							// The adapter is created once, with the first rows; later replies hand
							// it goodsArray through setData.
							if (adapter == null) {
								adapter = new RushToPurchaseAdapter(RushToPurchaseActivity.this, goodsArray);
							}
							// page still holds the page just requested. A value above 1 means
							// earlier full pages were received, so the list keeps its place; page
							// 1 reattaches the adapter and scrolls to the top.
							if (page > 1) {// 滚动状态
								listView.setSelection(listView.getLastVisiblePosition());
									
							} else {// 刷新状态
								listView.attachAdapter(adapter);
								listView.setSelection(0);
							}
							adapter.setData(goodsArray);
							adapter.notifyDataSetChanged();
							// 抢购按钮：已登录直接购买，否则先登录
							adapter.setListener(new PayCallback(RushToPurchaseActivity.this));
							//抢购转倒计时
							long currentTimer = DateUtils.parseMillis(orderLocalId, "yyyy-MM-dd HH:mm:ss");
							// Earlier reloads are removed first so that repeated replies do not
							// stack duplicate timers.
							handler.removeCallbacks(startRunnable);
							handler.removeCallbacks(endRunnable);
							// Before the start, both reloads are scheduled; e.g. server time
							// 09:58:00 with a session of 10:00:00–11:00:00 posts them after 120000
							// ms and 3720000 ms. Inside the session, only the end reload is
							// scheduled. At a boundary or after the end, none is scheduled.
							if(currentTimer < Long.parseLong(startTime)) {
								handler.postDelayed(startRunnable, Long.parseLong(startTime)-currentTimer);
								handler.postDelayed(endRunnable, Long.parseLong(endTime)-currentTimer);
							}else if(currentTimer > Long.parseLong(startTime) && currentTimer< Long.parseLong(endTime)){
								handler.postDelayed(endRunnable, Long.parseLong(endTime)-currentTimer);
							}
							// 20 matches the page size sent. A full page moves page on, e.g. from
							// 1 to 2; a shorter one ends paging.
							if (array.length() < Integer.parseInt("20")) {
								hasMore = false;
							}else {
								page++;
								hasMore = true;
							}
						} else {
							// An empty first page shows the no-goods prompt. An empty later page
							// changes nothing shown and leaves hasMore and page as they were.
							if (page == 1) {// 第一次进入
								promptLayout.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}
					}else {
						showToast(data.getString("resultdesc"));
					}
				} else if ("qgcartadd".equals(bean.title)) {
					// A purchase reply may carry a fresh goods list, which replaces the adapter's
					// rows; goodsArray keeps its own rows.
					JSONArray array = data.isNull("qggoodslist") ? null :
						data.getJSONArray("qggoodslist");
					if (array != null && array.length() > 0) {
						adapter.setData(data.getJSONArray("qggoodslist"));
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					// A description "a|b" gives title "a" and message "b"; e.g. "Done|Added" gives
					// "Done" and "Added". Without "|", the title is empty and the message is the
					// whole text.
					String resultdesc = data.getString("resultdesc");
					String subResultdesc = "";
					if(resultdesc.contains("|")) {
						String[] temp = resultdesc.split("\\|");
						subResultdesc = temp[0];
					}
					
					if(resultdesc.contains("|")) {
						String[] temp = resultdesc.split("\\|");
						resultdesc = temp[1];
					}
					// Codes 0 and 3 show the cart and browse options, and code 2 shows a single
					// acknowledge button. Codes 1, 4 and any other pass true as the last argument
					// with no options.
					if("0".equals(data.getString("resultcode"))) {
						showResultDialog(subResultdesc,resultdesc,"去购物车","","去逛逛",false);
					}else if("1".equals(data.getString("resultcode"))) {
						showResultDialog("",resultdesc,"","","",true);
					}else if("2".equals(data.getString("resultcode"))) {
						showResultDialog(subResultdesc,resultdesc,"","知道了","",false);
						//设置code为"2"的按钮不可点击
						// clickedPosition counts goods only; the list's positions count its header too
						int currentPosition = clickedPosition + listView.getHeaderViewsCount();
						// Row views exist only for visible positions, so a child is indexed from
						// the first visible one; e.g. clickedPosition 5 with one header gives 6,
						// and with first visible 4 that is child 2. Rows off screen are left
						// unchanged.
						int visibleStartPosition = listView.getFirstVisiblePosition();
						int visibleEndPosition = listView.getLastVisiblePosition();
						if(currentPosition >= visibleStartPosition && currentPosition <= visibleEndPosition) {
							int currentTagPosition = currentPosition - visibleStartPosition;
							View view = listView.getChildAt(currentTagPosition);
							if(view.getTag() instanceof RushViewHolder) {
								RushViewHolder holder = (RushViewHolder)view.getTag();
								holder.goButton.setBackgroundResource(R.drawable.rush_to_purcharse_goed);
								holder.goButton.setEnabled(false);
							}
						}
					}else if("3".equals(data.getString("resultcode"))) {
						showResultDialog(subResultdesc,resultdesc,"去购物车","","去逛逛",false);
					}else if("4".equals(data.getString("resultcode"))) {
						showResultDialog("",resultdesc,"","","",true);
					}else {
						showResultDialog("",resultdesc,"","","",true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the content first, then dismisses and reshows the dialog, so a new result replaces one
	 * already showing.
	 */
	private void showResultDialog(String title,String content,String option1,String option2,String option3,boolean login) {
		confirmDialog.setContent(title, content, option1, option2, option3,login);
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog.show();
	}
	
	/**
	 * Goods index, without headers, of the row whose purchase button was last used; 0 until set.
	 */
	int clickedPosition = 0;
	@Override
	public void onActivityResult(int request, int resultCode, Intent intent) {
		super.onActivityResult(request, resultCode, intent);
		// Only request 1000 is handled. The purchase is retried when the user is logged in on
		// return, whatever resultCode is.
		if(request == 1000) {
			if(ServerRequests.isUserLoggedIn(this)) {
				buyGoods(pendingGoods);
			}
		}
	}
}
