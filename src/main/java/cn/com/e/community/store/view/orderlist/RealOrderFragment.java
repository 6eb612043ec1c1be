/*
 * Shows the user's product orders in a pull-to-refresh list that is filled page by page from the
 * server. requestOrders sends a paged query through the hosting activity, and onResponse applies
 * the reply according to the bean's title: "onHeadRefresh" replaces the list, "onFootRefresh"
 * appends a page, and an empty title replaces it too. Deletion takes three steps: onItemAction
 * stores the position and opens a dialog, onDeleteConfirmed sends the delete, and a reply titled
 * "updateorder" removes that row. page, hasMore and isLoading are shared with
 * LoadMoreScrollListener, which reads them to decide when to fetch more.
 */
package cn.com.e.community.store.view.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.center.MyOrderActivityNew;
import cn.com.e.community.store.view.activity.order.OrderDetailActivity;
import cn.com.dravevio.store.view.wedgits.LoadMoreListener;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.e.community.store.view.wedgits.adapter.MultiLayoutAdapter;
import cn.com.e.community.store.view.wedgits.adapter.OnItemActionListener;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 商品订单列表
 */
public final class RealOrderFragment extends Fragment implements AdapterView.OnItemClickListener, OnItemActionListener, LoadMoreListener {

	private MyOrderActivityNew activity;

	private JSONArray orderList;

	PullRefreshListView listView;

	private MultiLayoutAdapter adapter;

	/**
	 * Set while a list request is in flight so the scroll listener won't start a second one.
	 * onResponse, onRequestFailed and a failed send in requestOrders clear it.
	 */
	boolean isLoading = false;

	/**
	 * Next page to ask for, one-based. It advances after each successful list reply, so the next
	 * load-more fetches the page after those already shown.
	 */
	private int page = 1;

	private int pageSize = 6;

	/**
	 * Cleared when a reply holds fewer than pageSize orders, which stops the scroll listener from
	 * paging further.
	 */
	boolean hasMore = true;

	private LinearLayout emptyView;

