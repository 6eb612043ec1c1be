/*
 * A lazily created singleton whose public fields callers read and write directly. getInstance, get
 * and AppConfig.getInstance all return the same object.
 */
package cn.brivavex.c.sdj.application;

import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 应用运行时共享的状态(当前店铺、定位城市、屏幕参数、支付与充值流程中的数据)
 */
public class AppState {
    private static AppState instance;

    // 屏幕参数
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;
    public float density;
    public float scaledDensity;

    // 定位得到的省市区
    public String provinceName;
    public String cityName;
    public String districtName;

    // 当前选定的店铺
    public FlashSaleShopModel currentShop;

    public JSONObject userInfo;

    // 电子账户: 充值卡列表、选中的充值卡、进入电子账户的来源("2""3"为下单页)、充值结果"余额#充值金额#支付金额"
    public ArrayList<MyEAccountCardModel> rechargeCards;
    public MyEAccountCardModel selectedCard;
    public String chargeSource = "";
    public String chargeResult;

    // 支付密码页需清空重输
    public boolean passwordPageDirty;
    public boolean clearPswdInput;

    // 支付
    public int payType;
    public String payGoodsCount;
    public String payOrderId;
    public JSONObject payConfig;

    public int shareType;

    /**
     * Synchronized so that two threads can't each create an instance on first use.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public static AppState get() {
        return getInstance();
    }

    /**
     * 清空全部状态(退出应用时)
     */
    public void clear() {
        // Only drops the static reference. The next getInstance builds a fresh object with default
        // fields, while code still holding the old one keeps its values.
        synchronized (AppState.class) {
            instance = null;
        }
    }
}
