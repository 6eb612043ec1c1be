/*
 * Shows the result screen of a paid flash-sale order. It requests the order detail for the
 * "orderid" extra, and the "orderdetail" reply fills the price, pay time, goods count and shop
 * name, draws a QR code from the order id, and loads the share texts and image from preferences.
 * The buttons share to WeChat, open the order detail screen, or return home, and the back key also
 * returns home. Bitmaps made in the reply are recycled in onDestory.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.session.AppSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MainActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.dialog.ShareDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashOrderSuccessActivity extends CommonActivity implements View.OnClickListener {
	/** 支付总价 */
	@ViewInject(R.id.pay_price_text)
	private TextView payPriceText;

	/** 支付时间 */
	@ViewInject(R.id.pay_time_text)
	private TextView payTimeText;

	/** 商品数量 */
	@ViewInject(R.id.goods_count_text)
	private TextView goodsCountText;

	/** 店家名称 */
	@ViewInject(R.id.shop_name_text)
	private TextView shopNameText;

	// 二维码
	@ViewInject(R.id.qrcode_image)
	private ImageView qrCodeView;

	// 二维码的提示
	@ViewInject(R.id.qr_hint_text)
	private TextView qrHintText;

	/**
	 * Sharing works only while payType is "1".
	 */
	@ViewInject(R.id.social_share_button)
	// 分享按钮
	private ImageView shareButton;

	// 返回到首页的按钮
	@ViewInject(R.id.finish_button)
	private ImageView homeButton;

	// 查看订单的按钮
	@ViewInject(R.id.view_order_button)
	private TextView viewOrderButton;

	// 关闭按钮
	@ViewInject(R.id.close_id)
	private ImageView closeButton;

	// 微信分享的文字
	String shareTitle;
	/**
	 * shareTitle, shareDesc and shareCircleTitle are null until the "orderdetail" reply fills them
	 * from preferences.
	 */
	String shareDesc;
	String shareCircleTitle;

	// 分享图片的路径
	private String shareImageUrl;

	// 订单的编号
	String orderId = "";

	// 支付的方式
	String payType = "1";

	// 分享的图标
	Bitmap shareBitmap = null;

	// 二维码图片
	private Bitmap qrBitmap = null;

	/**
	 * payPrice, shopName and payTime are filled from the "orderdetail" reply.
	 */
	private String payPrice = "";

	private String shopName = "";

	/**
	 * Taken from the "goodscnt" extra, not from the server reply.
	 */
	private String goodsCount = "";

	private String payTime = "";

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_flash_order_success;
	}

	@Override
	protected final String getTitleText() {
		return "订单结果";
	}

	@Override
	protected final Integer getToolbarLayoutResourceID() {
		return R.layout.toolbar_context_menu;
	}

	@Override
	public void initLayoutWedgits(View container) {
		ViewUtils.inject(this);

		// Both extras are required; without them no request is sent and none of the buttons gets a
		// click listener.
		if (getIntent().hasExtra("orderid") && getIntent().hasExtra("goodscnt")) {
			orderId = getIntent().getStringExtra("orderid");

			goodsCount = getIntent().getStringExtra("goodscnt");

			shareButton.setOnClickListener(this);
			homeButton.setOnClickListener(this);
			viewOrderButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);

			try {
				showLoadingDialog(getString(R.string.get_server_info), false, false);

				Map<String, String> params = new HashMap<String, String>();

				params.put("orderid", orderId);

				// The reply is handled in the "orderdetail" branch of requestSuccess.
				ServerRequests.requestOrderDetail(this, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.social_share_button:
			// 显示的图片
			if ("1".equals(payType)) {
				// payType starts at "1" and no code here changes it. Before the detail reply
				// arrives, the share texts and bitmap are still null when passed in.
				WeChatShare
						.showShareDialog(this.mContext, shareTitle, shareDesc, shareCircleTitle, shareBitmap,
								WeChatShare.buildShareUrl(this.mContext, payType, orderId), orderId);
			}
			break;

		case R.id.finish_button:
			// 返回首页
			finishToHome();
			break;
		case R.id.view_order_button:
			// 查看订单
			Intent intent = new Intent(this, FlashSaleOrderDetailActivity.class);
			intent.putExtra("orderid", orderId);
			startActivity(intent);

			break;
		// The close button does the same as the home button.
		case R.id.close_id:
			finishToHome();
			break;
		}
	}

	@Override
	public void onDestory(EnabledHolder args) {
		super.onDestory(args);

		// Each bitmap is recycled and then set to null, so a second call skips it.
		if (shareBitmap != null) {
			shareBitmap.recycle();
			shareBitmap = null;
		}

		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finishToHome always returns true, so the back key is consumed and super.onKeyDown is
		// never reached for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return finishToHome();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 回到主页
	 */
	private boolean finishToHome() {
		// Name fragments go to finishActivitiesContaining. When returnToMain is set, the shop
		// screen is also included and MainActivity is started after finishing; otherwise the user
		// lands on whatever screen lies below.
		if (AppSession.getInstance().returnToMain) {
			BaseApplication.getInstance().finishActivitiesContaining(
					new String[] { "FlashConfirmOrderActivity", "FlshSaleShopActivity", "CaptureActivity" });

			finish();

			startActivity(new Intent(this, MainActivity.class));

		} else {
			BaseApplication.getInstance().finishActivitiesContaining(
					new String[] { "FlashConfirmOrderActivity", "CaptureActivity" });

			finish();
		}

		return true;
	}

	/**
	 * 显示分享的对话框
	 */
	void showShareDialog() {
		// Uses the stored "flashsharedesc" text, or a built-in fallback; the share choice goes to
		// ShareDialogListener.
		String desc = PreferenceUtil.getString(this, "flashsharedesc", "20000元红包.....");
		AbstractActivity mContext = this.mContext;
		ShareDialogListener listener = new ShareDialogListener(this);
		ShareDialog dialog = new ShareDialog(mContext, desc);
		dialog.setOnShareListener(listener);
		dialog.show();
	}

	@Override
	public void requestFail(TaggedCountBean response) {
		// Shows resultdesc from the failure body; if that body cannot be parsed, only a stack
		// trace is printed.
		try {
			dismissLoadingDialog();
			String msg = new JSONObject((String) response.getData().get("responseString")).getString("resultdesc");
			showToast(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean response) {
		// The base class handles the response first, then this screen parses it.
		super.requestSuccess(response);

		try {
			dismissLoadingDialog();
			String msg = "";
			if (response.getStatusCode() == 200) {
				Map<String, Object> data = response.getData();
				String resultStr = (String) data.get("responseString");
				JSONObject result = new JSONObject(resultStr);

				String resultCode = result.getString("resultcode");

				if ("0".equals(resultCode)) {
					if (response.title.equals("orderdetail")) {
						shopName = result.getString("shopname");

						payTime = result.getString("paytime");

						payPrice = result.getString("orderpayprice");

						findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);

						viewOrderButton.setVisibility(View.VISIBLE);

						viewOrderButton.setText("查看订单");
						viewOrderButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);

						// The QR code encodes orderId, and the returned bitmap is kept so
						// onDestory can recycle it.
						qrBitmap = CommonUtil.createQrCode(orderId, qrCodeView, qrHintText);

						CommonUtil.setTextValue(payPriceText, payPrice);
						CommonUtil.setTextValue(payTimeText, payTime);
						CommonUtil.setTextValue(goodsCountText, goodsCount);
						CommonUtil.setTextValue(shopNameText, shopName);

						View anchorView = viewOrderButton;
						// The bundled share_core image is decoded here; its bitmap is the one
						// recycled in onDestory.
						shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_core);

						// 微信分享的文字
						shareTitle = PreferenceUtil.getString(this, "wxfriendtitle", "");
						shareDesc = PreferenceUtil.getString(this, "wxshowdesc", "");
						shareCircleTitle = PreferenceUtil.getString(this, "wxcircletitle", "");

						// 分享图片的路径
						shareImageUrl = PreferenceUtil.getString(this, "wxshowimgurl", "");

						// The share image is requested at 140x140 from the stored URL;
						// ShareImageCallback receives the result.
						ImageLoader.getInstance().loadImage(shareImageUrl, new ImageSize(140, 140),
								new ShareImageCallback(this));

						// DelayedRunnable is posted 100 ms later through viewOrderButton.
						anchorView.postDelayed(new DelayedRunnable(this), 100L);
					}
				} else {
					msg = result.getString("resultdesc");
					showToast(msg);
				}
			} else {
				// If the error body is not JSON, the JSONException is caught below and the
				// parse-error toast appears instead.
				msg = "状态码异常" + response.getStatusCode() + "失败信息:"
						+ new JSONObject((String) response.getData().get("responseString")).getString("resultdesc");
				showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("数据解析异常:" + e.toString());
		}
	}
}
