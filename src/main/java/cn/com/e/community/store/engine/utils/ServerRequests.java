/*
 * Builds server request descriptors and sends them. Each request method fills a MerchantBean with
 * a full ParamMap of wire parameters, a key-sorted TreeMap subset passed to setAttributes, and an
 * operation code, and usually a title. It then either hands the bean to
 * CommonActivity.requestServer or passes it with a RequestCallback to executeRequest, which runs a
 * new SignedRequestTask. The class also keeps login state in preferences: saveLoginId writes
 * loginType "2", resetUserSession writes "3", and isUserLoggedIn reads both keys. Many public
 * methods are aliases that forward to another method here, so a change to the target also changes
 * every alias.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.engine.http2.SignedRequestTask;
import cn.com.e.community.store.view.activity.CommonActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stateless holder of static helpers: every method reads its inputs from arguments or from
 * PreferenceUtil, and no fields are kept between calls.
 */
public final class ServerRequests
{
    /**
     * Converts caller-side keys to wire names: user_login_id becomes userloginid,
     * shopping_cart_type becomes optype, sq_id becomes zoneid, and isnewcart passes through
     * unchanged. The cart rows are serialized into one string with JsonHelper.toJson. The
     * attributes hold only userloginid and optype, so zoneid, isnewcart and cartlist travel only
     * in params. sendCartModify and modifyCart both build their bean here, so any change affects
     * the callback path and the activity path alike.
     */
    private static MerchantBean buildCartModify(Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localParamMap.putParam("optype", paramMap.get("shopping_cart_type"));
        localParamMap.putParam("zoneid", paramMap.get("sq_id"));
        localParamMap.putParam("isnewcart", paramMap.get("isnewcart"));
        localParamMap.putParam("cartlist", JsonHelper.toJson(paramList));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "cartmodify";
        // key-sorted subset of the request parameters
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("userloginid", paramMap.get("user_login_id"));
        localTreeMap.put("optype", paramMap.get("shopping_cart_type"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("cartmodify");
        return localMerchantBean;
    }

    /**
     * Variant of buildCartModify with code and title "cartmodifynew". It reads the zone from the
     * caller key "zoneid" rather than "sq_id" and sends no isnewcart. It also adds zoneid to the
     * attributes, so the attributes hold three keys instead of two. sendCartModifyNew and
     * modifyCartNew share this builder.
     */
    private static MerchantBean buildCartModifyNew(Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localParamMap.putParam("optype", paramMap.get("shopping_cart_type"));
        localParamMap.putParam("zoneid", paramMap.get("zoneid"));
        localParamMap.putParam("cartlist", JsonHelper.toJson(paramList));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "cartmodifynew";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("userloginid", paramMap.get("user_login_id"));
        localTreeMap.put("optype", paramMap.get("shopping_cart_type"));
        localTreeMap.put("zoneid", paramMap.get("zoneid"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("cartmodifynew");
        return localMerchantBean;
    }

    /**
     * Returns the stored session to the logged-out state. loginType "3" is one of the two values
     * isUserLoggedIn rejects, and the cleared userLoginId fails its emptiness check too. The "sq"
     * value is rebuilt as street + "&" + splash_zoneid, so street "A" with zone "12" gives "A&12",
     * and with neither stored it gives "&". The city info is then overwritten with empty strings,
     * except the sixth argument, which receives the same splash_zoneid.
     */
    public static void resetUserSession(Context paramContext)
    {
        PreferenceUtil.putPref(paramContext, "userLoginId", "");
        PreferenceUtil.putPref(paramContext, "loginType", "3");
        PreferenceUtil.getPref(paramContext, "LocaltionStreet", "");
        PreferenceUtil.putPref(paramContext, "sq", PreferenceUtil.getPref(paramContext, "LocaltionStreet", "") + "&" + PreferenceUtil.getPref(paramContext, "splash_zoneid", ""));
        LocationStore.saveCityInfo(paramContext, "", "", "", "", "", PreferenceUtil.getPref(paramContext, "splash_zoneid", ""), "", "", "", "", "");
    }

    /**
     * Marks the user as logged in. After this runs, isUserLoggedIn returns true only if the stored
     * id also passes CommonUtil.isNotEmpty, so passing "" still leaves the session logged out.
     * setDefaultAddress reads the id stored here.
     */
    public static void saveLoginId(Context paramContext, String paramString)
    {
        PreferenceUtil.putPref(paramContext, "loginType", "2");
        PreferenceUtil.putPref(paramContext, "userLoginId", paramString);
    }

    /**
     * Callback-based cart update that needs only a Context, not a CommonActivity. The result is
     * reported through the RequestCallback instead of a return value.
     */
    public static void sendCartModify(Context paramContext, Map<String, String> paramMap, List<Map<String, String>> paramList, RequestCallback paramRequestCallback)
    {
        executeRequest(buildCartModify(paramMap, paramList), paramRequestCallback, paramContext);
    }

    /**
     * Creates a fresh SignedRequestTask on every call, so no task instance is shared between
     * requests. The bean is wrapped in a one-element array to fit the execute varargs signature.
     */
    public static void executeRequest(MerchantBean paramMerchantBean, RequestCallback paramRequestCallback, Context paramContext)
    {
        new SignedRequestTask(paramRequestCallback, paramContext).execute(new MerchantBean[] { paramMerchantBean });
    }

    /**
     * Sends the installed version code, turned into a string by concatenating it with "", together
     * with the fixed usertype "1". The code is "checkversion" and no title is set. Any exception
     * is printed and swallowed, so the caller gets no failure signal and no request is sent.
     */
    public static void checkVersion(CommonActivity paramCommonActivity)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("oldversion", NetworkUtil.getVersionCode(paramCommonActivity) + "");
            localParamMap.putParam("usertype", "1");
            localMerchantBean.params = localParamMap;
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("oldversion", NetworkUtil.getVersionCode(paramCommonActivity) + "");
            localTreeMap.put("usertype", "1");
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("checkversion");
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Takes the login id from preferences rather than from an argument. If saveLoginId has not
     * run, the id is the "" default. status is fixed at "1", and params and attributes carry the
     * same three keys. Exceptions are printed and swallowed.
     */
    public static void setDefaultAddress(CommonActivity paramCommonActivity, String paramString)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("userloginid", PreferenceUtil.getPref(paramCommonActivity, "userLoginId", ""));
            localParamMap.putParam("addrid", paramString);
            localParamMap.putParam("status", "1");
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "addressdefault";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("userloginid", PreferenceUtil.getPref(paramCommonActivity, "userLoginId", ""));
            localTreeMap.put("addrid", paramString);
            localTreeMap.put("status", "1");
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("addressdefault");
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Starts prepayment for an order. openid is always the empty string. The order id is also
     * stored through setPhone, as requestOrderDetail does. No title is set, so any handling that
     * depends on the title sees none from this request. Exceptions are printed and swallowed.
     */
    public static void submitPrepayment(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("openid", "");
            localParamMap.putParam("orderid", paramMap.get("orderid"));
            localParamMap.putParam("paychannel", paramMap.get("paychannel"));
            localParamMap.putParam("paymoney", paramMap.get("paymoney"));
            localMerchantBean.params = localParamMap;
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("openid", "");
            localTreeMap.put("orderid", paramMap.get("orderid"));
            localTreeMap.put("paychannel", paramMap.get("paychannel"));
            localTreeMap.put("paymoney", paramMap.get("paymoney"));
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("prepayment");
            localMerchantBean.setPhone(paramMap.get("orderid"));
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Returns whatever requestServer reports. Exceptions thrown by the builder or by requestServer
     * are not caught here.
     */
    public static boolean modifyCart(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return paramCommonActivity.requestServer(buildCartModify(paramMap, paramList));
    }

    /**
     * Callback-based counterpart of modifyCartNew. It builds through buildCartModifyNew, so the
     * zone comes from the caller key "zoneid".
     */
    public static void sendCartModifyNew(Context paramContext, Map<String, String> paramMap, List<Map<String, String>> paramList, RequestCallback paramRequestCallback)
    {
        executeRequest(buildCartModifyNew(paramMap, paramList), paramRequestCallback, paramContext);
    }

    /**
     * Asks for cities with an empty provinceid in both params and attributes. There is no try
     * block, so exceptions reach the caller.
     */
    public static void queryCity(CommonActivity paramCommonActivity)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("provinceid", "");
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "cquerycity";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("provinceid", "");
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("cquerycity");
        paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Sends only the order id, under code and title "setorderfail". cancelPay forwards here.
     * Exceptions are printed and swallowed.
     */
    public static void setOrderFail(CommonActivity paramCommonActivity, String paramString)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("orderid", paramString);
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "setorderfail";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("orderid", paramString);
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("setorderfail");
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Requests a message for the login id, with funid taken from login_func_type and usertype
     * fixed at "1". Exceptions are printed and swallowed.
     */
    public static void sendMessage(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            // Request id = "android_" + current millis + a random int. Math.random() is in [0,1),
            // so the cast gives 0 to 99999 with no zero padding. Millis 5000 with random 0.00042
            // gives 42, which yields "android_500042". The same str goes into params and
            // attributes, so the two always agree.
            String str = "android_" + System.currentTimeMillis() + (int)(100000.0D * Math.random());
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("reqorderid", str);
            localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
            localParamMap.putParam("usertype", "1");
            localParamMap.putParam("funid", paramMap.get("login_func_type"));
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "sendmessage";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("reqorderid", str);
            localTreeMap.put("userloginid", paramMap.get("user_login_id"));
            localTreeMap.put("usertype", "1");
            localTreeMap.put("funid", paramMap.get("login_func_type"));
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("sendmessage");
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * False when loginType is "3" or "4" or userLoginId is empty. An unset loginType defaults to
     * "3", so a fresh install counts as logged out. For example, after saveLoginId(ctx, "abc") the
     * stored values are "2" and "abc", which gives true; after resetUserSession they are "3" and
     * "", which gives false.
     */
    public static boolean isUserLoggedIn(Context paramContext)
    {
        return (!"3".equals(PreferenceUtil.getPref(paramContext, "loginType", "3"))) && (!"4".equals(PreferenceUtil.getPref(paramContext, "loginType", "3"))) && (CommonUtil.isNotEmpty(PreferenceUtil.getPref(paramContext, "userLoginId", "")));
    }

    /**
     * Activity-path counterpart of sendCartModifyNew, returning requestServer's result.
     */
    public static boolean modifyCartNew(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return paramCommonActivity.requestServer(buildCartModifyNew(paramMap, paramList));
    }

    /**
     * jwzb joins longitude and latitude with "|", so lng "116.4" and lat "39.9" give "116.4|39.9".
     * If a key is missing, string concatenation inserts "null". userloginid goes only into params,
     * and the attributes carry jwzb alone. There is no try block, so exceptions reach the caller.
     */
    public static boolean querySquare(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("jwzb", paramMap.get("lng") + "|" + paramMap.get("lat"));
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "querysq2";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("jwzb", paramMap.get("lng") + "|" + paramMap.get("lat"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("querysq2");
        return paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Places an order. The local order id becomes mxorderid, sq_id becomes 19earea,
     * shopping_cart_latLng becomes jwzb, the device id becomes hand_id, and the item rows become
     * an orderlist JSON string. Only mxorderid, 19earea and jwzb go into the attributes. Returns
     * false if building or sending throws, and otherwise returns requestServer's result.
     * submitShopOrder forwards here.
     */
    public static boolean submitOrder(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        boolean bool;
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
            localParamMap.putParam("mxorderid", paramMap.get("order_local_id"));
            localParamMap.putParam("19earea", paramMap.get("sq_id"));
            localParamMap.putParam("addrid", paramMap.get("addrid"));
            localParamMap.putParam("shopid", paramMap.get("shopid"));
            localParamMap.putParam("jwzb", paramMap.get("shopping_cart_latLng"));
            localParamMap.putParam("hand_id", CommonUtil.getDeviceId(paramCommonActivity));
            localParamMap.putParam("orderlist", JsonHelper.toJson(paramList));
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "yxorder";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("mxorderid", paramMap.get("order_local_id"));
            localTreeMap.put("19earea", paramMap.get("sq_id"));
            localTreeMap.put("jwzb", paramMap.get("shopping_cart_latLng"));
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("yxorder");
            bool = paramCommonActivity.requestServer(localMerchantBean);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * Logs in with either the SMS code or the MD5 of the password, depending on login_type. Device
     * id, screen resolution and client version come from CommonUtil; the client version is sent
     * twice, as androidversion and clientversion. If login_type is absent, the equals call throws
     * NullPointerException, which is printed and swallowed, so no request is sent.
     */
    public static void login(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
            // login type "1" sends the SMS code, otherwise the hashed password
            localParamMap.putParam("userpass", paramMap.get("login_type").equals("1") ? paramMap.get("send_code") : Md5Utils.md5(paramMap.get("user_pwd")));
            localParamMap.putParam("androidversion", CommonUtil.getClientVersion(paramCommonActivity));
            localParamMap.putParam("handid", CommonUtil.getDeviceId(paramCommonActivity));
            localParamMap.putParam("fbl", CommonUtil.getScreenResolution(paramCommonActivity));
            localParamMap.putParam("clientversion", CommonUtil.getClientVersion(paramCommonActivity));
            localParamMap.putParam("usertype", "1");
            localParamMap.putParam("logintype", paramMap.get("login_type"));
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "userlogin";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("userloginid", paramMap.get("user_login_id"));
            // The password digest is computed again for the attributes. The same input produces
            // the same MD5, so userpass matches the params value.
            localTreeMap.put("userpass", paramMap.get("login_type").equals("1") ? paramMap.get("send_code") : Md5Utils.md5(paramMap.get("user_pwd")));
            localTreeMap.put("androidversion", CommonUtil.getClientVersion(paramCommonActivity));
            localTreeMap.put("handid", CommonUtil.getDeviceId(paramCommonActivity));
            localTreeMap.put("fbl", CommonUtil.getScreenResolution(paramCommonActivity));
            localTreeMap.put("clientversion", CommonUtil.getClientVersion(paramCommonActivity));
            localTreeMap.put("usertype", "1");
            localTreeMap.put("logintype", paramMap.get("login_type"));
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("userlogin");
            paramCommonActivity.requestServer(localMerchantBean);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Checks a cart against the server. The goods rows are sent as a goodslist JSON string in
     * params only, and the attributes hold userloginid and zoneid. Returns false on any exception,
     * otherwise requestServer's result. verifyCart forwards here.
     */
    public static boolean verifyCartForHg(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        boolean bool;
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
            localParamMap.putParam("zoneid", paramMap.get("zoneid"));
            localParamMap.putParam("goodslist", JsonHelper.toJson(paramList));
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "verifycartforhg";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("userloginid", paramMap.get("user_login_id"));
            localTreeMap.put("zoneid", paramMap.get("zoneid"));
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("verifycartforhg");
            bool = paramCommonActivity.requestServer(localMerchantBean);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * Sends the registration only while loginType is "3", which is also the default when unset. In
     * any other state the method returns without sending anything or notifying the caller.
     * userpass carries user_pwd as passed in, and verifycode comes from send_code.
     */
    public static void register(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        if ("3".equals(PreferenceUtil.getPref(paramCommonActivity, "loginType", "3")))
        {
            try
            {
                MerchantBean localMerchantBean = new MerchantBean();
                ParamMap localParamMap = new ParamMap();
                localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
                localParamMap.putParam("userpass", paramMap.get("user_pwd"));
                localParamMap.putParam("verifycode", paramMap.get("send_code"));
                localParamMap.putParam("usertype", "1");
                localMerchantBean.params = localParamMap;
                localMerchantBean.title = "userregist";
                TreeMap<String, String> localTreeMap = new TreeMap<>();
                localTreeMap.put("userloginid", paramMap.get("user_login_id"));
                localTreeMap.put("userpass", paramMap.get("user_pwd"));
                localTreeMap.put("verifycode", paramMap.get("send_code"));
                localTreeMap.put("usertype", "1");
                localMerchantBean.setAttributes(localTreeMap);
                localMerchantBean.setCode("userregist");
                paramCommonActivity.requestServer(localMerchantBean);
                return;
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
                return;
            }
        }
    }

    /**
     * Both the old and the new password are hashed with Md5Utils.md5 before sending, and the
     * attributes repeat the same digests. Exceptions are printed and swallowed.
     */
    public static void updatePassword(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        try
        {
            MerchantBean localMerchantBean = new MerchantBean();
            ParamMap localParamMap = new ParamMap();
            localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
            localParamMap.putParam("useroldpass", Md5Utils.md5(paramMap.get("login_old_pwd")));
            localParamMap.putParam("usernewpass", Md5Utils.md5(paramMap.get("login_new_pwd")));
            localParamMap.putParam("usertype", "1");
            localMerchantBean.params = localParamMap;
            localMerchantBean.title = "updatepass";
            TreeMap<String, String> localTreeMap = new TreeMap<>();
            localTreeMap.put("userloginid", paramMap.get("user_login_id"));
            localTreeMap.put("useroldpass", Md5Utils.md5(paramMap.get("login_old_pwd")));
            localTreeMap.put("usernewpass", Md5Utils.md5(paramMap.get("login_new_pwd")));
            localTreeMap.put("usertype", "1");
            localMerchantBean.setAttributes(localTreeMap);
            localMerchantBean.setCode("updatepass");
            paramCommonActivity.requestServer(localMerchantBean);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * zoneid, taken from sq_id, travels only in params, while the attributes hold userloginid and
     * usertype "1". There is no try block, so exceptions reach the caller.
     */
    public static void queryUser(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localParamMap.putParam("usertype", "1");
        localParamMap.putParam("zoneid", paramMap.get("sq_id"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "userquery";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("userloginid", paramMap.get("user_login_id"));
        localTreeMap.put("usertype", "1");
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("userquery");
        paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Paging fields curpage and pagesize, along with amount and orderid, go only into params. The
     * attributes hold userloginid and zoneid. Returns requestServer's result. queryCoupons
     * forwards here.
     */
    public static boolean queryCoupon(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localParamMap.putParam("zoneid", paramMap.get("zoneid"));
        localParamMap.putParam("amount", paramMap.get("amount"));
        localParamMap.putParam("curpage", paramMap.get("curpage"));
        localParamMap.putParam("pagesize", paramMap.get("pagesize"));
        localParamMap.putParam("orderid", paramMap.get("orderid"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "couponquery";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("userloginid", paramMap.get("user_login_id"));
        localTreeMap.put("zoneid", paramMap.get("zoneid"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("couponquery");
        return paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Lists the user's addresses using only the login id, under code and title "addressselect".
     */
    public static void queryAddressList(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("userloginid", paramMap.get("user_login_id"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "addressselect";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("userloginid", paramMap.get("user_login_id"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("addressselect");
        paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Passes shopid and loginname straight through under the same key names in both params and
     * attributes.
     */
    public static void queryBoutiqueGoods(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("shopid", paramMap.get("shopid"));
        localParamMap.putParam("loginname", paramMap.get("loginname"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "boutiquegoodsquery";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("shopid", paramMap.get("shopid"));
        localTreeMap.put("loginname", paramMap.get("loginname"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("boutiquegoodsquery");
        paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Reads the login id from the caller key "userloginid", not "user_login_id" as most other
     * methods here do. All twelve fields are copied into both params and attributes.
     */
    public static boolean queryGoods(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("zoneid", paramMap.get("zoneid"));
        localParamMap.putParam("userloginid", paramMap.get("userloginid"));
        localParamMap.putParam("clientlb", paramMap.get("clientlb"));
        localParamMap.putParam("lbtype", paramMap.get("lbtype"));
        localParamMap.putParam("goodsids", paramMap.get("goodsids"));
        localParamMap.putParam("goodsname", paramMap.get("goodsname"));
        localParamMap.putParam("goodsmk", paramMap.get("goodsmk"));
        localParamMap.putParam("brandids", paramMap.get("brandids"));
        localParamMap.putParam("goodspx", paramMap.get("goodspx"));
        localParamMap.putParam("pxtype", paramMap.get("pxtype"));
        localParamMap.putParam("curcnt", paramMap.get("curcnt"));
        localParamMap.putParam("pagesize", paramMap.get("pagesize"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "goodsquery2";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("zoneid", paramMap.get("zoneid"));
        localTreeMap.put("userloginid", paramMap.get("userloginid"));
        localTreeMap.put("clientlb", paramMap.get("clientlb"));
        localTreeMap.put("lbtype", paramMap.get("lbtype"));
        localTreeMap.put("goodsids", paramMap.get("goodsids"));
        localTreeMap.put("goodsname", paramMap.get("goodsname"));
        localTreeMap.put("goodsmk", paramMap.get("goodsmk"));
        localTreeMap.put("brandids", paramMap.get("brandids"));
        localTreeMap.put("goodspx", paramMap.get("goodspx"));
        localTreeMap.put("pxtype", paramMap.get("pxtype"));
        localTreeMap.put("curcnt", paramMap.get("curcnt"));
        localTreeMap.put("pagesize", paramMap.get("pagesize"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("goodsquery2");
        // Replaces the "goodsquery2" title with the caller's requestType while the code stays
        // "goodsquery2". If the map has no requestType, the title becomes null.
        localMerchantBean.title = paramMap.get("requestType");
        return paramCommonActivity.requestServer(localMerchantBean);
    }

    /**
     * Alias of isUserLoggedIn with identical results.
     */
    public static boolean isLoggedIn(Context paramContext)
    {
        return isUserLoggedIn(paramContext);
    }

    /**
     * Second alias of isUserLoggedIn with identical results.
     */
    public static boolean isLogin(Context paramContext)
    {
        return isUserLoggedIn(paramContext);
    }

    /**
     * Activity overload that forwards to modifyCart and returns its boolean. The Context overload
     * below uses the callback path instead.
     */
    public static boolean addToShoppingCart(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return modifyCart(paramCommonActivity, paramMap, paramList);
    }

    /**
     * Context overload that forwards to sendCartModify, so the result arrives through the
     * RequestCallback.
     */
    public static void addToShoppingCart(Context paramContext, Map<String, String> paramMap, List<Map<String, String>> paramList, RequestCallback paramRequestCallback)
    {
        sendCartModify(paramContext, paramMap, paramList, paramRequestCallback);
    }

    /**
     * Forwards to modifyCartNew, so the zone is read from the caller key "zoneid".
     */
    public static boolean addToZoneShoppingCart(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return modifyCartNew(paramCommonActivity, paramMap, paramList);
    }

    /**
     * Forwards to sendCartModifyNew, which uses the callback path.
     */
    public static void addToZoneShoppingCart(Context paramContext, Map<String, String> paramMap, List<Map<String, String>> paramList, RequestCallback paramRequestCallback)
    {
        sendCartModifyNew(paramContext, paramMap, paramList, paramRequestCallback);
    }

    /**
     * Alias of submitOrder, including its false result when an exception occurs.
     */
    public static boolean submitShopOrder(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return submitOrder(paramCommonActivity, paramMap, paramList);
    }

    /**
     * Alias of verifyCartForHg.
     */
    public static boolean verifyCart(CommonActivity paramCommonActivity, Map<String, String> paramMap, List<Map<String, String>> paramList)
    {
        return verifyCartForHg(paramCommonActivity, paramMap, paramList);
    }

    /**
     * Alias of queryCoupon.
     */
    public static boolean queryCoupons(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        return queryCoupon(paramCommonActivity, paramMap);
    }

    /**
     * Alias of queryGoods, so the caller's requestType still sets the title.
     */
    public static boolean queryZoneGoods(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        return queryGoods(paramCommonActivity, paramMap);
    }

    /**
     * Alias of submitPrepayment, which swallows exceptions.
     */
    public static void requestPrepayment(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        submitPrepayment(paramCommonActivity, paramMap);
    }

    /**
     * Cancelling a payment sends the same setorderfail request as setOrderFail.
     */
    public static void cancelPay(CommonActivity paramCommonActivity, String paramString)
    {
        setOrderFail(paramCommonActivity, paramString);
    }

    /**
     * Sends only the order id, which is also stored through setPhone, matching submitPrepayment.
     * There is no try block, so exceptions reach the caller. Otherwise it returns requestServer's
     * result.
     */
    public static boolean requestOrderDetail(CommonActivity paramCommonActivity, Map<String, String> paramMap)
    {
        MerchantBean localMerchantBean = new MerchantBean();
        ParamMap localParamMap = new ParamMap();
        localParamMap.putParam("orderid", paramMap.get("orderid"));
        localMerchantBean.params = localParamMap;
        localMerchantBean.title = "orderdetail";
        TreeMap<String, String> localTreeMap = new TreeMap<>();
        localTreeMap.put("orderid", paramMap.get("orderid"));
        localMerchantBean.setAttributes(localTreeMap);
        localMerchantBean.setCode("orderdetail");
        localMerchantBean.setPhone(paramMap.get("orderid"));
        return paramCommonActivity.requestServer(localMerchantBean);
    }
}
