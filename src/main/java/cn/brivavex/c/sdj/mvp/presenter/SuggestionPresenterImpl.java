package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SuggestionContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 意见反馈(feedback)
 */
public class SuggestionPresenterImpl implements SuggestionContract.SuggestionPresenter {
    private final SuggestionContract.SuggestionView view;
    private final ApiProvider apiProvider;

    public SuggestionPresenterImpl(SuggestionContract.SuggestionView view, ApiProvider apiProvider) {
        this.view = view;
        this.apiProvider = apiProvider;
        view.setPresenter(this);
    }

    @Override
    public void submitFeedback(RequestParams params) {
        apiProvider.request("feedback", params, new ApiProvider.Callback() {
            @Override
            public void onResult(String code, String desc, JSONObject data) {
                if ("0".equals(code)) {
                    view.onFeedbackSuccess();
                } else {
                    view.onFeedbackFailed();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onFeedbackFailed();
            }
        });
    }
}
