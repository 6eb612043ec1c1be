/*
 * Consumption-record page that maps ConsumeNoteBean fields to the row's four text views and asks
 * TradingRecordActivity for data.
 */
package cn.brivavex.c.sdj.fragment;

import android.widget.TextView;

import cn.brivavex.c.sdj.activity.TradingRecordActivity;
import cn.brivavex.c.sdj.mvp.model.ConsumeNoteBean;

/**
 * 消费记录列表。
 */
public class ConsumeFragment extends TradeRecordFragment<ConsumeNoteBean> {

    @Override
    protected void bindRow(ConsumeNoteBean record, TextView title, TextView time, TextView money, TextView status) {
        title.setText(record.getOrdertypedesc());
        time.setText(record.getConsumtime());
        money.setText(record.getConsummoneydesc());
        status.setText(record.getConsumstatusdesc());
    }

    @Override
    protected void reload(TradingRecordActivity activity) {
        // Refresh always asks for page 1 with 8 records. Loading more uses the activity's
        // consumePage and does nothing once consumeHasMore is false.
        activity.loadConsumeList("consume_head_refresh", 1, 8);
    }

    @Override
    protected void loadMore(TradingRecordActivity activity) {
        if (activity.consumeHasMore) {
            activity.loadConsumeList("consume_foot_refresh", activity.consumePage, 8);
        }
    }
}
