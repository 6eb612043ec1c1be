/*
 * Declares the user center screen and presenter. The presenter queries user info, recharge cards
 * and the app version, each by interface code. A failure, or a version check that does not
 * succeed, goes to onResultMessage.
 */
package cn.brivavex.c.sdj.mvp.contract;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 个人中心: 用户信息(userquery)、充值卡(queryrechargecards)、版本检查(checkversion)
 */
public interface UserCenterContract {

    interface UserCenterView {
        void setPresenter(Object presenter);

        /**
         * User info arrives as a fastjson JSONObject, which is written out in full because
         * org.json JSONObject is the one imported.
         */
        void onUserQueried(String result, String msg, com.alibaba.fastjson.JSONObject datas);

        void onRechargeCardsLoaded(String result, String msg, ArrayList<MyEAccountCardModel> cardList);

        void onVersionChecked(JSONObject version);

        /**
         * 请求失败或版本检查未成功
         */
        void onResultMessage(String result, String msg);
    }

    interface UserCenterPresenter {
        void requestUserQuery(String method, RequestParams params);

        void requestRechargeCards(String method, RequestParams params);

        void requestCheckVersion(String method, RequestParams params);
    }
}
