/*
 * Loads recharge and consumption records under interface codes the caller chooses, and turns the
 * named array in each reply into a bean list. Both queries use Result, so every server reply
 * reaches the view with its code and description, whatever the code is.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.TradingRecordContract;
import cn.brivavex.c.sdj.mvp.model.ConsumeNoteBean;
import cn.brivavex.c.sdj.mvp.model.RechargeBean;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 交易记录: 充值记录(queryrechareglists的rechargelist)、消费记录(accconsumplist的consumlist)
 */
public class TradingRecordPresenterImpl extends BasePresenter implements TradingRecordContract.TradingRecordPresenter {
    private final TradingRecordContract.TradingRecordView view;

    public TradingRecordPresenterImpl(TradingRecordContract.TradingRecordView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void finish() {
        // Turns the base class's finish hook into onLoadFinished on the view.
        view.onLoadFinished();
    }

    @Override
    void fail(String method, String code, String msg) {
        // Failures reach the view through onResult with the raw code and message, separately from
        // the list callbacks.
        view.onResult(code, msg);
    }

    @Override
    public void queryRecharge(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                // A reply without rechargelist, such as an error reply, gives an empty list rather
                // than null.
                view.onRechargeListLoaded(code, desc, ApiProvider.toList(data, "rechargelist", RechargeBean.class));
            }
        });
    }

    @Override
    public void queryConsume(String method, RequestParams params) {
        send(method, params, new Result() {
            @Override
            void onResult(String code, String desc, JSONObject data) {
                view.onConsumeListLoaded(code, desc, ApiProvider.toList(data, "consumlist", ConsumeNoteBean.class));
            }
        });
    }
}
