/*
 * Runs a flash-sale order confirmation screen: it reads the order JSON passed in the "info" extra,
 * shows goods, prices, coupon and account-payment rows, and leads the user from the confirm button
 * to payment. Prices live in string fields that start from that JSON and are replaced by each
 * successful sgselectcoupon response, after which refreshPriceView redraws them. A coupon query
 * can be sent by a tap on the account switch, by a return to the screen, or when account data
 * arrives; isCouponLoading and isAccountSwitchedByUser decide whether a failed query rolls the
 * switch back. Confirming starts a location fix and then a getdistancemarket request. An allow-pay
 * response then passes through checkAllowPay and an optional password check to the
 * sgqrorderandprepay submission, whose result either starts WxPayHelper.pay or opens
 * FlashOrderSuccessActivity.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.location.LocationManager;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.ConfirmOrderContract;
import cn.brivavex.c.sdj.mvp.data.ApiProvider;
import cn.brivavex.c.sdj.mvp.presenter.ConfirmOrderPresenter;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.Orderlist;
import cn.brivavex.c.sdj.mvp.model.SgSelectCouponModel;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.WxInstallChecker;
import cn.brivavex.client.app.utils.WxPayHelper;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog2;
import cn.brivavex.c.sdj.view.dialog.InputPasswordDialog;
import cn.brivavex.account.view.adapter.MyOrderGoodsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀确定订单
 */

public class FlashConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ConfirmOrderContract.View2 {


    @BindView(R.id.tv_no_install_wx)
    TextView tvNoInstallWx;
    @BindView(R.id.confirm_flash_coupon)
    TextView confirmFlashCoupon;
    @BindView(R.id.iv_flash_coupon_right)
    ImageView ivFlashCouponRight;
    @BindView(R.id.confrim_coupon_ll)
    LinearLayout confrimCouponLl;
    @BindView(R.id.view_flash_sale_confirm_sendway)
    View viewFlashSaleConfirmSendway;
    @BindView(R.id.flash_sale_confirm_sendway)
    LinearLayout flashSaleConfirmSendway;
    @BindView(R.id.view_confirm_flash_address)
    View viewConfirmFlashAddress;
    @BindView(R.id.confirm_flash_address)
    LinearLayout confirmFlashAddress;
    @BindView(R.id.pay_way_account_line_up)
    View payWayAccountLineUp;
    @BindView(R.id.pay_way_account_balance_tv)
    TextView payWayAccountBalanceTv;
    @BindView(R.id.pay_way_account_switch_image)
    ImageView payWayAccountSwitchImage;
    @BindView(R.id.pay_way_account_tip_tv)
    TextView payWayAccountTipTv;
    @BindView(R.id.pay_way_account_right_image)
    ImageView payWayAccountRightImage;
    @BindView(R.id.pay_way_account_ll)
    LinearLayout payWayAccountLl;
    @BindView(R.id.pay_way_account_line_down)
    View payWayAccountLineDown;
    @BindView(R.id.flash_sale_confirm_goods_listview)
    RecyclerView flashSaleConfirmGoodsListview;
    @BindView(R.id.examineAllInfo)
    TextView examineAllInfo;
    @BindView(R.id.examineLayout)
    RelativeLayout examineLayout;
    @BindView(R.id.order_product_price)
    TextView orderProductPrice;
    @BindView(R.id.traffic_price_iv)
    ImageView trafficPriceIv;
    @BindView(R.id.traffic_price)
    TextView trafficPrice;
    @BindView(R.id.rl_contain_yf)
    RelativeLayout rlContainYf;
    @BindView(R.id.sell_price)
    TextView sellPrice;
    @BindView(R.id.rl_sell_price)
    RelativeLayout rlSellPrice;
    @BindView(R.id.voucher_price)
    TextView voucherPrice;
    @BindView(R.id.voucher_rl)
    RelativeLayout voucherRl;
    @BindView(R.id.pay_account_price)
    TextView payAccountPrice;
    @BindView(R.id.pay_account_rl)
    RelativeLayout payAccountRl;
    @BindView(R.id.orderpayprice_text)
    TextView orderpaypriceText;
    @BindView(R.id.orderpayprice_price)
    TextView orderpaypricePrice;
    @BindView(R.id.flash_confirm_order_info)
    TextView flashConfirmOrderInfo;
    @BindView(R.id.confirm_order_pay_price_tv)
    TextView confirmOrderPayPriceTv;
    @BindView(R.id.confirm_order)
    Button confirmOrder;
    @BindView(R.id.confrim_pay_way_wx_img)
    ImageView confrimPayWayWxImg;
    @BindView(R.id.examineAllInfoImage)
    ImageView examineAllInfoImage;
    /**
     * Set only through setPresenter and bindPresenter. Every network request in this class goes
     * through it, so it must be set before initData's account and coupon queries run.
     */
    private ConfirmOrderContract.Presenter presenter;
    /**
     * Taken from the "orderid" key of the info JSON. It is sent with coupon queries and the
     * submission, passed to the voucher page, and copied into AppState before payment.
     */
    private String orderId = ""; // 订单号 预支付接口 交易确认接口要用
    /**
     * The price fields below keep the server's text as it arrives. parseOrderInfo fills them
     * first, each successful coupon response overwrites them, and only refreshPriceView formats
     * them for display.
     */
    private String goodsAllPrice = ""; // 所有商品价格
    private String curCouponMoney = "";// 当前优惠券价格
    private String sellDiscountPrice = "";// 商家折扣
    private String freightPrice = "";// 运费
    private String orderPayPrice = "";// 支付费用
    private String shopId = "";// 市场Id
    /**
     * Starts as couponcodecur from the info JSON and is replaced by the voucher page result. Every
     * coupon query and the submission send the current value.
     */
    private String couponCode = "";// 优惠券编码
    /**
     * Set from the info JSON only when a couponlist entry's code equals couponCode, or from the
     * voucher page result. Any non-empty value other than "0" switches the coupon label to its
     * amount form.
     */
    private String couponMoney = "";// 优惠券价格
    private String goodsCount = "";// 商品总数
    /**
     * Overwritten by notallowdesc when the info JSON parses that far. refreshPriceView shows it
     * only when no coupon amount applies and voucherList is empty.
     */
    private String notAllowDesc = "1";// 不满足条件描述，为空时提示：无可用优惠券
    /**
     * Updated only by a successful coupon response while the account switch is on. confirmPay asks
     * for a password only when this value is above zero.
     */
    private double accountPrice = 0; //账户支付金额

