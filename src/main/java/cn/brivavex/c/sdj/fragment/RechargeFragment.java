/*
 * Recharge-record page that maps RechargeBean fields to the row's four text views and asks
 * TradingRecordActivity for data.
 */
package cn.brivavex.c.sdj.fragment;

import android.widget.TextView;

import cn.brivavex.c.sdj.activity.TradingRecordActivity;
import cn.brivavex.c.sdj.mvp.model.RechargeBean;

/**
 * 充值记录列表。
 */
public class RechargeFragment extends TradeRecordFragment<RechargeBean> {

    @Override
    protected void bindRow(RechargeBean record, TextView title, TextView time, TextView money, TextView status) {
        title.setText(record.getRechargewaydesc());
        time.setText(record.getRechargetime());
        money.setText(record.getRechargemoneydesc());
        status.setText(record.getRechargestatusdesc());
    }

    @Override
    protected void reload(TradingRecordActivity activity) {
        // Refresh always asks for page 1 with 8 records. Loading more uses the activity's
        // rechargePage and does nothing once rechargeHasMore is false.
        activity.loadRechargeList("recharge_head_refresh", 1, 8);
    }

    @Override
    protected void loadMore(TradingRecordActivity activity) {
        if (activity.rechargeHasMore) {
            activity.loadRechargeList("recharge_foot_refresh", activity.rechargePage, 8);
        }
    }
}
