/*
 * Shows the detail of one order whose id arrives in the "orderid" intent extra. initLayoutWedgits
 * binds the views and sends an "orderdetail" request signed with that id and tagged with it.
 * requestSuccess only handles HTTP 200 with resultcode "0". It maps the numeric order status to
 * text, formats the paid amount, and shows only the first order item. It reveals the rate button
 * for a successful order with an empty evaluation.
 */
package cn.com.e.community.store.view.activity.order;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.RequestBean;
import cn.com.e.community.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.AsyImageView;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特殊订单明细
 * 
 */
public class OrderDetailSpecialActivity extends CommonActivity implements View.OnClickListener {

	private TextView orderNoText;
	private TextView statusText;
	private TextView phoneText;
	private TextView timeText;
	private TextView payTypeText;
	private TextView payAmountText;

	private LinearLayout contentLayout;

	/**
	 * Taken from the intent; when it is null or empty, no request is sent and the views stay
	 * blank.
	 */
	private String orderId;

	/**
	 * Holds the whole "orderdetail" response, whose fields are read directly.
	 */
	private JSONObject orderObject;
	/**
	 * Only index 0 of this array is displayed.
	 */
	private JSONArray orderItems;

	private AsyImageView goodsImage;
	private TextView goodsNameText;
	private TextView goodsCountText;
	private TextView goodsSpecText;
	private TextView goodsPriceText;
	private ImageView hiddenIcon;

	@Override
	protected final Integer getTitleBarResId() {
		return R.string.order_detail_title;
	}

	@Override
	protected final Integer getBaseLayoutId() {
		return R.layout.activity_base;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.confirmorder_layout;
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		try {
			orderNoText = (TextView) findViewById(R.id.TextView_orderNo);
			statusText = (TextView) findViewById(R.id.TextView_status);
			phoneText = (TextView) findViewById(R.id.TextView_phone);
			timeText = (TextView) findViewById(R.id.TextView_time);
			payTypeText = (TextView) findViewById(R.id.TextView_payType);
			payAmountText = (TextView) findViewById(R.id.TextView_payAmount);
			goodsImage = (AsyImageView) findViewById(R.id.AsyImageView_goods);
			goodsNameText = (TextView) findViewById(R.id.TextView_name);
			goodsCountText = (TextView) findViewById(R.id.TextView_count);
			goodsSpecText = (TextView) findViewById(R.id.TextView_spec);
			goodsPriceText = (TextView) findViewById(R.id.TextView_price);
			hiddenIcon = (ImageView) findViewById(R.id.ImageView_Hidden_Icon);
			hiddenIcon.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.orderId = getIntent().getStringExtra("orderid");

			try {
				String orderNo = this.orderId;
				if (!TextUtils.isEmpty(orderNo)) {
					RequestBean params = new RequestBean();
					TreeMap<String, String> treeMap = new TreeMap<String, String>();
					treeMap.put("orderid", orderNo);
					// The signature covers only the order id.
					params.sign(treeMap);
					RequestParams httpParams = new RequestParams();
					httpParams.put("orderid", orderNo);
					params.params = httpParams;
					params.setAction("orderdetail");
					params.setTag(orderNo);
					// If requestServer reports true, a loading dialog waits for the response. If
					// it reports false, the first child of contentLayout's parent is hidden and
					// contentLayout is shown instead.
					if (requestServer(params)) {
						showLoadingDialog("加载中");
					} else {
						ViewGroup vg = (ViewGroup) contentLayout.getParent();
						vg.getChildAt(0).setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			switch (id) {
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestFail(TaggedCountBean response) {
		super.requestFail(response);
		try {
			// The dialog is dismissed after a failure too, so it never outlives the request.
			dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean response) {
		super.requestSuccess(response);
		try {
			dismissLoadingDialog();
			int kStatusCode = response.getStatusCode();
			// Only status 200 is parsed; any other status leaves the page as it is.
			switch (kStatusCode) {
			case 200:
				Map<String, String> data = response.getData();
				String responseString = data.get("responseString");
				JSONObject jObject = parseJsonString(responseString);
				String resultcode = jObject.getString("resultcode");
				if ("0".equals(resultcode)) {
					if ("orderdetail".equals(response.title)) {
						this.orderObject = jObject;
						try {
							if (this.orderObject != null) {

								statusText.setText("");
								String status = this.orderObject.getString("orderstatus");
								// Status "1" shows in progress, "2" shows success and "3" shows
								// failure. Any other value is shown as received.
								if ("1".equals(status)) {
									status = "进行中";
								} else if ("2".equals(status)) {
									status = "交易成功";
								} else if ("3".equals(status)) {
									status = "交易失败";
								}
								statusText.setText("订单状态：" + status);
								orderNoText.setText("订单编号：" + orderObject.getString("orderid"));

								timeText.setText("下单时间：" + orderObject.getString("ordertime"));
								phoneText.setText("下单手机号：" + orderObject.getString("phone"));

								// The pay type line is filled only when both keys exist; otherwise
								// it keeps its layout text.
								if (this.orderObject.has("paytype") && this.orderObject.has("paychannel")) {
									payTypeText.setText(CommonUtil.getPayTypeName(orderObject.getString("paytype"), orderObject.getString("paychannel")));
								}

								// isNull is true both for a JSON null and for a missing key, so
								// either case shows an amount of "0".
								String orderpayprice = this.orderObject.isNull("orderpayprice") ? "0" : this.orderObject.getString("orderpayprice");
								String payedAmount = String.format(getString(R.string.order_detail_content_actual_pay_amount), formatMoney(orderpayprice));
								SpannableStringBuilder spanBuilder = new SpannableStringBuilder(payedAmount);
								// The red color covers everything from character index 5 to the
								// end, so the formatted text must be at least five characters
								// long.
								spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F83F3D")), 5, payedAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								payAmountText.setText(spanBuilder);

								orderItems = orderObject.getJSONArray("orderlist");
								// An empty list hides the item row, the total row and the total
								// divider instead.
								if (orderItems.length() != 0) {
									JSONObject object = this.orderItems.getJSONObject(0); // 单个物品
									JSONArray piclist = object.getJSONArray("piclist");
									for (int i = 0; i < piclist.length(); i++) {
										JSONObject obj = piclist.getJSONObject(i);
										if (obj.getString("ismain").equals("1")) {
											ViewHolderUtils.checkLoadingUri(goodsImage, obj.getString("goodsjpic"), obj.getString("goodzippic"));
											break;
										}
									}
									goodsNameText.setText(object.getString("goodsname"));
									goodsCountText.setText("x " + object.getString("goodscnt"));
									goodsSpecText.setText(object.getString("goodsgg"));
									goodsPriceText.setText("￥" + object.getString("zkgoodsprice"));
									
									goodsSpecText.setTextColor(Color.BLACK);
									goodsCountText.setTextColor(Color.BLACK);
									goodsPriceText.setTextColor(Color.BLACK);
								} else {
									findViewById(R.id.RelativeLayout_item).setVisibility(View.GONE);
									findViewById(R.id.RelativeLayout_total).setVisibility(View.GONE);
									findViewById(R.id.View_total).setVisibility(View.GONE);
								}
								// getString throws when "evaluation" is missing. The inner catch
								// absorbs this, so the rate button is shown only for status "2"
								// with an empty evaluation string.
								if ("2".equals(this.orderObject.getString("orderstatus")) && TextUtils.isEmpty(this.orderObject.getString("evaluation"))) {
									// 显示评价
									findViewById(R.id.Button_rate).setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
