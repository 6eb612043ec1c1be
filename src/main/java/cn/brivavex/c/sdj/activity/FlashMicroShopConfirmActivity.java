/*
 * Shows the confirmation page for a micro-shop order and drives it from coupon and account choice
 * through to payment. initData parses the order JSON from the "info" extra into string fields,
 * which bindPriceViews, updatePayChannelViews and refreshAccountPay then render. Coupon changes,
 * taps on the account switch and returns to the screen go through requestCoupon; onCouponSelected
 * or onCouponFailed then replaces the prices and the account state. Pressing confirm checks the
 * invoice input, asks for the account password when the account pays part of the order, and
 * submits the order. onPayResult then starts WxPayHelper, AlipayHelper or PaymentTask according to
 * payChannel, or opens the success page when nothing is left to pay.
 */
package cn.brivavex.c.sdj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.pay.ActivityHandler;
import cn.brivavex.c.sdj.pay.AlipayHelper;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ConfirmOrderContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.Orderlist;
import cn.brivavex.c.sdj.mvp.model.SgSelectCouponModel;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;
import cn.brivavex.c.sdj.mvp.presenter.ConfirmOrderPresenter;
import cn.brivavex.c.sdj.mvp.source.ApiProvider;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.WxPayHelper;
import cn.brivavex.client.app.utils.WxInstallChecker;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog;
import cn.brivavex.c.sdj.view.dialog.InputPasswordDialog;
import cn.brivavex.account.view.adapter.MyOrderGoodsAdapter;

import com.bestpay.app.PaymentTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles click events, radio-group changes and every presenter reply, so all of them
 * share the fields below without locking, on the thread that calls them.
 */
public class FlashMicroShopConfirmActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ConfirmOrderContract.View {

    /**
     * Empty until parseOrderInfo reads "orderid". Every request and the success page carry it.
     */
    private String orderId = "";
    /**
     * onCheckedChanged switches this between "1" and "4", and it is sent as "fptype".
     */
    private String fpType = "1";   // 默认餐饮发票
    private String fpInvoiceType = "2";     // 默认为电子发票
    /**
     * Flipped together with invoiceEnabled by the invoice switch and sent as "isfp".
     */
    private String fpEnabledFlag = "1";    //发票开关：开启时为0，关闭时为1
    private String goodsAllPrice ="";
    /**
     * When false, validateInvoice passes without checks and submitOrder sends empty "invoicetype"
     * and "fpemail".
     */
    private boolean invoiceEnabled = false;
    /**
     * Set from "iswxpay"; channel "0" is offered only when this is true and WxInstallChecker also
     * reports the app as installed.
     */
    private boolean wxPayEnabled = false;
    /**
     * The price strings here and below are kept exactly as the server sent them; bindPriceViews
     * formats them for display.
     */
    private String voucherPriceText = "";
    private String sellDiscountPrice = "";
    private String trafficFeePrice = "";
    private String orderPayPrice = "";
    /**
     * Codes used on this screen are "0" for WxPayHelper, "1" for AlipayHelper and "5" for
     * PaymentTask. parseOrderInfo overwrites this value, using "0" when "userPayChannel" is empty.
     */
    private String payChannel = "1";   // 默认支付宝
    private String shopId = "";
    /**
     * Current coupon code. A result from the voucher screen replaces it, and the next onResume
     * re-prices the order with it.
     */
    private String couponCode = "";
    /**
     * Face value of the current coupon, taken from the "couponlist" entry whose code matches
     * couponCode. An empty value or "0" makes bindPriceViews show the voucher count or
     * notAllowDesc instead.
     */
    private String couponMoney = "";
    private String goodsCount = "";
    /**
     * Text shown in place of a coupon when none applies; an empty value shows a fixed no-coupon
     * message instead.
     */
    private String notAllowDesc = "1";

    /**
     * Account flags from the order JSON: sysAccountLock "1" shows the account row, accStatus "1"
     * makes its switch usable, and autoOpenAccount "2" lets a positive balance switch it on at
     * start.
     */
    private String sysAccountLock = "";
    private String autoOpenAccount = "";
    private String accStatus = "";

    /**
     * Amount the account would cover. updateAccountView rewrites it only when the account is
     * unfrozen and switched on; otherwise it keeps its previous value. Above zero, it makes
     * confirm ask for the password.
     */
    private double accountPrice = 0.0;
    /**
     * State of the account switch, sent as "isopenacc" with the value "1" or "0".
     */
    private boolean accountChecked = false;
    /**
     * Set just before the submit request; from then on onResume no longer re-prices the order.
     */
    private boolean orderSubmitted = false;


    /**
     * Every request method calls through this, so it must be set by setPresenter or
     * attachPresenter before initData runs, because initData ends with a user-info request.
     */
    private ConfirmOrderContract.Presenter presenter;
    private MyOrderGoodsAdapter goodsAdapter = null;

    /**
     * True while only the first two goods are shown, so the next tap on examineLayout shows all of
     * them; false while the full list is shown.
     */
    private boolean goodsListExpanded = false;
    /**
     * orderList holds every parsed item. previewOrderList holds only the first two, and it is
     * filled only when there are more than two.
     */
    private List<Orderlist> orderList = null;
    private List<Orderlist> previewOrderList = null;
    /**
     * Filled once from "couponlist", with only the code set on each entry. Only the list's size
     * and those codes are used here.
     */
    private ArrayList<VoucherBean> vouchers = new ArrayList<>();

    @BindView(R.id.tv_no_install_wx)
    TextView tvNoInstallWx;

    @BindView(R.id.confirm_flash_coupon)    //优惠券
    TextView confirmFlashCoupon;
    @BindView(R.id.iv_flash_coupon_right)   //优惠券右箭头
    ImageView ivFlashCouponRight;

    @BindView(R.id.confrim_coupon_ll)    //选择优惠券
    LinearLayout confrimCouponLl;

    @BindView(R.id.confirm_flash_address)   //收货地址
    LinearLayout confirmFlashAddress;
    @BindView(R.id.view_confirm_flash_address)
    View viewConfirmFlashAddress;
    @BindView(R.id.flash_sale_confirm_sendway) //配送方式
    LinearLayout flashSaleConfirmSendway;

    @BindView(R.id.flash_sale_confirm_fp_view) //发票上面的线
    View flashSaleConfirmFpView;
    @BindView(R.id.flash_pay_way_fp_tip_tv) //发票提示
    TextView flashPayWayFpTipTv;
    @BindView(R.id.flash_pay_way_fp_switch_image)  //发票开关
            ImageView flashPayWayFpSwitchImage;

