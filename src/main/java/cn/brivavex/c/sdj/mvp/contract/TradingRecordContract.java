/*
 * Declares the transaction record screen and presenter. The presenter loads recharge records and
 * spending records by interface code, and each list comes back on its own callback. onLoadFinished
 * signals that a request ended, and onResult reports failures.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.ConsumeNoteBean;
import cn.brivavex.c.sdj.mvp.model.RechargeBean;

import java.util.ArrayList;

/**
 * 交易记录: 充值记录(queryrechareglists)、消费记录(accconsumplist)
 */
public interface TradingRecordContract {

    /**
     * Not a LoadingView; onLoadFinished plays the part of hiding the loading state.
     */
    interface TradingRecordView {
        void setPresenter(Object presenter);

        /**
         * 请求结束
         */
        void onLoadFinished();

        void onRechargeListLoaded(String code, String msg, ArrayList<RechargeBean> list);

        void onConsumeListLoaded(String code, String msg, ArrayList<ConsumeNoteBean> list);

        /**
         * 请求失败
         */
        void onResult(String code, String msg);
    }

    interface TradingRecordPresenter {
        void queryRecharge(String method, RequestParams params);

        void queryConsume(String method, RequestParams params);
    }
}
