/*
 * Shows one flash-sale order whose id comes from the "orderid" intent extra. initLayoutWedgits
 * injects the views, wires the click handlers and calls loadOrderDetail, which sends the detail
 * request. requestSuccess turns the JSON reply into an OrderDetailBean and fills the status,
 * prices, pay type, goods list and share fields. A missing id, a failed request or a parse error
 * shows a reload layout in place of the content, and tapping that layout sends the request again.
 * The shareThumbnail bitmap is shared by requestSuccess, the share click and onDestory, which
 * recycles it.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.bean.OrderDetailBean;
import cn.com.e.community.store.engine.bean.OrderDetailBean$Orderlist;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.dialog.ContactDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀订单详情Activity
 *
 */
public class FlashSaleOrderDetailActivity extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.flash_sale_order_status_view)
	private TextView paystatusText;

	@ViewInject(R.id.flash_sale_order_no_text)
	private TextView orderNoText;

	@ViewInject(R.id.flash_sale_order_time_text)
	private TextView orderTimeText;

	@ViewInject(R.id.flash_sale_order_goods_price_text)
	private TextView goodsPriceText;

	@ViewInject(R.id.flash_sale_reduce_view)
	private TextView discountText;

	@ViewInject(R.id.flash_sale_order_discount_text)
	private TextView couponPriceText;

	@ViewInject(R.id.flash_sale_order_pay_price_text)
	private TextView payPriceText;

	@ViewInject(R.id.flash_sale_order_paytype_text)
	private TextView payTypeText;

	@ViewInject(R.id.flash_sale_share_added_button)
	private ImageView shareButton;

	@ViewInject(R.id.flash_sale_contact_added_button)
	private Button contactButton;

	@ViewInject(R.id.flash_sale_order_goods_list_view)
	private ListView goodsListView;

	@ViewInject(R.id.flash_sale_order_layout)
	private RelativeLayout loadingLayout;

	@ViewInject(R.id.flash_sale_order_scroll_view)
	private ScrollView contentScrollView;

	// 呼叫
	private ContactDialog contactDialog;

	// 分享订单-标题
	private String shareTitle;
	// 分享订单-描述
	private String shareDesc;
	// 分享订单-朋友圈标题
	private String shareCircleTitle;
	// 分享订单-图片
	private String shareImageUrl;

	/**
	 * Starts as "" and is only overwritten by a non-empty extra, so the share URL, the contact
	 * dialog and the order number text never receive null from this field.
	 */
	private String orderId = "";

	/**
	 * Stays null until a reply titled "orderdetail" with resultcode "0" is parsed.
	 */
	private OrderDetailBean orderDetail = null;

	private OrderGoodsAdapter goodsAdapter = null;

	private List<OrderDetailBean$Orderlist> orderGoodsList = null;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.flash_sale_order_detail_name;
	}

	@Override
	protected final Integer getHeaderLayoutID() {
		return R.layout.flash_sale_title_bar_layout;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.flash_sale_order_detail_layout;
	}

	@Override
	public void initLayoutWedgits(View contentView) {
		// The @ViewInject fields are null until this runs, so the listener calls below depend on
		// it coming first.
		ViewUtils.inject(this);
		shareButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		loadingLayout.setOnClickListener(this);
		// Called last so that showLoadingState and the later reply handling find the injected
		// views.
		loadOrderDetail();
	}

	/**
	 * 加载指定的订单的详细信息
	 */
	private void loadOrderDetail() {
		// The request is sent only for a present, non-empty extra. Otherwise the reload layout
		// appears with no request, and tapping it re-checks the same intent, so it ends the same
		// way.
		if (getIntent().hasExtra("orderid") && !TextUtils.isEmpty(getIntent().getStringExtra("orderid"))) {
			orderId = getIntent().getStringExtra("orderid");
			try {
				// Closed by dismissLoadingDialog at the start of requestSuccess.
				showLoadingDialog(this.getString(R.string.loading_data_hint_text), false, false);
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderid", orderId);
				// The reply comes back through requestSuccess or requestFail, and requestSuccess
				// only fills the views for a reply titled "orderdetail".
				ServerRequests.requestOrderDetail(FlashSaleOrderDetailActivity.this, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showLoadingState();
		}
	}

	// 读取分享图片
	Bitmap shareThumbnail = null;

	/**
	 * 加载分享图片
	 */
	private void loadShareImage() {
		// Asks ImageLoader for the URL read from preference "wxshowimgurl", scaled toward 140x140.
		// The result goes to a ShareImageLoadListener bound to this activity, not to the caller.
		ImageLoader.getInstance().loadImage(shareImageUrl, new ImageSize(140, 140), new ShareImageLoadListener(this));
	}

	/**
	 * 显示无订单布局（点击可重新加载）
	 */
	private void showLoadingState() {
		// Swaps the content scroll view for the reload layout, which is clickable and calls
		// loadOrderDetail again.
		if (!loadingLayout.isShown())
			loadingLayout.setVisibility(View.VISIBLE);
		if (contentScrollView.isShown())
			contentScrollView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享按钮
		case R.id.flash_sale_share_added_button:
			// 若图片尚未加载，则重新读取
			if (shareThumbnail == null) {
				// The load is asynchronous, so the dialog opened next still gets the current
				// thumbnail, which may be null.
				loadShareImage();
			}
			WeChatShare.showShareDialog(this, shareTitle, shareDesc, shareCircleTitle, shareThumbnail, WeChatShare.buildShareUrl(this, "1", orderId), orderId);
			break;
		// 联系商家按钮
		case R.id.flash_sale_contact_added_button:
			if (contactDialog == null)
				contactDialog = new ContactDialog(this);
			// The dialog is built on first use and reused after that, and each show gets the
			// current orderId.
			contactDialog.show(orderId);
			break;
		// 无订单布局
		case R.id.flash_sale_order_layout:
			loadOrderDetail();
			break;
		}
	}

	@Override
	public void onDestory(EnabledHolder args) {
		super.onDestory(args);
		// Recycling frees the bitmap's pixel memory, and nulling it keeps the recycled bitmap from
		// being passed to a later share dialog.
		if (shareThumbnail != null) {
			shareThumbnail.recycle();
			shareThumbnail = null;
		}
	}

	@Override
	public void requestFail(TaggedCountBean responseModel) {
		super.requestFail(responseModel);
		this.dismissCommonDialog();
		// A failed request ends on the reload layout, so the user can tap to retry.
		showLoadingState();
	}

	@Override
	public void requestSuccess(TaggedCountBean responseModel) {
		try {
			dismissLoadingDialog();
			// On a non-200 status the toast reads resultdesc from the body. If that body is not
			// JSON, the JSONException is caught below and the reload layout is shown.
			if (responseModel.getStatusCode() == 200) {
				Map<String, Object> responseMapBody = responseModel.getResponseMap();
				String responseString = (String) responseMapBody.get("responseString");
				JSONObject responseBody = new JSONObject(responseString);
				// 操作成功
				if ("0".equals(responseBody.getString("resultcode"))) {
					// 订单详情
					if (responseModel.title.equals("orderdetail")) {
						// Visibility switches to the content view before the null check. A null
						// bean therefore still hides the reload layout and leaves the fields
						// unset.
						// A price field that is empty or not a number (yxjmprice must be whole) makes
						// Gson throw a RuntimeException; the catch below shows the reload layout.
						orderDetail = new Gson().fromJson(responseBody.toString(), OrderDetailBean.class);
						if (loadingLayout.isShown())
							loadingLayout.setVisibility(View.GONE);
						if (!contentScrollView.isShown())
							contentScrollView.setVisibility(View.VISIBLE);
						// 若获取到订单不为空
						if (orderDetail != null) {
							CommonUtil.setTextValue(paystatusText, CommonUtil.getPayStatusText(orderDetail.getPaystatus()));
							CommonUtil.setTextValue(orderNoText, orderId);
							orderTimeText.setText(orderDetail.getOrdertime());
							CommonUtil.setPriceText(goodsPriceText, Double.valueOf(orderDetail.getOrdergoodsallprice()));
							CommonUtil.setPriceText(couponPriceText, Double.valueOf(orderDetail.getCouponpayprice()));
							CommonUtil.setPriceText(payPriceText, Double.valueOf(orderDetail.getOrderpayprice()));
							CommonUtil.setIntegerPriceText(discountText, Integer.valueOf(orderDetail.getYxjmprice()));
							// 设置支付方式
							payTypeText.setText("支付方式："
									+ CommonUtil.getPayTypeText(orderDetail.getPaytype() + "", orderDetail.getPaychannel() + ""));
							// 若订单超过限定日期，则不可分享
							long orderTimeMillis = DateUtils.parseMillis(orderDetail.getOrdertime(), "yyyy-MM-dd HH:mm:ss");
							// Both times go through the same pattern, so the difference is in
							// milliseconds, and 259200000 ms is 3 × 24 × 3600 × 1000, which is
							// three days.
							long currentTimeMillis = DateUtils.parseMillis(DateUtils.currentDateTime(), "yyyy-MM-dd HH:mm:ss");
							// The comparison is >=, so an order placed at 10:00:00 loses its share
							// button at exactly 10:00:00 three days later.
							if (currentTimeMillis - orderTimeMillis >= 259200000)
								shareButton.setVisibility(View.GONE);
							else
								shareButton.setVisibility(View.VISIBLE);

							// 为订单商品添加适配器
							orderGoodsList = orderDetail.getOrderlist();
							goodsAdapter = new OrderGoodsAdapter(this, goodsListView, orderGoodsList);
							goodsListView.setAdapter(goodsAdapter);
							// The list is given an explicit height from its item count inside the
							// scroll view. A null order list throws here, and the catch then shows
							// the reload layout.
							CommonUtil.setListViewHeight(goodsListView, orderGoodsList.size());

							// A share tap before the remote image finishes still gets this bundled
							// bitmap.
							shareThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.order_share_thumbnail);
							// The share texts come from stored preferences and default to "" when
							// a key is absent.
							shareTitle = PreferenceUtil.getString(FlashSaleOrderDetailActivity.this, "wxfriendtitle", "");
							shareDesc = PreferenceUtil.getString(FlashSaleOrderDetailActivity.this, "wxshowdesc", "");
							shareCircleTitle = PreferenceUtil.getString(FlashSaleOrderDetailActivity.this, "wxcircletitle", "");
							shareImageUrl = PreferenceUtil.getString(FlashSaleOrderDetailActivity.this, "wxshowimgurl", "");
							loadShareImage();
						}
					}
				} else {
					// On a non-zero resultcode only a toast appears. The views keep their current
					// state, and the loading dialog is already closed.
					this.showToast(responseBody.getString("resultdesc"));
				}
			} else {
				showToast("状态码异常" + responseModel.getStatusCode() + "失败信息:"
						+ new JSONObject((String) responseModel.getResponseMap().get("responseString")).getString("resultdesc"));
			}
		} catch (JSONException | RuntimeException e) {
			// Malformed JSON, bad numbers or a null goods list all end here, and the reload layout
			// replaces the content.
			e.printStackTrace();
			showLoadingState();
		}
	}

}
