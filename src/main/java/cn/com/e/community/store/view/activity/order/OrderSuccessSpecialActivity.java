/*
 * Shows the success screen after an order. It reads the order id, paid flag and amount from
 * AppSession, falling back to the intent extra for the id, and then clears those session values so
 * they apply only once. When WeChat is installed, it loads share texts from preferences and asks
 * for the red-envelope share. If the order was paid, it also loads the share image and posts
 * ShareDelayTask after 50 ms. The orders button opens the order list, while the back button, home
 * button and back key all go home. The launcher bitmap decoded at start is recycled in onDestory.
 */
package cn.com.e.community.store.view.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.session.AppSession;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.center.MyOrderActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.dialog.ShareDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 特殊订单确认
 * 
 */
public class OrderSuccessSpecialActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * This and the other share texts are loaded only when WeChat is installed; otherwise they stay
	 * null.
	 */
	String wxFriendTitle;
	// 分享内容
	String wxShareDesc;
	// 分享朋友圈标题
	String wxCircleTitle;

	private String wxImageUrl;

	// 被分享的订单id
	String orderId;
	/**
	 * Holds "1" when the session marks the order as paid and "0" otherwise.
	 */
	String paidFlag;

	int shareIconRes = R.drawable.ic_launcher;
	Bitmap shareBitmap = null;

	/**
	 * Opens a ShareDialog on the activity's context, with a ShareDialogListener bound to the
	 * activity.
	 */
	static void showShareDialog(OrderSuccessSpecialActivity activity) {
		AbstractActivity context = activity.mContext;
		ShareDialogListener listener = new ShareDialogListener(activity);
		ShareDialog dialog = new ShareDialog(context, (byte) 0);
		dialog.setListener(listener);
		dialog.show();
	}

	@Override
	protected final Integer getTitleBarResId() {
		return R.string.order_success_title;
	}

	@Override
	protected final Integer getBaseLayoutId() {
		return R.layout.activity_base;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.orderconfirm_layout;
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		
		// Decoded up front and released in onDestory.
		shareBitmap = BitmapFactory.decodeResource(getResources(), shareIconRes);
		
		// The session's order id takes priority; the intent extra is used only when that id is
		// null or empty.
		orderId = AppSession.getInstance().orderId;
		if (TextUtils.isEmpty(orderId)) {
			orderId = getIntent().getStringExtra("orderid");
		}
		// 是否直接支付过的
		paidFlag = AppSession.getInstance().paidFlag ? "1" : "0";

		View backView = findViewById(R.id.Button_back);
		backView.setOnClickListener(this);
		
		TextView payAmountText = (TextView) findViewById(R.id.TextView_amount);
		// The amount must be read before the session fields are cleared below.
		payAmountText.setText("实付款：￥" + AppSession.getInstance().payAmount);
		((Button) findViewById(R.id.Button_order)).setOnClickListener(this);
		findViewById(R.id.Button_home).setOnClickListener(this);

		// 清除
		AppSession.getInstance().payAmount = "";
		// 清除
		AppSession.getInstance().orderId = "";
		// 清除
		AppSession.getInstance().paidFlag = false;
		
		// 是否显示
		if (WeChatShare.isWeChatInstalled(this)) {
			wxFriendTitle = PreferenceUtil.getString(this, "wxfriendtitle", "");
			wxShareDesc = PreferenceUtil.getString(this, "wxshowdesc", "");
			wxCircleTitle = PreferenceUtil.getString(this, "wxcircletitle", "");
			wxImageUrl = PreferenceUtil.getString(this, "wxshowimgurl", "");
			// 只有已支付情况下才分享
			if ("1".equals(paidFlag)) {
				// The image is requested at 140 by 140, and ShareImageListener receives the
				// result.
				ImageLoader.getInstance().loadImage(this.wxImageUrl, new ImageSize(140, 140), new ShareImageListener(this));
				rootView.postDelayed(new ShareDelayTask(this), 50);
			}
			// This runs whenever WeChat is installed, whether or not the order was paid.
			WeChatShare.requestRedEnvelopeShare(this, "allowshare", orderId);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.Button_order:
			Intent orderIntent = new Intent(this, MyOrderActivity.class);
			startActivity(orderIntent); // 直接进入到我的订单
			break;
		case R.id.Button_back:
		// Back and home share the same exit path.
		case R.id.Button_home:
			exitToHome();
			break;

		case R.id.Button_share:
			// 点击分享
			WeChatShare.showShareDialog(this.mContext, this.wxFriendTitle, this.wxShareDesc, this.wxCircleTitle, BitmapFactory.decodeResource(getResources(),shareIconRes), WeChatShare.buildShareUrl(this.mContext, "0", this.orderId), this.orderId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestory(EnabledHolder args) {
		super.onDestory(args);
		// Nulling the field after recycle keeps a second call from recycling it again.
		if(shareBitmap != null) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
	}
	
	/**
	 * backToHome is set before refreshMain.
	 */
	private static void exitToHome() {
		// 回到主页
		BaseApplication.getInstance().backToHome = true;
		BaseApplication.getInstance().refreshMain();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Setting up the return home does not consume the key; the default back handling still
			// runs afterwards.
			exitToHome();
		}
		return super.onKeyDown(keyCode, event);
	}

}
