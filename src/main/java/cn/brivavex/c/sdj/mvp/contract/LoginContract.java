/*
 * Declares the login screen and presenter. The presenter sends the verification code, logs in,
 * then can pick a nearby store and load its home page. Login reports success and a message, the
 * store and home page results have their own callbacks, and uploadErrorLog shows server messages
 * to the user.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;

import org.json.JSONObject;

/**
 * 登录: 发验证码(sendmessage)、验证码登录(userlogin), 登录后选店(gotomystore)并刷新首页(sgmicroshopindexquery)
 */
public interface LoginContract {

    interface View2 {
        void setPresenter(Object presenter);

        void onLoginResult(boolean success, String msg);

        void onShopResponse(JSONObject jsonObject);

        void onHomeInfo(HomeInfoModel model);

        /**
         * 提示服务器返回的信息(验证码已发送、请求失败等)
         */
        void uploadErrorLog(String data);
    }

    /**
     * Each call is a separate fixed request with no interface code argument; the screen decides
     * when to make the follow-up calls.
     */
    interface Presenter {
        void sendCode(RequestParams params);

        void login(RequestParams params);

        void requestNearby(RequestParams params);

        void requestShopIndex(RequestParams params);
    }
}