    @BindView(R.id.flash_sale_confirm_fp_ll)  //发票信息布局
    LinearLayout flashSaleConfirmFpLl;
    @BindView(R.id.flash_pay_way_fp_type_ele_rb)  //电子发票
    RadioButton flashPayWayFpTypeEleRb;
    @BindView(R.id.flash_pay_way_fp_type_paper_rb)  //纸质发票
    RadioButton flashPayWayFpTypePaperRb;
    @BindView(R.id.flash_pay_way_fp_type_rg)  //电子或纸质发票分组
    RadioGroup flashPayWayFpTypeRg;
    @BindView(R.id.flash_pay_way_fp_Rg)   //发票内容分组
    RadioGroup flashPayWayFpRg;
    @BindView(R.id.flash_pay_way_fp_head_et) //发票抬头
    EditText flashPayWayFpHeadEt;
    @BindView(R.id.flash_pay_way_fp_email_et) //发票收件人邮箱
    EditText flashPayWayFpEmailEt;
    @BindView(R.id.flash_ll_pay_way_fpy_email) //发票收件人邮箱布局
    LinearLayout flashLlPayWayFpyEmail;
    @BindView(R.id.flash_pay_way_fp_layout)   //发票信息填写布局
    LinearLayout flashPayWayFpLayout;

    @BindView(R.id.pay_way_account_line_up)
    View payWayAccountLineUp;
    @BindView(R.id.pay_way_account_balance_tv)
    TextView payWayAccountBalanceTv;
    @BindView(R.id.pay_way_account_switch_image)
    ImageView payWayAccountSwitchImage;
    @BindView(R.id.pay_way_account_tip_tv)
    TextView payWayAccountTipTv;
    @BindView(R.id.pay_way_account_right_image) //电子账户右箭头
            ImageView payWayAccountRightImage;
    @BindView(R.id.pay_way_account_ll)
    LinearLayout payWayAccountLl; //电子账户支付布局

    @BindView(R.id.pay_way_account_line_down)
    View payWayAccountLineDown;

    @BindView(R.id.flash_sale_confirm_goods_listview)   //商品列表
    RecyclerView flashSaleConfirmGoodsListview;
    @BindView(R.id.examineAllInfo)  //全部商品
    TextView examineAllInfo;
    @BindView(R.id.examineLayout)  //全部商品布局
    RelativeLayout examineLayout;
    @BindView(R.id.order_product_price)  //商品额
    TextView orderProductPrice;
    @BindView(R.id.traffic_price_iv) //运费图标
    ImageView  trafficPriceIv;
    @BindView(R.id.traffic_price) //运费钱
    TextView trafficPrice;
    @BindView(R.id.rl_contain_yf)  //运费
    RelativeLayout rlContainYf;
    @BindView(R.id.sell_price)   //减免金额
    TextView sellPrice;
    @BindView(R.id.rl_sell_price)   //减免
    RelativeLayout rlSellPrice;
    @BindView(R.id.voucher_price)  //优惠金额
    TextView voucherPrice;
    @BindView(R.id.voucher_rl)    //优惠
    RelativeLayout voucherRl;
    @BindView(R.id.pay_account_price)  //电子账户金额
    TextView payAccountPrice;
    @BindView(R.id.pay_account_rl)  //电子账户
    RelativeLayout payAccountRl;
    @BindView(R.id.orderpayprice_text)  //实际金额
    TextView orderpaypriceText;
    @BindView(R.id.orderpayprice_price)  //实际金额的钱
    TextView orderpaypricePrice;
    @BindView(R.id.flash_confirm_order_info)  //确认单标题
    TextView flashConfirmOrderInfo;
    @BindView(R.id.confirm_order_pay_price_tv) //立即支付的金额
    TextView confirmOrderPayPriceTv;
    @BindView(R.id.confirm_order)             //立即支付
    Button confirmOrder;
    @BindView(R.id.confrim_pay_way_alipay_img)  //支付宝图标
    ImageView confrimPayWayAlipayImg;
    @BindView(R.id.confrim_pay_way_bestpay_img)  //翼支付图标
    ImageView confrimPayWayBestPayImg;
    @BindView(R.id.confrim_pay_way_wx_img)   //微信图标
    ImageView confrimPayWayWxImg;
    @BindView(R.id.pay_way_wx_ll)
    LinearLayout payWayWxLl;
    @BindView(R.id.pay_way_alipay_ll)
    LinearLayout payWayAlipayLl;
    @BindView(R.id.pay_way_bestpay_ll)
    LinearLayout payWayBestPayLl;  //翼支付的布局
    @BindView(R.id.flash_pay_way_fp_num_et)
    EditText flashPayWayFpNumEt;
    @BindView(R.id.flash_pay_way_fp_addr_et)
    EditText flashPayWayFpAddrEt;
    @BindView(R.id.flash_pay_way_bank_num_et)
    EditText flashPayWayBankNumEt;
    @BindView(R.id.examineAllInfoImage)   //查看全部图标
    ImageView examineAllInfoImage;

    @BindView(R.id.pay_way_more_ll)
    LinearLayout payWayMoreLl;   //查看更多支付方式线性布局

    @BindView(R.id.more_pay_way_rl)   //查看更多支付方式
    RelativeLayout morePayWayRl;
    @BindView(R.id.more_pay_way_info_tv)   //查看更多支付方式描述
    TextView morePayWayInfoTv;
    @BindView(R.id.more_pay_way_img)
    ImageView morePayWayImg;

    @BindView(R.id.more_pay_way_line)
    View morePayWayLine;
    /**
     * Passed to AlipayHelper.pay. handleMessage adds nothing to ActivityHandler's own handling.
     */
    @SuppressLint("HandlerLeak")
    protected ActivityHandler payHandler = new ActivityHandler(this, 1) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Skips the refresh on the first onResume after creation, since initData has just rendered the
     * order.
     */
    private boolean firstResume = true;
    /**
     * Set by requestCoupon and cleared by either coupon callback. While it is set, taps on the
     * account switch only bring the loading dialog back.
     */
    private boolean accountLoading = false;  // 电子账户是否正在查询
    /**
     * Tells a tap on the switch apart from an automatic refresh. Only after a tap do failures roll
     * the switch back and a frozen account show a dialog; onResume clears it again.
     */
    private boolean accountToggledByUser = false;

    /**
     * Asks the server to re-price the order for the given coupon and the current account switch.
     * The sorted map holds orderid, userloginid and couponcode and is signed by RequestSigner.
     * issend and isopenacc are then added, and the params' text is stored as the sign content.
     * onCouponSelected, or onCouponFailed for "sgselectcoupon", is where accountLoading is cleared
     * again.
     */
    private void requestCoupon(String couponCode, boolean showLoading) {
        // Set before anything else so that a tap on the account switch during the round trip
        // cannot start a second request.
        accountLoading = true;
        if (showLoading) {
            showLoadingDialog(getString(R.string.str_loading), false, false);
        }

        // An empty login id is sent as it is; nothing here checks for it.
        String userloginid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> parames = new TreeMap<String, String>();
        parames.put("orderid", orderId);
        parames.put("userloginid", userloginid);
        parames.put("couponcode", couponCode);

        RequestParams params = RequestSigner.buildParams(parames, "sgselectcoupon", "YOUR_PRIVATE_KEY");

        params.addParam("issend", "0");  //是否配送
        // A tap on the switch has already flipped accountChecked, so the server prices the new
        // state, and a failure flips it back.
        params.addParam("isopenacc", accountChecked ? "1" : "0"); // 是否选中电子账户

        String signCls = params.toString();
        params.setSignContent(signCls);
        params.setOrderId(orderId);

        // The method name doubles as the response name that onCouponFailed compares against.
        presenter.selectCoupon("sgselectcoupon", params);
    }

