/*
 * Shows the result screen after a flash-sale order and starts two requests for it, one for the
 * order detail and one for coupons. onInitCreate first reads the order id and goods count from the
 * intent, then sends both signed requests through the presenter; the presenter answers through
 * onOrderLoaded and onCouponsLoaded. The order detail fills texts whose layout strings act as
 * format templates, and non-empty coupon results are shown in a dialog. The back key and the home
 * buttons close every activity except the main one, and the title button opens the order detail
 * screen.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.OrderSuccessContract;
import cn.brivavex.c.sdj.mvp.repository.OrderRepository;
import cn.brivavex.c.sdj.mvp.presenter.OrderSuccessPresenterImpl;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;
import cn.brivavex.c.sdj.mvp.model.OrderSuccessModel;
import cn.brivavex.c.sdj.view.dialog.CouponDialog;
import cn.brivavex.c.sdj.view.dialog.PrintDialog;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 限时抢购下单成功
 */

public class FlashOrderSuccessActivity extends BaseActivity implements OrderSuccessContract.View2 {

    /**
     * These fields are package-visible so that the generated ViewBinder can assign them and later
     * set them back to null.
     */
    @BindView(R.id.iv_flash_sale_state)
    ImageView ivFlashSaleState;
    @BindView(R.id.tv_flash_sale_state)
    TextView tvFlashSaleState;
    @BindView(R.id.tv_flash_paytime)
    TextView tvFlashPaytime;
    @BindView(R.id.btn_flash_order_print)
    Button btnFlashOrderPrint;
    @BindView(R.id.order_success_pay_price)
    TextView orderSuccessPayPrice;
    @BindView(R.id.tv_flash_shop_account_price)
    TextView tvFlashShopAccountPrice;
    @BindView(R.id.tv_flash_shopcount)
    TextView tvFlashShopcount;
    @BindView(R.id.tv_flash_source)
    TextView tvFlashSource;
    @BindView(R.id.tv_flash_send_name)
    TextView tvFlashSendName;
    @BindView(R.id.tv_flash_send_phone)
    TextView tvFlashSendPhone;
    @BindView(R.id.tv_flash_send_address)
    TextView tvFlashSendAddress;
    @BindView(R.id.tv_flash_send_time)
    TextView tvFlashSendTime;
    @BindView(R.id.tv_flash_shop_desc)
    TextView tvFlashShopDesc;
    @BindView(R.id.iv_flash_shop_redpacket)
    ImageView ivFlashShopRedpacket;
    @BindView(R.id.iv_flash_shop_gohome)
    ImageView ivFlashShopGohome;
    @BindView(R.id.sv_flash_sale_order_success)
    ScrollView svFlashSaleOrderSuccess;
    @BindView(R.id.title_right_tv)
    TextView titleMoreTv;
    /**
     * Stays empty when the intent lacks either extra, and both requests are then still sent with
     * an empty orderid.
     */
    private String orderId = "";
    /**
     * Kept as a string and passed straight to the goods-count template in showOrderInfo.
     */
    private String goodsCount = "";
    /**
     * Assigned only through setPresenter or attachPresenter, and must be set before
     * loadOrderDetail and requestCoupon run.
     */
    private OrderSuccessContract.Presenter presenter;
    private PrintDialog printDialog;
    /**
     * Created only when both intent extras exist; while it is null, onCouponsLoaded shows nothing.
     */
    private CouponDialog couponDialog;

    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flash_sale_order_success;
    }

    @Override
    protected String getActivityTitle() {
        return "订单结果";
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The new presenter instance is not stored here; the extras are read before the two
        // requests because both of them send orderId.
        new OrderSuccessPresenterImpl(this, OrderRepository.getInstance());
        readIntentExtras();
        loadOrderDetail();
        requestCoupon();
    }

    /**
     * 获取数据
     */
    private void readIntentExtras() {
        // Both extras must be present. Otherwise the title button stays as the layout defines it
        // and no coupon dialog is created.
        if (getIntent().hasExtra("orderid") && getIntent().hasExtra("goodscnt")) {
            orderId = getIntent().getStringExtra("orderid");
            goodsCount = getIntent().getStringExtra("goodscnt");
            titleMoreTv.setVisibility(View.VISIBLE);
            titleMoreTv.setText("查看订单");
            couponDialog = new CouponDialog(this);
        }
    }

    /**
     * 请求数据
     */
    private void loadOrderDetail() {
        // A TreeMap keeps the keys in sorted order as they are passed to
        // RequestSigner.createRequest.
        Map<String, String> params = new TreeMap<>();
        params.put("orderid", orderId);
        RequestParams requestParams = RequestSigner.createRequest(params, "orderdetail",
                "19emenhu");
        // Tagging with the order id lets this request be identified by the order it belongs to.
        requestParams.setTag(orderId);
        presenter.requestOrderDetail("orderdetail", requestParams);//请求数据
    }

    private void requestCoupon() {
        // The login id comes from stored preferences and is sent as loginname.
        String loginName = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> params = new TreeMap<>();
        params.put("orderid", orderId);
        params.put("loginname", loginName);

        RequestParams requestParams = RequestSigner.createRequest(params,
                "tsuccessordergetcoupon",
                "19emenhu");
        // openid and hardid are added after createRequest has built the request, so they were not
        // in the map that createRequest received.
        requestParams.addParam("openid", "");
        requestParams.addParam("hardid", CommonUtil.getDeviceUniqueId(this));
        // The sign is set again after the two extra fields are added, this time from the string
        // form of requestParams.
        requestParams.setSign(requestParams.toString());
        requestParams.setTag(orderId);
        presenter.requestCoupon("tsuccessordergetcoupon", requestParams);//请求数据
    }

    /**
     * 显示信息
     */
    private void showOrderInfo(OrderSuccessModel signinfo) {
        // Any exception thrown while filling the views stops the remaining steps and is only
        // printed.
        try {

            String busitype = signinfo.getBusitype();
            svFlashSaleOrderSuccess.setVisibility(View.VISIBLE);
            // busitype "4" shows the print button and may show delivery details, while "7" hides
            // the print button; any other value leaves the description and button as the layout
            // sets them.
            if (TextUtils.equals("4", busitype)) {
                tvFlashShopDesc.setText(getString(R.string.str_flashsale_confirm_tip));
                btnFlashOrderPrint.setVisibility(View.VISIBLE);
                // A sendtype of "0" counts as self-pickup, and in that case showSendInfo leaves
                // the delivery block untouched.
                boolean isSelfPickup = TextUtils.equals("0", signinfo.getSendtype());
                showSendInfo(isSelfPickup, signinfo);
            } else if (TextUtils.equals("7", busitype)) {
                tvFlashShopDesc.setText(getString(R.string.str_flashsale_confirm_micro_shop));
                btnFlashOrderPrint.setVisibility(View.GONE);
            }
            // Each call formats the text the layout already holds, so these views must hold format
            // templates before the first call.
            setFormattedText(orderSuccessPayPrice, signinfo.getOrderpayprice());
            setFormattedText(tvFlashPaytime, signinfo.getPaytime());
            setFormattedText(tvFlashShopcount, goodsCount);
            setFormattedText(tvFlashSource, signinfo.getShopname());

            // Parses the account price as a number: "3.5" shows the view and "0.00" hides it,
            // while null or non-numeric text throws and ends in the catch block with the view
            // unchanged.
            if (Double.valueOf(signinfo.getAccountprice()) > 0) {
                tvFlashShopAccountPrice.setVisibility(View.VISIBLE);
                setFormattedText(tvFlashShopAccountPrice, signinfo.getAccountprice());
            } else {
                tvFlashShopAccountPrice.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Failures are only logged, so the screen keeps whatever had been filled in before the
            // failing step.
            ex.printStackTrace();

        }
    }

    /**
     * Uses the view's current text as the format string: a text of "Paid: %s" with "12.50" becomes
     * "Paid: 12.50". A second call on the same view would format the already-formatted text.
     */
    private void setFormattedText(TextView textView, Object... args) {
        if (textView != null) {
            String old = textView.getText().toString();
            textView.setText(String.format(old, args));
        }
    }

    /**
     * 显示配送信息
     *
     * @param isSelfPickup 是否到店自提
     * @param result       返回的内容
     */
    private void showSendInfo(boolean isSelfPickup, OrderSuccessModel result) {
        // Only home delivery fills the delivery block; the layout decides what shows for
        // self-pickup.
        if (!isSelfPickup) {
            // This container is looked up directly because it is not among the bound fields.
            findViewById(R.id.ll_flash_send_info).setVisibility(View.VISIBLE);
            tvFlashSendName.setText(result.getName());
            tvFlashSendPhone.setText(result.getPhone());
            tvFlashSendAddress.setText(result.getAddress());
            tvFlashSendTime.setText(result.getAccepttime());
        }
    }

    @OnClick({R.id.iv_flash_shop_redpacket, R.id.iv_flash_shop_gohome, R.id.title_right_tv,
            R.id.order_success_back_home_btn, R.id.back_page_btn})
    public void onViewClicked(View view) {
        // Both back buttons and the home icon share one action; the title button opens the order
        // detail screen.
        switch (view.getId()) {
            case R.id.back_page_btn:
            case R.id.order_success_back_home_btn:
            case R.id.iv_flash_shop_gohome:
                // Closes every activity except the main one, instead of only finishing this
                // screen.
                BaseApplication.getInstance().finishAllExceptMain();
                break;
            case R.id.title_right_tv:
                // The detail screen gets only the order id; orderId may be empty if the extras
                // were missing.
                final Intent intent = new Intent(FlashOrderSuccessActivity.this, FlashSaleOrderDetailActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling, which would finish only
        // this activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.getInstance().finishAllExceptMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the presenter that both requests in onInitCreate go through.
     */
    public void attachPresenter(OrderSuccessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing needs to run at start for this screen.
     */
    @Override
    public void onInitStart() {

    }

    @Override
    public void showErrorToast(String action, String errorval) {
        // The action argument is ignored; only the error text is shown.
        shortToast(errorval);
    }


    @Override
    public void onOrderLoaded(String state, String msg, OrderSuccessModel result) {
        // A state of "0" counts as success; any other state shows the server message as a toast.
        if (TextUtils.equals(state, "0")) {
            showOrderInfo(result);
        } else {
            shortToast(msg);
        }
    }

    @Override
    public void onCouponsLoaded(String state, String msg, String title, ArrayList<DialogVoucherBean> result) {
        // The dialog appears only when the state is "0", the list is non-empty and the dialog
        // exists, which means the intent extras were present.
        if (TextUtils.equals(state, "0")) {
            if (result != null && result.size() > 0) {
                if (couponDialog != null) {
                    couponDialog.show(result, title);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Creates the print dialog on first use and reuses it afterwards, each time showing it for the
     * current orderId.
     */
    public void printSmallTicket(View view) {
        if (printDialog == null) {
            printDialog = new PrintDialog(this);
        }
        printDialog.show(orderId);
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws a ClassCastException if the object passed in is not an
        // OrderSuccessContract.Presenter.
        attachPresenter((OrderSuccessContract.Presenter) presenter);
    }
}
