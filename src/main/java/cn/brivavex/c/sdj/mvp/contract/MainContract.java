/*
 * Declares the main page screen and presenter that sync user info, including payment settings, and
 * load recharge cards. Both presenter calls take the interface code, and a failure comes back
 * through onResult.
 */
package cn.brivavex.c.sdj.mvp.contract;

import com.alibaba.fastjson.JSONObject;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;

import java.util.ArrayList;

/**
 * 主界面: 同步用户信息(userquery, 含支付渠道)、充值卡(queryrechargecards)
 */
public interface MainContract {

    interface View2 {
        void setPresenter(Object presenter);

        /**
         * The payment config is a fastjson JSONObject, not the org.json type the other contracts
         * use.
         */
        void onPayConfigLoaded(String code, String msg, JSONObject config);

        void onCardsLoaded(String code, String msg, ArrayList<MyEAccountCardModel> datas);

        /**
         * 请求失败
         */
        void onResult(String code, String msg);
    }

    interface Presenter {
        void queryUserInfo(String method, RequestParams params);

        void queryRechargeCards(String method, RequestParams params);
    }
}