    /**
     * Not reassigned in this class. Requests therefore send issend "0", and the address row is
     * never made visible.
     */
    private boolean isSend = true; // 商品配送方式
    /**
     * Any iswxpay value other than "0" makes this true. initPayWayView reads it, so parseOrderInfo
     * must run first.
     */
    private boolean isWxPay = false; //  是否可使用微信支付，商品满足微信支付条件，显示微信支付，否则提示语：暂不支持微信支付
    private boolean isAccountOpen = false;// 账户参与
    /**
     * Set true in submitOrder and never cleared in this class, so after the first submission
     * onResume stops re-querying coupon prices.
     */
    private boolean isPaying = false;// 是否请求支付， 不是支付 返回要刷新
    private boolean isGoodsExpanded = false;// 商品是否展开
    /**
     * True from submitOrder until a failed submission response or a sgqrorderandprepay request
     * error. While it is true, queryDistanceMarket stops before sending.
     */
    private boolean isSubmitting = false; // 防止重复提交

    /**
     * Lets onResume skip its first call, which follows onInitCreate, where initAccountPay already
     * sends the initial queries.
     */
    private boolean isFirstResume = true; //用于页面重新加载时候不做其他操作 刷新数据
    /**
     * Set in selectCoupon and cleared by a coupon response or by a sgselectcoupon request error.
     * While it is set, taps on the switch only show a loading dialog.
     */
    private boolean isCouponLoading = false; //是否正在请求可用优惠券网络
    /**
     * Set by a tap on the switch and cleared on each onResume refresh. It decides whether a failed
     * coupon query flips the switch back and whether a frozen account shows a dialog.
     */
    private boolean isAccountSwitchedByUser = false; //用户是否手动切换过账户开关
    /**
     * Once any coupon response has arrived, later account data no longer resets the switch from
     * cached preferences.
     */
    private boolean isCouponQueried = false;//标记优惠券是否查询过
    private List<Orderlist> goodsList = null;// 商品列表
    /**
     * Holds only the first two goods when there are more than two. The adapter shows this list
     * while isGoodsExpanded is true and the full goodsList otherwise.
     */
    private List<Orderlist> expandedGoodsList = null;
    private LocationResult location = null;
    private MyOrderGoodsAdapter goodsAdapter = null;
    /**
     * Filled from couponlist in parseOrderInfo and only ever appended to. refreshPriceView uses
     * its size for the coupon count label.
     */
    private ArrayList<VoucherBean> voucherList = new ArrayList<>();// 优惠券列表

    /**
     * Re-queries coupon pricing for the given code and shows the loading dialog; a tap on the
     * switch uses this path.
     */
    private void uploadErrorLog(final String coupon) {
        selectCoupon(coupon, true);
    }


    //查询优惠券，刷新价格
    private void selectCoupon(String coupon, boolean showDialog) {
        // Set before the request goes out, so a tap on the switch during the query cannot start a
        // second one.
        isCouponLoading = true;
        if (showDialog) {
            showLoadingDialog(getString(R.string.str_loading), false, false);
        }
        String userloginid = PrefsHelper.getInstance().getString("userLoginId"); // 用户登录帐号
        // A TreeMap iterates its keys in sorted order, so the fields passed to
        // RequestSigner.createParams are ordered by key.
        Map<String, String> map = new TreeMap<>();
        map.put("orderid", orderId); // 订单号
        map.put("userloginid", userloginid); // 用户登录帐号
        map.put("couponcode", coupon);// 优惠券编码
        RequestParams entity = RequestSigner.createParams(map, "sgselectcoupon", "19emenhu");
        // These two values go onto the entity after createParams instead of into the map. With
        // isSend true and the switch on, the request carries issend "0" and isopenacc "1".
        entity.put("issend", (isSend) ? "0" : "1");
        entity.put("isopenacc", (isAccountOpen) ? "1" : "0");// isopenacc 0：未使用 1：使用
        // Runs after both puts, so the stored content is built once every field is on the entity.
        entity.setContent(entity.toString());
        presenter.selectCoupon("sgselectcoupon", entity);
    }

