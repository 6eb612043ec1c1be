/*
 * Starts a WeChat payment for a server-issued prepay id. It fills a PayReq with the stored app id
 * and merchant id, a random nonce and the caller's timestamp. It then signs the request with an
 * uppercase MD5 of those fields plus the stored key, and sends it through a newly registered
 * IWXAPI.
 */
package cn.brivavex.client.app.utils;

import android.app.Activity;

import cn.com.e.community.store.engine.utils.Md5Utils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Random;

/**
 * 微信支付: 用服务器下单返回的prepayid发起支付, 结果由wxapi.WXPayEntryActivity接收.
 * appid/商户号/密钥取自initpage保存的WX_PAY_ID/WX_MCHID/WX_PAY_KEY
 */
public final class WxPayHelper {

    public static void pay(Activity activity, String prepayId, String timeStamp) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        PayReq req = new PayReq();
        req.appId = prefs.getString("WX_PAY_ID");
        req.partnerId = prefs.getString("WX_MCHID");
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // The nonce is a decimal number from 0 to 99999999, for example "4821".
        req.nonceStr = String.valueOf(new Random().nextInt(100000000));
        req.timeStamp = timeStamp;
        // The fields are joined in ascending key order from appid to timestamp, with key appended
        // last. Reordering them changes the digest.
        String signStr = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + prefs.getString("WX_PAY_KEY");
        try {
            // If hashing throws, req.sign stays unset and the request is still sent.
            req.sign = Md5Utils.md5WithCharset(signStr, "UTF-8").toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        IWXAPI api = WxInstallChecker.createWxApi(activity, req.appId);
        api.sendReq(req);
    }
}
