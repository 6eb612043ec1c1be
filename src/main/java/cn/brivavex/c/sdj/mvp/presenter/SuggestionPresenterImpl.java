/*
 * Sends user feedback under interface code "feedback" and tells the view whether it went through.
 */
package cn.brivavex.c.sdj.mvp.presenter;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SuggestionContract;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;

/**
 * 意见反馈(feedback)
 */
public class SuggestionPresenterImpl extends BasePresenter implements SuggestionContract.SuggestionPresenter {
    private final SuggestionContract.SuggestionView view;

    public SuggestionPresenterImpl(SuggestionContract.SuggestionView view, ApiProvider apiProvider) {
        super(apiProvider, null);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    void fail(String method, String code, String msg) {
        // Every failure, for any method, ends in the same onFeedbackFailed call; the code and
        // message are not passed on.
        view.onFeedbackFailed();
    }

    @Override
    public void submitFeedback(RequestParams params) {
        send("feedback", params, new Success() {
            @Override
            void onSuccess(JSONObject data) {
                // The view is told only that the request succeeded; the response data is ignored.
                view.onFeedbackSuccess();
            }
        });
    }
}