    /**
     * Rebuilds both lists from "skulist" and installs a new adapter and layout manager each time.
     * With more than two items, only the first two are shown and examineLayout offers the rest.
     * For example, five items show two rows and a count label with 5 in red. If any entry is not
     * an object, JSONException skips the adapter setup, so no list is shown.
     */
    private void showGoodsList(JSONArray jsonArray) {
        try {
            orderList = new ArrayList<>();
            previewOrderList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                Orderlist orderlist = new Orderlist();
                JSONObject jObject = jsonArray.getJSONObject(i);
                orderlist.setGoodsname(jObject.optString("skuname"));
                orderlist.setGoodsgg(jObject.optString("skuspec"));
                // optInt gives 0 when "skucount" is missing or not numeric; the optString fields
                // fall back to an empty string.
                orderlist.setGoodscnt(jObject.optInt("skucount"));
                orderlist.setMarketingDescribe(jObject.optString("marketingDescribe"));
                orderlist.setCommodityPrice(jObject.optString("commodityPrice"));
                // optDouble gives NaN when "activityprice" is missing or not numeric, and that NaN
                // reaches the adapter as it is.
                orderlist.setZkgoodsprice(jObject.optDouble("activityprice"));
                orderlist.setYouhuiprice(jObject.optString("youhuiprice"));
                orderlist.setGoodsid(jObject.optString("skuid"));
                orderList.add(orderlist);
            }

            goodsAdapter = new MyOrderGoodsAdapter(this, orderList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            flashSaleConfirmGoodsListview.setLayoutManager(linearLayoutManager);

            // Exactly two items or fewer show everything and hide examineLayout, so
            // toggleGoodsList cannot be reached.
            if (orderList.size() > 2) {
                goodsListExpanded = true;
                examineLayout.setVisibility(View.VISIBLE);
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + orderList.size() + "</font>种商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                previewOrderList.add(orderList.get(0));
                previewOrderList.add(orderList.get(1));
                goodsAdapter.setOrderList(previewOrderList);
            } else {
                examineLayout.setVisibility(View.GONE);
                goodsAdapter.setOrderList(orderList);
            }
            // The adapter is attached after setOrderList, so the first layout already uses the
            // preview or full list chosen above.
            flashSaleConfirmGoodsListview.setAdapter(goodsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*设置电子账户支付是否可用*/
    private void refreshAccountPay(JSONObject orderInfo) {

        // Called with the full order JSON at start, and after each successful coupon reply with a
        // small object that has only the account keys plus "type". sysAccountLock and accStatus
        // come from parseOrderInfo and are never updated by replies.
        if (sysAccountLock.equals("1")) {
            payWayAccountLl.setVisibility(View.VISIBLE);
            payWayAccountLineUp.setVisibility(View.GONE);
            payWayAccountLineDown.setVisibility(View.VISIBLE);

            updateAccountView(orderInfo);

        } else {
            payWayAccountLl.setVisibility(View.GONE);
            payWayAccountLineUp.setVisibility(View.GONE);
            payWayAccountLineDown.setVisibility(View.GONE);
        }

        // Runs on both branches, so every account refresh also asks the presenter for the user's
        // account data; onAccountLoaded caches what comes back.
        queryUserInfo();
    }

    /**
     * Same request as onResume's refresh, but with the loading dialog shown; used when the user
     * taps the account switch.
     */
    private void selectCoupon(String couponCode) {
        requestCoupon(couponCode, true);
    }

    /**
     * Each empty argument falls back to a string resource, so a reply with no texts still gives a
     * complete dialog. No listener is set, so the button only closes it.
     */
    private void showAccountFrozenDialog(String customTitle, String customContent, String customBtn) {
        String title = TextUtils.isEmpty(customTitle) ? getString(R.string.str_account_frozen_title) : customTitle;
        String message = TextUtils.isEmpty(customContent) ? getString(R.string.str_account_frozen_content) : customContent;
        String buttontext = TextUtils.isEmpty(customBtn) ? getString(R.string.str_account_frozen_btnstr) : customBtn;

        ConfirmDialog dialog = new ConfirmDialog(this, title, message, "", buttontext);
        dialog.show();
    }

    /**
     * Only accStatus "1" gives a usable switch; otherwise the arrow is shown and accountChecked is
     * forced off. The payment row appears only when "weatherfreeze" is "0" and the switch is on.
     * The switch image and balance colour are redrawn at the end on every path, so they match the
     * final accountChecked.
     */
    private void updateAccountView(JSONObject jsonObject) {
        if (TextUtils.equals(accStatus, "1")) {
            payWayAccountSwitchImage.setVisibility(View.VISIBLE);
            payWayAccountTipTv.setVisibility(View.GONE);
            payWayAccountRightImage.setVisibility(View.GONE);
            try {
                String weatherfreeze = jsonObject.optString("weatherfreeze");
                String accountBalance = "";
                // An empty balance in the input falls back to the cached "accmoney" value, which
                // may be "..." from an earlier reply.
                if (TextUtils.isEmpty(jsonObject.optString("accountBalance"))) {
                    accountBalance = PrefsHelper.getInstance().getString("accmoney"); // 金额
                } else {
                    accountBalance = jsonObject.optString("accountBalance"); // 金额
                }

                if (TextUtils.equals(autoOpenAccount, "2")) {
                    // The initial order JSON has no "type", but the refresh object from
                    // onCouponSelected does. The auto-select therefore runs once at start and
                    // never overrides a later choice by the user.
                    if(!jsonObject.has("type")){
                        if (TextUtils.isEmpty(accountBalance)) {
                            accountChecked = false;
                        } else {
                            // For example "12.50" switches the account on and "0" leaves it off.
                            // Text that is not a number throws NumberFormatException, and the
                            // catch below turns the switch off.
                            if (Double.valueOf(accountBalance) > 0) {
                                accountChecked = true;
                            } else {
                                accountChecked = false;
                            }
                        }
                    }

                }
                //weatherfreeze 冻结标识
                if (TextUtils.equals(weatherfreeze, "0") && accountChecked) {      //判断未冻结
                    // getString throws JSONException when "accountprice" is missing. That skips
                    // the row, the price and the balance cache below; an empty value counts as 0.
                    // For example "3.00" sets accountPrice to 3.0.
                    accountPrice = TextUtils.isEmpty(jsonObject.getString("accountprice")) ? 0 : Double.valueOf(jsonObject.getString("accountprice"));
                    payAccountRl.setVisibility(View.VISIBLE);
                    payAccountPrice.setText(formatMoney(jsonObject.getString("accountprice")));
                } else {
                    payAccountRl.setVisibility(View.GONE);
                }

                // Reached only when nothing above threw. The cache is read again two lines down
                // and by later calls that lack a balance.
                PrefsHelper.getInstance().putString("accmoney", accountBalance);

            } catch (NumberFormatException e) {
                // Reached from a balance or account price that is not a number. This also skips
                // the cache write above.
                accountChecked = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            payWayAccountSwitchImage.setVisibility(View.GONE);
            payWayAccountTipTv.setVisibility(View.GONE);
            payWayAccountRightImage.setVisibility(View.VISIBLE);
            accountChecked = false;
        }

        payWayAccountSwitchImage.setImageResource(accountChecked ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
        payWayAccountBalanceTv.setTextColor(accountChecked ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
        // Shows the cached balance in the form (￥12.50), even when the switch is off or the
        // account is not usable.
        payWayAccountBalanceTv.setText(String.format("(￥%s)", PrefsHelper.getInstance().getString("accmoney")));
    }

    /**
     * Reads the order JSON once at start. Keys read with getString are required: the first missing
     * one throws JSONException, which is caught here. Fields after it keep their defaults, and the
     * invoice section and goods list are skipped. For example, a missing "notallowdesc" leaves
     * vouchers empty and no goods shown.
     */
    private void parseOrderInfo(String orderInfoStr) {
        try {
            // An empty or null "info" leaves every field at its default, and the later rendering
            // runs on those defaults.
            if (TextUtils.isEmpty(orderInfoStr)) {
                return;
            }

            // The shop id and goods count come from the intent's extras, not from the JSON.
            shopId = getIntent().getStringExtra("shopid");
            goodsCount = getIntent().getStringExtra("goodscount");

            // The "info" text is parsed again in initData for refreshAccountPay; this object is
            // not kept.
            JSONObject jsonObject = new JSONObject(orderInfoStr);
            autoOpenAccount = jsonObject.optString("autoOpenAccount");
            sysAccountLock = jsonObject.optString("sysAccountLock");
            accStatus = jsonObject.optString("accstatus");
            orderId = jsonObject.getString("orderid");
            goodsAllPrice = jsonObject.optString("goodsallprice");
            voucherPriceText = jsonObject.getString("couponmoneycur");
            sellDiscountPrice = jsonObject.getString("yxjmprice");
            orderPayPrice = jsonObject.getString("orderpayprice");
            couponCode = jsonObject.getString("couponcodecur");
            trafficFeePrice = jsonObject.getString("yfallprice");
            payChannel = TextUtils.isEmpty(jsonObject.optString("userPayChannel")) ? "0" : jsonObject.optString("userPayChannel");     //默认为微信支付
            String wxSwitch = jsonObject.getString("iswxpay"); //0：不支持
            // Only the exact value "0" turns WeChat payment off; any other text, including an
            // empty one, turns it on.
            wxPayEnabled = wxSwitch.equals("0") ? false : true;
            notAllowDesc = jsonObject.getString("notallowdesc");
            // getString also returns the text of a nested array, so this accepts either a real
            // array or a string that holds one.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("couponlist"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                VoucherBean bean = new VoucherBean();
                bean.setCouponcode(object.getString("couponcode"));  //优惠券码
                // If several entries share the current code, the last one sets couponMoney. The
                // code itself is required, so an entry without it ends parsing.
                if (bean.getCouponcode().equals(couponCode))
                    couponMoney = object.getString("couponmoney");  //优惠券面额
                vouchers.add(bean);
            }

            flashSaleConfirmSendway.setVisibility(View.GONE);    //配送方式隐藏
            // An "invoicetype" of "1" leaves the invoice section as the layout has it. Any other
            // value shows it, and only the electronic type can be picked.
            if (!TextUtils.equals("1", jsonObject.getString("invoicetype"))) {
                flashSaleConfirmFpLl.setVisibility(View.VISIBLE);
                flashSaleConfirmFpView.setVisibility(View.VISIBLE);
                //只显示电子发票
                flashPayWayFpTypeEleRb.setVisibility(View.VISIBLE);
                flashPayWayFpTypeEleRb.setChecked(true);
                flashPayWayFpTypePaperRb.setVisibility(View.GONE);
                fpInvoiceType = "2"; //默认为电子发票
                flashLlPayWayFpyEmail.setVisibility(View.VISIBLE);
            }

            // Comes last, so a failure anywhere above means the goods list is never built.
            showGoodsList(jsonObject.getJSONArray("skulist"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback rules as showAccountFrozenDialog, with a password-error default message.
     * Button type 1 reopens the password prompt; other button types only close the dialog.
     */
    private void showPasswordErrorDialog(String customTitle, String customContent, String customBtn) {
        String title = TextUtils.isEmpty(customTitle) ? getString(R.string.str_account_frozen_title) : customTitle;
        String message = TextUtils.isEmpty(customContent) ? getString(R.string.str_account_error_pswd) : customContent;
        String buttontext = TextUtils.isEmpty(customBtn) ? getString(R.string.str_account_frozen_btnstr) : customBtn;

        ConfirmDialog dialog = new ConfirmDialog(this, title, message, "", buttontext);
        dialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int buttonType) {
                if (buttonType == 1) {  //重新输入密码
                    showPayPasswordDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Takes a password that showPayPasswordDialog has already run through PasswordEncryptor. The
     * login id is sent as the account number.
     */
    private void verifyAccountPassword(String password) {
        // The loading text here is a fixed string, not a resource like the one requestCoupon uses.
        showLoadingDialog("正在验证", false, false);
        String userloginid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> parames = new TreeMap<String, String>();
        parames.put("accountno", userloginid);
        parames.put("custpaypwd", password);

        RequestParams params = RequestSigner.buildParams(parames, "accverifypasswd", "YOUR_PRIVATE_KEY");
        presenter.verifyPassword("accverifypasswd", params);
    }

    /**
     * Asks for the current user's data, sending user type "1" and an empty "zoneid". It is called
     * after every account refresh.
     */
    private void queryUserInfo() {
        String userloginid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> parames = new TreeMap<String, String>();
        parames.put("userloginid", userloginid);
        parames.put("usertype", "1");

        RequestParams params = RequestSigner.buildParams(parames, "userquery", "YOUR_PRIVATE_KEY");

        params.addParam("zoneid", "");

        String signCls = params.toString();
        params.setSignContent(signCls);

        presenter.queryUserInfo("userquery", params);
    }

    /**
     * Sends the final order with the coupon, pay channel, account switch and invoice fields. The
     * invoice title, tax number, address and bank account are always sent; only "invoicetype" and
     * "fpemail" are blanked when invoicing is off. orderSubmitted is set just before the presenter
     * call, so a later onResume does not re-price an order that has already been placed.
     */
    private void submitOrder() {
        try {
            showLoadingDialog("加载中", false, false);
            String userloginid = PrefsHelper.getInstance().getString("userLoginId");
            Map<String, String> parames = new TreeMap<String, String>();
            parames.put("orderid", orderId);  //订单id
            parames.put("userloginid", userloginid);  //用户登录id
            // A device id from CommonUtil goes into the signed map with the order data.
            parames.put("hardid", CommonUtil.getDeviceUniqueId(this));  //硬件编号
            parames.put("shopid", shopId);  //微店id
            parames.put("paytype", "1");   //支付方式
            parames.put("couponcode", couponCode);  //优惠券
            parames.put("wallettype", payChannel);  //支付渠道

            parames.put("remark", "");  //备注


            RequestParams params = RequestSigner.buildParams(parames, "microshopqrorder", "YOUR_PRIVATE_KEY");

            params.addParam("issend", "0"); //是否配送
            params.addParam("addrid", "");  //地址id
            params.addParam("isappoint", "");  //是否预约
            params.addParam("accpttime", "");  //预约时间
            params.addParam("isopenacc", accountChecked ? "1" : "0");		 //是否选中电子账户
            params.addParam("isfp", fpEnabledFlag);//发票开关
            // The invoice EditTexts are read at the moment of sending. Turning invoicing off
            // earlier has cleared only the title.
            params.addParam("fptitle", flashPayWayFpHeadEt.getText().toString()); //发票抬头
            params.addParam("fptype", fpType);//发票类型 日用品发票是 4 ，餐饮发票是 1
            params.addParam("fpshibienumber", flashPayWayFpNumEt.getText().toString());//纳税人识别号
            params.addParam("fpaddress", flashPayWayFpAddrEt.getText().toString());//地址
            params.addParam("fpbankaccount", flashPayWayBankNumEt.getText().toString());//银行账号
            // The electronic or paper choice and the email are sent only when invoicing is on.
            params.addParam("invoicetype",invoiceEnabled ? fpInvoiceType : "");			//电子、纸质发票
            params.addParam("fpemail",invoiceEnabled ? flashPayWayFpEmailEt.getText().toString() :"");   //电子发票收件人的邮箱
            String signCls = params.toString();
            params.setSignContent(signCls);
            params.setOrderId(orderId);

            // Set even if the call below fails, so the screen stops refreshing from then on.
            orderSubmitted = true;
            presenter.submitOrder("microshopqrorder", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. parseOrderInfo sets payChannel, prices and account flags, which
     * updatePayChannelViews, bindPriceViews and refreshAccountPay then read. The catch-all means a
     * failure in any step skips only the steps after it.
     */
    private void initData() {
        try {
            bindClickListeners();
            parseOrderInfo(getIntent().getStringExtra("info"));
            updatePayChannelViews();
            bindPriceViews();
            // The extra is parsed a second time. If it is null or not valid JSON, this throws and
            // only the account section is skipped.
            refreshAccountPay(new JSONObject(getIntent().getStringExtra("info")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders every price from the string fields; it runs at start and after each successful
     * coupon reply. The sell-discount and voucher rows appear only for amounts above zero: "0.00"
     * hides a row and "2.5" shows it. The coupon label prefers couponMoney, then the number of
     * vouchers, then notAllowDesc.
     */
    private void bindPriceViews() {
        orderProductPrice.setText(formatMoney(goodsAllPrice));
        orderpaypricePrice.setText(formatMoney(orderPayPrice));
        confirmOrderPayPriceTv.setText(formatMoney(orderPayPrice));

        // Double.valueOf throws NumberFormatException on text that is not a number; in initData
        // the catch-all handles it.
        if (!TextUtils.isEmpty(sellDiscountPrice) && Double.valueOf(sellDiscountPrice) > 0) {
            rlSellPrice.setVisibility(View.VISIBLE);
            sellPrice.setText(formatMoney(sellDiscountPrice));
        } else {
            rlSellPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucherPriceText) && Double.valueOf(voucherPriceText) > 0) {
            voucherRl.setVisibility(View.VISIBLE);
            voucherPrice.setText(formatMoney(voucherPriceText));
        } else {
            voucherRl.setVisibility(View.GONE);
        }

        // The freight row is always hidden here, but its text is still kept current.
        rlContainYf.setVisibility(View.GONE);
        trafficPrice.setText(formatMoney(trafficFeePrice));

        orderpaypriceText.setText(getString(R.string.person_center_order_really_pay));


        // Checked first, so a chosen coupon's value wins over the plain voucher count.
        if (!"0".equals(couponMoney) && !TextUtils.isEmpty(couponMoney)) {
            confirmFlashCoupon.setBackgroundResource(R.drawable.confirm_order_red_bg);
            confirmFlashCoupon.setTextColor(getResources().getColor(R.color.white));
            confrimCouponLl.setEnabled(true);
            ivFlashCouponRight.setVisibility(View.VISIBLE);

            String str = String.format(getString(R.string.str_flash_sales_conpon), couponMoney);
            confirmFlashCoupon.setText(str);
        } else if (vouchers.size() > 0) {
            confirmFlashCoupon.setBackgroundResource(R.drawable.confirm_order_red_bg);
            confirmFlashCoupon.setTextColor(getResources().getColor(R.color.white));
            confrimCouponLl.setEnabled(true);
            ivFlashCouponRight.setVisibility(View.VISIBLE);
            confirmFlashCoupon.setText(String.format(getString(R.string.confirm_order_voucher_use_nuber_str), vouchers.size()));
        } else {
            // The coupon row stays clickable even with nothing to pick, so the voucher screen can
            // still be opened.
            ivFlashCouponRight.setVisibility(View.VISIBLE);
            confrimCouponLl.setEnabled(true);
            if (TextUtils.isEmpty(notAllowDesc)) {
                confirmFlashCoupon.setText("无可用优惠券");
            } else {
                confirmFlashCoupon.setText(notAllowDesc);
            }
        }
    }

    /**
     * Sets the page title and the selected payment icon from payChannel. A channel other than "0",
     * "1" or "5" leaves the icons as the layout has them.
     */
    private void updatePayChannelViews() {
        trafficPriceIv.setVisibility(View.GONE);
        flashConfirmOrderInfo.setText(getString(R.string.str_flashsale_confirm_micro_shop));
        // Only the icons are set here. If channel "0" cannot be used (the app is not installed or
        // iswxpay is "0"), the notice is shown and payChannel falls back to "1", matching the
        // selected Alipay icon.
        if (TextUtils.equals(payChannel, "0")) {
            // Both conditions are needed: an installed app with "iswxpay" at "0" still falls back
            // to channel "1".
            if (WxInstallChecker.isWxInstalled(this) && wxPayEnabled) {
                confrimPayWayWxImg.setVisibility(View.VISIBLE);
                confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_selected);
                confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_un_selected);
                confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_un_selected);
            } else {
                payChannel = "1";
                tvNoInstallWx.setVisibility(View.VISIBLE);
                confrimPayWayWxImg.setVisibility(View.GONE);
                if (!wxPayEnabled) {
                    tvNoInstallWx.setText("暂不支持微信支付");
                }
                confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_un_selected);
                confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_selected);
                confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_un_selected);
            }

        } else if (TextUtils.equals(payChannel, "1")) {
            confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_un_selected);
            confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_selected);
            confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_un_selected);
        } else if (TextUtils.equals(payChannel, "5")) {
            confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_un_selected);
            confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_un_selected);
            confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_selected);
        }
        // The full list of payment ways is shown directly, and its collapse row is hidden, so
        // onClick's more_pay_way_rl case is never reached.
        morePayWayLine.setVisibility(View.GONE);
        morePayWayRl.setVisibility(View.GONE);
        payWayMoreLl.setVisibility(View.VISIBLE);

        // The address rows are hidden because this order is never delivered; requests send
        // "issend" as "0".
        confirmFlashAddress.setVisibility(View.GONE);
        viewConfirmFlashAddress.setVisibility(View.GONE);
    }

    /**
     * Every id handled in onClick is registered here; a new case there also needs a listener here.
     * Both radio groups report to onCheckedChanged.
     */
    private void bindClickListeners() {
        confirmOrder.setOnClickListener(this);
        confrimCouponLl.setOnClickListener(this);
        payWayAccountSwitchImage.setOnClickListener(this);
        flashPayWayFpSwitchImage.setOnClickListener(this);
        flashPayWayFpRg.setOnCheckedChangeListener(this);  //发票内容分组
        flashPayWayFpTypeRg.setOnCheckedChangeListener(this);  //电子或纸质发票分组
        examineLayout.setOnClickListener(this);
        payWayAccountLl.setOnClickListener(this);
        payWayAlipayLl.setOnClickListener(this);
        payWayBestPayLl.setOnClickListener(this);
        payWayWxLl.setOnClickListener(this);
        morePayWayRl.setOnClickListener(this);
    }

    /**
     * Opens the voucher list with request code 222. A reply with result code 111 is taken in
     * onActivityResult, and the next onResume re-prices with the new coupon.
     */
    private void openVoucherList() {
        Intent voucherIntent = new Intent(this, FlashVoucherActivity.class);
        voucherIntent.putExtra("orderid", orderId);  //订单id
        voucherIntent.putExtra("couponcode", couponCode);    //当前优惠券码
        voucherIntent.putExtra("flashshopping", true);
        startActivityForResult(voucherIntent, 222);
    }

    /**
     * Switches between the full list and the first-two preview and tells the adapter to redraw. If
     * showGoodsList never built the lists, goodsAdapter is null and the catch-all swallows the
     * resulting exception.
     */
    private void toggleGoodsList() {
        try {
            if (goodsListExpanded) {
                goodsListExpanded = false;
                examineAllInfo.setText("收起");
                examineAllInfoImage.setImageResource(R.mipmap.confirm_top_icon);
                goodsAdapter.setOrderList(orderList);
            } else {
                goodsListExpanded = true;
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + orderList.size() + "</font>种商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                goodsAdapter.setOrderList(previewOrderList);
            }
            // setOrderList alone is not relied on to redraw the rows; this call refreshes them for
            // either list.
            goodsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks nothing while invoicing is off. When it is on, the title needs at least two
     * characters and the email must be non-empty and pass CommonUtil.isEmail; each failure shows a
     * toast and returns false.
     */
    private boolean validateInvoice() {
        if (invoiceEnabled) { //开启发票之后
            // A one-character title such as "A" fails here, the same as an empty one.
            if (TextUtils.isEmpty(flashPayWayFpHeadEt.getText().toString())
                    || flashPayWayFpHeadEt.getText().toString().length() < 2) {
                shortToast("公司名称不能少于两个字");
                return false;
            }
            //不能为空,
            String email = flashPayWayFpEmailEt.getText().toString();
            // The email is checked whether the electronic or the paper type is selected.
            if(TextUtils.isEmpty(email)){
                shortToast("收件人邮箱不能为空");
                return false;
            } else if (!CommonUtil.isEmail(email)) {
                shortToast(getString(R.string.str_check_email));
                return false;
            }
        }
        return true;
    }

    /**
     * Prompts for the account password. Button type 1 encrypts the input and sends it for
     * verification; other types do nothing.
     */
    private void showPayPasswordDialog() {
        InputPasswordDialog dialog = new InputPasswordDialog(this, "请输入6位账户密码", "", "", false);
        dialog.setOnInputListener(new InputPasswordDialog.OnInputListener() {
            @Override
            public void onInput(int buttontype, String password) {
                if (buttontype == 1) {
                    try {
                        // If encryption throws, the error is only printed and nothing is sent, so
                        // the user stays on the page.
                        verifyAccountPassword(PasswordEncryptor.encrypt(password));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Passes the order id, the goods count and the "online" type to the success page.
     */
    private void gotoSuccessPage() {
        Intent intent = new Intent(this, FlashOrderSuccessActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("goodscnt", goodsCount);
        intent.putExtra("type", "online");
        startActivity(intent);
        // Finishing removes this page from the back stack, so Back cannot reopen a paid order.
        finish();
    }

    @Override
    protected Integer getCommonLayoutId() {
        return R.layout.activity_common_title;
    }

    /**
     * Stores the presenter that every request method calls.
     */
    public void attachPresenter(ConfirmOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the message and closes the page.
     */
    public void uploadErrorLog(String msg) {
        shortToast(msg);
        finish();
    }

    /**
     * Caches the account data after a "0" result, storing "..." for an empty balance. Other
     * results are ignored, and nothing is redrawn here.
     */
    @Override
    public void onAccountLoaded(String resultCode, String resultMsg, AccountModel model) {
        if (isFinishing())
            return;

        if (TextUtils.equals(resultCode, "0")) {
            PrefsHelper.getInstance().putString("accmoney", TextUtils.isEmpty(model.getAccmoney()) ? "..." : model.getAccmoney());
            PrefsHelper.getInstance().putString("accstatus", model.getAccstatus());
            PrefsHelper.getInstance().putString("isopenacc", model.getIsopenacc());
            PrefsHelper.getInstance().putString("weatherfreeze", model.getWeatherfreeze());
        }
    }

    /**
     * On a "0" result, replaces the five price fields, re-renders them and refreshes the account
     * row with the reply's values. On any other result, a tapped switch is flipped back and the
     * message is toasted. Both paths end by caching the reply's balance.
     */
    @Override
    public void onCouponSelected(String resultCode, String resultMsg, SgSelectCouponModel model) {
        if (isFinishing())
            return;

        // Cleared first, so the account switch accepts taps again whatever the result.
        accountLoading = false;

        if (TextUtils.equals(resultCode, "0")) {
            voucherPriceText = model.getYhprice();
            sellDiscountPrice = model.getYxjmprice();
            goodsAllPrice = model.getGoodsallprice();
            orderPayPrice = model.getOrderpayprice();
            trafficFeePrice = model.getYfallprice();
            confirmFlashAddress.setVisibility(View.GONE);
            viewConfirmFlashAddress.setVisibility(View.GONE);
            bindPriceViews();

            // A frozen account always turns the switch off, but the dialog appears only when the
            // user caused this request.
            if (TextUtils.equals(model.getWeatherfreeze(), "1")) {  //账户被冻结了
                accountChecked = false;

                if (accountToggledByUser) {
                    showAccountFrozenDialog(model.getAltertitledesc(), resultMsg, model.getAlterbuttondesc());
                }
            }

            try {
                JSONObject accountInfoObj = new JSONObject();
                accountInfoObj.put("weatherfreeze", model.getWeatherfreeze());
                accountInfoObj.put("accountBalance", model.getAccountBalance());
                accountInfoObj.put("accountprice", model.getAccountprice());
                // "type" stops updateAccountView from auto-selecting the account from the balance,
                // so the user's choice or the frozen override above stands.
                accountInfoObj.put("type", "select");   //选择优惠券后的刷新
                refreshAccountPay(accountInfoObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Undoes the flip made by the switch tap, so the switch again shows the state the
            // server last priced.
            if (accountToggledByUser) {
                accountChecked = !accountChecked;
                payWayAccountSwitchImage.setImageResource(accountChecked ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                payWayAccountBalanceTv.setTextColor(accountChecked ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
            }
            shortToast(resultMsg);
        }

        // Runs for every result code. updateAccountView falls back to this cache when a balance is
        // missing.
        PrefsHelper.getInstance().putString("accmoney", TextUtils.isEmpty(model.getAccountBalance()) ? "..." : model.getAccountBalance());
    }

    /**
     * Only a failed "sgselectcoupon" call clears accountLoading and rolls back a tapped switch;
     * failures of other calls only show their message.
     */
    @Override
    public void onCouponFailed(String responseName, String errorCode, String errorMsg) {
        if (isFinishing())
            return;

        if (TextUtils.equals(responseName, "sgselectcoupon")) {
            accountLoading = false;
            if (accountToggledByUser) {
                accountChecked = !accountChecked;
                payWayAccountSwitchImage.setImageResource(accountChecked ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                payWayAccountBalanceTv.setTextColor(accountChecked ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
            }
        }

        shortToast(errorMsg);
    }

    @Override
    public void onUserQueryEmpty(String resultCode, String errorMsg, JSONObject jsonObject) {

    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * On success, a "weatherfreeze" of "1" stops with the frozen-account dialog. Otherwise the
     * invoice input is checked again and the order is sent. On failure, "weatherfreeze" "0" offers
     * to re-enter the password, and any other value, including a missing key, shows the
     * frozen-account dialog.
     */
    @Override
    public void onSubmitResult(String resultCode, String message, JSONObject orderInfo) {
        if (isFinishing())
            return;

        try {
            if (TextUtils.equals(resultCode, "0")) {//密码验证通过
                // Without a "weatherfreeze" key, success is treated the same as an unfrozen
                // account.
                if (orderInfo.has("weatherfreeze")) {
                    if (orderInfo.getString("weatherfreeze").equals("1")) { //冻结
                        showAccountFrozenDialog(orderInfo.optString("altertitledesc"), orderInfo.optString("resultdesc"), orderInfo.optString("alterbuttondesc"));
                    } else {
                        if (validateInvoice()) {
                            submitOrder();
                        }
                    }
                } else {
                    if (validateInvoice()) {
                        submitOrder();
                    }
                }
            } else {
                if (orderInfo.has("weatherfreeze") && orderInfo.getString("weatherfreeze").equals("0")) { //密码错误
                    showPasswordErrorDialog(orderInfo.optString("altertitledesc"), orderInfo.optString("resultdesc"), orderInfo.optString("alterbuttondesc"));
                } else {
                    showAccountFrozenDialog(orderInfo.optString("altertitledesc"), orderInfo.optString("resultdesc"), orderInfo.optString("alterbuttondesc"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes straight to the success page with no further checks.
     */
    public void onOrderSuccess() {
        gotoSuccessPage();
    }

    /**
     * On a "0" result, the confirm button is disabled, and "orderpayprice" decides what comes
     * next. For example, "0.00" goes straight to the success page, while "15.80" with channel "1"
     * hands "orderInfo" to AlipayHelper. Other results toast the message, and the button stays
     * enabled.
     */
    @Override
    public void onPayResult(String resultCode, String resultMsg, JSONObject jsonObject) {
        if (isFinishing())
            return;

        if (TextUtils.equals(resultCode, "0") == true) {
            // Disabled before payment starts, so a second tap cannot place a second payment.
            confirmOrder.setEnabled(false);
            confirmOrder.setBackgroundColor(Color.parseColor("#acacac"));
            AppState.getInstance().payType = 2;
            orderPayPrice = jsonObject.optString("orderpayprice");
            // An empty or non-numeric "orderpayprice" throws NumberFormatException here, which
            // this method does not catch.
            if (Double.valueOf(jsonObject.optString("orderpayprice")) > 0) { //实际支付价格
                if (TextUtils.equals(payChannel, "0")) {//微信
                    String prepayID = jsonObject.optString("prepayid");
                    String timstamp = jsonObject.optString("timesstampt");
                    // The goods count and order id are put into AppState before WxPayHelper.pay
                    // starts.
                    AppState.getInstance().payGoodsCount = goodsCount;
                    AppState.getInstance().payOrderId = orderId;
                    WxPayHelper.pay(this, prepayID, timstamp);
                } else if (TextUtils.equals(payChannel, "1")) {//支付宝
                    AlipayHelper.pay(jsonObject.optString("orderInfo"), this, payHandler);
                } else if (TextUtils.equals(payChannel, "5")) {//翼支付
                    // PaymentTask receives the server's "clientPayParam" text as it is.
                    PaymentTask paymentTask = new PaymentTask(this);
                    paymentTask.pay(jsonObject.optString("clientPayParam"));
                }
            } else {
                gotoSuccessPage();
            }
        } else {//下单失败
            shortToast(resultMsg);
        }
    }

    /**
     * Closes the page.
     */
    public void closeActivity() {
        finish();
    }


    @Override
    protected Integer getTitleResId() {
        return R.string.shopping_cart_confirm_order_str;
    }

    /**
     * Closes the page, the same as closeActivity.
     */
    public void exitActivity() {
        finish();
    }


    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flash_sale_confirorder;
    }


    //支付结果及选择优惠券的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An intent with a "result" extra is treated as a payment outcome. RESULT_OK (-1) opens
        // the success page, while RESULT_CANCELED (0), 1, 512 and any other code toast and close
        // the page. Without that extra, only request code 222 with result code 111 is used, to
        // take the chosen coupon. A null intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (data.hasExtra("result")) {
                String errorMsg = data.getStringExtra("result");
                switch (resultCode) {
                    case RESULT_OK: //支付完成
                        gotoSuccessPage();
                        break;
                    case RESULT_CANCELED:
                    case 1:
                        shortToast(errorMsg);
                        finish();
                        break;
                    case 512:
                        shortToast(errorMsg);
                        finish();
                        break;
                    // An empty message falls back to a fixed "payment failed" text.
                    default:
                        shortToast(TextUtils.isEmpty(errorMsg) ? "支付失败!" : errorMsg);
                        finish();
                        break;
                }
            } else {
                // Only the coupon code and money are stored here. onResume runs after this
                // callback and re-prices the order with the new code.
                if (requestCode == 222 && resultCode == 111) {
                    couponCode = data.getStringExtra("couponcode");
                    couponMoney = data.getStringExtra("couponmoney");
                }
            }
        }
    }

    /**
     * Both radio groups share this listener. Their button ids differ, so one switch can serve
     * both; an id not listed here changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.flash_pay_way_fp_type_ele_rb:
                fpInvoiceType = "2";  //电子发票
                flashLlPayWayFpyEmail.setVisibility(View.VISIBLE);
                break;
            case R.id.flash_pay_way_fp_type_paper_rb:
                fpInvoiceType = "1";  //纸质发票
                flashLlPayWayFpyEmail.setVisibility(View.GONE);
                break;
            case R.id.flash_pay_way_fp_type_food_rb:  //餐饮发票
                fpType = "1";
                break;
            case R.id.flash_pay_way_fp_type_riyongpin_rb:  //日用品发票
                fpType = "4";
                break;
        }
    }

    /**
     * Dispatches every registered click by view id after the base class has seen it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.examineLayout:
                toggleGoodsList();
                break;
            // A tap on this row is ignored unless the app is installed and "iswxpay" allows it, so
            // payChannel cannot become "0" otherwise.
            case R.id.pay_way_wx_ll:  //微信的布局
                if (WxInstallChecker.isWxInstalled(this) && wxPayEnabled) {
                    payChannel = "0";
                    confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_selected);
                    confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_un_selected);
                    confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_un_selected);
                }
                break;
            case R.id.pay_way_alipay_ll:  //支付宝的布局
                payChannel = "1";
                confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_un_selected);
                confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_selected);
                confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_un_selected);
                break;
            case R.id.pay_way_bestpay_ll:  //翼支付的布局
                payChannel = "5";
                confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_un_selected);
                confrimPayWayAlipayImg.setImageResource(R.mipmap.pay_way_un_selected);
                confrimPayWayBestPayImg.setImageResource(R.mipmap.pay_way_selected);
                break;
            case R.id.more_pay_way_rl:  //查看更多支付方式
                // Toggles the payment list and the label text and icon of its own row.
                if(payWayMoreLl.getVisibility()==View.VISIBLE){   //收起
                    payWayMoreLl.setVisibility(View.GONE);
                    morePayWayInfoTv.setText("更多支付方式");
                    morePayWayImg.setImageResource(R.mipmap.confirm_left_icon);
                }else{
                    payWayMoreLl.setVisibility(View.VISIBLE);
                    morePayWayInfoTv.setText("收起");
                    morePayWayImg.setImageResource(R.mipmap.confirm_top_icon);
                }
                break;
            case R.id.confrim_coupon_ll:     //选择优惠券
                openVoucherList();
                break;
            // Opens the account screen only while the account is not opened, and marks the source
            // as "2" in AppState first.
            case R.id.pay_way_account_ll:   //电子账户
                if (!TextUtils.equals(accStatus, "1")) {//没有开通电子账户
                    AppState.getInstance().chargeSource="2";
                    startActivity(new Intent(this,MyEAccountActivity.class));
                }
                break;
            case R.id.pay_way_account_switch_image:
                // While a re-price is still running, a tap only brings back a closed loading
                // dialog; the switch state does not change.
                if (accountLoading) {
                    if(mLoadingDialog!= null && mLoadingDialog.isShowing()){
                        break;
                    }
                    showLoadingDialog(getString(R.string.str_loading), false, false);
                } else {
                    // The flip is shown at once and sent to the server. A failed reply flips it
                    // back, because accountToggledByUser is now set.
                    accountToggledByUser = true;
                    accountChecked = !accountChecked;
                    payWayAccountSwitchImage.setImageResource(accountChecked ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                    payWayAccountBalanceTv.setTextColor(accountChecked ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));

                    selectCoupon(couponCode);
                }
                break;
            // Each switch clears the invoice title, so turning invoicing off and on again starts
            // with an empty title.
            case R.id.flash_pay_way_fp_switch_image:
                invoiceEnabled = !invoiceEnabled;
                flashPayWayFpHeadEt.setText("");
                if (invoiceEnabled) {
                    flashPayWayFpTipTv.setVisibility(View.VISIBLE);
                    fpEnabledFlag = "0";
                    flashPayWayFpSwitchImage.setImageResource(R.mipmap.confirm_order_open_bydesc);
                    flashPayWayFpLayout.setVisibility(View.VISIBLE);
                } else {
                    flashPayWayFpTipTv.setVisibility(View.INVISIBLE);
                    fpEnabledFlag = "1";
                    flashPayWayFpSwitchImage.setImageResource(R.mipmap.confirm_order_close_bydesc);
                    flashPayWayFpLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.confirm_order:
                // CommonUtil.isFastClick filters repeated taps before any checks. The password is
                // asked for only when the account is switched on and covers more than zero;
                // otherwise the order is sent directly.
                if (!CommonUtil.isFastClick() && validateInvoice()) {
                    if (accountChecked)  //当前账户开关状态
                    {
                        if (accountPrice > 0) {
                            showPayPasswordDialog();
                        } else {
                            submitOrder();
                        }
                    }else{
                        submitOrder();
                    }
                }
                break;
        }
    }


    /**
     * The presenter is built with this activity as its view before initData issues any request.
     */
    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        new ConfirmOrderPresenter(this, ApiProvider.getInstance());
        initData();
    }

    @Override
    public void onInitStart() {

    }

    /**
     * Each return to the page after the first re-prices the order quietly with the current coupon,
     * unless the order has been submitted. This also picks up a coupon chosen on the voucher
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // accountToggledByUser is reset so that a failed background refresh does not flip the
        // switch or show the frozen-account dialog.
        if (!orderSubmitted && !firstResume) {
            accountToggledByUser = false;
            requestCoupon(couponCode, false);
        }
        firstResume = false;
    }

    /**
     * Casts to the contract's presenter type; passing any other object throws ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((ConfirmOrderContract.Presenter) presenter);
    }
}
