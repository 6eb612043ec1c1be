/*
 * Shares web pages to WeChat through the WeChat SDK, builds share URLs from a properties asset,
 * and reports red-envelope shares to the server. Two IWXAPI handles are kept. defaultApi is
 * created and registered again on every registerWxApp call, which shareWebpage and both
 * installed-checks make. appApi is created once by getWxApi with the APP_ID preference.
 * showShareDialog wires a WxShareDialog to ShareDialogListener, which calls shareWebpage and
 * requestRedEnvelopeShare.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.dialog.WxShareDialog;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

/**
 *
 * 类名
 * <p/>
 * 作用: 分享到微信的构造功能的实现
 */
public final class WeChatShare
{

        /**
         * 第三方APP和微信通信的openapi接口
         */
        private static IWXAPI appApi;

        private static IWXAPI defaultApi;

        /**
         * 分享网页
         *
         * @param context
         * @param scene
         *            //目标场景，分享到会话，分享到朋友圈
         * @param img
         *            浏览网址用到的缩放版图片
         * @param title
         * @param content
         * @param url
         * @return
         */
        public static String shareWebpage(Context context, int scene, Bitmap img, String title, String content, String url)
        {
                String error = "";
                // Registering first also refreshes defaultApi, which the send below uses; false
                // means WeChat is not installed or its API is not supported.
                if (!WeChatShare.registerWxApp(context))
                {
                        error = "微信客户端不存在或此版本不支持分享功能";
                }
                else
                {
                        // Title is checked before content, so only the first missing one is
                        // reported; url and img are not checked.
                        if (TextUtils.isEmpty(title))
                        {
                                error = "标题不可为空";
                        }
                        else if (TextUtils.isEmpty(content))
                        {
                                error = "内容不可为空";
                        }
                        else
                        {
                                WXWebpageObject wxWebpage = new WXWebpageObject();
                                wxWebpage.webpageUrl = url;
                                WXMediaMessage msg = new WXMediaMessage(wxWebpage);
                                msg.title = title;
                                msg.description = content;
                                msg.setThumbImage(img);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the request's
                                // transaction id.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // 0 selects a chat session; every other value, not just 1, selects
                                // the timeline.
                                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                                // 调用api接口发送数据到微信
                                WeChatShare.defaultApi.sendReq(req);
                        }
                }
                // An empty string means the request was handed to WeChat; otherwise it is the
                // message to show.
                return error;
        }

        /**
         *
         * 功能描述: 读取WX 配置文件 <br>
         *
         * @param context
         * @param key
         * @return
         */
        private static String readWxConfig(Context context, String key)
        {
                // Stays empty if opening or loading the asset fails; a key absent from the file
                // makes getProperty return null instead.
                String result = "";
                Properties properties = new Properties();
                InputStream in = null;
                try
                {
                        in = context.getAssets().open("wx_config.properties");
                        properties.load(in);
                        result = properties.getProperty(key);
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
                finally
                {
                        if (in != null)
                        {
                                try
                                {
                                        // Closed in finally so the asset stream is released
                                        // whether or not loading succeeded.
                                        in.close();
                                }
                                catch (IOException e)
                                {
                                        e.printStackTrace();
                                }
                        }
                }
                return result;
        }

        /**
         * 红包分享事件到服务器记录
         *
         * @param activity
         * @param communityStoreId
         * @param orderId
         */
        public static void requestRedEnvelopeShare(AbstractActivity activity, String communityStoreId, String orderId)
        {

                // Nothing is sent when communityStoreId is empty. The id itself is not part of the
                // request, which carries only the login id and orderId, in both the attribute map
                // and the parameters.
                if (!TextUtils.isEmpty(communityStoreId))
                {
                        MerchantBean bean = new MerchantBean();
                        TreeMap<String, String> attrMap = new TreeMap<String, String>();
                        attrMap.put("loginname", PreferenceUtil.getPref(activity, "userLoginId", ""));
                        attrMap.put("orderid", orderId);
                        bean.setAttributes(attrMap);
                        ParamMap params = new ParamMap();
                        params.putParam("loginname", PreferenceUtil.getPref(activity, "userLoginId", ""));
                        params.putParam("orderid", orderId);
                        bean.params = params;
                        bean.setCode("redenvelopeshare");
                        activity.requestServer(bean);
                }

        }

        /**
         * orderId is passed into the listener's communityStoreId slot, so a non-empty orderId
         * leads to a red-envelope request after sharing.
         */
        public static void showShareDialog(AbstractActivity activity, String title, String content, String circleTitle, Bitmap img, String url, String orderId)
        {

                WxShareDialog dialog = new WxShareDialog(activity);
                dialog.setShareListener(new ShareDialogListener(activity, img, title, content, url, circleTitle, orderId));
                dialog.show();

        }

        /**
         * 注册WXApp
         * 
         * @param cxt
         */
        public static boolean registerWxApp(Context cxt)
        {

                // Creates a new handle on each call, replacing the previous defaultApi.
                WeChatShare.defaultApi = WXAPIFactory.createWXAPI(cxt, "YOUR_WX_APP_ID");
                WeChatShare.defaultApi.registerApp("YOUR_WX_APP_ID");
                // True only when WeChat is installed and its app supports the API.
                return WeChatShare.defaultApi.isWXAppInstalled() && WeChatShare.defaultApi.isWXAppSupportAPI();
        }

        /**
         * Same as registerWxApp, including re-creating defaultApi.
         */
        public static boolean isWeChatInstalled(Context cxt)
        {
                return registerWxApp(cxt);
        }

        public static boolean isWxAppInstalled(Context cxt)
        {
                return registerWxApp(cxt);
        }

        /**
         * 获取WXAPI单例，首次调用时向微信注册APP
         *
         * @param context
         *            app的上下文，不能为空
         * @return 第三方APP和微信通信的openapi接口
         */
        public static synchronized IWXAPI getWxApi(Context context)
        {
                // synchronized together with this null check gives one appApi per process; the
                // APP_ID preference is read only on the first call, so later changes to it are not
                // picked up.
                if (appApi == null)
                {
                        String APP_ID = PreferenceUtil.getPref(context, "APP_ID", "");
                        appApi = WXAPIFactory.createWXAPI(context, APP_ID);
                        appApi.registerApp(APP_ID);
                }
                return appApi;
        }

        /**
         *
         * 功能描述: 构建不同类型的分享地址信息 <br>
         * 使用场景1：要求红包分享地址追加不同用户信息
         * 使用场景2：非红包分享地址
         *
         * @param activity
         * @param index
         * @param url
         * @return
         */
        public static String buildShareUrl(AbstractActivity activity, String index, String url)
        {
                // Index 1 uses the wallet template from wx_url_wallet, with its first phone-number
                // marker replaced by the login id and its first order-number marker by url. Any
                // other index returns wx_url_share and ignores the url argument.
                if ("1".equals(index))
                {
                        // 红包分享
                        url = WeChatShare.readWxConfig(activity, "wx_url_wallet").replaceFirst("手机号", PreferenceUtil.getPref(activity, "userLoginId", "")).replaceFirst("订单号", url);
                }
                else
                {
                        url = WeChatShare.readWxConfig(activity, "wx_url_share");
                }
                return url;
        }

}