    /**
     * Rebuilds both goods lists from skulist and installs a new adapter. optString, optInt and
     * optDouble give defaults for missing keys. Only an entry that is not an object throws, which
     * is caught and leaves the adapter unset.
     */
    private void showGoodsList(JSONArray skulist) {
        try {
            goodsList = new ArrayList<>();
            expandedGoodsList = new ArrayList<>();
            for (int i = 0; i < skulist.length(); i++) {
                Orderlist orderlist = new Orderlist();
                JSONObject object = skulist.getJSONObject(i);
                orderlist.setGoodsname(object.optString("skuname"));// 商品名称
                orderlist.setGoodsgg(object.optString("skuspec"));// 商品规格
                orderlist.setGoodscnt(object.optInt("skucount"));// 商品数量
                orderlist.setMarketingDescribe(object.optString("marketingDescribe"));
                orderlist.setCommodityPrice(object.optString("commodityPrice"));
                orderlist.setZkgoodsprice(object.optDouble("activityprice"));
                orderlist.setYouhuiprice(object.optString("youhuiprice"));
                orderlist.setGoodsid(object.optString("skuid"));
                goodsList.add(orderlist);
            }
            goodsAdapter = new MyOrderGoodsAdapter(this, goodsList);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            flashSaleConfirmGoodsListview.setLayoutManager(manager);// 设置 RecyclerView 布局管理器
            // Example: five goods show the toggle with 共5种商品 and list only the first two rows. Two
            // goods hide the toggle and list both rows, and an empty skulist lists none.
            if (goodsList.size() > 2) {
                isGoodsExpanded = true;
                examineLayout.setVisibility(View.VISIBLE);
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + goodsList.size() + "</font>种商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                expandedGoodsList.add(goodsList.get(0));
                expandedGoodsList.add(goodsList.get(1));
                goodsAdapter.setOrderList(expandedGoodsList);
            } else {
                examineLayout.setVisibility(View.GONE);
                goodsAdapter.setOrderList(goodsList);
            }

            flashSaleConfirmGoodsListview.setAdapter(goodsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //    0：直接支付         1：提示确认后支付
    private void checkAllowPay(JSONObject jsonObject) {
        // A missing allowpay key throws, and the catch below swallows it, so nothing happens.
        // Values other than "0" and "1" also do nothing.
        try {
            if (isFinishing()) return;
            String allowpay = jsonObject.getString("allowpay");
            // The default hint is replaced by notallowdesc only when that key is present and not
            // empty.
            String hint = getString(R.string.str_flash_sales_confrimorder_desc);
            if (jsonObject.has("notallowdesc") && !TextUtils.isEmpty(jsonObject.getString("notallowdesc"))) {
                hint = jsonObject.getString("notallowdesc");
            }

            if ("0".equals(allowpay)) {
                confirmPay();
            } else if ("1".equals(allowpay)) {
                ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, "", hint);
                confirmDialog.setLeftBackground(R.drawable.common_dialog_btn_selector_1);
                confirmDialog.setLeftTextColor(R.color.c_757575);
                confirmDialog.setLeftText("取消");
                confirmDialog.setRightBackground(R.drawable.common_dialog_confirm_selector);
                confirmDialog.setRightText("是");
                confirmDialog.setRightTextColor(R.color.white);
                confirmDialog.setDialogListener(new ConfirmDialog2.DialogListener() {
                    @Override
                    public void onClick(int which) {
                        // Only which == 0 continues to confirmPay. Any other value leaves the
                        // order unsubmitted.
                        if (which == 0) {
                            confirmPay();
                        }
                    }
                });
                confirmDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseOrderInfo(String info) {
        try {
            // An empty info returns before shopId and goodsCount are read from the intent, so both
            // stay "".
            if (TextUtils.isEmpty(info)) return;
            shopId = getIntent().getStringExtra("shopid");
            goodsCount = getIntent().getStringExtra("goodscount");
            // Every key read with getString is required. A missing key throws, which keeps the
            // values already read and skips both the coupon list and the goods list. Only
            // goodsallprice uses optString and may be absent.
            JSONObject jsonObject = new JSONObject(info);
            orderId = jsonObject.getString("orderid"); // 订单号
            goodsAllPrice = jsonObject.optString("goodsallprice"); // 所有商品价格
            curCouponMoney = jsonObject.getString("couponmoneycur");  // 当前优惠券价格
            sellDiscountPrice = jsonObject.getString("yxjmprice");// 商家折扣

            orderPayPrice = jsonObject.getString("orderpayprice");// 支付费用
            // couponCode has to be read before the couponlist loop below, which compares each
            // entry against it to pick couponMoney.
            couponCode = jsonObject.getString("couponcodecur"); // 当前优惠券编码

            freightPrice = jsonObject.getString("yfallprice"); // 总运费

            // Only the exact text "0" disables the payment; any other value, including "false",
            // counts as allowed.
            isWxPay = !jsonObject.getString("iswxpay").equals("0"); // 是否可使用微信支付
            notAllowDesc = jsonObject.getString("notallowdesc");// 优惠券不可使用描述

            // getString returns the text of either a nested array or a string that holds one, so
            // couponlist parses in both forms.
            JSONArray couponarray = new JSONArray(jsonObject.getString("couponlist")); // 优惠券列表
            for (int i = 0; i < couponarray.length(); i++) {
                JSONObject object = couponarray.getJSONObject(i);
                VoucherBean voucherBean = new VoucherBean();
                voucherBean.setCouponcode(object.getString("couponcode")); // 优惠券编码
                // Example: with couponCode "A" and entries "A" and "B", couponMoney takes A's
                // couponmoney while both codes go into voucherList.
                if (voucherBean.getCouponcode().equals(couponCode))
                    couponMoney = object.getString("couponmoney"); // 当前优惠券金额
                voucherList.add(voucherBean);
            }
            viewFlashSaleConfirmSendway.setVisibility(View.VISIBLE);
            flashSaleConfirmSendway.setVisibility(View.GONE);
            JSONArray goodsarray = jsonObject.getJSONArray("skulist");
            showGoodsList(goodsarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 帐户冻结
    private void showAccountFrozenDialog(String title, String content, String btnstr) {
        // A blank title, content or button text falls back to the matching string resource, so the
        // server may leave any of them out.
        String titlee = TextUtils.isEmpty(title) ? getString(R.string.str_account_frozen_title) : title;
        String contentt = TextUtils.isEmpty(content) ? getString(R.string.str_account_frozen_content) : content;
        String btnstrr = TextUtils.isEmpty(btnstr) ? getString(R.string.str_account_frozen_btnstr) : btnstr;
        ConfirmDialog confirmDialog = new ConfirmDialog(this, titlee, contentt, "", btnstrr);
        confirmDialog.show();
    }


    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    public void bindPresenter(ConfirmOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /*查询账户信息回调*/
    @Override
    public void onAccountLoaded(String respCode, String respMsg, AccountModel accountModel) {
        // A response code other than "0" changes nothing and leaves the cached preference values
        // in place.
        if (isFinishing()) return;
        if (!TextUtils.equals(respCode, "0")) {
            return;
        }
        // The cached values feed initAccountPay, refreshAccountSwitch and the account-row tap. An
        // empty balance is cached as "...", which refreshAccountSwitch cannot parse and so treats
        // as a closed switch.
        PrefsHelper.getInstance().putString("accmoney", (TextUtils.isEmpty(accountModel.getAccmoney()) ? "..." : accountModel.getAccmoney()));
        PrefsHelper.getInstance().putString("accstatus", accountModel.getAccstatus());
        PrefsHelper.getInstance().putString("isopenacc", accountModel.getIsopenacc());
        PrefsHelper.getInstance().putString("weatherfreeze", accountModel.getWeatherfreeze());
        String accmont = "(￥" + accountModel.getAccmoney() + ")";
        payWayAccountBalanceTv.setText(accmont);
        // Before any coupon response, fresh account data re-derives the switch. After that, the
        // coupon responses own the switch state.
        if (!isCouponQueried) {
            refreshAccountSwitch();
        }
    }

    /*查询优惠券回调*/
    @Override
    public void onCouponSelected(String respCode, String respDesc, SgSelectCouponModel v) {
        if (isFinishing()) return;
        // Both flags change before the respCode check, so a failed response also ends the loading
        // state and stops onAccountLoaded from resetting the switch.
        isCouponQueried = true;
        isCouponLoading = false;
        if (TextUtils.equals(respCode, "0")) {
            // Only the five price fields change. couponCode and couponMoney keep their values, so
            // the coupon label keeps its previous form.
            curCouponMoney = v.getYhprice(); // 优惠券价格
            sellDiscountPrice = v.getYxjmprice(); // 折扣金额
            goodsAllPrice = v.getGoodsallprice(); // 所有商品价格
            orderPayPrice = v.getOrderpayprice(); // 支付金额
            freightPrice = v.getYfallprice(); // 商品运费
            confirmFlashAddress.setVisibility(View.GONE);
            viewConfirmFlashAddress.setVisibility(View.GONE);
            refreshPriceView();

            // A frozen account always forces the switch off. The dialog appears only if the user
            // tapped the switch since the last resume, not after automatic queries.
            if (TextUtils.equals(v.getWeatherfreeze(), "1")) {
                isAccountOpen = false;
                if (isAccountSwitchedByUser)
                    showAccountFrozenDialog(v.getAltertitledesc(), respDesc, v.getAlterbuttondesc());
            }
            payWayAccountSwitchImage.setImageResource(isAccountOpen ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
            payWayAccountBalanceTv.setTextColor(isAccountOpen ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));

            if (isAccountOpen) {
                // Example: an accountprice of "12.5" makes accountPrice 12.5 and shows the row. An
                // empty value gives 0, so confirmPay then skips the password.
                accountPrice = TextUtils.isEmpty(v.getAccountprice()) ? 0 : Double.valueOf(v.getAccountprice());
                payAccountRl.setVisibility(View.VISIBLE);
                payAccountPrice.setText(formatMoney(v.getAccountprice()));
            } else {
                payAccountRl.setVisibility(View.GONE);
            }
        } else {
            // A failed query flips the switch back once, only when the user toggled the switch
            // since the last resume.
            if (isAccountSwitchedByUser) {
                isAccountOpen = !isAccountOpen;
                payWayAccountSwitchImage.setImageResource(isAccountOpen ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                payWayAccountBalanceTv.setTextColor(isAccountOpen ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
            }
            shortToast(respDesc);
        }
    }

    @Override
    public void onRequestError(String msgType, String respCode, String respDesc) {
        if (isFinishing()) return;
        // Clearing isCouponLoading lets the switch be tapped again after a failed coupon query.
        if (TextUtils.equals(msgType, "sgselectcoupon")) {
            isCouponLoading = false;
            // Same one-step rollback as a failed coupon response. A failed order submission can be
            // retried. Errors for other message types only toast.
            if (isAccountSwitchedByUser) {
                isAccountOpen = !isAccountOpen;
                payWayAccountSwitchImage.setImageResource(isAccountOpen ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                payWayAccountBalanceTv.setTextColor(isAccountOpen ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
            }
        }
        if (TextUtils.equals(msgType, "sgqrorderandprepay")) {
            isSubmitting = false;
        }
        // Every failed request ends with the server description as a toast, whatever its type.
        shortToast(respDesc);
    }

    /*秒杀可支付回调*/
    @Override
    public void onAllowPayResult(String respCode, String respDesc, JSONObject data) {
        // A result other than "0" only shows a toast. checkAllowPay runs only on success.
        if (isFinishing()) return;
        if (!TextUtils.equals(respCode, "0")) {
            shortToast(respDesc);
            return;
        }
        checkAllowPay(data);
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog, whichever of selectCoupon, startSubmit, submitOrder or
        // verifyAccountPassword opened it.
        dismissLoadingDialog();
    }


    /*验证账号密码回调*/
    @Override
    public void onVerifyPasswordResult(String respCode, String respDesc, JSONObject jsonObject) {
        try {
            if (isFinishing()) return;
            if (TextUtils.equals(respCode, "0")) {
                //验证通过
                if (jsonObject.has("weatherfreeze") && jsonObject.getString("weatherfreeze").equals("1")) {
                    // Reached when verification succeeds but still reports weatherfreeze "1". The
                    // order is then not submitted.
                    showAccountFrozenDialog(jsonObject.optString("altertitledesc"), jsonObject.optString("resultdesc"), jsonObject.optString("alterbuttondesc"));
                } else {
                    submitOrder();
                }
            } else {
                // On failure, only weatherfreeze "0" offers a retry. A value of "1", any other
                // value or a missing key shows the frozen-account dialog.
                if (jsonObject.has("weatherfreeze") && jsonObject.getString("weatherfreeze").equals("0")) {
                    showPasswordErrorDialog(jsonObject.optString("altertitledesc"), jsonObject.optString("resultdesc"), jsonObject.optString("alterbuttondesc"));
                } else {
                    showAccountFrozenDialog(jsonObject.optString("altertitledesc"), jsonObject.optString("resultdesc"), jsonObject.optString("alterbuttondesc"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*提交订单回调*/

    @Override
    public void onSubmitOrderResult(String respCode, String respDesc, JSONObject jsonObject) {
        try {
            if (isFinishing()) return;
            if (TextUtils.equals(respCode, "0")) {
                // The button is disabled on success and nothing in this class enables it again, so
                // further taps on it are not delivered.
                confirmOrder.setEnabled(false);
                confirmOrder.setBackgroundColor(Color.parseColor("#acacac"));
                AppState.getInstance().payType = 2;
                orderPayPrice = jsonObject.getString("orderpayprice");
                //金额大于0 请求微信支付
                if (Double.valueOf(jsonObject.getString("orderpayprice")) > 0) {
                    // Example: an orderpayprice of "0.01" starts payment with the prepayid and
                    // timesstampt from the response. "0" or "0.00" opens FlashOrderSuccessActivity
                    // with type "online" and closes this screen.
                    String prepayid = jsonObject.getString("prepayid"); // 预支付Id
                    String timesstampt = jsonObject.getString("timesstampt"); // 支付时间
                    // goodsCount and orderId are copied into AppState only on this payment path.
                    // The zero-amount path passes them as intent extras instead.
                    AppState.getInstance().payGoodsCount = goodsCount;
                    AppState.getInstance().payOrderId = orderId;
                    WxPayHelper.pay(this,prepayid,timesstampt);
                } else {
                    Intent intent = new Intent(this, FlashOrderSuccessActivity.class);
                    intent.putExtra("orderid", orderId);
                    intent.putExtra("goodscnt", goodsCount);
                    intent.putExtra("type", "online");
                    startActivity(intent);
                    finish();
                }
            } else {
                //提交订单失败
                isSubmitting = false;
                // Clearing isSubmitting just above lets the next confirm tap reach the
                // nearest-market request again.
                shortToast(respDesc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Integer getTitleResId() {
        return R.string.shopping_cart_confirm_order_str;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flash_sale_confirorder;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The presenter is built with this view and the shared ApiProvider. This class assigns its
        // presenter field only in bindPresenter, which setPresenter calls.
        new ConfirmOrderPresenter(this, ApiProvider.getInstance());
        locationManager = LocationManager.getInstance();
        initData();
    }


    private void initData() {
        // Listeners are attached first. parseOrderInfo has to precede initPayWayView, which reads
        // isWxPay, and refreshPriceView, which reads the parsed prices and voucherList.
        // initAccountPay comes last because it may send a coupon query that needs orderId.
        bindClickListeners();
        parseOrderInfo(getIntent().getStringExtra("info"));
        initPayWayView();
        refreshPriceView();
        initAccountPay();
    }

    /**
     * 开始提交逻辑，先定位
     */
    private void startSubmit() {
        // The dialog stays open during the location fix. It is closed by onLocationFailed, by
        // queryDistanceMarket while a submission is pending, or by hideLoading.
        showLoadingDialog("加载中", false, false);
        startLocation();
    }

    //定位失败
    private void onLocationFailed() {
        // Any location result other than "0" ends here, with the dialog closed and a network-error
        // toast.
        shortToast("网络链接异常");
        dismissLoadingDialog();
    }


    //初始化账户支付
    private void initAccountPay() {
        // The row is hidden only when isopen is not "0" (empty counts as not "0") and isopenacc is
        // not "1". Example: isopen "0" shows it, isopen "1" with isopenacc "1" shows it, and
        // isopen "1" with isopenacc "0" hides it.
        String isOpen = PrefsHelper.getInstance().getString("isopen");
        String isopenacc = PrefsHelper.getInstance().getString("isopenacc");
        if (((TextUtils.isEmpty(isOpen) || !isOpen.equals("0"))) && ((TextUtils.isEmpty(isopenacc) || !TextUtils.equals(isopenacc, "1")))) {
            //隐藏
            payWayAccountLl.setVisibility(View.GONE);
            // Both separator lines are hidden in either branch; only the row itself changes
            // visibility.
            payWayAccountLineUp.setVisibility(View.GONE);
            payWayAccountLineDown.setVisibility(View.GONE);
        } else {
            //显示
            payWayAccountLl.setVisibility(View.VISIBLE);
            payWayAccountLineUp.setVisibility(View.GONE);
            payWayAccountLineDown.setVisibility(View.GONE);
            // Shows the cached balance from preferences until fresh account data replaces it.
            payWayAccountBalanceTv.setText(String.format("(￥%s)", PrefsHelper.getInstance().getString("accmoney")));
            payWayAccountBalanceTv.setTextColor(Color.parseColor("#A8A8A8"));
            refreshAccountSwitch();
        }
        // The user query runs in both branches, so balance and account status are refreshed even
        // when the row starts out hidden.
        queryUserInfo();
    }


    private void refreshAccountSwitch() {
        String accstatus = PrefsHelper.getInstance().getString("accstatus");
        // Only accstatus "1" shows the switch. Any other status, including an empty one, shows the
        // arrow and forces the switch off.
        if (TextUtils.equals(accstatus, "1")) {  //账户已开通
            payWayAccountSwitchImage.setVisibility(View.VISIBLE);
            payWayAccountTipTv.setVisibility(View.GONE);
            payWayAccountRightImage.setVisibility(View.GONE);
            try {
                String money = PrefsHelper.getInstance().getString("accmoney");
                // Turns the switch on when the cached balance is above zero. Example: "25.00"
                // turns it on, "0" leaves it off, and "..." or other non-numeric text throws
                // NumberFormatException, which is caught below and treated as off.
                isAccountOpen = (TextUtils.isEmpty(money) ? false : Double.valueOf(money) > 0) ? true : false;
            } catch (NumberFormatException e) {
                isAccountOpen = false;
            }
        } else {
            payWayAccountSwitchImage.setVisibility(View.GONE);
            payWayAccountTipTv.setVisibility(View.GONE);
            payWayAccountRightImage.setVisibility(View.VISIBLE);
            isAccountOpen = false;
        }
        // The switch image is not redrawn here. With the switch on, a silent coupon query follows,
        // and onCouponSelected redraws the image.
        if (isAccountOpen) {
            //查询优惠券
            selectCoupon(couponCode, false);
        }
    }

    /*刷新价格*/
    private void refreshPriceView() {
        orderProductPrice.setText(formatMoney(goodsAllPrice));//所有商品金额
        orderpaypricePrice.setText(formatMoney(orderPayPrice)); //实际付款金额
        // confirmOrderPayPriceTv gets the same formatted amount as the line above, minus its first
        // character.
        confirmOrderPayPriceTv.setText(formatMoney(orderPayPrice).substring(1)); //支付金额
        //折扣
        if (TextUtils.isEmpty(sellDiscountPrice) || (Double.valueOf(sellDiscountPrice)) <= 0) {
            // The discount and coupon rows appear only for amounts above zero. An empty value
            // hides the row without being parsed.
            rlSellPrice.setVisibility(View.GONE);
        } else {
            rlSellPrice.setVisibility(View.VISIBLE);
            sellPrice.setText(formatMoney(sellDiscountPrice)); //产品折扣金额
        }
        //使用优惠
        if (TextUtils.isEmpty(curCouponMoney) || (Double.valueOf(curCouponMoney)) <= 0) {
            voucherRl.setVisibility(View.GONE);
        } else {
            voucherRl.setVisibility(View.VISIBLE);
            voucherPrice.setText(formatMoney(curCouponMoney));
        }
        // The freight container is always hidden here, even though trafficPrice is still filled in
        // below.
        rlContainYf.setVisibility(View.GONE);
        //运费
        trafficPrice.setText(formatMoney(freightPrice));
        orderpaypriceText.setText(getString(R.string.person_center_order_really_pay));

        // 更新优惠券显示
        if (!"0".equals(couponMoney) && !TextUtils.isEmpty(couponMoney)) {
            // This branch wins whenever couponMoney is neither empty nor "0"; for example, "0.00"
            // is not "0", so it still shows the amount. Otherwise a non-empty voucherList shows
            // its count, and only with no vouchers is the row disabled with notAllowDesc or
            // 无可用优惠券.
            confirmFlashCoupon.setBackgroundResource(R.drawable.confirm_order_red_bg);
            confirmFlashCoupon.setTextColor(getResources().getColor(R.color.white));
            confrimCouponLl.setEnabled(true);
            ivFlashCouponRight.setVisibility(View.VISIBLE);
            String coupon = String.format(getString(R.string.str_flash_sales_conpon), couponMoney);
            confirmFlashCoupon.setText(coupon);
        } else {
            if (voucherList.size() > 0) {
                confirmFlashCoupon.setBackgroundResource(R.drawable.confirm_order_red_bg);
                confirmFlashCoupon.setTextColor(getResources().getColor(R.color.white));
                confrimCouponLl.setEnabled(true);
                ivFlashCouponRight.setVisibility(View.VISIBLE);
                confirmFlashCoupon.setText(String.format(getString(R.string.confirm_order_voucher_use_nuber_str), voucherList.size()));// 优惠券数量
            } else {
                ivFlashCouponRight.setVisibility(View.GONE);
                confrimCouponLl.setEnabled(false);
                if (TextUtils.isEmpty(notAllowDesc)) {
                    confirmFlashCoupon.setText("无可用优惠券");
                } else {
                    confirmFlashCoupon.setText(notAllowDesc);
                }
            }
        }
    }


    /*初始化支付工具*/
    private void initPayWayView() {
         /* 隐藏支付宝支付 */
        findViewById(R.id.pay_way_alipay_ll).setVisibility(View.GONE);
        // Both pay_way_alipay views are looked up by id instead of being bound, and they are
        // hidden on every start.
        findViewById(R.id.pay_way_alipay_line).setVisibility(View.GONE);
        trafficPriceIv.setVisibility(View.GONE);
        flashConfirmOrderInfo.setText(getString(R.string.str_flashsale_confirm_tip));

        // Confirming needs both WxInstallChecker.isWxInstalled and isWxPay. If either check fails,
        // the confirm button is disabled for the rest of this screen's life.
        if (WxInstallChecker.isWxInstalled(this) && isWxPay) {
            confrimPayWayWxImg.setVisibility(View.VISIBLE);
            confrimPayWayWxImg.setImageResource(R.mipmap.pay_way_selected);
        } else {
            confirmOrder.setEnabled(false);
            confirmOrder.setBackgroundColor(Color.parseColor("#acacac"));
            tvNoInstallWx.setVisibility(View.VISIBLE);
            confrimPayWayWxImg.setVisibility(View.GONE);
            // Only an order that disallows this payment replaces the text. When only the install
            // check fails, tvNoInstallWx keeps the text from the layout.
            if (!isWxPay) {
                tvNoInstallWx.setText("暂不支持微信支付");
            }
        }

        if (isSend) {
            confirmFlashAddress.setVisibility(View.GONE);
            viewConfirmFlashAddress.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        // All five views route to onClick in this activity, which dispatches on the view id.
        confirmOrder.setOnClickListener(this);
        confrimCouponLl.setOnClickListener(this);
        payWayAccountSwitchImage.setOnClickListener(this);
        examineLayout.setOnClickListener(this);
        payWayAccountLl.setOnClickListener(this);
    }

    /*打开优惠卷界面*/
    private void openVoucherPage() {
        Intent intent1 = new Intent(this, FlashVoucherActivity.class);
        intent1.putExtra("orderid", orderId);
        intent1.putExtra("couponcode", couponCode);
        intent1.putExtra("flashshopping", true);
        // Request code 222 pairs with onActivityResult, which also expects result code 111.
        startActivityForResult(intent1, 222);
    }

    //定位结果
    @Override
    public void getLocResult(LocationResult loc) {
        super.getLocResult(loc);
        // The location is stored only on success. The loading dialog from startSubmit stays open
        // into the nearest-market request.
        if ("0".equals(loc.getResultCode())) {
            location = loc;
            queryDistanceMarket();//距离最近市场
        } else {
            onLocationFailed();
        }
    }

    /*查询离用户最近距离的市场*/
    private void queryDistanceMarket() {
        // While a submitted order is pending or accepted, later confirm attempts end here after
        // the location fix and only close the dialog.
        if (isSubmitting) {
            dismissLoadingDialog();
            return;
        }
        // The coordinates come from the stored location, which is set in getLocResult just before
        // the only call to this method.
        Map<String, String> map = new TreeMap<>();
        map.put("lat", location.getLatitude()); // 纬度
        map.put("lng", location.getLongitude()); // 经度
        map.put("marketid", shopId);// 市场Id
        RequestParams params = RequestSigner.createParams(map, "getdistancemarket", "19emenhu");
        presenter.queryDistanceMarket("getdistancemarket", params);
    }


    /*提交订单请求数据*/
    private void submitOrder() {
        try {
            // Both flags are set before the request goes out. isSubmitting blocks repeat
            // confirmations, and isPaying stops onResume from re-querying prices.
            isSubmitting = true;
            isPaying = true;
            showLoadingDialog("加载中", false, false);
            String userloginid = PrefsHelper.getInstance().getString("userLoginId"); // 用户登录帐号
            Map<String, String> map = new TreeMap<>();
            map.put("orderid", orderId); // 订单号
            map.put("userloginid", userloginid); // 用户登录帐号
            map.put("hardid", CommonUtil.getDeviceUniqueId(this)); // 硬件Id
            map.put("shopid", shopId); // 市场Id
            // paytype "1", wallettype "0" and the empty remark are the same on every submission.
            // Between attempts, only the coupon code and the account switch can differ.
            map.put("paytype", "1"); // 支付方式
            map.put("couponcode", couponCode); // 优惠券编码
            map.put("wallettype", "0"); // 钱包类型
            map.put("remark", ""); // 备注
            RequestParams entity = RequestSigner.createParams(map, "sgqrorderandprepay", "19emenhu");
            entity.put("issend", (isSend ? "0" : "1"));
            entity.put("addrid", "");  // addrid
            // With isSend true, isappoint is sent empty. addrid and accpttime are always empty.
            entity.put("isappoint", isSend ? "" : "0");
            entity.put("accpttime", "");  // accpttime
            entity.put("isopenacc", isAccountOpen ? "1" : "0");
            entity.setContent(entity.toString());
            // The order id is also set on the entity itself, separately from the map passed to
            // createParams.
            entity.setOrderId(orderId);
            presenter.submitOrder("sgqrorderandprepay", entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*展开商品数据*/
    private void toggleGoodsExpand() {
        try {
            // True means the two-item list is showing. A tap then shows every item with 收起, and
            // the next tap returns to the first two.
            if (isGoodsExpanded) { //展开
                isGoodsExpanded = false;
                examineAllInfo.setText("收起");
                examineAllInfoImage.setImageResource(R.mipmap.confirm_top_icon);
                goodsAdapter.setOrderList(goodsList);
            } else {
                isGoodsExpanded = true;
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + goodsList.size() + "</font>种商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                goodsAdapter.setOrderList(expandedGoodsList);
            }
            // The adapter's list was replaced, so the whole RecyclerView is refreshed.
            goodsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*显示输入密码对话框*/
    private void showPasswordInput() {
        InputPasswordDialog inputPasswordDialog = new InputPasswordDialog(this, "请输入6位账户密码", "", "", false);
        inputPasswordDialog.setOnInputListener(new InputPasswordDialog.OnInputListener() {
            @Override
            public void onInput(int which, String password) {
                // Only which == 1 sends the password, after PasswordEncryptor.encrypt. If
                // encryption throws, no request is made.
                if (which == 1) {
                    try {
                        verifyAccountPassword(PasswordEncryptor.encrypt(password));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        inputPasswordDialog.show();
    }

    /*确认支付：使用账户且账户支付金额大于0时先验证密码*/
    private void confirmPay() {
        // accountPrice comes from the last successful coupon response with the switch on and
        // starts at 0. Example: switch on with accountPrice 8.0 asks for the password, while
        // switch off or accountPrice 0 submits directly.
        if (isAccountOpen) {
            if (accountPrice > 0) {
                showPasswordInput();
            } else {
                submitOrder();
            }
        } else {
            submitOrder();
        }
    }

    /*密码输入错误提示语*/
    private void showPasswordErrorDialog(String title, String content, String btnstr) {
        String titlee = TextUtils.isEmpty(title) ? getString(R.string.str_account_frozen_title) : title;
        String contentt = TextUtils.isEmpty(content) ? getString(R.string.str_account_error_pswd) : content;
        String btnstrr = TextUtils.isEmpty(btnstr) ? getString(R.string.str_account_frozen_btnstr) : btnstr;

        ConfirmDialog confirmDialog = new ConfirmDialog(this, titlee, contentt, "", btnstrr);
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int which) {
                // Only which == 1 reopens password entry, so the user can retry after a wrong
                // password.
                if (which == 1) {
                    showPasswordInput();
                }
            }
        });
        confirmDialog.show();
    }

    /*验证密码请求数据*/
    private void verifyAccountPassword(String passwd) {
        // The password arrives already encrypted by showPasswordInput. It is sent as custpaypwd,
        // with the login id as accountno.
        showLoadingDialog("正在验证", false, false);
        String accno = PrefsHelper.getInstance().getString("userLoginId"); // 用户登录帐号
        Map<String, String> map = new TreeMap<>();
        map.put("accountno", accno); // 客户账号
        map.put("custpaypwd", passwd); // 客户支付密码
        RequestParams payParams = RequestSigner.createParams(map, "accverifypasswd", "19emenhu");
        presenter.verifyPassword("accverifypasswd", payParams);
    }


    /*用户信息请求数据*/
    private void queryUserInfo() {
        String userloginid = PrefsHelper.getInstance().getString("userLoginId"); // 用户Id
        Map<String, String> map = new TreeMap<>();
        map.put("userloginid", userloginid); //用户登录帐号
        map.put("usertype", "1");//用户类型
        RequestParams entity = RequestSigner.createParams(map, "userquery",
                "19emenhu");
        // zoneid is sent empty and, like the other entity extras, is added after createParams.
        entity.put("zoneid", "");
        entity.setContent(entity.toString());
        presenter.queryUser("userquery", entity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.examineLayout:
                toggleGoodsExpand();
                break;
            case R.id.confrim_coupon_ll:
                // 打开选择优惠券界面
                openVoucherPage();
                break;
            case R.id.pay_way_account_ll:
                String accstatus = PrefsHelper.getInstance().getString("accstatus");
                // Only an unopened account ("0") leads to MyEAccountActivity, with chargeSource
                // "3" recorded first. Taps in any other state do nothing.
                if (TextUtils.equals(accstatus, "0")) {   //未开户
                    AppState.getInstance().chargeSource = "3";
                    startActivity(new Intent(this, MyEAccountActivity.class));
                }
                break;
            case R.id.pay_way_account_switch_image: // 账户开关Id
                // During a coupon query, a tap neither toggles the switch nor queues a query. It
                // only shows the loading dialog if one is not already visible.
                if (isCouponLoading) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) return;
                    showLoadingDialog(getString(R.string.str_loading), false, false);
                    return;
                }
                // The switch flips at once, and the query carries isopenacc for the new state.
                // Because this flag is now set, a failed query flips the switch back.
                isAccountSwitchedByUser = true;
                isAccountOpen = !isAccountOpen; // 切换账户开关
                payWayAccountSwitchImage.setImageResource(isAccountOpen ? R.mipmap.confirm_order_open_bydesc : R.mipmap.confirm_order_close_bydesc);
                payWayAccountBalanceTv.setTextColor(isAccountOpen ? Color.parseColor("#F14A00") : Color.parseColor("#A8A8A8"));
                uploadErrorLog(couponCode);
                break;
            case R.id.confirm_order: // 确认下单Id
                // isFastClick filters out rapid repeated taps before submission starts.
                if (!CommonUtil.isFastClick())
                    startSubmit();// 提交下单
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes prices on every return except the first resume and any resume after a
        // submission. Clearing isAccountSwitchedByUser first means a failure of this automatic
        // query does not flip the switch.
        if (!isPaying && !isFirstResume) {
            isAccountSwitchedByUser = false;
            selectCoupon(couponCode, false);
        }
        isFirstResume = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers onActivityResult before onResume, so the following onResume query sends
        // the coupon chosen on the voucher page. couponMoney takes effect on the coupon label the
        // next time refreshPriceView runs.
        if (requestCode == 222 && resultCode == 111 && data != null) {
            couponCode = data.getStringExtra("couponcode");// 优惠券编码
            couponMoney = data.getStringExtra("couponmoney"); // 优惠券价格
        }
    }

    @Override
    public void onInitStart() {

    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for anything that is not a
        // ConfirmOrderContract.Presenter.
        bindPresenter((ConfirmOrderContract.Presenter) presenter);
    }
}
