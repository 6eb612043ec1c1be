/*
 * Splits the account screen into a view of result callbacks and a presenter of request calls, with
 * a callback for each request: user query and change, logout, store lookup and home info.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 我的账户: 查询/修改用户信息(userquery/usermodify), 退出登录(userlogout), 退出后重新选店(gotomystore)并刷新首页(sgmicroshopindexquery)
 */
public interface AccountContract {

    interface View2 extends LoadingView {
        void setPresenter(Object presenter);

        void showErrorMessage(String code, String msg);

        /**
         * User query and user change results arrive as fastjson objects, while onShopResult takes
         * an org.json object.
         */
        void onUserInfoResult(String code, String msg, com.alibaba.fastjson.JSONObject userInfo);

        void onUserModified(String code, String msg, com.alibaba.fastjson.JSONObject userInfo);

        /**
         * 退出登录成功
         */
        void loadContent();

        void onShopResult(JSONObject jsonResult);

        void onHomeInfoLoaded(HomeInfoModel result);
    }

    interface Presenter {
        void queryUser(String method, RequestParams params);

        void modifyUser(String method, RequestParams params);

        void logout(String method, RequestParams params);

        void queryMyStore(RequestParams params);

        void queryHomeInfo(RequestParams params);
    }
}
