/*
 * Shares a web page to WeChat chat or timeline through the WeChat SDK, shows the share and
 * red-packet dialogs, reports a share to the server and builds share links from an assets
 * properties file. wechatShare relies on the static wxApi that isWXAppInstalledAndSupported
 * creates and registers, and runs that check itself before each send. In the dialog path the user
 * picks an option, wechatShare sends the request or returns an error text shown as a toast, then
 * updateShareTimes reports the share.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.com.e.community.store.engine.bean.Params;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.dialog.ActionSheetWxDialog;
import cn.com.e.community.store.view.wedgits.dialog.SenderWalletDialog;
import cn.brivavex.c.sdj.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

public class WxShareUtil {
	/**
	 * Set by isWXAppInstalledAndSupported and used by wechatShare; null until that check has run
	 * once.
	 */
	private static IWXAPI wxApi;

	/**
	 * Returns an empty string when the request was handed to WeChat, else a message to show; flag
	 * 0 sends to a chat session and any other value to the timeline, and resId names the drawable
	 * decoded as the thumbnail.
	 */
	public static String wechatShare(Context context,int flag,int resId,String strTitle,String strCotent,String url){
		String errStr = "";
		if (!isWXAppInstalledAndSupported(context)) {
			errStr = "微信客户端不存在或此版本不支持分享功能";
		} else {
			if (TextUtils.isEmpty(strTitle)) {
				errStr = "标题不可为空";
			} else if (TextUtils.isEmpty(strCotent)) {
				errStr = "内容不可为空";
			} else {
				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = strTitle;
				msg.description = strCotent;
				Bitmap thumb = BitmapFactory.decodeResource(
						context.getResources(), resId);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			}
		}
		return errStr;
	}
	
	/**
	 * wx api当前版本是否支持分享功能
	 * @param context
	 * @return
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		// A new API object is created and registered on every call, replacing the static one.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		boolean sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled()
				&& wxApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}
	
	/**
	 * 生成红包
	 * @param context
	 * @param listener
	 */
	public static void showSendWalletDialog(AbstractActivity context,SenderWalletDialog.OnActionSheetClickListener listener){
		SenderWalletDialog asdialog = new SenderWalletDialog(context);
		asdialog.setOnActionSheetClickListener(listener);
		asdialog.show();
	}
	/**
	 * 微信分享
	 * @param context
	 * @param title
	 * @param content
	 * @param url
	 * @param shareType 1:红包
	 */
	public static void showWxShareDialog(final AbstractActivity context,final String title,final String content,final String url,final String shareType,final String orderId){
		ActionSheetWxDialog asdialog = new ActionSheetWxDialog(context);
		asdialog.setOnActionSheetClickListener(new ActionSheetWxDialog.OnActionSheetClickListener() {
			String errorStr = "";
			@Override
			public void onClick(int index) {
				// shareType "1", the red-packet case, swaps the thumbnail image.
				int resourceId = R.drawable.logo;
				if("1".equals(shareType)){
					resourceId = R.drawable.share_redbox_icon;
				}
				switch (index) {
				// Option 0 passes flag 1 (timeline) and option 1 passes flag 0 (chat session).
				case 0:
					errorStr = wechatShare(context,1, resourceId, title, content, url);
					if (!TextUtils.isEmpty(errorStr)) {
						context.showToast(errorStr);
					}
					break;
				case 1:
					errorStr = wechatShare(context,0,resourceId, title, content, url);
					if (!TextUtils.isEmpty(errorStr)) {
						context.showToast(errorStr);
					}
					break;
				}
				// Runs after every click, whether or not the share was sent.
				updateShareTimes(context,shareType,orderId);
			}
		});
		asdialog.show();
	}
	
	
	
	public static void updateShareTimes(AbstractActivity context,String shareType,String orderId){
		// Nothing is sent when shareType is empty; the login name from the "userLoginId"
		// preference and the order id go both into the encrypted map and into the plain params of
		// the "redenvelopeshare" request.
		if(!TextUtils.isEmpty(shareType)){
			RequestBean requestBean=new RequestBean();
			TreeMap<String, String> encryptList = new TreeMap<String, String>();
			encryptList.put("loginname", SharedPreferenceUtil.getValue(context, "userLoginId", ""));
			encryptList.put("orderid", orderId);
			requestBean.setEncryptList(encryptList);
			Params params = new Params();
			params.putParams("loginname", SharedPreferenceUtil.getValue(context, "userLoginId", ""));
			params.putParams("orderid", orderId);
			requestBean.setParams(params);
			requestBean.setMethod("redenvelopeshare");
			context.requestServer(requestBean);
		}
	}
	
	/**
	 * Empty allowshare and order id select the plain share URL.
	 */
	public static String getUrl(AbstractActivity context){
		return getUrl(context,"","");
	}
	/**
	 * 获取分享URL
	 * @param allowshare 1:红包
	 * @return
	 */
	public static String getUrl(AbstractActivity context,String allowshare,String orderId) {
		String url = "";
		if("1".equals(allowshare)){
			url = getPropertiesURL(context, "wx_url_wallet");
			// The template's phone-number and order-number placeholders are replaced, first
			// occurrence only, by the login id and orderId.
			url = url.replaceFirst("手机号", SharedPreferenceUtil.getValue(context, "userLoginId", "")).replaceFirst("订单号", orderId);
		}else{
			url = getPropertiesURL(context, "wx_url_share");
		}
		return url;
	}
	/**
	 * 通过 properties
	 * @param context
	 * @param keyName
	 * @return
	 */
	public static  String getPropertiesURL(Context context,String keyName){
		// Returns "" when the file cannot be read, and null when it loads but lacks keyName, since
		// Properties.getProperty returns null for a missing key.
		String result = "";
		 Properties properties = new Properties();
		 InputStream in = null;
		 try {
			 in = context.getAssets().open("wx_config.properties");
			 properties.load(in);
			 result = properties.getProperty(keyName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether loading succeeded or not.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		 return result;
	}
}
