/*
 * Receives the result of a WeChat payment and moves the app to the matching result screen. The
 * intent is passed to the WeChat API when the activity is created and again on each new intent,
 * and the API calls back into onResp. onResp reads shared singletons in a fixed order:
 * AppState.payType, then the AppSession flags, then OrderSession. A successful payment opens a
 * result screen chosen from that state. A failed one reports the order as failed, and the flags
 * are reset so the next response is not routed the same way.
 */
package cn.brivavex.c.sdj.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.brivavex.c.sdj.activity.AccountChargeSuccessActivity;
import cn.brivavex.c.sdj.activity.FlashOrderSuccessActivity;
import cn.brivavex.c.sdj.application.AppState;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.session.AppSession;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.order.OrderSuccessActivity;
import cn.com.e.community.store.view.activity.order.OrderSuccessSpecialActivity;
import cn.com.e.community.store.view.activity.order.VirtualOrderSuccessActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.brivavex.home.R;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXPayEntryActivity extends CommonActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	@Override
	public void initLayoutWedgits(View rootView) {
		// The about-us layout is reused, so its content view is hidden.
		findViewById(R.id.about_layout).setVisibility(View.GONE);
		api = WeChatShare.getWxApi(this);
		// The WeChat API reads the intent and calls onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_about_us;
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// A nonzero payType takes precedence over the AppSession flags, and each branch returns,
		// so only one handler runs per response.
		if (AppState.getInstance().payType != 0) {
			sdjPayFinished(resp.errCode == 0);
			return;
		}
		if (AppSession.getInstance().payStatus == 2 || AppSession.getInstance().shareType == 3) {
			sessionPayFinished(resp.errCode == 0);
			return;
		}

		// Success needs both the pay command type and errCode 0; a cancel or any other error code
		// goes to the failure branch.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0) {
			Intent intent = null;
			// A retryCount of 0 opens OrderSuccessActivity and a retryCount of 1 opens
			// VirtualOrderSuccessActivity.
			switch (OrderSession.getInstance().retryCount) {
			case 0:
				intent = new Intent(WXPayEntryActivity.this,
						OrderSuccessActivity.class);
				break;
			case 1:
				intent = new Intent(WXPayEntryActivity.this,
						VirtualOrderSuccessActivity.class);
				break;
			}
			intent.putExtra("type", "online");
			startActivity(intent);
			// Closes activities whose names contain these strings, so Back does not lead to the
			// payment screens.
			BaseApplication.getInstance().finishActivitiesContaining(new String[] {"PayOnLineActvity","WXPayEntryActivity"});
		} else {

			// 失败
			String orderid =OrderSession.getInstance().retryCount == 0? OrderSession
					.getInstance().productBean.getOrderId() : TextUtils
					.isEmpty(OrderSession.getInstance().orderId) ? 
							OrderSession.getInstance().makeOrderBean.getOrderid() :
					OrderSession.getInstance().orderId;
			// When retryCount is 0, the reported id comes from productBean; otherwise it is
			// orderId, or makeOrderBean's id if orderId is null or empty.
			ServerRequests.setOrderFail(this,orderid);
			// Clears the order state after reporting, so the next payment does not reuse it.
			OrderSession.getInstance().productBean = null;
			OrderSession.getInstance().orderId = null;
			OrderSession.getInstance().makeOrderBean = null;
			BaseApplication.getInstance().finishActivitiesContaining(
					new String[] { "ConfirmOrderActivity",
							"PayOnLineActvity" ,"WXPayEntryActivity"});
		}
	}
	
	/** 半A(sdj)发起的支付: 按AppState.payType打开结果页, 2 闪购/微店订单, 4 电子账户充值; 未支付时回到发起支付的界面 */
	private void sdjPayFinished(boolean paid) {
		int payType = AppState.getInstance().payType;
		// payType is reset before any screen starts, so a later response is not routed here again.
		AppState.getInstance().payType = 0;
		if (paid && payType == 2) {
			Intent intent = new Intent(this, FlashOrderSuccessActivity.class);
			intent.putExtra("orderid", AppState.getInstance().payOrderId);
			intent.putExtra("goodscnt", AppState.getInstance().payGoodsCount);
			intent.putExtra("type", "online");
			startActivity(intent);
		} else if (paid && payType == 4) {
			startActivity(new Intent(this, AccountChargeSuccessActivity.class));
		}
		finish();
	}

	/** 闪购订单(AppSession.payStatus 2)与一元购订单(shareType 3)的支付结果, 订单信息在AppSession中; 未支付时报告失败, 回到发起支付的界面 */
	private void sessionPayFinished(boolean paid) {
		AppSession session = AppSession.getInstance();
		Intent intent = null;
		if (!paid) {
			// On failure, only the failure report is sent and no result screen opens.
			ServerRequests.setOrderFail(this, session.orderId);
		} else if (session.payStatus == 2) {
			intent = new Intent(this, cn.com.e.community.store.view.activity.flashsale.FlashOrderSuccessActivity.class);
			intent.putExtra("orderid", session.orderId);
			intent.putExtra("goodscnt", session.goodsCount);
		} else {
			session.paidFlag = true;
			intent = new Intent(this, OrderSuccessSpecialActivity.class);
		}
		// Both flags are cleared on every outcome, so the check in onResp does not match the next
		// response.
		session.payStatus = 0;
		session.shareType = 0;
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	protected final String getBackButtonText() {
		return "返回";
	}

	@Override
	public void requestSuccess(TaggedCountBean countBean) {
		super.requestSuccess(countBean);
		// A missing tag or malformed JSON is caught and printed, not rethrown.
		try {
			String response = countBean.getTags().get(
					"responseString");
			JSONObject jsonObject = new JSONObject(response);
			String title = countBean.title;
			if("setorderfail".equals(title)){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
