/*
 * Shared base for the trade record tabs. It builds a pull-to-refresh list in code, draws each row
 * through bindRow, and turns either a pull or an idle stop at the last row into reload or loadMore
 * on the host TradingRecordActivity. Data comes back only through updateList, which swaps the
 * backing list, redraws it and ends the refresh.
 */
package cn.brivavex.c.sdj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.TradingRecordActivity;
import cn.brivavex.c.sdj.wedgits.PullRefreshListView;

import java.util.ArrayList;

/**
 * 交易记录列表页的公共部分：下拉刷新重载第一页，滑到底部且还有更多时加载下一页。
 * 数据由 TradingRecordActivity 请求后经 updateList 交回。
 */
abstract class TradeRecordFragment<T> extends Fragment implements PullRefreshListView.OnRefreshListener {

    private PullRefreshListView listView;
    /**
     * Starts empty. updateList replaces the reference, and every adapter call reads this field
     * rather than a copy.
     */
    private ArrayList<T> records = new ArrayList<T>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so bindRow may get a row that still shows another record's text
            // and must set all four views.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_record, parent, false);
            }
            bindRow(records.get(position),
                    (TextView) convertView.findViewById(R.id.trade_record_title_tv),
                    (TextView) convertView.findViewById(R.id.trade_record_time_tv),
                    (TextView) convertView.findViewById(R.id.trade_record_money_tv),
                    (TextView) convertView.findViewById(R.id.trade_record_status_tv));
            return convertView;
        }
    };

    /** 显示一条记录 */
    protected abstract void bindRow(T record, TextView title, TextView time, TextView money, TextView status);

    /** 重新加载第一页 */
    protected abstract void reload(TradingRecordActivity activity);

    /** 还有下一页时加载 */
    protected abstract void loadMore(TradingRecordActivity activity);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new PullRefreshListView(getActivity());
        listView.setonRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.onScrollStateChanged(view, scrollState);
                // Paging needs an idle stop, at least one record and the last adapter row visible.
                // With 20 rows, stopping with position 19 shown calls loadMore, while an empty
                // list never does. The instanceof test is also false once getActivity returns
                // null.
                if (scrollState == SCROLL_STATE_IDLE && records.size() > 0
                        && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                        && getActivity() instanceof TradingRecordActivity) {
                    loadMore((TradingRecordActivity) getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 列表自己靠这个判断是否在顶部，下拉刷新需要
                listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a late updateList skips onRefreshComplete; the records and the adapter
        // outlive the view.
        listView = null;
    }

    @Override
    public void onRefresh() {
        // Without that host no reload starts, and the refresh stays open until the next
        // updateList.
        if (getActivity() instanceof TradingRecordActivity) {
            reload((TradingRecordActivity) getActivity());
        }
    }

    /** 列表就是页面持有的那份数据，这里只刷新显示 */
    public void updateList(ArrayList<T> list) {
        // The caller's list is kept, not copied, so later changes to it show on the next redraw.
        records = list;
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }
}
