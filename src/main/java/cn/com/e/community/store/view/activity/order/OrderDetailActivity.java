/*
 * Shows one order's details, fetched from the server using the orderid intent extra, and lets the
 * user rate a completed order. initLayoutWedgits binds the views, starts the detail request and
 * wires the listeners. requestSuccess then either fills the views from the returned JSON or, for
 * an evaluation reply, confirms it and has the handler reload the order two seconds later. The
 * fields orderInfo and goodsList keep the last detail response and are read by the click handlers.
 * Goods lists longer than three lines start collapsed to three and are toggled by examineLayout.
 */
package cn.com.e.community.store.view.activity.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.boutique.BusinessProductDetailActivity;
import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.com.e.community.store.view.wedgits.adapter.MultiLayoutAdapter;
import cn.brivavex.home.R;

import java.net.HttpURLConnection;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for views and for goods list rows; the overloaded onClick(int)
 * overrides a CommonActivity method and receives dialog button indexes.
 */
public class OrderDetailActivity extends CommonActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private View marketingVoucherLayout;
    private View offlineVoucherLayout;


    /**
     * Given the share drawable but hidden in initLayoutWedgits; its clicks reach onClick(View),
     * where no case matches its id.
     */
    ImageView suggestionBtn;

    private LinearLayout refundInfoLayout;
    private LinearLayout promptBottomContainer;
    private RelativeLayout examineLayout;

    private TextView deliverText;
    private TextView deliverTimerText;
    private TextView orderTimeText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddressText;
    private TextView orderStatusText;
    private TextView orderNumberText;
    private TextView sendTimeText;
    private MineListView goodsListView;

    private TextView priceAllText;
    private TextView priceFootText;
    private TextView priceVoucherText;

    private TextView offlineVoucherText;
    private TextView marketingVoucherText;

    private TextView priceRealText;
    private TextView examineAllText;
    private TextView refundStateText;
    private TextView refundPriceText;

    private MultiLayoutAdapter goodsAdapter;

    /**
     * Read from the orderid intent extra and reused for every reload and every evaluation request.
     */
    private String orderId;
    /**
     * Last successful detail response; it stays null until one arrives, and the delivery row and
     * item clicks read it.
     */
    private JSONObject orderInfo;
    /**
     * Goods lines behind the list: either all of orderlist or, for paytype 0, only the lines whose
     * goodsstatus is 1; list positions in onItemClick index into it.
     */
    private JSONArray goodsList;
    private RelativeLayout deliverInfoLayout;
    private TextView remarkText;

    private TextView billInfoText;

    private TextView billTypeText;

    private TextView billTitleText;
    /**
     * Sum of goodscnt over goodsList, computed only when goodsList holds more than three lines,
     * and shown in the collapse prompt.
     */
    private int goodsCount;
    private RelativeLayout otherInfoLayout;
    private TextView payTypeText;
    RelativeLayout layoutTitle;
    ScrollView rootScrollView;

    /**
     * Code of the latest submitted evaluation, shown by showEvaluationResult once the server
     * accepts it; the default -1 matches no code there.
     */
    private String evaluation = "-1";
    /**
     * Last value from the rating bar, read by onClick(int) to pick the code to submit.
     */
    float ratingValue = 0;
    private RatingBar ratingBar;

    /**
     * Codes 1 to 4 reveal the result container and label it from very satisfied down to
     * dissatisfied; any other code, including the default -1, leaves the views untouched.
     */
    private void showEvaluationResult(String code) {
        try {
            if ("1".equals(code)) {
                findViewById(R.id.activity_order_detail_result_container).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.activity_order_detail_satisfied_result_container))
                .setText("已评价：非常满意");

            }
            else if ("2".equals(code)) {
                findViewById(R.id.activity_order_detail_result_container).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.activity_order_detail_satisfied_result_container))
                        .setText("已评价：满意");
            }
            else if ("3".equals(code)) {
                findViewById(R.id.activity_order_detail_result_container).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.activity_order_detail_satisfied_result_container))
                        .setText("已评价：一般");
            }
            else if ("4".equals(code)) {
                findViewById(R.id.activity_order_detail_result_container).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.activity_order_detail_satisfied_result_container))
                        .setText("已评价：不满意");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an orderdetail request that carries orderid both in a sorted attribute map and as a
     * ParamMap entry; a null or empty orderId sends nothing.
     */
    private void loadOrderDetail(String orderId) {
        try {
            if (!TextUtils.isEmpty(orderId)) {

                MerchantBean bean = new MerchantBean();
                TreeMap<String,String> values = new TreeMap<String, String>();
                values.put("orderid",orderId);
                bean.setAttributes(values);
                ParamMap map = new ParamMap();
                map.putParam("orderid",orderId);
                bean.params = map;
                bean.setCode("orderdetail");
                // The bean's phone slot is filled with the order id, the same as in
                // submitEvaluation.
                bean.setPhone(orderId);


                // When requestServer reports the request as sent, a loading dialog shows until
                // requestSuccess or requestFail closes it. Otherwise the first child of the
                // prompt's parent is hidden and the prompt is shown; tapping the prompt calls this
                // method again.
                if(requestServer(bean)){
                    showLoadingDialog("加载中");
                }else {
                    ((ViewGroup)promptBottomContainer.getParent()).getChildAt(0).setVisibility(View.GONE);
                    promptBottomContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Stores the code first so that requestSuccess can display it when the orderevaluation reply
     * arrives. Unlike loadOrderDetail, it shows no loading dialog and does not check what
     * requestServer returns.
     */
    private void submitEvaluation(String code) {
        try {


            this.evaluation = code;

            MerchantBean bean = new MerchantBean();
            TreeMap<String,String> values = new TreeMap<String, String>();
            values.put("orderid",orderId);
            values.put("evaluation",code);
            bean.setAttributes(values);
            ParamMap map = new ParamMap();
            map.putParam("orderid",orderId);
            map.putParam("evaluation",code);
            bean.params = map;
            bean.setCode("orderevaluation");
            bean.setPhone(orderId);

            requestServer(bean);


        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    /**
     * The three overrides give CommonActivity the resource IDs for the title text, the title
     * layout and the content layout.
     */
    @Override
    protected final Integer getTitleResourceID() {
        return R.string.or_title;
    }



    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }



    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_order_detail;
    }



    @Override
    public void initLayoutWedgits(View view) {

        try {
            // All lookups share one try block, so a failure skips the lookups after it in this
            // block, while the load block and the listener block below still run.
            suggestionBtn = (ImageView)findViewById(R.id.suggestion_btn);
            suggestionBtn.setOnClickListener(this);
            suggestionBtn.setBackgroundResource(R.drawable.wxshare);
            suggestionBtn.setVisibility(View.GONE);
            goodsListView = (MineListView)findViewById(
                    R.id.activity_order_detail_order_goods_listview);
            // Keeps the goods list inside the scroll view from taking focus.
            goodsListView.setFocusable(false);

            orderNumberText = (TextView)findViewById(R.id.activity_order_detail_order_number_textview);
            orderStatusText = (TextView)findViewById(R.id.activity_order_detail_order_status_textview);
            orderTimeText = (TextView)findViewById(R.id.activity_order_detail_order_time_textview);
            deliverText = (TextView)findViewById(R.id.activity_order_deliver_textview);
            deliverTimerText = (TextView)findViewById(R.id.activity_order_detail__deliver_timer_textview);
            receiverNameText = (TextView)findViewById(R.id.activity_order_detail_receiver_name_textview);
            receiverPhoneText = (TextView)findViewById(R.id.activity_order_detail_receiver_phone_textview);
            receiverAddressText = (TextView)findViewById(R.id.activity_order_detail_receiver_addr_textview);
            sendTimeText = (TextView)findViewById(R.id.activity_order_detail_order_sendtime_textview);
            priceAllText = (TextView)findViewById(R.id.activity_order_detail_order_price_all_textview);
            priceFootText = (TextView)findViewById(R.id.activity_order_detail_order_price_foot_textview);
            priceVoucherText = (TextView)findViewById(R.id.activity_order_detail_order_price_voucher_textview);


            offlineVoucherText = (TextView)findViewById(R.id.activity_order_detail_order_offline_voucher_textview);
            marketingVoucherText = (TextView)findViewById(R.id.activity_order_detail_order_marketing_voucher_textview);
            marketingVoucherLayout = findViewById(R.id.activity_order_detail_order_marketing_voucher_ll);
            offlineVoucherLayout = findViewById(R.id.activity_order_detail_order_offline_voucher_ll);


            priceRealText = (TextView)findViewById(R.id.activity_order_detail_order_price_real_textview);
            examineAllText = (TextView)findViewById(R.id.examineAllInfo);
            promptBottomContainer = (LinearLayout)findViewById(R.id.activity_order_detail_prompt_bottom_container);
            deliverInfoLayout = (RelativeLayout)findViewById(R.id.deliverInfo);
            remarkText = (TextView)findViewById(R.id.activity_order_detail_order_mark_textview);

            billInfoText = (TextView)findViewById(R.id.billInfo);
            billTypeText = (TextView)findViewById(R.id.billType);
            billTitleText = (TextView)findViewById(R.id.billTitle);
            examineLayout = (RelativeLayout)findViewById(R.id.examineLayout);
            examineAllImage = (ImageView)findViewById(R.id.examineAllInfoImage);

            otherExpandImage = (ImageView)findViewById(R.id.otherexpand);

            otherInfoLayout = (RelativeLayout)findViewById(R.id.otherInfoDesc);
            layoutTitle = (RelativeLayout)findViewById(R.id.layoutTitle);
            rootScrollView = (ScrollView)findViewById(R.id.scrollViewRoot);

            refundStateText = (TextView)findViewById(R.id.activity_order_detail_refund_state);
            refundPriceText = (TextView)findViewById(R.id.activity_order_detail_refund_price);
            refundInfoLayout = (LinearLayout)findViewById(R.id.activity_order_detail_refund_info);

            payTypeText = (TextView)findViewById(R.id.activity_order_detail_paytype);

            ratingBar = (RatingBar)findViewById(R.id.ratingBar);

            WeChatShare.registerWxApp(mContext);
        }
        catch (Exception e) {
            e.printStackTrace();
        }



        try {
            // The first detail request starts as soon as the views are bound.
            orderId = getIntent().getStringExtra("orderid");

            loadOrderDetail(orderId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            promptBottomContainer.setOnClickListener(this);
            goodsListView.setOnItemClickListener(this);
            // The four fixed satisfaction buttons submit codes 1 to 4 directly, separately from
            // the rating bar path.
            findViewById(R.id.activity_order_detail_satisfied_1).setOnClickListener(this);
            findViewById(R.id.activity_order_detail_satisfied_2).setOnClickListener(this);
            findViewById(R.id.activity_order_detail_satisfied_3).setOnClickListener(this);
            findViewById(R.id.activity_order_detail_satisfied_4).setOnClickListener(this);
            deliverInfoLayout.setOnClickListener(this);
            examineLayout.setOnClickListener(this);
            layoutTitle.setOnClickListener(this);

            // A rating of exactly 4, 3, 2 or 1 opens a confirmation dialog naming the matching
            // level; a rating of 0 or a fractional value opens nothing. The choice is submitted
            // only when a dialog button other than index 0 is pressed.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    ratingValue = rating;
                    if(rating == 4){
                        showDialog("你的评价", true, true, false, new CharSequence[]{"非常满意"});
                    }else if(rating ==3 ){
                        showDialog("你的评价",true,true,false,new CharSequence[]{"满意"});
                    }else if(rating == 2){
                        showDialog("你的评价",true,true,false,new CharSequence[]{"一般"});
                    }else if(rating == 1){
                        showDialog("你的评价",true,true,false,new CharSequence[]{"不满意"});
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean examineExpanded = false;
    private ImageView examineAllImage;
    private ImageView otherExpandImage;



    /**
     * The message's what value is the layout ID, used as a reload token: requestSuccess posts it
     * two seconds after a successful evaluation so that the page fetches the order again.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.layout.activity_order_detail:
                    // 重新加载订单详情
                    loadOrderDetail(orderId);
                    break;
            }
        }
    };

    @Override
    public void onClick(int index) {
        // Index 0 cancels: the dialog closes and the bar is cleared. If the bar's listener fires
        // for the value 0, no branch matches, so no new dialog opens.
        if (index == 0) {
            dismissCommonDialog();
            ratingBar.setRating(0);
        }else {
            // Stars map to codes in reverse: a ratingValue of 4 submits code 1 and a value of 1
            // submits code 4. Clearing ratingValue afterwards means another press submits nothing
            // until the bar changes again.
            if(ratingValue == 4){
                submitEvaluation("1");
            }else if(ratingValue == 3){
                submitEvaluation("2");
            }else if(ratingValue == 2){
                submitEvaluation("3");
            }else if(ratingValue == 1){
                submitEvaluation("4");
            }
            ratingValue = 0;
        }

    }

    @Override
    public void onClick(View view) {


        try {
            switch (view.getId()) {

                // Before a detail response arrives, orderInfo is null, so the first getString
                // throws; the outer catch logs it and nothing opens.
                case R.id.deliverInfo:
                    //进入配送信息  页面
                    Intent deliverIntent = new Intent(this,DeliverDetailActivity.class);
                    deliverIntent.putExtra("orderid",orderInfo.getString("orderid"));
                    deliverIntent.putExtra("phone",orderInfo.getString("phone"));
                    deliverIntent.putExtra("name",orderInfo.getString("name"));
                    deliverIntent.putExtra("address",orderInfo.getString("address"));
                    startActivity(deliverIntent);
                    break;

                case R.id.examineLayout://展开  和  收起


                    // Starts as the full list; the branch that shows three lines replaces it with
                    // the first three entries.
                    JSONArray array = goodsList;

                    try {

                        // A true examineExpanded means the list is showing three lines. This
                        // branch switches to the full list with a collapse label, and the other
                        // branch cuts the list back to three lines with a count prompt.
                        if(examineExpanded){
                            //展开
                            examineExpanded = false;
                            examineAllText.setText("收起");
                            examineAllImage.setImageResource(R.drawable.order_detail_expand_up);

                        }else {
                            examineExpanded = true;
                            //收起
                            examineAllText.setText("共"+goodsCount+"件商品,查看全部");
                            examineAllImage.setImageResource(R.drawable.order_detail_expand_down);
                            array = new JSONArray();
                            array.put(goodsList.get(0));
                            array.put(goodsList.get(1));
                            array.put(goodsList.get(2));

                        }


                    }catch (Exception e){

                    }

                    // A new adapter is built on every toggle instead of updating the old one, and
                    // the list height helper runs again after it.
                    goodsAdapter = new MultiLayoutAdapter(this, array,
                            R.layout.activity_order_detail_item);

                    goodsListView.setAdapter(goodsAdapter);

                    CommonUtil.setListViewHeightBasedOnChildren(goodsListView);


                    break;
                case R.id.layoutTitle:
                    if(otherInfoLayout.getVisibility() == View.GONE){




                        // Showing the extra section records the title row's screen position and,
                        // 300 ms later, scrolls the scroll view to that y value, so the scroll
                        // happens after the newly visible section has had time to be laid out.
                        otherInfoLayout.setVisibility(View.VISIBLE);
                        otherExpandImage.setImageResource(R.drawable.order_detail_expand_up);

                        int[] location = new int[2];
                        layoutTitle.getLocationOnScreen(location);

                        rootScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootScrollView.scrollTo(0,location[1]);
                            }
                        },300);
                    }else {

                        // Hiding the section leaves the scroll position unchanged.
                        otherInfoLayout.setVisibility(View.GONE);

                        otherExpandImage.setImageResource(R.drawable.order_detail_expand_down);
                    }
                    break;

                case R.id.activity_order_detail_satisfied_1:

                    //非常满意 提交评价
                    submitEvaluation("1");
                    break;
                case R.id.activity_order_detail_satisfied_2:

                    //满意 提交评价
                    submitEvaluation("2");
                    break;
                case R.id.activity_order_detail_satisfied_3:

                    //一般 提交评价
                    submitEvaluation("3");
                    break;
                case R.id.activity_order_detail_satisfied_4:

                    //不满意 提交评价
                    submitEvaluation("4");
                    break;
                // This retry prompt appears only when a detail request could not be sent; tapping
                // it reloads the order.
                case R.id.activity_order_detail_prompt_bottom_container:
                        loadOrderDetail(orderId);
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Opens a product page only when shoptype is 0 and the line's gtype is 0, or when shoptype is
     * 3; any other combination does nothing. Position i indexes goodsList, and the rows line up
     * with it because the collapsed list holds goodsList's first three entries.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if(TextUtils.equals(getIntent().getStringExtra("shoptype"),"0")){
                if (goodsList.getJSONObject(i).getString("gtype").equals("0")) {


                    Intent intent = new Intent(this, ProductDetailActivity.class);

                    // 获取数据并保存到实体
                    intent.putExtra("message", goodsList.getJSONObject(i).put("zoneid",orderInfo.getString("zoneid")).toString());
                    // 开启意图
                    startActivity(intent);
                    return;
                }
            }else if(TextUtils.equals(getIntent().getStringExtra("shoptype"),"3")){
                // Business products are opened by id instead: entertype 2, the order's zoneid and
                // the line's goodsid.
                Intent intent = new Intent(this, BusinessProductDetailActivity.class);
                // 获取数据并保存到实体
                intent.putExtra("entertype", "2");
                intent.putExtra("zoneid", orderInfo.getString("zoneid"));
                intent.putExtra("goodsid", goodsList.getJSONObject(i).getString("goodsid"));
                // 开启意图
                startActivity(intent);
                return;
            }



        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFail(TaggedCountBean response) {
        // After the base handling, only the loading dialog is closed; the retry prompt is shown
        // only when requestServer refuses to send.
        super.requestFail(response);

        try {
            dismissLoadingDialog();


        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestSuccess(TaggedCountBean response) {
        // Handles both kinds of request. A response whose count equals 200 and whose resultcode is
        // 0 is routed by its title: orderevaluation, or anything else, which is treated as order
        // detail. Any other count or result code only closes the loading dialog.
        super.requestSuccess(response);
        try {
            dismissLoadingDialog();
            if(HttpURLConnection.HTTP_OK == response.getCount()){

                //解析数据
                JSONObject json = parseJsonString(response.getTags().get("responseString"));

                if ("0".equals(json.getString("resultcode"))) {

                    if ("orderevaluation".equals(response.title)) {

                        // Schedules a full reload two seconds later, which redraws the evaluation
                        // state from the server's copy.
                        handler.sendEmptyMessageDelayed(R.layout.activity_order_detail,2000);

                        showDialog("评价成功！", true, true, false, new CharSequence[]{
                                "非常感谢您对“小e到家”的支持！"});

                        // 隐藏评价布局
                        findViewById(R.id.order_review_layout).setVisibility(View.GONE);
                        // Replaces the hidden review layout with the label for the code this
                        // screen just submitted.
                        showEvaluationResult(evaluation);

                    }
                    else {
                        orderInfo = json;

                        try {

                            if (orderInfo != null) {

                                // Status codes 1, 2 and 3 become in progress, success and failure;
                                // any other code is shown as received, after the label.
                                orderStatusText.setText("");
                                String status = orderInfo.getString("orderstatus");
                                if ("1".equals(status)) {
                                    status = "进行中";
                                }
                                else if ("2".equals(status)) {
                                    status = "交易成功";
                                }
                                else if ("3".equals(status)) {
                                    status = "交易失败";
                                }

                                orderStatusText.setText("订单状态：" + status);
                                orderNumberText.setText("订单编号：" + orderInfo.getString("orderid"));
                                orderTimeText.setText("订单时间："+ orderInfo.getString("ordertime"));
                                receiverAddressText.setText("收货人地址："+ orderInfo.getString("address"));
                                receiverNameText.setText("收货人姓名：" + orderInfo.getString("name"));
                                receiverPhoneText.setText("收货人电话：" + orderInfo.getString("phone"));
                                // The delivery trace fields sit in their own try block, so a
                                // missing key leaves those two views unchanged instead of stopping
                                // the rest of the fill.
                                try {
                                    deliverText.setText("配送信息："+ orderInfo.getString("tracedescnow"));
                                    deliverTimerText.setText(orderInfo.getString("createtimenow"));
                                }catch (Exception e){

                                }
                                //配送范围,0:立即配送,1:立即配送()
                                if (orderInfo.getString("isappoint").equals("0")) {
                                    if((orderInfo.isNull("scopetype")? false: (orderInfo.getString("scopetype").equals("0") ? true: false))){
                                        sendTimeText.setText("配送方式：立即配送");
                                    }else if(orderInfo.isNull("scopetype") ? false:(orderInfo.getString("scopetype").equals("1") ? true: false)){
                                        sendTimeText.setText("配送方式："+"立即配送(您所在区域超过30分钟区域范围，我们将尽快为您送达)");
                                    }

                                } else {

                                    sendTimeText.setText("预约时间：" + orderInfo.getString("accepttime"));
                                }
                                // The displayed total is orderallprice minus yhprice, turned into
                                // a string: 50.0 minus 5.0 gives "45.0" for formatMoney.
                                priceAllText.setText(formatMoney(orderInfo.getDouble("orderallprice") - orderInfo.getDouble("yhprice") + ""));
                                priceFootText.setText(formatMoney((orderInfo.getString("yfallprice"))));
                                priceVoucherText.setText(formatMoney(orderInfo.getString("couponpayprice")));


                                //营销 优惠
                                if(!orderInfo.isNull("yxjmprice") && !orderInfo.getString("yxjmprice").equals("0.0") && ! orderInfo.getString("yxjmprice").equals("0")){
                                    marketingVoucherLayout.setVisibility(View.VISIBLE);
                                    marketingVoucherText.setText(formatMoney(orderInfo.getString("yxjmprice")));
                                }else {
                                    marketingVoucherLayout.setVisibility(View.GONE);
                                }



                                //线下优惠券金额
                                if (!orderInfo.isNull("xxcouponmoney") && !orderInfo.getString("xxcouponmoney").equals("0") && ! orderInfo.getString("xxcouponmoney").equals("0.0")) {
                                    offlineVoucherLayout.setVisibility(View.VISIBLE);
                                    offlineVoucherText.setText(formatMoney(orderInfo.getString("xxcouponmoney")));
                                }else {
                                    offlineVoucherLayout.setVisibility(View.GONE);

                                }

                                //支付渠道  和 支付类型
                                if(orderInfo.has("paytype") && orderInfo.has("paychannel")){
                                    payTypeText.setText(CommonUtil.getPayTypeName(orderInfo.getString("paytype"),orderInfo.getString("paychannel")));
                                }

                                //退款金额  是否有 退款
                                if(orderInfo.has("refundmoney") && !orderInfo.isNull("refundmoney") && !orderInfo.getString("refundmoney").equals("0.0") && !orderInfo.getString("refundmoney").equals("0")){
                                    refundInfoLayout.setVisibility(View.VISIBLE);
                                    refundPriceText.setText(formatMoney(orderInfo.getString("refundmoney")));
                                    //退款状态
                                    refundStateText.setText(CommonUtil.getRefundStatusName(orderInfo.getString("payrefudstatus")));

                                }else {
                                    refundInfoLayout.setVisibility(View.GONE);
                                }


                                // A null orderpayprice is shown as "0".
                                priceRealText.setText(formatMoney((orderInfo.isNull("orderpayprice")? "0": orderInfo.getString("orderpayprice"))));

                                // getString on a missing remark or fptitle throws; the surrounding
                                // catch logs it, and every step after it is skipped, including
                                // building the goods list.
                                String remarkString = orderInfo.getString("remark");
                                if("".equals(remarkString)){
                                    remarkString = "无";
                                }
                                remarkText.setText("备注："+remarkString);


                                String billTitleString = orderInfo.getString("fptitle");
                                if("".equals(billTitleString)){
                                    billTitleString = "无";
                                }
                                billTitleText.setText("发票抬头："+billTitleString);


                                String billTypeString = "";
                                // A null fptypename and an empty one both end up as 无.
                                if(orderInfo.isNull("fptypename")){
                                    billTypeString = "无";
                                }else {
                                    billTypeString = orderInfo.getString("fptypename");
                                }

                                if("".equals(billTypeString)){
                                    billTypeString = "无";
                                }
                                billTypeText.setText("发票类型："+billTypeString);


                                // paytype "0" keeps only lines whose goodsstatus is "1", and any
                                // other paytype keeps the whole orderlist.
                                if("0".equals(orderInfo.getString("paytype"))){
                                    goodsList = new JSONArray();
                                    // Example: orderlist lines with goodsstatus 1, 0, 1, 1, 1
                                    // leave four lines in goodsList.
                                    for(int i=0;i<orderInfo.getJSONArray("orderlist").length();i++){
                                        if("1".equals(orderInfo.getJSONArray("orderlist").getJSONObject(i).getString("goodsstatus"))){
                                            goodsList.put(orderInfo.getJSONArray("orderlist").getJSONObject(i));
                                        }
                                    }
                                }else{
                                    goodsList = orderInfo.getJSONArray("orderlist");
                                }

                                JSONArray array = goodsList;
                                goodsList.length();
                                // Example: four lines with goodscnt 2, 1, 1 and 3 give a
                                // goodsCount of 7, the prompt 共7件商品,查看全部, and an adapter over the
                                // first three lines. Setting examineExpanded to true marks this
                                // collapsed state for the toggle.
                                if(goodsList.length()>3){
                                    //超过三件商品要  展开之后才能看到全部

                                    int goodsNumber = 0;

                                    for(int i=0;i<goodsList.length();i++){
                                        goodsNumber += goodsList.getJSONObject(i).getInt("goodscnt");
                                    }

                                    goodsCount = goodsNumber;
                                    examineExpanded = true;
                                    // No code here hides examineLayout again, so with three or
                                    // fewer lines it keeps whatever visibility it already had.
                                    examineLayout.setVisibility(View.VISIBLE);
                                    examineAllText.setText("共"+goodsNumber+"件商品,查看全部");
                                    array = new JSONArray();
                                    array.put(goodsList.get(0));
                                    array.put(goodsList.get(1));
                                    array.put(goodsList.get(2));

                                }

                                goodsAdapter = new MultiLayoutAdapter(this, array,
                                        R.layout.activity_order_detail_item);

                                goodsListView.setAdapter(goodsAdapter);

                                CommonUtil.setListViewHeightBasedOnChildren(goodsListView);



                                // Only orders with status 2 offer rating: an empty evaluation
                                // reveals the review layout, and a stored code is shown through
                                // showEvaluationResult.
                                if ("2".equals(orderInfo.getString("orderstatus"))) {

                                    if (TextUtils.isEmpty(orderInfo.getString("evaluation"))) {

                                        // 要显示评论布局
                                        findViewById(R.id.order_review_layout).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        showEvaluationResult(orderInfo.getString("evaluation"));
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }




}
