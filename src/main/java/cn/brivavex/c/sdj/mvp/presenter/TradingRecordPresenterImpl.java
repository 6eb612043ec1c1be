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
public class TradingRecordPresenterImpl implements TradingRecordContract.TradingRecordPresenter {
    private final TradingRecordContract.TradingRecordView view;
    private final ApiProvider apiProvider;

    public TradingRecordPresenterImpl(TradingRecordContract.TradingRecordView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void queryRecharge(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onLoadFinished();
                view.onRechargeListLoaded(code, desc, ApiProvider.toList(data, "rechargelist", RechargeBean.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoadFinished();
                view.onResult(code, msg);
            }
        });
    }

    @Override
    public void queryConsume(String method, RequestParams params) {
        apiProvider.request(method, params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                view.onLoadFinished();
                view.onConsumeListLoaded(code, desc, ApiProvider.toList(data, "consumlist", ConsumeNoteBean.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onLoadFinished();
                view.onResult(code, msg);
            }
        });
    }
}