	/**
	 * Index into orderList picked for deletion, or -1 for none. It is written by onItemAction and
	 * read both when the delete is confirmed and when its reply arrives.
	 */
	private volatile int selectedPosition = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyView.setOnClickListener(new RefreshClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(RealOrderFragment.this);
		listView.enableRefresh();
		listView.setEmptyView(emptyView);
		// PauseOnScrollListener holds image loading during scrolls and flings, then passes scroll
		// events on to the load-more listener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new LoadMoreScrollListener(this)));
		// No order request is made here while the activity reports virtual orders.
		if (!activity.isVirtualOrder()) {
			requestOrders("", true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MyOrderActivityNew) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_real_order, container, false);
		emptyView = (LinearLayout) view.findViewById(R.id.real_order_empty);
		listView = (PullRefreshListView) view.findViewById(R.id.order_list);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(activity, OrderDetailActivity.class);
			// position 0 is the list's header
			intent.putExtra("orderid", orderList.getJSONObject(position - 1).getString("orderid"));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appendOrders(JSONArray array) {
		try {
			if (array != null && array.length() > 0) {
				if (orderList == null) {
					orderList = new JSONArray();
				}
				int length = array.length();
				for (int i = 0; i < length; i++) {
					orderList.put(array.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a load as running and sends the current page query. It returns false, and puts back
	 * the empty view, when the activity refuses the request or an exception occurs.
	 */
	private boolean requestOrders(String title, boolean isShowDialog) {
		try {
			isLoading = true;
			if (isShowDialog) {
				activity.showLoadingDialog("加载中");
			}
			// Hides the empty placeholder while loading, so it doesn't show over a list that is
			// about to fill. onResponse restores it.
			listView.setEmptyView(null);
			MerchantBean bean = new MerchantBean();
			ParamMap params = new ParamMap();
			params.putParam("userloginid", PreferenceUtil.getPref(activity, "userLoginId", ""));
			params.putParam("orderstatus", "0");
			params.putParam("pagesize", String.valueOf(pageSize));
			params.putParam("curpage", String.valueOf(page));
			bean.params = params;
			// The same four query values go into both the ParamMap and the sorted attribute map.
			TreeMap<String, String> paramas = new TreeMap<String, String>();
			paramas.put("userloginid", PreferenceUtil.getPref(activity, "userLoginId", ""));
			paramas.put("orderstatus", "0");
			paramas.put("pagesize", String.valueOf(pageSize));
			paramas.put("curpage", String.valueOf(page));
			bean.setAttributes(paramas);
			bean.setCode("corderquerynew");
			bean.title = title;
			bean.setPhone("");
			boolean sent = activity.requestServer(bean);
			if (!sent) {
				isLoading = false;
				listView.setEmptyView(emptyView);
			}
			return sent;
		} catch (Exception e) {
			e.printStackTrace();
			isLoading = false;
			listView.setEmptyView(emptyView);
			return false;
		}
	}

	/**
	 * Sends an "updateorder" request for one order id with orderstatus 0, behind a "deleting"
	 * dialog. It returns whether the activity accepted the request.
	 */
	private boolean deleteOrder(String orderID) {
		try {
			activity.showLoadingDialog("删除中...");
			MerchantBean data = new MerchantBean();
			TreeMap<String, String> mTreeMap = new TreeMap<String, String>();
			mTreeMap.put("orderid", orderID);
			mTreeMap.put("orderstatus", "0");
			data.setAttributes(mTreeMap);
			ParamMap params = new ParamMap();
			params.putParam("orderid", orderID);
			params.putParam("orderstatus", "0");
			data.params = params;
			data.setCode("updateorder");
			data.setPhone(orderID);
			return activity.requestServer(data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Pages only once some orders are already loaded, so an empty list never triggers a footer
	 * load. It shows no dialog and tags the request "onFootRefresh".
	 */
	public void loadMore() {
		try {
			if (orderList != null && orderList.length() > 0) {
				requestOrders("onFootRefresh", false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemAction(int position) {
		// The position is stored because the dialog's answer arrives later, in onDeleteConfirmed.
		selectedPosition = position;
		activity.showDialog("", true, true, true, false, false, 3, new CharSequence[] { "确认删除订单吗？", "删除后订单信息将无法恢复！" });
	}

	/**
	 * Handles a server reply for this list. getCount() is treated as a status code where only 200
	 * counts as success, and the JSON "resultcode" must be 0 before any data is applied.
	 */
	public void onResponse(TaggedCountBean object) {
		try {
			isLoading = false;
			activity.dismissLoadingDialog();
			int code = object.getCount();
			listView.setEmptyView(emptyView);
			if ("onHeadRefresh".equals(object.title)) {
				listView.onRefreshComplete();
			}
			if (200 == code) {
				String result = (String) object.getTags().get("responseString");
				JSONObject object2 = activity.parseJsonString(result);
				if (object2.getInt("resultcode") == 0) {
					if ("updateorder".equals(object.title)) {
						/**
						 * 处理删除操作返回的结果
						 */
						if (-1 != selectedPosition) {
							// Copies every order except the selected one, then rebinds a new
							// adapter. For example, with three orders and selectedPosition 1,
							// indices 0 and 2 are kept.
							try {
								JSONArray array = new JSONArray();
								for (int i = 0; i < orderList.length(); i++) {
									if (i != selectedPosition) {
										array.put(orderList.getJSONObject(i));
									}
								}
								orderList = array;
								adapter = new MultiLayoutAdapter(activity, orderList, Integer.valueOf(R.layout.my_order_item), this);
								listView.bindAdapter(adapter);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} else {
						JSONArray array = object2.getJSONArray("orderlist");
						// With pageSize 6, a reply of 6 orders keeps hasMore true, while a reply
						// of 5 ends paging.
						if (array.length() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}

						listView.setEmptyView(emptyView);
						if ("onHeadRefresh".equals(object.title)) {
							// the first page is shown again, so a load-more asks for the second
							page = 2;
							listView.onRefreshComplete();
							orderList = array;
							adapter = new MultiLayoutAdapter(activity, orderList, Integer.valueOf(R.layout.my_order_item), this);
							listView.bindAdapter(adapter);
						} else {
							// Both the footer load and the plain load move on to the next page.
							// After the first load, with page at 1, a load-more asks for page 2.
							page++;
							if ("onFootRefresh".equals(object.title)) {
								appendOrders(array);
								if (adapter == null) {
									adapter = new MultiLayoutAdapter(activity, orderList, Integer.valueOf(R.layout.my_order_item), this);
									listView.bindAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
									listView.getParent().requestLayout();
								}
							} else {
								// An untitled load, either the first one or from tapping the empty
								// view, replaces the whole list.
								orderList = array;
								adapter = new MultiLayoutAdapter(activity, orderList, Integer.valueOf(R.layout.my_order_item), this);
								listView.bindAdapter(adapter);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts from page 1 with the loading dialog. The tag becomes the response title that
	 * onResponse branches on.
	 */
	public boolean refresh(String tag) {
		page = 1;
		return requestOrders(tag, true);
	}

	public void onDeleteConfirmed(int which) {
		// The dialog reports 1 for the confirm button. orderList is indexed directly by the stored
		// selectedPosition.
		if (1 == which) {
			try {
				JSONObject object = orderList.getJSONObject(selectedPosition);
				if (object != null) {
					deleteOrder(object.getString("orderid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends the loading state and dialog without changing the list. A pull refresh also has its
	 * indicator stopped.
	 */
	public void onRequestFailed(TaggedCountBean object) {
		try {
			isLoading = false;
			activity.dismissLoadingDialog();
			if ("onHeadRefresh".equals(object.title)) {
				listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		try {
			page = 1;
			if (!requestOrders("onHeadRefresh", true)) {
				listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
