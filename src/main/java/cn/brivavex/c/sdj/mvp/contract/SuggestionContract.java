/*
 * Declares the feedback screen and presenter; one request ends in either a success or a failure
 * callback, and neither carries data.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;

/**
 * 意见反馈(feedback)
 */
public interface SuggestionContract {

    interface SuggestionView {
        void setPresenter(Object presenter);

        void onFeedbackSuccess();

        void onFeedbackFailed();
    }

    interface SuggestionPresenter {
        void submitFeedback(RequestParams params);
    }
}
