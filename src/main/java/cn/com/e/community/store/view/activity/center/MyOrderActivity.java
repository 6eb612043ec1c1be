/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched six at a time from the
 * "corderquerylist" service, and lets the user open or delete an order. Each request is tagged
 * with a title ("", "onHeadRefresh", "onFootRefresh" or "updateorder"), and requestSuccess
 * branches on that title to replace the list, append a page or drop a deleted row, then rebinds or
 * notifies the MultiLayoutAdapter. pageIndex, hasMore and loading are shared between the request
 * methods and the response callbacks. Deleting takes two steps: onItemAction records the row and
 * asks for confirmation, and onClick(int) sends the update for that row.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.order.OrderDetailActivity;
import cn.com.dravevio.store.view.wedgits.PullRefreshListView;
import cn.com.e.community.store.view.wedgits.adapter.MultiLayoutAdapter;
import cn.com.e.community.store.view.wedgits.adapter.OnItemActionListener;
import cn.com.dravevio.store.view.wedgits.LoadMoreListener;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemActionListener, LoadMoreListener {
	// 订单列表控件
	PullRefreshListView orderList;
	private LinearLayout bottomPromptLayout;
	private MultiLayoutAdapter orderAdapter;
	/**
	 * Orders currently listed, in list order. Full reloads replace it, page loads append to it,
	 * and selectedPosition and onItemClick index into it.
	 */
	private JSONArray orders;
	/**
	 * Row chosen for deletion; -1 until onItemAction sets it, and the delete response is ignored
	 * while it is -1.
	 */
	private volatile int selectedPosition = -1;
	/**
	 * Page the next list request asks for. Each successful list response moves it forward, and a
	 * head refresh sets it to 2 because page 1 was just loaded.
	 */
	private int pageIndex = 1;
	private int pageSize = 6;
	boolean loading = false;//是否正在加载
	boolean hasMore = true;//是否还有下一页

	/****************************************************************************
	 * * 本地方法 * *
	 ***************************************************************************/

	private void appendOrders(final JSONArray from) {
		try {
			// A null or empty page is ignored, so orders stays null until a non-empty page
			// arrives; JSONArray has no bulk add, so items are put one by one.
			if (null == from || from.length() <= 0) {
				return;
			}
			if (null == this.orders) {
				this.orders = new JSONArray();
			}
			int len = from.length();
			for (int i = 0; i < len; i++) {
				this.orders.put(from.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean requestOrders(final String title, boolean islash) {
		try {
			// loading stays true until requestSuccess or requestFail clears it. Only footer page
			// loads pass false and skip the blocking dialog.
			loading = true;
			if (islash) {
				showLoadingDialog("加载中");
			}
			// The empty view is removed while loading so the no-orders prompt does not show over a
			// pending request; requestSuccess puts it back.
			this.orderList.setEmptyView(null);
			MerchantBean ordersBean = new MerchantBean();
			// The same three fields go both into the ParamMap and into the sorted attribute map,
			// and both reach requestServer on the bean.
			ParamMap param = new ParamMap();
			param.putParam("userloginid",
					PreferenceUtil.getPref(this, "userLoginId", ""));
			param.putParam("pagesize",
					String.valueOf(pageSize));
			param.putParam("curpage",
					String.valueOf(pageIndex));
			ordersBean.params = param;
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("userloginid",
					PreferenceUtil.getPref(this, "userLoginId", ""));
			map.put("pagesize",
					String.valueOf(pageSize));
			map.put("curpage",
					String.valueOf(pageIndex));
			ordersBean.setAttributes(map);
			ordersBean.setCode("corderquerylist");
			// The title comes back on the TaggedCountBean and decides which branch of
			// requestSuccess handles the response.
			ordersBean.title = title;
			ordersBean.setPhone("");
			// Returns false if requestServer does not send the request or if building the request
			// throws.
			return this.requestServer(ordersBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean deleteOrder(final String orderId) {
		try {
			this.showLoadingDialog("删除中...");
			MerchantBean updBean = new MerchantBean();
			TreeMap<String, String> map = new TreeMap<String, String>();
			// Deletion is a status update: the order id with status "0" goes to "updateorder", and
			// the row leaves the local list only after the server answers with resultcode 0.
			map.put("orderid", orderId);
			map.put("orderstatus", "0");
			updBean.setAttributes(map);
			ParamMap param = new ParamMap();
			param.putParam("orderid", orderId);
			param.putParam("orderstatus", "0");
			updBean.params = param;
			updBean.setCode("updateorder");
			updBean.title = "updateorder";
			updBean.setPhone(orderId);
			return this.requestServer(updBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.person_center_order_str;
    }

	@Override
	public final void onItemAction(int position) {
		// Stored before the dialog opens, because the answer arrives later in onClick(int), which
		// reads this index.
		selectedPosition = position;
		this.showDialog("", true, true, true, false, false, 3,
				new CharSequence[] {
						"确认删除订单吗？",
						"删除后订单信息将无法恢复！"
				});
	}

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

	@Override
	public final void onLoadMore() {
		try {
			// Despite its name this is the pull-down refresh: it restarts at page 1 and tags the
			// request "onHeadRefresh". If the request is not sent, the spinner is stopped here,
			// since no callback will stop it.
			pageIndex = 1;
			if(!requestOrders("onHeadRefresh",true)) {
				this.orderList.stopRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onFootRefresh() {
		try {
			// With no orders loaded there is nothing to extend, so the footer load is skipped.
			if (null == this.orders || this.orders.length() <= 0) {
				return;
			}
			requestOrders("onFootRefresh",false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.person_center_my_order;
    }

    @Override
    public void initLayoutWedgits(View rootView) {
		this.orderList = (PullRefreshListView) this.findViewById(R.id.order_list);//订单列表
		bottomPromptLayout = (LinearLayout) findViewById(R.id.person_center_my_order_bottom_prompt_linearlayout);
		this.findViewById(R.id.suggestion_btn).setOnClickListener(this);
		this.orderList.setOnItemClickListener(this);
		this.bottomPromptLayout.setOnClickListener(this);
		this.orderList.setLoadMoreListener(this);
		this.orderList.enablePullRefresh();// 下拉
		// Image loading pauses while the list scrolls or flings, and scroll events are passed on
		// to a LoadMoreScrollListener built on this activity.
		this.orderList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new LoadMoreScrollListener(this)));

		this.requestOrders("", true);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(int id) {
		// Only dialog button id 1 is treated as confirming the delete; any other id leaves the
		// list unchanged.
		if (1 == id) {
			try {
				JSONObject deleteRow = this.orders.getJSONObject(this.selectedPosition);
				if (null != deleteRow) {
					this.deleteOrder(deleteRow.getString("orderid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public void onClick(View v) {
    	try {
    		switch (v.getId()) {
    		case R.id.suggestion_btn:
    			this.finish();
    			break;
    		case R.id.person_center_my_order_bottom_prompt_linearlayout:
				// The prompt doubles as a retry: paging state is reset and a title-less request
				// reloads from page 1.
				hasMore = true;
				pageIndex = 1;
    			this.requestOrders("", true);
    			break;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			Intent intent = null;

			// List positions are one ahead of orders indexes, so row 1 maps to orders[0]. Business
			// types "0" and "3" open OrderDetailActivity with the type as "shoptype", any other
			// type opens VirtualOrderDetailActivity, and both receive "orderid".
			if (TextUtils.equals(orders.getJSONObject(position-1).getString("busitype"), "0") || TextUtils.equals(orders.getJSONObject(position-1).getString("busitype"), "3")) {
				intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("shoptype", orders.getJSONObject(position-1).getString("busitype"));
			} else {
				intent = new Intent(this, VirtualOrderDetailActivity.class);
			}
			intent.putExtra("orderid", orders.getJSONObject(position-1).getString("orderid"));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void requestFail(TaggedCountBean taggedCountBean) {
		super.requestFail(taggedCountBean);
       	try {
       		// The loading flag and dialog are cleared whatever the title; only a head refresh has
       		// a spinner to stop.
       		loading = false;
			this.dismissLoadingDialog();
			String title = taggedCountBean.title;
			if ("onHeadRefresh".equals(title)) {
				this.orderList.stopRefresh();
			} 
       	} catch (Exception e) {
       		e.printStackTrace();
       	}
    }

	@Override
    public void requestSuccess(TaggedCountBean taggedCountBean) {
		super.requestSuccess(taggedCountBean);
		try {
			loading = false;
			dismissLoadingDialog();
			// A non-200 count or a nonzero resultcode ends here once the loading state is cleared,
			// leaving the list as it was.
			if (200 != taggedCountBean.getCount()) {
				return;
			}
			JSONObject obj = parseJsonString(taggedCountBean.getTags().get("responseString"));
			Integer ret = obj.getInt("resultcode");
			if (null == ret || 0 != ret) {
				return;
			}
			if ("updateorder".equals(taggedCountBean.title)) {
				if (-1 == selectedPosition) {
					return;
				}
				// Rebuilds the array without the selected index, so deleting index 1 of [a, b, c]
				// gives [a, c]. A new adapter is then bound so that list positions match the new
				// array.
				JSONArray tmp = null;
				try {
					tmp = new JSONArray();
					for (int i = 0; i < orders.length(); i++) {
						if (i != selectedPosition) {
							tmp.put(orders.getJSONObject(i));
						}
					}
					orders = tmp;
					orderAdapter = new MultiLayoutAdapter(MyOrderActivity.this, orders, R.layout.my_order_item, MyOrderActivity.this);
					orderList.bindAdapter(orderAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			JSONArray neworderlist = obj.getJSONArray("orderlist");
			// A page shorter than pageSize means the last page was reached: with pageSize 6, a
			// 4-item page sets hasMore to false and a 6-item page keeps it true.
			if (neworderlist.length() < pageSize) {
				hasMore = false;
			} else {
				hasMore = true;
			}
			orderList.setEmptyView(bottomPromptLayout);
			if ("onHeadRefresh".equals(taggedCountBean.title)) {
				pageIndex = 2;
				orderList.stopRefresh();
				orders = neworderlist;
				orderAdapter = new MultiLayoutAdapter(MyOrderActivity.this, orders, R.layout.my_order_item, MyOrderActivity.this);
				orderList.bindAdapter(orderAdapter);
			} else {
				// A "" title (first load or retry, sent for page 1) replaces the list and moves
				// pageIndex to 2. "onFootRefresh" appends and also advances, so after page 2 loads
				// pageIndex is 3.
				pageIndex++;
				if ("onFootRefresh".equals(taggedCountBean.title)) {
					appendOrders(neworderlist);
					// A new adapter is bound only if none exists yet; otherwise orders grew in
					// place and the existing adapter is notified.
					if (null == orderAdapter) {
						orderAdapter = new MultiLayoutAdapter(MyOrderActivity.this, orders, R.layout.my_order_item, MyOrderActivity.this);
						orderList.bindAdapter(orderAdapter);
					} else {
						orderAdapter.notifyDataSetChanged();
						orderList.getParent().requestLayout();
					}
				} else {
					orders = neworderlist;
					orderAdapter = new MultiLayoutAdapter(MyOrderActivity.this, orders, R.layout.my_order_item, MyOrderActivity.this);
					orderList.bindAdapter(orderAdapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
