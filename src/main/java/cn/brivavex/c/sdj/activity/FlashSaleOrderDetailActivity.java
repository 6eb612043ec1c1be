/*
 * Shows the detail screen for one flash-sale order. The screen reads the "orderid" Intent extra,
 * builds signed request parameters and asks the presenter for the order. When the result code is
 * "0", it fills in the status, the amounts, the goods list and, for business type 7, the invoice
 * block. onInitCreate builds the presenter before it calls loadOrderDetail. The presenter field is
 * assigned only in setPresenter, which must run before any request is made. A single onClick
 * handles the seven clickable views: retry, print, invoice download and email, other-info
 * expansion, delivery detail and goods-list folding. Presenter results come back through
 * handleOrderDetailResult and handleEmailResult.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.frame.net.callback.DownloadCallback;
import cn.brivavex.c.sdj.mvp.contract.OrderDetailContract;
import cn.brivavex.c.sdj.mvp.data.OrderDetailModelProvider;
import cn.brivavex.c.sdj.mvp.presenter.OrderDetailPresenterImpl;
import cn.brivavex.c.sdj.mvp.model.OrderDetailBean;
import cn.brivavex.c.sdj.mvp.model.Orderlist;
import cn.brivavex.client.app.utils.AppStorage;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.DownloadUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.c.sdj.view.dialog.EmailInputDialog;
import cn.brivavex.c.sdj.view.dialog.PrintDialog;
import cn.brivavex.account.view.adapter.MyOrderGoodsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FlashSaleOrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailContract.OrderDetailView {

    @BindView(R.id.tv_flash_order_detail_state)
    TextView tv_orderstate;
    @BindView(R.id.tv_flash_order_detail_id)
    TextView tv_orderid;
    @BindView(R.id.goods_count)
    TextView tv_goodscnt;
    @BindView(R.id.order_product_price)
    TextView tv_goodsprice;
    @BindView(R.id.traffic_price)
    TextView tv_yf;
    @BindView(R.id.sell_price)
    TextView tv_yxjm;
    @BindView(R.id.voucher_price)
    TextView tv_coupon;
    @BindView(R.id.orderpayprice_price)
    TextView tv_orderprice;
    @BindView(R.id.tv_flash_order_detail_payway)
    TextView tv_payway;
    @BindView(R.id.iv_flash_shop_redpacket)
    ImageView iv_redpacket;
    @BindView(R.id.btn_flash_order_print)
    Button btn_print;
    @BindView(R.id.lv_flash_order_detail)
    RecyclerView lv_goods;
    @BindView(R.id.rl_flash_orderdetail_fail)
    RelativeLayout rl_fail;
    @BindView(R.id.sv_flash_orderdetail_fail)
    ScrollView sv_success;

    @BindView(R.id.tv_flash_order_detail_sendtime)
    TextView tv_sendtime;
    @BindView(R.id.tv_flash_order_detail_accepttime)
    TextView tv_accepttime;
    @BindView(R.id.tv_flash_order_detail_sendway)
    TextView tv_sendway;

    @BindView(R.id.tv_flash_order_detail_name)
    TextView tv_name;
    @BindView(R.id.tv_flash_order_detail_phone)
    TextView tv_phone;
    @BindView(R.id.tv_flash_order_detail_address)
    TextView tv_address;

    @BindView(R.id.activity_order_detail_deliver_timer_textview)
    TextView tv_deliver_timer;
    @BindView(R.id.activity_order_deliver_textview)
    TextView tv_deliver_info;
    @BindView(R.id.deliverInfo)
    RelativeLayout deliverInfo;


    //电子发票信息
    @BindView(R.id.tv_flash_billContent)
    TextView billContent;
    @BindView(R.id.tv_flash_fp_paper_download)
    TextView tv_download;
    @BindView(R.id.tv_flash_fp_paper_sendemail)
    TextView tv_sendemail;
    @BindView(R.id.tv_flash_billEmail)
    TextView billEmail;
    @BindView(R.id.tv_flash_billType)
    TextView billType;
    @BindView(R.id.tv_flash_billTitle)
    TextView billTitle;
    @BindView(R.id.tv_flash_bill_number)
    TextView billNumber;
    @BindView(R.id.tv_flash_bill_addr)
    TextView billAddr;
    @BindView(R.id.tv_flash_bill_banknum)
    TextView billBankNum;
    @BindView(R.id.rl_flash_layoutTitle)
    RelativeLayout layoutTitle;
    @BindView(R.id.rl_flash_otherInfoDesc)
    RelativeLayout otherInfoDesc;
    @BindView(R.id.iv_flash_otherexpand)
    ImageView otherexpandImageView;
    @BindView(R.id.examineLayout)
    View examineLayout;
    @BindView(R.id.examineAllInfo)
    TextView examineAllInfo;
    @BindView(R.id.examineAllInfoImage)
    ImageView examineAllInfoImage;
    /**
     * Stays null until the first successful detail result. While it is null, showOrderDetail only
     * swaps the failure and content views and fills nothing.
     */
    private OrderDetailBean orderDetail = null;
    private PrintDialog printDialog;

    /**
     * Rebuilt each time showOrderDetail runs. Its list is swapped between orderItems and
     * foldedItems.
     */
    private MyOrderGoodsAdapter goodsAdapter = null;
    /**
     * The full goods list from the latest detail result.
     */
    private List<Orderlist> orderItems = null;
    /**
     * Holds the first three goods of orderItems, and is filled only when the order has more than
     * three.
     */
    private List<Orderlist> foldedItems = null;
    /**
     * Empty until loadOrderDetail reads the extra. The order id is then reused as the request tag,
     * the invoice PDF file name, the print dialog argument and the "orderid" extra for
     * DeliverDetailActivity.
     */
    private String orderId = "";

    /**
     * Assigned only through setPresenter. Both loadOrderDetail and uploadErrorLog dereference it.
     */
    private OrderDetailContract.OrderDetailPresenter presenter;

    private Bitmap bitmap = null;

    //电子发票下载地址
    private String fpDownloadUrl = "";
    //收票人邮箱
    private String invoiceEmail = "";

    @BindView(R.id.common_goods_all_price_tv)
    TextView commonGoodsPrice;
    //所有商品数量条形框
    @BindView(R.id.common_goods_num_tv)
    TextView commonGoodsNum;
    @BindView(R.id.sell_price_text)
    TextView commonGoodsYxjm;
    //优惠券
    @BindView(R.id.common_goods_voucher_tv)
    TextView commonGoodsVoucher;
    @BindView(R.id.pay_account_text)
    TextView commonGoodsAccount;
    //实付金额
    @BindView(R.id.orderpayprice_text)
    TextView commonGoodsPayPrice;

    /**
     * True while the adapter shows the three-item foldedItems list, and false while it shows the
     * full list. toggleGoodsList flips it.
     */
    private boolean goodsExpanded = false;

    /**
     * Created on first use and reused, so the confirm listener is attached only once.
     */
    private EmailInputDialog emailDialog;

    //显示收票人邮箱输入框
    private void showEmailDialog(String eventTag) {
        // Lazy creation means every later show reuses the same dialog and listener.
        if (emailDialog == null) {
            emailDialog = new EmailInputDialog(this, new EmailInputDialog.OnEmailConfirmListener() {
                @Override
                public void onEmailConfirm(String email) {
                    // An empty or invalid address leaves the dialog open with a toast, so the user
                    // can correct it without reopening the dialog.
                    if (TextUtils.isEmpty(email) || !CommonUtil.isEmail(email)) {
                        shortToast(getString(R.string.str_check_email));
                    } else {
                        // The dialog closes before the send starts, so the loading dialog shown by
                        // uploadErrorLog is not stacked under it.
                        emailDialog.dismiss();
                        uploadErrorLog(email);
                    }
                }
            });
        }
        // onClick passes the current invoiceEmail here.
        emailDialog.show(eventTag);
    }

    //将电子发票发送到收票人邮箱
    private void uploadErrorLog(String userEmail) {
        // Sends the invoice email request through the presenter. Its result arrives in
        // handleEmailResult.
        showLoadingDialog(getString(R.string.str_send_email_start));
        String userId = PrefsHelper.getInstance().getString("userLoginId");
        // A TreeMap iterates keys in sorted order (fpemail, orderid, userlogin), so the map given
        // to RequestSigner has the same key order whatever the insertion order.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("orderid", orderId);
        paramMap.put("userlogin", userId);
        paramMap.put("fpemail", userEmail);
        RequestParams params = RequestSigner.buildParams(paramMap, "elecinvoicesend", "19emenhu");
        // The cache key is the string form of the signed parameters, so identical requests share a
        // key.
        params.setCacheKey(params.toString());
        // Tagging with orderId ties the request to this order, as loadOrderDetail does.
        params.setTag(orderId);
        presenter.sendInvoiceEmail("elecinvoicesend", params);
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // the presenter registers itself through setPresenter
        new OrderDetailPresenterImpl(this, OrderDetailModelProvider.getInstance());
        // Both invoice links are underlined and wired here, even though showInvoiceInfo may later
        // hide them.
        CommonUtil.setUnderlineText(tv_download);
        CommonUtil.setUnderlineText(tv_sendemail);
        // Listeners are attached before the request starts, so the retry view is already clickable
        // if the empty view is shown.
        bindClickListeners();
        //隐藏运费图标
        findViewById(R.id.traffic_price_iv).setVisibility(View.GONE);
        // This runs last because the presenter must exist first and the views must already have
        // their listeners.
        loadOrderDetail();

    }

    @Override
    public void onInitStart() {

    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.or_title;
    }


    //设置点击事件监听
    private void bindClickListeners() {
        // All seven views send clicks to this activity's onClick, which tells them apart by view
        // id.
        tv_download.setOnClickListener(this);
        tv_sendemail.setOnClickListener(this);
        layoutTitle.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        rl_fail.setOnClickListener(this);
        deliverInfo.setOnClickListener(this);
        examineLayout.setOnClickListener(this);//查看全部
    }

    //获取订单详情
    private void loadOrderDetail() {
        // A missing or empty "orderid" extra shows the failure view without sending any request.
        // Tapping retry then ends up here again and shows the same view.
        if (!getIntent().hasExtra("orderid") || TextUtils.isEmpty(getIntent().getStringExtra("orderid"))) {
            showEmptyView();
        } else {

            // The id is read again on every call, including retries from the failure view.
            orderId = getIntent().getStringExtra("orderid");
            showLoadingDialog(getString(R.string.str_loading), false, false);
            Map<String, String> paramMap = new TreeMap<>();
            paramMap.put("orderid", orderId);
            // The same "orderdetail" method name is passed to the signer and to the presenter.
            RequestParams params = RequestSigner.buildParams(paramMap, "orderdetail", "19emenhu");
            params.setCacheKey(params.toString());
            params.setTag(orderId);
            presenter.requestOrderDetail("orderdetail", params);
        }
    }

    //显示订单加载失败UI
    private void showEmptyView() {
        // isShown is true only when the view and all its ancestors are visible, so the guard skips
        // a setVisibility call only when the view is already on screen.
        if (!rl_fail.isShown()) {
            rl_fail.setVisibility(View.VISIBLE);
        }

        if (sv_success.isShown()) {
            sv_success.setVisibility(View.GONE);
        }
    }

    //填充数据
    private void showOrderDetail() {
        // The failure and content views are swapped first, even when orderDetail is null and
        // nothing else gets filled.
        if (rl_fail.isShown()) {
            rl_fail.setVisibility(View.GONE);
        }

        if (!sv_success.isShown()) {
            sv_success.setVisibility(View.VISIBLE);
        }

        // busitype 4 shows the print button and hides the other-info section. busitype 7 hides the
        // print button, shows that section and fills the invoice fields. Any other value leaves
        // these views as the layout declares them.
        if (orderDetail != null) {
            //根据业务类型展示不同的数据
            switch (orderDetail.getBusitype()) {
                case 4:
                    tv_sendway.setVisibility(View.GONE);
                    btn_print.setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_flash_otherInfoLayout).setVisibility(View.GONE);
                    break;
                case 7:
                    tv_sendway.setVisibility(View.GONE);
                    btn_print.setVisibility(View.GONE);
                    findViewById(R.id.rl_flash_otherInfoLayout).setVisibility(View.VISIBLE);
                    showInvoiceInfo();
                    break;
            }
            //订单状态描述
            if (!TextUtils.isEmpty(orderDetail.getOrderstatus()) && !TextUtils.equals(orderDetail.getOrderstatus(), "unknown")) {
                if (TextUtils.equals(orderDetail.getOrderstatus(), "2")) {
                    tv_orderstate.setText(Html.fromHtml(String.format(getString(R.string.str_flashsale_shop_orderstate), "<font color='#0FC06B'>成功</font>")));
                } else if (TextUtils.equals(orderDetail.getOrderstatus(), "3")) {
                    tv_orderstate.setText(Html.fromHtml(String.format(getString(R.string.str_flashsale_shop_orderstate), "<font color='#FC3838'>失败</font>")));
                } else if (TextUtils.equals(orderDetail.getOrderstatus(), "1")) {
                    tv_orderstate.setText(String.format(getString(R.string.str_flashsale_shop_orderstate), "进行中"));
                } else {
                    tv_orderstate.setText(String.format(getString(R.string.str_flashsale_shop_orderstate), "状态未知"));
                }
            } else {
                tv_orderstate.setText(String.format(getString(R.string.str_flashsale_shop_orderstate), "状态未知"));
            }


            CommonUtil.setFormattedText(tv_orderid, orderId);
            CommonUtil.setFormattedText(tv_accepttime, orderDetail.getOrdertime());
            // The numeric amounts are turned into strings with String.valueOf before formatting
            // with the money unit.
            tv_goodsprice.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getOrdergoodsallprice())));
            tv_orderprice.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getOrderpayprice())));
            tv_coupon.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getCouponpayprice())));
            // A zero coupon amount hides the whole coupon row instead of showing a zero.
            if (orderDetail.getCouponpayprice() == 0) {
                findViewById(R.id.voucher_rl).setVisibility(View.GONE);
            } else {
                findViewById(R.id.voucher_rl).setVisibility(View.VISIBLE);
                tv_coupon.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getCouponpayprice())));
            }
            if (orderDetail.getYxjmprice() == 0) {
                findViewById(R.id.rl_sell_price).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_sell_price).setVisibility(View.VISIBLE);
                tv_yxjm.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getYxjmprice())));
            }
            if (orderDetail.getYfallprice() == 0) {
                findViewById(R.id.rl_contain_yf).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_contain_yf).setVisibility(View.VISIBLE);
                tv_yf.setText(CommonUtil.formatMoneyWithUnit(this, String.valueOf(orderDetail.getYfallprice())));
            }
            // The account amount arrives as text. An empty value, or one that parses to zero such
            // as "0.00", hides the row; otherwise the text is formatted as given.
            if (TextUtils.isEmpty(orderDetail.getAccountprice()) || Double.valueOf(orderDetail.getAccountprice()) == 0) {
                findViewById(R.id.pay_account_rl).setVisibility(View.GONE);
            } else {
                findViewById(R.id.pay_account_rl).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pay_account_price)).setText(CommonUtil.formatMoneyWithUnit(this, orderDetail.getAccountprice()));
            }
            // Fills the pay-way string resource with the order's pay way.
            tv_payway.setText(String.format(getString(R.string.str_flashsale_shop_order_payway), orderDetail.getPayway()));


            orderItems = orderDetail.getOrderlist();
            // A new folded list is made on every fill, so a retry does not add a second set of
            // three items.
            foldedItems = new ArrayList<>();
            goodsAdapter = new MyOrderGoodsAdapter(this, orderItems);
            lv_goods.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            lv_goods.setLayoutManager(manager);
            lv_goods.setAdapter(goodsAdapter);

            // With more than three goods the list starts folded. For example, with 5 goods the
            // adapter first shows items 0–2 under a header with the count in red, and tapping
            // examineLayout shows all 5. With three or fewer the toggle row is hidden and the full
            // list is shown.
            if (orderItems.size() > 3) {
                goodsExpanded = true;
                examineLayout.setVisibility(View.VISIBLE);
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + orderDetail.getAllgoodscnt() + "</font>件商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                foldedItems.add(orderItems.get(0));
                foldedItems.add(orderItems.get(1));
                foldedItems.add(orderItems.get(2));
                goodsAdapter.setOrderList(foldedItems);
                goodsAdapter.refresh();

            } else {
                examineLayout.setVisibility(View.GONE);
                goodsAdapter.setOrderList(orderItems);
            }

            // The shared price-summary labels are restyled to 14sp grey, and the paid amount to
            // 16sp darker.
            commonGoodsPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonGoodsPrice.setTextColor(Color.parseColor("#454545"));
            commonGoodsNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonGoodsNum.setTextColor(Color.parseColor("#454545"));
            commonGoodsYxjm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonGoodsYxjm.setTextColor(Color.parseColor("#454545"));
            commonGoodsVoucher.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonGoodsVoucher.setTextColor(Color.parseColor("#454545"));
            commonGoodsAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commonGoodsAccount.setTextColor(Color.parseColor("#454545"));
            commonGoodsPayPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            commonGoodsPayPrice.setTextColor(Color.parseColor("#333333"));
            findViewById(R.id.rl_goods_count).setVisibility(View.VISIBLE);
            // A null count, an empty count or the literal text "null" is shown as "0".
            CommonUtil.setFormattedText(tv_goodscnt, (orderDetail.getAllgoodscnt() == null || orderDetail.getAllgoodscnt().equals("null") || TextUtils.isEmpty(orderDetail.getAllgoodscnt())) ? "0" : orderDetail.getAllgoodscnt());

        }
    }

    //发票信息
    private void showInvoiceInfo() {
        // Reads the invoice fields from orderDetail into the invoice views and saves the email and
        // download URL for the click handlers. Any exception is printed, and the fields filled
        // before it keep their values.
        try {
            String infoType = orderDetail.getInvoicetype();
            invoiceEmail = TextUtils.isEmpty(orderDetail.getFpemail()) ? "" : orderDetail.getFpemail();
            fpDownloadUrl = orderDetail.getFpdownloadurl();

            String title = TextUtils.isEmpty(orderDetail.getFptitle()) ? "" : orderDetail.getFptitle();
            billTitle.setText(String.format("公司名称：%s", title));
            String content = TextUtils.isEmpty(orderDetail.getFptypename()) ? "" : orderDetail.getFptypename();
            billContent.setText(String.format("发票内容：%s", content));
            // Invoice type "2" keeps the download and email links. Type "1" hides the email line
            // and both links. Any other value shows a blank type and hides both links.
            if (TextUtils.equals("2", infoType)) {
                billType.setText("发票类型：电子发票");
            } else if (TextUtils.equals("1", infoType)) {
                billType.setText("发票类型：纸质发票");
                billEmail.setVisibility(View.GONE);
                tv_download.setVisibility(View.GONE);
                tv_sendemail.setVisibility(View.GONE);
            } else {
                billType.setText("发票类型：");
                tv_download.setVisibility(View.GONE);
                tv_sendemail.setVisibility(View.GONE);
            }

            // Without a download URL both links stay hidden whatever the invoice type, because
            // this check runs after the type branch.
            if (TextUtils.isEmpty(fpDownloadUrl)) {
                tv_download.setVisibility(View.GONE);
                tv_sendemail.setVisibility(View.GONE);
            }

            billEmail.setText(String.format("收票人邮箱：%s", invoiceEmail));
            String botNumber = TextUtils.isEmpty(orderDetail.getFpshibienumber()) ? "" : orderDetail.getFpshibienumber();
            billNumber.setText(String.format("纳税人识别号：%s", botNumber));
            String addr = TextUtils.isEmpty(orderDetail.getFpaddress()) ? "" : orderDetail.getFpaddress();
            billAddr.setText(String.format("地址、电话：%s", addr));
            String bankAccount = TextUtils.isEmpty(orderDetail.getFpbankaccount()) ? "" : orderDetail.getFpbankaccount();
            billBankNum.setText(String.format("开户行及账号：%s", bankAccount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展开或收起商品列表
     */
    private void toggleGoodsList() {
        // Only examineLayout calls this. showOrderDetail makes that view visible only when the
        // order has more than three goods, which is also the only case where foldedItems is
        // filled.
        try {
            if (goodsExpanded) {
                goodsExpanded = false;
                examineAllInfo.setText("收起");
                examineAllInfoImage.setImageResource(R.mipmap.confirm_top_icon);
                // Unfolding shows the full list and changes the header to the collapse label.
                goodsAdapter.setOrderList(orderItems);
                goodsAdapter.refresh();
            } else {
                goodsExpanded = true;
                // Folding restores the count header and the three-item list.
                examineAllInfo.setText(Html.fromHtml("共<font color ='#E93F36'>" + orderDetail.getAllgoodscnt() + "</font>件商品"));
                examineAllInfoImage.setImageResource(R.mipmap.confirm_left_icon);
                goodsAdapter.setOrderList(foldedItems);
                goodsAdapter.refresh();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载发票
    private void downloadInvoice() {
        // The invoice is stored as "<orderId>.pdf" in the download directory.
        final File f = new File(AppStorage.DownloadConfig.DOWNLOAD_DIR + orderId + ".pdf");
        // An existing file is reported as downloaded and is not fetched again.
        if (f.exists()) {
            shortToast(String.format(getString(R.string.str_download_success), f.getName()));
        } else {
            DownloadUtils.download(fpDownloadUrl, f, new DownloadCallback() {
                @Override
                public void onFailure() {
                    shortToast(R.string.str_download_fail);
                }

                @Override
                public void onSuccess(File file) {
                    // The toast names the target file f, not the File that the callback returns.
                    shortToast(String.format(getString(R.string.str_download_success), f.getName()));
                }
            });
        }
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_flash_orderdetial;
    }

    @Override
    protected Integer getTitleLayoutID() {
        return R.layout.activity_common_title;
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.str_loading));
    }

    @Override
    public void showError(String code, String message) {
        shortToast(message);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity receives the click first, then this switch handles the ids of the views
        // wired in bindClickListeners.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_flash_order_print:
                // The print dialog is created on first use and reused for later taps.
                if (printDialog == null) {
                    printDialog = new PrintDialog(this);
                }
                printDialog.show(orderId);
                break;
            case R.id.rl_flash_orderdetail_fail:
                // Tapping the failure view retries the whole detail request.
                loadOrderDetail();
                break;
            case R.id.tv_flash_fp_paper_download:
                downloadInvoice();
                break;
            case R.id.tv_flash_fp_paper_sendemail:
                showEmailDialog(invoiceEmail);
                break;
            case R.id.rl_flash_layoutTitle:
                // Expanding takes the title's on-screen position now and scrolls 300 ms later by
                // its y plus its height, so the newly shown section is laid out before the scroll
                // view moves. Collapsing only hides the section and swaps the arrow icon.
                if (otherInfoDesc.getVisibility() == View.GONE) {
                    otherInfoDesc.setVisibility(View.VISIBLE);
                    otherexpandImageView.setImageResource(R.mipmap.order_detail_expand_up);
                    final int[] location = new int[2];
                    layoutTitle.getLocationOnScreen(location);
                    sv_success.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sv_success.scrollBy(0, location[1] + layoutTitle.getHeight());
                        }
                    }, 300);

                } else {
                    otherInfoDesc.setVisibility(View.GONE);
                    otherexpandImageView.setImageResource(R.mipmap.order_detail_expand_down);
                }
                break;
            case R.id.deliverInfo:
                // Opens the delivery detail screen for the same order id.
                Intent intent = new Intent(this, DeliverDetailActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                break;
            case R.id.examineLayout:
                toggleGoodsList();
                break;
        }
    }

    @Override
    public void handleOrderDetailResult(String code, String message, OrderDetailBean orderDetailBean) {
        // Only code "0" stores the bean and fills the screen. Any other code only shows the
        // message, and the current views stay as they are.
        if (TextUtils.equals(code, "0")) {
            this.orderDetail = orderDetailBean;
            showOrderDetail();
        } else {
            shortToast(message);
        }
    }

    @Override
    public void handleEmailResult(String code, String message) {
        // Only code "0" counts as a successful send; the server message is not shown in either
        // case.
        if (TextUtils.equals(code, "0")) {
            shortToast(R.string.str_send_success);
        } else {
            shortToast(R.string.str_send_fail);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(OrderDetailContract.OrderDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
