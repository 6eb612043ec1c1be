/*
 * Shows the logged-in user's orders in a PullRefreshListView, loading them in pages of six through
 * the MyOrder presenter and letting the user delete or cancel entries. requestOrders builds each
 * query and records refreshMode. onOrdersLoaded then uses that mode to either replace the list
 * (plain load or head refresh) or append to it (footer load), and to advance curPage. Scrolling to
 * the last row loads the next page while hasMore is true and no load is running. Delete and cancel
 * go through confirmation dialogs and separate requests, whose callbacks remove the row locally or
 * reload from page one.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.MyOrderContract;
import cn.brivavex.c.sdj.mvp.data.MyOrderModelProvider;
import cn.brivavex.c.sdj.mvp.model.MyOrderModel;
import cn.brivavex.c.sdj.mvp.presenter.MyOrderPresenterImpl;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.account.view.adapter.MyOrderAdapter;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog2;
import cn.brivavex.c.sdj.wedgits.PullRefreshListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, MyOrderContract.MyOrderView, MyOrderAdapter.OnOrderActionListener, PullRefreshListView.OnRefreshListener {
    @BindView(R.id.order_list)
    PullRefreshListView orderLists;
    @BindView(R.id.person_center_my_order_bottom_prompt_linearlayout)
    LinearLayout emptyView;
    private MyOrderAdapter adapter;
    /**
     * Holds the loaded orders in list order; it stays null until the first successful load.
     */
    private ArrayList<MyOrderModel> orders;
    /**
     * Defaults to 1 and is overwritten from the "loginCode" extra in getTitleResourceID; here only
     * the title depends on it.
     */
    private int orderType = 1;
    /**
     * Set from whether the last page came back full; a tap on the empty view resets it to true.
     */
    private boolean hasMore = true;
    /**
     * Index of the order chosen for deletion; -1 means none has been chosen.
     */
    private volatile int selectedPosition = -1;
    /**
     * Sent as "curpage". A head refresh requests page 1 and then sets it to 2, and any other
     * successful load adds 1.
     */
    private int curPage = 1;
    /**
     * Sent as "pagesize" and compared with each result size to set hasMore.
     */
    private int pageSize = 6;
    /**
     * True from the start of requestOrders until a result callback, so scrolling does not start a
     * second page load.
     */
    private boolean loading = false;
    /**
     * Mode of the latest request: "onHeadRefresh", "onFootRefresh", or "" for a plain reload; the
     * callbacks read it to decide how to merge the data.
     */
    private String refreshMode = "";
    private MyOrderContract.MyOrderPresenter presenter;

    @Override
    protected Integer getTitleLayoutID() {
        return R.layout.activity_common_title;
    }

    private void uploadErrorLog(final String refreshMode) {
        requestOrders(refreshMode, true);
    }

    /**
     * bFlag chooses whether the loading dialog is shown; footer loads pass false.
     */
    private void requestOrders(String refreshMode, boolean bFlag) {
        loading = true;
        if (bFlag) {
            showLoadingDialog("加载中");
        }
        this.refreshMode = refreshMode;
        // Removing the empty view while loading keeps the empty prompt hidden until onOrdersLoaded
        // restores it on success.
        orderLists.setEmptyView(null);
        // userloginid= 登录账号    pagesize= 分页大小  curpage= 当前页数
        String userloginid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> message = new TreeMap<>();
        message.put("userloginid", userloginid);
        message.put("pagesize", String.valueOf(pageSize));
        // A head refresh always asks for page 1 whatever curPage holds; other modes ask for
        // curPage. For example, after the first load curPage is 2, so the next footer load
        // requests page 2.
        message.put("curpage", String.valueOf(TextUtils.equals("onHeadRefresh", refreshMode) ? 1 : curPage));
        RequestParams params = RequestSigner.buildRequest(message, "corderquerylist", "YOUR_APP_KEY");
        // busitype is added after buildRequest returns, and the content is then set from
        // params.toString().
        params.addParam("busitype", "");

        params.setContent(params.toString());

        presenter.queryOrderList("corderquerylist", params);
    }

    /**
     * Sends "updateorder" for the order id with orderstatus "0"; onDeleteResult then removes the
     * matching row using selectedPosition.
     */
    private void deleteOrder(String orderid) {
        showLoadingDialog("删除中...");
        Map<String, String> message = new TreeMap<>();
        message.put("orderid", orderid);
        message.put("orderstatus", "0");
        RequestParams params = RequestSigner.buildRequest(message, "updateorder", "YOUR_APP_KEY");
        presenter.updateOrder("updateorder", params);
    }

    /**
     * The order id also travels in the params' extra. Any exception while building or sending is
     * printed and not rethrown.
     */
    private void markOrderFailed(String orderid) {

        try {
            showLoadingDialog("加载中");
            Map<String, String> message = new TreeMap<>();
            message.put("orderid", orderid);

            RequestParams params = RequestSigner.buildRequest(message, "setorderfail", "YOUR_APP_KEY");
            params.setExtra(orderid);
            presenter.setOrderFail("setorderfail", params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setupListView() {
        orderLists.setOnItemClickListener(this);
        orderLists.setonRefreshListener(this);
        orderLists.setRefreshable(false);
        orderLists.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!hasMore) {
                    return;
                }
                // Runs on each scroll-state change. If the last visible row is the adapter's last
                // item and no load is running, the next page is requested; for example, with 6
                // items, seeing position 5 triggers loadNextPage.
                if (orderLists.getLastVisiblePosition() == orderLists.getAdapter().getCount() - 1) {
                    if (!loading) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onDelete(int position) {
        selectedPosition = position;
        // Only records the position here; onClick sends the delete request when the dialog reports
        // button 1.
        showDialog("", true, true, true, false, false, Gravity.START, new CharSequence[]{"确认删除订单吗？", "删除后订单信息将无法恢复！"});

    }

    public void bindPresenter(MyOrderContract.MyOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public void showCancelDialog(String content, int position) {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(mContext, "", content);
        confirmDialog2.setFirstButtonBackground(R.drawable.common_dialog_btn_selector);
        confirmDialog2.setFirstButtonTextColor(R.color.c_757575);
        confirmDialog2.setFirstButtonText("取消");
        confirmDialog2.setSecondButtonBackground(R.drawable.common_dialog_confirm_selector);
        confirmDialog2.setSecondButtonText("确定");
        confirmDialog2.setSecondButtonTextColor(R.color.white);

        confirmDialog2.setDialogListener(new ConfirmDialog2.DialogListener() {
            @Override
            public void onClick(int i) {
                // Index 0 marks the order at position as failed; index 1 sends no request.
                switch (i) {
                    case 0:
                        markOrderFailed(orders.get(position).getOrderid());
                        break;
                    case 1:
                        break;
                }
            }
        });

        confirmDialog2.show();
    }

    @Override
    public void showRequestError(String errcode, String msg) {
        // Results that arrive while the activity is finishing are dropped, so no toast or view
        // update runs on a closing screen.
        if (isFinishing()) {
            return;
        }
        shortToast(msg);

        loading = false;
        dismissLoadingDialog();
        // Only footer loads end the pull-to-refresh state here.
        if (TextUtils.equals("onFootRefresh", refreshMode)) {
            orderLists.onRefreshComplete();
        }
    }

    @Override
    public void onOrdersLoaded(String errcode, String msg, ArrayList<MyOrderModel> orderModels) {
        if (isFinishing()) {
            return;
        }
        loading = false;
        if (TextUtils.equals(errcode, "0")) {
            // A full page means more may follow. With pageSize 6, six results keep hasMore true,
            // while four set it false and stop further footer loads.
            hasMore = orderModels.size() == pageSize;
            orderLists.setEmptyView(emptyView);
            // Head refresh: page 1 was requested, so curPage becomes 2 and the list is replaced.
            if (TextUtils.equals("onHeadRefresh", refreshMode)) {
                curPage = 2;
                orderLists.onRefreshComplete();
                orders = orderModels;
                adapter.setData(orderModels);
                orderLists.setAdapter(adapter);
            } else {
                // A footer load appends and re-lays out the parent, while a plain reload ("")
                // replaces the list. Both advance curPage by one; for example, a first load of
                // page 1 leaves curPage at 2.
                curPage++;
                if (TextUtils.equals("onFootRefresh", refreshMode)) {
                    orders.addAll(orderModels);
                    adapter.notifyDataSetChanged();
                    orderLists.getParent().requestLayout();
                } else {
                    orders = orderModels;
                    adapter.setData(orderModels);
                    orderLists.setAdapter(adapter);
                }
            }
        } else {
            shortToast(msg);
        }
    }

    @Override
    public void onDeleteResult(String errcode, String msg, JSONObject respObj) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals("0", errcode)) {
            // A row is removed only if onDelete recorded a position.
            if (-1 != selectedPosition) {
                removeSelectedOrder();
            }
        } else {
            shortToast(msg);
        }
    }

    @Override
    public void onDetail(int position) {
        showCancelDialog("您确定取消订单？", position);
    }

    @Override
    public void onUpdateResult(String errcode, String msg, JSONObject respObj) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.equals("0", errcode)) {
            // On success the list restarts from page 1 with a plain reload, dropping any appended
            // pages.
            curPage = 1;
            requestOrders("", true);
        } else {
            shortToast(msg);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onRefresh() {
        requestOrders("onHeadRefresh", true);
        orderLists.onRefreshComplete();
    }

    @Override
    protected Integer getTitleResourceID() {
        int descripId = R.string.person_center_order_str;
        Intent intent = getIntent();
        // For example, extra 111 picks person_center_order_wd and 112 picks
        // person_center_order_flash. With no extra, orderType stays 1 and the default
        // person_center_order_str is used.
        if (intent.hasExtra("loginCode")) {
            orderType = intent.getIntExtra("loginCode", 0);
        }
        switch (orderType) {
            case 111:
                descripId = R.string.person_center_order_wd;
                break;
            case 112:
                descripId = R.string.person_center_order_flash;
                break;
        }
        return descripId;
    }

    public void loadNextPage() {
        // Nothing is requested until a first page exists, so an empty or unloaded list never pages
        // forward.
        if (orders == null || orders.size() <= 0) {
            return;
        }
        requestOrders("onFootRefresh", false);
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.person_center_my_order_sdj;
    }

    @Override
    public void onClick(int buttonResID) {
        super.onClick(buttonResID);
        switch (buttonResID) {
            case 1:
                // Button 1 of the delete dialog; it relies on the selectedPosition set by
                // onDelete.
                final MyOrderModel orderModel = orders.get(selectedPosition);
                deleteOrder(orderModel.getOrderid());
                break;
        }
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {

        // The adapter is created before the first request so the result callbacks can fill it.
        new MyOrderPresenterImpl(this, MyOrderModelProvider.getInstance());
        setupListView();
        adapter = new MyOrderAdapter(this, this);
        requestOrders("", true);

    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent detailIntent = new Intent(MyOrderActivity.this, FlashSaleOrderDetailActivity.class);
        // The order is read at position - 1, so list position 1 opens the first order.
        detailIntent.putExtra("orderid", orders.get(position - 1).getOrderid());
        startActivity(detailIntent);
    }

    private void removeSelectedOrder() {
        try {
            // The order at selectedPosition is removed by value. Any exception is printed, and the
            // adapter refresh is then skipped.
            if (orders.contains(orders.get(selectedPosition))) {
                orders.remove(orders.get(selectedPosition));
            }
            adapter.setData(orders);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.person_center_my_order_bottom_prompt_linearlayout)
    public void onViewClicked() {
        // Tapping the empty prompt re-enables paging and reloads from page 1.
        hasMore = true;
        requestOrders("onHeadRefresh", true);
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((MyOrderContract.MyOrderPresenter) presenter);
    }
}
