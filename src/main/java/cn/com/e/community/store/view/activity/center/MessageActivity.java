/*
 * Lists the user's messages in a pull-to-refresh list and opens a detail screen for a tapped row.
 * A popup picks the type filter: 0 all, 1 system, 2 personal, 3 order. requestMessages sends a
 * checkmessage request and records in refreshType whether the reply should replace the list or
 * extend it. requestSuccess then parses msglist into the messages maps that getItemView renders
 * through ViewDelegateAdapter. Paging fetches 10 messages at a time and uses the time of the last
 * received message as a cursor; hasMore is cleared when a short page arrives. Opening an unread
 * row also sends readmessagenotice.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.dravevio.store.view.wedgits.LoadMoreListener;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ItemViewProvider, LoadMoreListener {

	/**
	 * Prompt shown when the list is empty; tapping it retries the load.
	 */
	private LinearLayout promptContainer;

	/**
	 * Created on the first successful checkmessage reply; after that it is only notified of
	 * changes.
	 */
	private ViewDelegateAdapter adapter;

	/** 消息 */
	private List<Map<String, String>> messages = new ArrayList<Map<String, String>>();

	/** 消息类型 */
	private String messageType = "0";

	PullRefreshListView listView;

	private TextView moreButton;

	/**
	 * Type filter menu; stays null if building it in initLayoutWedgits failed, which the title
	 * button checks before using it.
	 */
	private PopupWindow popupWindow;
	private TextView titleView;

	/**
	 * Set by requestMessages and read in requestSuccess: only onFootRefresh keeps the existing
	 * messages, and any other value clears them first.
	 */
	private String refreshType;

	/**
	 * msgtime of the last message in the latest page, sent as last_time by onFootRefresh to fetch
	 * the page after it.
	 */
	private String lastMessageTime;

	/**
	 * Cleared when a page returns fewer than 10 messages or the JY10104012 result arrives, and
	 * also by nextPage.
	 */
	boolean hasMore = true;

	/**
	 * Builds one checkmessage request for the current messageType, hands it to requestServer and
	 * returns requestServer's result; the reply arrives in requestSuccess or requestFail.
	 */
	private boolean requestMessages(final String last_time, final String type, final boolean showProgess) {
		boolean success = false;
		if (showProgess) {
			showLoadingDialog("加载中");
		}
		// Hides the empty prompt while loading; requestSuccess sets it back once the list is
		// filled.
		listView.setEmptyView(null);

		final Map<String, String> map = new HashMap<String, String>();

		map.put("user_login_id", PreferenceUtil.getPref(mContext, "userLoginId", ""));
		map.put("message_type", messageType);
		map.put("last_time", last_time);
		// Order messages (type 3) are sent with an empty zone; other types use the second
		// '&'-separated field of the saved sq preference.
		if (!messageType.equals("3")) {
			map.put("zoneid", PreferenceUtil.getPref(this, "sq", "").split("&")[1]);
		} else {
			map.put("zoneid", "");
		}

		// Recorded before sending so the reply handler knows whether to append or replace.
		refreshType = type;

		map.put("page_size", "10");

		// The same values go into a ParamMap under params and into a sorted TreeMap under
		// attributes, both keyed by the server's field names; the reply handler matches on the
		// same checkmessage name.
		MerchantBean bean = new MerchantBean();
		final ParamMap params = new ParamMap();
		params.putParam("userloginid", map.get("user_login_id"));
		params.putParam("messagetype", map.get("message_type"));
		params.putParam("lasttime", map.get("last_time"));
		params.putParam("pagesize", map.get("page_size"));
		params.putParam("zoneid",map.get("zoneid"));
		bean.params = params;
		bean.title = "checkmessage";

		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("userloginid", map.get("user_login_id"));
		treeMap.put("messagetype", map.get("message_type"));
		treeMap.put("lasttime", map.get("last_time"));
		treeMap.put("pagesize", map.get("page_size"));
		treeMap.put("zoneid", map.get("zoneid"));
		
		bean.setAttributes(treeMap);

		bean.setCode("checkmessage");

		if (requestServer(bean)) {
			success = true;
		}
		return success;
	}

	/**
	 * Tells the server one message has been read; an exception while building the request is
	 * printed and yields false.
	 */
	private boolean readMessage(final String message_id) {
		boolean success = false;
		try {
			final Map<String, String> map = new HashMap<String, String>();

			map.put("user_login_id", PreferenceUtil.getPref(this, "userLoginId", ""));

			map.put("message_id", message_id);

			MerchantBean bean = new MerchantBean();
			final ParamMap params = new ParamMap();
			params.putParam("userloginid", map.get("user_login_id"));
			params.putParam("msgid", map.get("message_id"));
			bean.params = params;
			bean.title = "readmessagenotice";

			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("userloginid", map.get("user_login_id"));
			treeMap.put("msgid", map.get("message_id"));
			bean.setAttributes(treeMap);

			bean.setCode("readmessagenotice");

			if (requestServer(bean)) {
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	public final View getItemView(final int position, View convertView) {
		// Inflates a row only when no recycled view is given; child views are then looked up
		// through ViewHolders' cache.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.person_center_message_item, null);
		}

		ImageView iconimageView = (ImageView) ViewHolders.findViewByIdCached(convertView, R.id.message_icon);
		TextView titleView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.message_name);
		TextView textView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.message_info);
		TextView timeView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.message_time);

		final Map<String, String> map = messages.get(position);

		String type = map.get("message_type");

		// Status 0 picks the unread icon variant; type 1 gives the system icon, type 3 the order
		// icon, and anything else the personal icon. For example, status 0 with type 3 yields
		// order_message_unread_icon.
		iconimageView.setBackgroundDrawable("0".equals(map.get("message_status")) ? "1".equals(type) ? getResources()
				.getDrawable(R.drawable.system_message_unread_icon) : "3".equals(type) ? getResources().getDrawable(
				R.drawable.order_message_unread_icon) : getResources().getDrawable(
				R.drawable.person_message_unread_icon)
				: "1".equals(type) ? getResources().getDrawable(R.drawable.system_message_icon) : "3".equals(type) ? getResources()
						.getDrawable(R.drawable.order_message_icon) : getResources().getDrawable(
						R.drawable.person_message_icon));
		titleView.setText(map.get("message_name"));
		textView.setText(map.get("message_info"));
		// Shows only the characters at indices 5 to 9 of message_time.
		timeView.setText(map.get("message_time").substring(5, 10));
		return convertView;
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_message_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	/**
	 * Marks the next page as being fetched: no further page is asked for until the response sets
	 * hasMore again.
	 */
	final void nextPage() {
		hasMore = false;
	}

	@Override
	public final void onLoadMore() {
		// Reloads from the start: an empty last_time with refreshType onHeadRefresh makes
		// requestSuccess clear the list before filling it.
		requestMessages("", "onHeadRefresh", true);
	}

	public final void onFootRefresh() {
		// Continues after the last shown message without a dialog; requestSuccess appends this
		// page because refreshType is onFootRefresh.
		requestMessages(lastMessageTime, "onFootRefresh", false);
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_message;
	}

	@Override
	public void initLayoutWedgits(final View content) {
		try {
			moreButton = (TextView) findViewById(R.id.title_more_textview);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setText("全部");
			moreButton.setOnClickListener(this);
			// Enlarges the search button's touch area by 30 on each side.
			TouchAreaUtil.expandTouchArea(findViewById(R.id.search_btn), 30, 30, 30, 30);
			titleView = (TextView) findViewById(R.id.title_content);
			promptContainer = (LinearLayout) content.findViewById(R.id.person_center_message_prompt_container);
			promptContainer.setOnClickListener(this);

			listView = (PullRefreshListView) findViewById(R.id.message_list);
			listView.initRefreshViews();
			listView.setOnItemClickListener(this);
			listView.setRefreshListener(this);
			listView.setOnScrollListener(new MessageScrollListener(this));
			try {
				View popupView = LayoutInflater.from(this).inflate(R.layout.message_pop, null);
				popupView.findViewById(R.id.system_notice).setOnClickListener(this);
				popupView.findViewById(R.id.order_notice).setOnClickListener(this);
				popupView.findViewById(R.id.person_notice).setOnClickListener(this);
				popupView.findViewById(R.id.all_notice).setOnClickListener(this);
				CommonUtil.measureView(popupView);
				// Sized from the measured content plus 40 in width. The background drawable,
				// together with focusable and outsideTouchable, lets a touch outside the popup
				// dismiss it.
				popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth() + 40, popupView.getMeasuredHeight(), false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Toggles the filter popup below the title button, 10 down from its edge.
		case R.id.title_more_textview:
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(v, 0, 10);
				}
			}
			break;
		// Each filter choice closes the popup, retitles the screen, stores the type and reloads
		// from the first page.
		case R.id.all_notice:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			titleView.setText("全部消息");
			messageType = "0";
			requestMessages("", "normal", true);
			break;
		case R.id.system_notice:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			titleView.setText("系统通知");
			messageType = "1";
			requestMessages("", "normal", true);
			break;
		case R.id.order_notice:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			titleView.setText("订单信息");
			messageType = "3";
			requestMessages("", "normal", true);
			break;
		case R.id.person_notice:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			titleView.setText("个人消息");
			messageType = "2";
			requestMessages("", "normal", true);
			break;
		// Tapping the empty prompt retries the current type.
		case R.id.person_center_message_prompt_container:
			requestMessages("", "normal", true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The clicked position is shifted down by one to index messages, so row 1 reads
		// messages.get(0).
		final Map<String, String> map = messages.get(position - 1);

		Intent intent = new Intent(this, MessageDetailActivity.class);
		intent.putExtra("message_name", map.get("message_name"));
		intent.putExtra("message_id", map.get("message_id"));
		intent.putExtra("message_info", map.get("message_info"));
		intent.putExtra("message_time", map.get("message_time"));
		startActivity(intent);

		// Only unread messages (status 0) send the read notice; the list is reloaded by onResume
		// when this screen comes back.
		if ("0".equals(map.get("message_status"))) {
			readMessage(map.get("message_id"));
		}
	}

	@Override
	public void onResume(EnabledHolder mEnabledHolder) {
		super.onResume(mEnabledHolder);
		// Reloads the current type each time the screen resumes, including after a detail screen
		// closes.
		requestMessages("", "normal", true);
	}

	@Override
	public void requestFail(final TaggedCountBean tagCount) {
		super.requestFail(tagCount);

		try {
			dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestSuccess(final TaggedCountBean tagCount) {
		super.requestSuccess(tagCount);

		try {
			dismissLoadingDialog();

			// Ends any pull-refresh animation before the reply is examined.
			listView.completeRefresh();

			// Only a count of 200 is parsed; other counts are ignored once the dialog has closed.
			if (tagCount.getCount() == 200) {
				JSONArray array = null;
				String json = tagCount.getTags().get("responseString");

				JSONObject obj = null;

				try {
					obj = new JSONObject(json);

					if ("0".equals(obj.getString("resultcode"))) {
						if ("readmessagenotice".equals(tagCount.title)) {
						}
						if ("checkmessage".equals(tagCount.title)) {
							if (messages == null) {
								messages = new ArrayList<Map<String, String>>();
							}
							// Any refreshType other than onFootRefresh replaces the list instead
							// of extending it.
							if (!"onFootRefresh".equals(refreshType)) {
								messages.clear();
							}
							array = obj.getJSONArray("msglist");

							// A page shorter than the page size of 10 means nothing is left: 7
							// items set hasMore false, while exactly 10 leave it true.
							if (array.length() < 10) {
								hasMore = false;
							} else {
								hasMore = true;
							}
							for (int i = 0; i < array.length(); i++) {
								final Map<String, String> map = new HashMap<String, String>();

								map.put("message_info", array.getJSONObject(i).getString("msgconext"));
								map.put("message_time", array.getJSONObject(i).getString("msgtime"));
								map.put("message_type", array.getJSONObject(i).getString("msgtype"));
								map.put("message_id", array.getJSONObject(i).getString("msgid"));
								map.put("message_name", array.getJSONObject(i).getString("msgtitle"));
								map.put("message_status", array.getJSONObject(i).getString("msgstatus"));

								messages.add(map);
								// After the loop this holds the last item's msgtime, the cursor
								// for onFootRefresh.
								lastMessageTime = map.get("message_time");
							}
							listView.setEmptyView(promptContainer);
							// The adapter wraps the messages list itself, so later changes only
							// need notifyDataSetChanged.
							if (adapter == null) {
								adapter = new ViewDelegateAdapter(messages, MessageActivity.this);
								listView.setDataAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					} else if ("JY10104012".equals(obj.getString("resultcode"))) {
						hasMore = false;
						if (messages != null) {
							messages.clear();
						}
						listView.setEmptyView(promptContainer);
						listView.setNoMoreData();
						adapter.notifyDataSetChanged();
					} else {
						// Any other result code shows the server's resultdesc.
						showToast(obj.getString("resultdesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
