/*
 * Declares the screen and presenter used to refresh the home page data before leaving the activity
 * H5 page; only success has a callback.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

/**
 * 活动H5页返回首页前刷新首页信息(sgmicroshopindexquery)
 */
public interface HomeContract {

    interface HomeView {
        /**
         * Unlike most contracts here, setPresenter is typed, so no cast is needed.
         */
        void setPresenter(HomePresenter presenter);

        void requestSuccessOfHomeInfo(HomeInfoModel model);
    }

    interface HomePresenter {
        void requestHomeInfo(RequestParams params);
    }
}
