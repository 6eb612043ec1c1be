/*
 * Shows the screen after an order is submitted or paid, filled from a ProductDetailBean that is
 * taken once from OrderSession or else read from the intent's "osb" extra. When WeChat
 * registration succeeds it loads the share texts from preferences and shows the share button. For
 * red-packet orders it also starts loading a share image through ShareImageLoadListener and posts
 * ShareDialogRunnable to open an action sheet 50 ms later. Those helper classes read and write the
 * package-visible share fields and shareBitmap. The back key, the back button and the cart button
 * each set backToHome and call finishActivitiesExceptMain.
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

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.ProductDetailBean;
import cn.com.e.community.store.view.activity.center.MyOrderActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderSuccessActivity extends CommonActivity implements View.OnClickListener {
    private Button shareButton;
    private String deliveryMode;
    private String immediateFlag;
    String orderId;
    String redPacketFlag;

    // 微信分享内容
    String shareWxFriendTitle;
    String shareWxDesc;
    String shareCircleTitle;
    private String shareImageUrl;

    /**
     * Fallback share image; it is decoded here in initLayoutWedgits and again by
     * ShareImageLoadListener when the remote image fails to load.
     */
    int logoResId = R.drawable.logo;

    /**
     * Bitmap the red-packet action sheet shares. It starts as the decoded logo, may be replaced by
     * the loaded remote image, and is recycled and nulled in onDestory.
     */
    Bitmap shareBitmap = null;

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.order_success_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_order_success;
    }

    @Override
    public void initLayoutWedgits(View parentView) {
        Intent it = getIntent();

        shareBitmap = BitmapFactory.decodeResource(getResources(), logoResId);
        // Only a "type" extra equal to "online" picks the paid message; a missing extra or any
        // other value picks the submitted message.
        if (it.hasExtra("type") && it.getStringExtra("type").equals("online")) {
            ((TextView) findViewById(R.id.order_success_tv)).setText("支付成功,您的商品整装待发");
        } else {
            ((TextView) findViewById(R.id.order_success_tv)).setText("提交成功,您的商品整装待发");
        }

        ProductDetailBean bean;
        // The session bean is cleared after it is taken, so it is used once, and a recreated
        // activity falls back to the serialized "osb" extra. One of the two sources must supply a
        // bean, because its getters are called right after.
        if (OrderSession.getInstance().productBean != null) {
            bean = OrderSession.getInstance().productBean;
            OrderSession.getInstance().productBean = null;
        } else {
            bean = (ProductDetailBean)getIntent().getSerializableExtra("osb");
        }
        orderId= bean.getOrderId();
        redPacketFlag = bean.getRedPacketFlag();
        deliveryMode = bean.getDeliveryMode();
        immediateFlag = bean.getImmediateFlag();

        findViewById(R.id.back_page_btn).setOnClickListener(this);
        shareButton = ((Button)findViewById(R.id.share_wx_btn));

        ((TextView) findViewById(R.id.order_state)).setText("订单状态: 处理中");

        ((TextView) findViewById(R.id.order_id)).setText("订单编号: " + orderId);

        ((TextView) findViewById(R.id.order_product_num)).setText("商品数量: " + bean.getProductNum());
        ((TextView) findViewById(R.id.order_price)).setText(bean.getOrderPrice());
        ((TextView) findViewById(R.id.order_success_receiver_address)).setText(bean.getReceiverAddress().replace("|", " ").trim());
        ((TextView) findViewById(R.id.order_success_receiver_name)).setText(bean.getReceiverName());

        ((TextView) findViewById(R.id.order_success_receiver_phone)).setText(bean.getReceiverPhone());

        TextView tvSendTime = (TextView) findViewById(R.id.order_success_expect_send_time);
        String expectSendTime= bean.getExpectSendTime();
        String sendTime = "";
        // deliveryMode "0" means immediate delivery, and there immediateFlag "0" picks the plain
        // text while any other flag adds the beyond-30-minutes notice. Every other mode parses
        // expectSendTime with yyyy-MM-dd HH:mm and formats it again with the same pattern between
        // the "预计" and "送达" words.
        if (TextUtils.equals("0", deliveryMode)) {
            if (TextUtils.equals("0", immediateFlag)) {
                sendTime = "配送方式：立即配送";
            }else {
                sendTime = "配送方式：立即配送(您所在区域超过30分钟区域范围，我们将尽快为您送达)";
            }
        } else {
            Date date = DateUtils.parseDate(expectSendTime, "yyyy-MM-dd HH:mm");
            sendTime = "预计" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date) + "送达";
        }
        tvSendTime.setText(sendTime);
        ((TextView) findViewById(R.id.order_success_pay_price_tv)).setText("实付款：" + bean.getOrderPrice());

        ((Button) findViewById(R.id.order_success_follow_btn)).setOnClickListener(this);
        findViewById(R.id.back_shopping_cart).setOnClickListener(this);

        // The share setup runs only when registration succeeds; otherwise the button keeps its
        // layout visibility and the share fields stay null.
        if (WeChatShare.registerWxApp(this)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
            // Each preference value defaults to an empty string when it is not stored.
            shareWxFriendTitle = PreferenceUtil.getPref(this, "wxfriendtitle", "");
            shareWxDesc = PreferenceUtil.getPref(this, "wxshowdesc", "");
            shareCircleTitle = PreferenceUtil.getPref(this, "wxcircletitle", "");
            shareImageUrl = PreferenceUtil.getPref(this, "wxshowimgurl", "");

            //"1"代表红包标记
            if ("1".equals(redPacketFlag)) {
                // The image is requested at 140×140. ShareImageLoadListener then sets shareBitmap
                // to the result, or to a new logo decode on failure.
                ImageLoader.getInstance().loadImage(shareImageUrl, new ImageSize(140, 140),
                        new ShareImageLoadListener(this));
                shareButton.setText("发红包");
                // The sheet may open before the image arrives. ShareOptionHandler reads
                // shareBitmap only when an option is picked, so it sends whichever bitmap is set
                // at that moment.
                parentView.postDelayed(new ShareDialogRunnable(this), 50);
            }else {
                shareButton.setText("分享");
            }
            // Called for red-packet and normal orders alike, with the order id.
            WeChatShare.requestRedEnvelopeShare(this, "allowshare", orderId);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_page_btn:
                returnToHome();
                break;

            // This path always shares a new logo decode and a URL built with flag "0", unlike the
            // action sheet, which uses shareBitmap and redPacketFlag.
            case R.id.share_wx_btn:
                // 使用默认的LOGO
                WeChatShare.showShareDialog(mContext, shareWxFriendTitle, shareWxDesc, shareCircleTitle,
                        BitmapFactory.decodeResource(getResources(), logoResId),
                        WeChatShare.buildShareUrl(mContext, "0", orderId),
                        orderId);
                break;

            case R.id.order_success_follow_btn:
                Intent inentOrder=new Intent(OrderSuccessActivity.this, MyOrderActivity.class);
                startActivity(inentOrder);
                break;
            // Same steps as returnToHome.
            case R.id.back_shopping_cart:
                BaseApplication.getInstance().backToHome=true;
                BaseApplication.getInstance().finishActivitiesExceptMain();
                break;
            default:
                break;
        }
    }

    /**
     * The superclass teardown runs first, then the bitmap is recycled; nulling the field stops a
     * second recycle.
     */
    @Override
    public void onDestory(EnabledHolder sEnabledHolder) {
        super.onDestory(sEnabledHolder);
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the home return, the event still goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static because it only touches the application singleton: it sets backToHome and then calls
     * finishActivitiesExceptMain.
     */
    private static void returnToHome() {
        BaseApplication.getInstance().backToHome=true;
        BaseApplication.getInstance().finishActivitiesExceptMain();
    }
}
