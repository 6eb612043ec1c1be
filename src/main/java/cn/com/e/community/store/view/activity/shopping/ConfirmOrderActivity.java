/*
 * Confirms a cart order before it is placed. The screen is filled from Intent extras (order JSON,
 * community info, receiver, service time), and the server is then asked for its timestamp and for
 * usable coupons. User actions either change fields directly or send a signed RequestBean through
 * requestServer. Those actions include choosing a community, address, voucher, redemption goods,
 * invoice, payment and delivery time. Replies arrive in requestSuccess or requestFail, which
 * branch on the request title and update shared state such as couponCode, voucherPrice, payType,
 * sendTime and selectedHgGoods. The confirm button checks that state, submitOrder sends qrorder,
 * and onOrderSubmitted either opens the success screen for cash or requests a WeChat prepayment,
 * whose reply is signed and handed to the WeChat SDK.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.RequestBean;
import cn.com.dravevio.store.engine.bean.RequestParams;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.JsonHelper;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.OrderSuccessBean;
import cn.com.e.community.store.view.activity.center.MyVoucherActivity;
import cn.com.e.community.store.view.activity.city.ChoiceSqActivity;
import cn.com.e.community.store.view.activity.order.OrderSuccessActivity;
import cn.com.e.community.store.view.activity.product.ProductListActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.e.community.store.view.wedgits.dialog.ProductAddListener;
import cn.com.e.community.store.view.wedgits.dialog.ProductListDialog;
import cn.com.e.community.store.view.wedgits.dialog.SendTimeDialog2;
import cn.com.e.community.store.view.wedgits.dialog.VoucherDialog;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends CommonActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ProductAddListener {
    /**
     * Holds the signing string and the resulting sign for one prepayment. The prepayment branch of
     * requestSuccess creates it anew before calling genSign, which appends to it.
     */
    private StringBuffer signLog;
    /**
     * Raw allowcounts value from the last couponquery reply. It is shown as the number of usable
     * vouchers while none is chosen, and is null until that reply arrives.
     */
    private String allowCouponCount;
    private SendTimeDialog2 sendTimeDialog;
    private JSONObject addressJson;
    /**
     * Index of the chosen receiver address. It comes from the address picker result (code 6), or
     * is set to "0" when an addressselect reply fills in its first address.
     */
    private String addressIndex;
    /**
     * Pipe-separated address as received or built, such as "|city|district|zone|biotope|detail".
     * Pipes are removed or turned into spaces only in the displayed text. The same value is passed
     * on to the success screen.
     */
    private String subAddress;
    /**
     * Address sent as orderaddress in qrorder. It starts from the sub_confirm_addr extra and is
     * overwritten with subAddress when an address is picked (code 6), but an addressselect reply
     * does not change it.
     */
    private String confirmAddress;
    private String receiverName;
    private String receiverPhone;
    private ImageView wxPayCheckImage;
    private ImageView cashPayCheckImage;
    private View wxPayLayout;
    private View cashPayLayout;
    private ImageView fpSwitchImage;
    private View fpLayout;
    private RadioGroup fpTypeGroup;
    private EditText fpHeadEdit;
    private TextView fpTipView;
    private PayReq payReq;
    private IWXAPI wxApi;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Server clock in milliseconds, parsed from the gettimestamp reply. It is 0 until that reply
     * arrives, and getServerTime formats it for every time check and for the delivery-time dialog.
     */
    long serverTime;
    /**
     * A value of "1" shows the invoice type radio group and sends fpType. A value of "2" shows the
     * invoice tip instead. Any value other than "1" makes submitOrder send fptype "5".
     */
    private String shopType;
    /**
     * Redemption goods offered with this order, parsed from the hggoodslist extra. The list feeds
     * ProductListDialog, and onItemAction picks from it by position.
     */
    private JSONArray hgGoodsArray;
    private ProductListDialog hgGoodsDialog;
    /**
     * Redemption goods currently added to the order, or null. onItemAction sets it before the add
     * request, and a successful delete reply (title "2") clears it.
     */
    private JSONObject selectedHgGoods;
    /**
     * Stays null until a couponquery reply carrying allowcounts reaches initVoucherDialog. Every
     * use checks for null first.
     */
    VoucherDialog voucherDialog;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView sqAddressView;
    private View bzLine;
    private View bzLayout;
    private ImageView bzSwitchImage;
    private String cityName;
    /**
     * Community id. It is used for coupon queries, for the voucher screen and for removing a guest
     * cart, and it is replaced when another community is chosen (code 4).
     */
    private String sqId;
    private boolean hasReceiver;
    /**
     * Delivery time text. If it is empty, confirmation is blocked. For immediate delivery
     * (isAppoint "0") the confirm click replaces it with the current server time.
     */
    String sendTime;
    private LinearLayout choiceReceiverLayout;
    private LinearLayout noReceiverLayout;
    /**
     * Community JSON. submitOrder reads city_id, district_id and sq_id from it, so any replacement
     * (code 4) must carry those keys.
     */
    private JSONObject sqInfo;
    private String sqInfoString;
    /**
     * Order JSON from the xd_order_info extra. Nearly every request reads orderid from it, and the
     * goods count and pictures come from its orderlist.
     */
    private JSONObject orderInfo;
    /**
     * Service-hours text from the serviceTime extra. It is shown on screen, passed to the
     * delivery-time dialog, and checked by CommonUtil.isInServiceTime for immediate delivery.
     */
    private String serviceTime;
    private boolean bzShown = false;
    // "5" means no pay type chosen yet
    String payType = "5";
    String couponCode = "";
    /**
     * "0" means an invoice is requested and "1" means none. Every path that sets a non-empty head
     * also sets "0".
     */
    private String isFp = "1";
    /**
     * Invoice type sent when shopType is "1". The radio group sets it to "1" or "4", and a code 8
     * result with a head overwrites it.
     */
    private String fpType = "1";
    private String fpHead = "";
    /**
     * Starts true, so the voucher row opens before coupons are known. It becomes false when
     * allowcounts is empty or not above zero, or when couponquery fails with JY10104011.
     */
    private boolean hasVoucher = true;
    /**
     * Taken from the iswxpay extra. Only "1" lets the WeChat row be chosen, and "0" hides that row
     * once it is tapped.
     */
    private String isWxPay = "0";
    /**
     * "0" means immediate delivery, checked against serviceTime at confirm. Any other value means
     * a scheduled sendTime, which must not be earlier than the server time.
     */
    String isAppoint = "0";
    private String timeMode = "0";
    /**
     * Discounted price (zkgoodsprice) of the added redemption goods, or 0 when none is added. A
     * non-zero value makes the redemption row expand or collapse instead of opening the picker,
     * and adds one to the goods count on success.
     */
    private double hgGoodsPrice = 0.0;
    /**
     * Amount of the chosen coupon. It is shown rounded to whole units in the text built after a
     * successful selectcoupon.
     */
    double voucherPrice = 0.0;
    /**
     * Last orderpayprice from the order extra or from a price reply. A value of 0 with WeChat
     * chosen blocks confirmation.
     */
    double orderPayPrice = 0.0;
    private String prepayId = "";
    private String prepayTimestamp = "";
    private boolean fpShown = false;
    /**
     * appId and appKey are read from preferences when a prepayment reply arrives. appKey ends the
     * string that genSign hashes.
     */
    private String appId = "";
    private String appKey = "";
    /**
     * isRequestingTime blocks a second gettimestamp while one is in flight. needRequestTime stays
     * true until one succeeds, so the pay-way row fetches the time first. timeRequestFlag "1"
     * makes the success branch open the delivery-time dialog, while "0" (first load) does not.
     */
    private boolean isRequestingTime = false;
    private boolean needRequestTime = true;
    private String timeRequestFlag = "";
    Handler handler = new ElapsedTimeHandler(this);
    int selectedTimeIndex = -1;
    /**
     * Records which confirmation dialog is open, so onClick(int) knows what its button confirms.
     * It is reset after any button.
     */
    private String dialogAction = "";
    /**
     * Coupons offered in VoucherDialog. initVoucherDialog builds it with a "no coupon" entry at
     * index 0, followed by the coupons whose couponstatus is "1".
     */
    JSONArray couponArray = null;

    // sign for WeChat pay: params joined as name=value&, followed by the app key
    private String genSign(List<NameValuePair> list) {
        // Pairs are joined in list order, not sorted, so callers must add them by ascending name.
        // For example, the pairs appid=A and noncestr=N with key K give
        // "appid=A&noncestr=N&key=K", and the result is that string's MD5 in upper case.
        String sign;
        try {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < list.size(); index++) {
                builder.append(list.get(index).getName());
                builder.append('=');
                builder.append(list.get(index).getValue());
                builder.append('&');
            }
            builder.append("key=");
            builder.append(appKey);
            // signLog must exist before this call. If it is null, the exception is caught below
            // and an empty sign is returned.
            signLog.append("sign str\n" + builder.toString() + "\n\n");
            sign = Md5Utils.md5(builder.toString(), "").toUpperCase();
            Log.e("orion", sign);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }
        return sign;
    }

    /**
     * Asks the server to apply a coupon code to the current order; an empty code removes it. The
     * same three values go into a TreeMap for signing, which orders the keys alphabetically, and
     * into the sent params. The title selectcoupon routes the reply: success reprices the order
     * and re-enables the dialog, failure clears the voucher and resets the dialog. If reading
     * orderid fails, the error is swallowed and nothing is sent.
     */
    final void selectCoupon(String code, boolean showLoading) {
        try {
            if (showLoading) {
                showLoadingDialog("\u5904\u7406\u4e2d");
            }
            RequestBean request = new RequestBean();
            TreeMap<String, String> map = new TreeMap<>();
            map.put("orderid", orderInfo.getString("orderid"));
            map.put("couponcode", code);
            map.put("userloginid", PreferenceUtil.getString(this, "userLoginId", ""));
            request.setSignParams(map);
            RequestParams params = new RequestParams();
            params.put("orderid", orderInfo.getString("orderid"));
            params.put("couponcode", code);
            params.put("userloginid", PreferenceUtil.getString(this, "userLoginId", ""));
            request.params = params;
            request.setMethod("selectcoupon");
            request.title = "selectcoupon";
            request.setOrderId(orderInfo.getString("orderid"));
            requestServer(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With available true, the voucher row shows allowCouponCount followed by a fixed suffix and
     * shows its arrow. Otherwise it shows a fixed no-voucher message and hides the arrow, while
     * keeping the row's space.
     */
    private void showVoucherState(boolean available) {
        if (available) {
            String text = new StringBuilder(String.valueOf(allowCouponCount)).append("\u5f20\u53ef\u7528").toString();
            ((TextView) findViewById(cn.brivavex.home.R.id.used_voucher_tv)).setText(text);
            ((TextView) findViewById(cn.brivavex.home.R.id.used_voucher_tv)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(cn.brivavex.home.R.id.voucher_desc)).setVisibility(View.GONE);
            ((ImageView) findViewById(cn.brivavex.home.R.id.voucher_pointer)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(cn.brivavex.home.R.id.voucher_desc)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(cn.brivavex.home.R.id.voucher_desc))
                    .setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
            ((TextView) findViewById(cn.brivavex.home.R.id.used_voucher_tv)).setVisibility(View.GONE);
            ((ImageView) findViewById(cn.brivavex.home.R.id.voucher_pointer)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * position indexes couponArray. Position 0 is the "no coupon" entry with an empty code and no
     * couponmoney, so it gives voucherPrice 0. Selection in the dialog is disabled until the
     * selectcoupon reply re-enables it, and no loading dialog is shown on this path.
     */
    static void onCouponChosen(ConfirmOrderActivity activity, int position) throws JSONException {
        activity.couponCode = activity.couponArray.getJSONObject(position).getString("couponcode");
        activity.voucherPrice = activity.couponArray.getJSONObject(position).has("couponmoney")
                ? Double.valueOf(activity.couponArray.getJSONObject(position).getString("couponmoney")).doubleValue()
                : 0.0;
        if (activity.voucherDialog != null) {
            activity.voucherDialog.setSelectEnabled(false);
        }
        activity.selectCoupon(activity.couponCode, false);
    }

    /**
     * Writes the coupon deduction line using the inherited formatMoney. Callers pass either a
     * reply field or "0.00".
     */
    private void setVoucherPrice(String price) {
        ((TextView) findViewById(cn.brivavex.home.R.id.voucher_price)).setText(formatMoney(price));
    }

    /**
     * amount is the goods price the coupons are checked against; curpage and pagesize are sent
     * empty. Replies titled couponquery in requestSuccess carry allowcounts and couponlist. Errors
     * such as a missing orderid are swallowed.
     */
    private void queryCoupons(String amount) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("user_login_id", PreferenceUtil.getString(mContext, "userLoginId", ""));
            map.put("zoneid", sqId);
            map.put("amount", amount);
            map.put("curpage", "");
            map.put("pagesize", "");
            map.put("orderid", orderInfo.getString("orderid"));
            ServerRequests.queryCoupons(this, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag says whether the delivery-time dialog should open once the time arrives: "0" from
     * initLayoutWedgits, "1" from the pay-way row. A call made while a request is already pending
     * is ignored, including its flag.
     */
    private void requestTimestamp(String flag) {
        try {
            if (!isRequestingTime) {
                timeRequestFlag = flag;
                isRequestingTime = true;
                RequestBean request = new RequestBean();
                request.title = "gettimestamp";
                request.setMethod("gettimestamp");
                requestServer(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the goods summary from orderInfo. It shows the total item count and up to three main
     * pictures, and it expects the container to have at least three child image views.
     */
    private void showOrderGoods() throws JSONException {
        LinearLayout layout = (LinearLayout) findViewById(cn.brivavex.home.R.id.my_order_item_order_image_container);
        JSONArray goodsArray = orderInfo.getJSONArray("orderlist");
        // Sums goodscnt over every order line; for example, lines of 2 and 3 give 5.
        int count = 0;
        for (int index = 0; index < goodsArray.length(); index++) {
            count += Integer.parseInt(goodsArray.getJSONObject(index).getString("goodscnt"));
        }
        SpannableString countText = new SpannableString("\u5171" + count + "\u4ef6");
        // The color covers index 1 to length-1, which is only the number between the one-character
        // prefix and the one-character suffix. For a count of 12 the text has length 4, and the
        // span 1..3 covers "12".
        countText.setSpan(new ForegroundColorSpan(getResources().getColor(cn.brivavex.home.R.color.common_red_color)), 1,
                countText.length() - 1, 34);
        ((TextView) findViewById(cn.brivavex.home.R.id.all_product_num)).setText(countText);
        // All three slots are hidden first, so an order with fewer goods leaves the unused slots
        // blank.
        for (int index = 0; index <= 2; index++) {
            layout.getChildAt(index).setVisibility(View.INVISIBLE);
        }
        // at most three goods pictures are shown
        for (int index = 0; index < goodsArray.length() && index <= 2; index++) {
            AsyImageView imageView = (AsyImageView) layout.getChildAt(index);
            JSONArray picList = goodsArray.getJSONObject(index).getJSONArray("piclist");
            // Only the picture marked ismain "1" is loaded. If no picture is marked, the slot is
            // still made visible without a loaded image.
            if (picList != null && picList.length() > 0) {
                for (int picIndex = 0; picIndex < picList.length(); picIndex++) {
                    if (picList.getJSONObject(picIndex).getString("ismain").equals("1")) {
                        JSONObject pic = picList.getJSONObject(picIndex);
                        String picUrl = pic.getString("goodsjpic");
                        String zipPicUrl = pic.getString("goodzippic");
                        ImageSize imageSize = ImageSize.SIZE_90;
                        imageView.loadImage(picUrl, zipPicUrl);
                        break;
                    }
                }
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds or removes the selected redemption goods on the server. Status "1" means add (from
     * onItemAction) and "2" means delete (confirmed in onClick(int)). The loading dialog is shown
     * before the null check, and nothing is sent when selectedHgGoods is null. couponcode goes in
     * the params but not in the signed map.
     */
    private void requestHgGoods(String status) {
        try {
            showLoadingDialog("\u52a0\u8f7d\u4e2d");
            if (selectedHgGoods != null) {
                RequestBean request = new RequestBean();
                TreeMap<String, String> map = new TreeMap<>();
                map.put("orderid", orderInfo.getString("orderid"));
                map.put("zoneid", sqInfo.getString("sq_id"));
                map.put("status", status);
                map.put("goodsid", selectedHgGoods.getString("goodsid"));
                request.setSignParams(map);
                RequestParams params = new RequestParams();
                params.put("orderid", orderInfo.getString("orderid"));
                params.put("zoneid", sqInfo.getString("sq_id"));
                params.put("status", status);
                params.put("couponcode", couponCode);
                params.put("goodsid", selectedHgGoods.getString("goodsid"));
                request.params = params;
                request.setMethod("orderhggoods");
                // The status doubles as the reply title, so requestSuccess handles "1" and "2" as
                // the redemption branches.
                request.title = status;
                request.setOrderId(orderInfo.getString("orderid"));
                requestServer(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the price panel from a reply and stores orderpayprice for the confirm check.
     * Coupon deduction uses couponpayprice when present and yhprice otherwise, and a missing
     * yxjmprice is shown as zero.
     */
    private void showOrderPrice(JSONObject object) {
        try {
            orderPayPrice = object.getDouble("orderpayprice");
            setVoucherPrice(object.has("couponpayprice") ? object.getString("couponpayprice") : object.getString("yhprice"));
            ((TextView) findViewById(cn.brivavex.home.R.id.product_price))
                    .setText(formatMoney(object.getString("goodspayprice")));
            ((TextView) findViewById(cn.brivavex.home.R.id.traffic_price))
                    .setText(formatMoney(object.getString("yfallprice")));
            if (object.has("yxjmprice")) {
                ((TextView) findViewById(cn.brivavex.home.R.id.sell_price))
                        .setText(formatMoney(object.getString("yxjmprice")));
            } else {
                ((TextView) findViewById(cn.brivavex.home.R.id.sell_price)).setText(formatMoney("0.00"));
            }
            // The pay amount is taken as a double and turned back into text before formatting, so
            // 12.5 becomes "12.5" before formatMoney.
            String payMoney = formatMoney(String.valueOf(object.getDouble("orderpayprice")));
            ((TextView) findViewById(cn.brivavex.home.R.id.active_pay_money)).setText(payMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces orderlist to goodsid/goodscnt pairs. submitOrder sends them as the JSON orderlist
     * param.
     */
    private static List<Map<String, String>> getOrderGoodsList(JSONObject object) throws JSONException {
        List<Map<String, String>> list = new ArrayList<>();
        JSONArray goodsArray = object.getJSONArray("orderlist");
        for (int index = 0; index < goodsArray.length(); index++) {
            Map<String, String> map = new HashMap<>();
            map.put("goodsid", goodsArray.getJSONObject(index).getString("goodsid"));
            map.put("goodscnt", goodsArray.getJSONObject(index).getString("goodscnt"));
            list.add(map);
        }
        return list;
    }

    /**
     * A new dialog is built on every call. It gets serviceTime, the last selected index and the
     * current server time, so serverTime should already be loaded.
     */
    private void showSendTimeDialog() {
        sendTimeDialog = new SendTimeDialog2(this, serviceTime, selectedTimeIndex, getServerTime());
        sendTimeDialog.setListener(new DeliveryTimeListener(this));
        sendTimeDialog.show();
    }

    /**
     * Rebuilds couponArray and the dialog from a couponquery reply. For example, a couponlist with
     * statuses 1, 0, 1 gives three entries: "no coupon", the first coupon and the third coupon.
     * Position 2 then selects the third coupon.
     */
    private void initVoucherDialog(JSONObject object) {
        try {
            JSONArray couponList = object.getJSONArray("couponlist");
            couponArray = new JSONArray();
            JSONObject noCoupon = new JSONObject();
            noCoupon.put("couponname", "\u4e0d\u4f7f\u7528");
            noCoupon.put("couponcode", "");
            noCoupon.put("couponid", "");
            couponArray.put(noCoupon);
            for (int index = 0; index < couponList.length(); index++) {
                if (couponList.getJSONObject(index).getString("couponstatus").equals("1")) {
                    couponArray.put(couponList.getJSONObject(index));
                }
            }
            this.voucherDialog = new VoucherDialog(this, couponArray);
            // The listeners are set through static VoucherDialog methods, not on this instance.
            VoucherDialog.setOnVoucherSelectListener(new QuantityChangeListener(this));
            VoucherDialog.setOnConfirmListener(new SubmitOrderListener(this));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when orderInfo has content and its orderlist exists and is empty. A null
     * or empty orderInfo, or a missing orderlist, gives false.
     */
    private boolean isGoodsEmpty() {
        boolean empty = false;
        if (orderInfo != null && orderInfo.length() > 0) {
            try {
                if (orderInfo.getJSONArray("orderlist").length() <= 0) {
                    empty = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return empty;
    }

    /**
     * Sends the qrorder request built from the current screen state; the reply is handled in
     * requestSuccess under the title qrorder.
     */
    final void submitOrder() {
        try {
            // The invoice head is read from the edit box only while the invoice section is open.
            // Otherwise the value set by an activity result is kept.
            if (fpShown) {
                fpHead = fpHeadEdit.getText().toString();
            }
            // Each non-empty head is appended with a "#" separator to the saved ticket preference,
            // so repeated orders keep adding to it.
            if (!TextUtils.isEmpty(fpHead)) {
                PreferenceUtil.putString(this, "ticket",
                        new StringBuffer(PreferenceUtil.getString(this, "ticket", "")).append(fpHead).append("#").toString());
            }
            Map<String, String> map = new HashMap<>();
            String phone = receiverPhoneView.getText().toString();
            // Logged-in users are identified by their login id, and guests by the receiver phone
            // shown on screen.
            map.put("user_login_id", ServerRequests.isLogin(mContext)
                    ? PreferenceUtil.getString(mContext, "userLoginId", "") : phone);
            map.put("order_id", orderInfo.getString("orderid"));
            map.put("city", sqInfo.getString("city_id"));
            map.put("district", sqInfo.getString("district_id"));
            map.put("19earea", sqInfo.getString("sq_id"));
            map.put("isfp", isFp);
            map.put("fptitle", fpHead);
            map.put("fptype", TextUtils.equals(shopType, "1") ? fpType : "5");
            map.put("paytype", payType);
            map.put("couponids", couponCode);
            map.put("wallettype", "3");
            map.put("orderaddress", confirmAddress);
            map.put("userphone", receiverPhone);
            map.put("username", receiverName);
            map.put("accpttime", sendTime);
            map.put("isclearcart", "0");
            map.put("remark", ((EditText) findViewById(cn.brivavex.home.R.id.bz_content)).getText().toString());
            map.put("isappoint", isAppoint);
            List<Map<String, String>> goodsList = getOrderGoodsList(orderInfo);
            try {
                RequestBean request = new RequestBean();
                RequestParams params = new RequestParams();
                params.put("userloginid", map.get("user_login_id"));
                params.put("orderid", map.get("order_id"));
                params.put("city", map.get("city"));
                params.put("district", map.get("district"));
                params.put("19earea", map.get("19earea"));
                params.put("isfp", map.get("isfp"));
                params.put("fptitle", map.get("fptitle"));
                params.put("fptype", map.get("fptype"));
                params.put("paytype", map.get("paytype"));
                params.put("couponids", map.get("couponids"));
                params.put("wallettype", map.get("wallettype"));
                params.put("orderaddress", map.get("orderaddress"));
                params.put("username", map.get("username"));
                params.put("accpttime", map.get("accpttime"));
                params.put("userphone", map.get("userphone"));
                params.put("isclearcart", map.get("isclearcart"));
                params.put("remark", map.get("remark"));
                params.put("isappoint", map.get("isappoint"));
                params.put("hardid", CommonUtil.getDeviceId(this));
                params.put("orderlist", JsonHelper.listToJson(goodsList));
                request.setOrderId(map.get("order_id"));
                request.params = params;
                request.title = "qrorder";
                // Only these keys are signed: fptype, isappoint, hardid and orderlist are sent but
                // left out of the TreeMap, which orders the signed keys alphabetically.
                TreeMap<String, String> signMap = new TreeMap<>();
                signMap.put("userloginid", map.get("user_login_id"));
                signMap.put("orderid", map.get("order_id"));
                signMap.put("city", map.get("city"));
                signMap.put("district", map.get("district"));
                signMap.put("19earea", map.get("19earea"));
                signMap.put("isfp", map.get("isfp"));
                signMap.put("fptitle", map.get("fptitle"));
                signMap.put("paytype", map.get("paytype"));
                signMap.put("couponids", map.get("couponids"));
                signMap.put("wallettype", map.get("wallettype"));
                signMap.put("orderaddress", map.get("orderaddress"));
                signMap.put("username", map.get("username"));
                signMap.put("accpttime", map.get("accpttime"));
                signMap.put("userphone", map.get("userphone"));
                signMap.put("isclearcart", map.get("isclearcart"));
                signMap.put("remark", map.get("remark"));
                request.setSignParams(signMap);
                request.setMethod("qrorder");
                requestServer(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loading dialog is shown after dispatch, and a failure to build the request still
            // reaches this line.
            showLoadingDialog("\u8ba2\u5355\u6b63\u5728\u63d0\u4ea4", false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a redemption add or delete reply. A coupon deduction of zero clears the voucher
     * state, and coupons are queried again because goodspayprice may have changed. The row's
     * visibility and hgGoodsPrice follow whether selectedHgGoods is set, and the price panel is
     * refreshed last.
     */
    private void updateHgGoods(JSONObject object) throws JSONException {
        if (object.getDouble("couponpayprice") == 0.0) {
            clearVoucher();
        }
        queryCoupons(object.getString("goodspayprice"));
        JSONObject hgGoods = this.selectedHgGoods;
        try {
            if (hgGoods == null) {
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear)
                        .setVisibility(View.GONE);
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear_line)
                        .setVisibility(View.GONE);
                ((ImageView) findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_imageview))
                        .setImageResource(cn.brivavex.home.R.drawable.common_riht_arrow);
                hgGoodsPrice = 0.0;
            } else {
                AsyImageView iconView = (AsyImageView) findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_product_icon_imageview);
                JSONObject mainPic = CommonUtil.getMainPicture(hgGoods.getJSONArray("piclist"));
                if (mainPic != null) {
                    iconView.setImage(mainPic.getString("goodsjpic"), mainPic.getString("goodzippic"));
                } else {
                    iconView.setImage("");
                }
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear)
                        .setVisibility(View.VISIBLE);
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear_line)
                        .setVisibility(View.VISIBLE);
                ((ImageView) findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_imageview))
                        .setImageResource(cn.brivavex.home.R.drawable.common_arrow_down_icon);
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_delete_icon_imageview)
                        .setOnClickListener(this);
                // A missing zkgoodsprice throws here, and the catch below still lets
                // showOrderPrice run.
                hgGoodsPrice = hgGoods.getDouble("zkgoodsprice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showOrderPrice(object);
    }

    /**
     * Drops the chosen coupon, shows the voucher row state for hasVoucher, and zeroes the
     * deduction line.
     */
    private void clearVoucher() {
        voucherPrice = 0.0;
        couponCode = "";
        showVoucherState(hasVoucher);
        setVoucherPrice("0.00");
    }

    /**
     * Runs after qrorder succeeds, or returns 8001. Guest carts for this community are removed, a
     * success bean is built from the screen state, and the payType chooses the next step.
     */
    private void onOrderSubmitted(JSONObject object) throws JSONException {
        if (!ServerRequests.isLogin(mContext)) {
            ShoppingCartUtil.removeCart(mContext, sqId);
        }
        JSONArray goodsArray = orderInfo.getJSONArray("orderlist");
        // Recounts the items as showOrderGoods does. For example, counts 2 and 3 with redemption
        // goods added give 6.
        int count = 0;
        for (int index = 0; index < goodsArray.length(); index++) {
            count += Integer.parseInt(goodsArray.getJSONObject(index).getString("goodscnt"));
        }
        // the redemption goods counts as one more item
        int goodsCount = hgGoodsPrice > 0.0 ? count + 1 : count;
        OrderSuccessBean successBean = new OrderSuccessBean();
        String payMoney = ((TextView) findViewById(cn.brivavex.home.R.id.active_pay_money)).getText().toString();
        successBean.setOrderId(orderInfo.getString("orderid"));
        successBean.setAllowShare(object.has("allowshare") ? object.getString("allowshare") : "");
        successBean.setGoodsCount(String.valueOf(goodsCount));
        successBean.setPayMoney(payMoney);
        successBean.setAddress(subAddress);
        successBean.setReceiverName(receiverName);
        successBean.setReceiverPhone(receiverPhone);
        successBean.setSendTime(sendTime);
        successBean.setIsAppoint(isAppoint);
        successBean.setIsServiceRange(getIntent().getStringExtra("isServiceRange"));
        if (payType.equals("0")) {
            Intent intent = new Intent(this, OrderSuccessActivity.class);
            intent.putExtra("osb", successBean);
            intent.putExtra("orderid", orderInfo.getString("orderid"));
            intent.putExtra("paymoney", payMoney.replaceAll("\uffe5", ""));
            startActivity(intent);
            finish();
        } else if (payType.equals("1")) {
            OrderSession.getInstance().productBean = successBean;
            OrderSession.getInstance().retryCount = 0;
            String orderId = orderInfo.getString("orderid");
            String money = payMoney.replaceAll("\uffe5", "");
            Map<String, String> map = new HashMap<>();
            map.put("orderid", orderId);
            map.put("paychannel", "0");
            map.put("paymoney", money);
            showLoadingDialog("\u8bf7\u6c42\u652f\u4ed8\u4e2d...", false, false);
            ServerRequests.requestPrepayment(this, map);
        }
    }

    /**
     * MD5 hex of a random integer from 0 to 9999, so there are at most ten thousand distinct
     * values. It returns an empty string if hashing throws.
     */
    private static String genNonceStr() {
        Random random = new Random();
        String nonce;
        try {
            nonce = Md5Utils.md5(String.valueOf(random.nextInt(10000)), "");
        } catch (Exception e) {
            e.printStackTrace();
            nonce = "";
        }
        return nonce;
    }

    /**
     * Formats serverTime as yyyy-MM-dd HH:mm:ss, or returns an empty string if formatting fails.
     * Before any timestamp arrives, it formats 0.
     */
    private String getServerTime() {
        String time;
        try {
            time = DateUtils.formatTime(serverTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
            time = "";
        }
        return time;
    }

    @Override
    protected final Integer getTitleResId() {
        return cn.brivavex.home.R.string.shopping_cart_confirm_order_str;
    }

    /**
     * Called when a goods item is picked in the redemption dialog. It closes the dialog, records
     * the item by position and requests the add, titled "1".
     */
    @Override
    public final void onItemAction(int position) {
        try {
            if (hgGoodsDialog != null && hgGoodsDialog.isShowing()) {
                hgGoodsDialog.dismiss();
            }
            selectedHgGoods = hgGoodsArray.getJSONObject(position);
            requestHgGoods("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final Integer getTitleLayoutResId() {
        return cn.brivavex.home.R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return cn.brivavex.home.R.layout.shoping_cart_confirm_order;
    }

    /**
     * Reads the order extras and fills the screen. The order of steps matters: sqInfo is parsed
     * before sqId and the community text, and orderInfo before prices and goods. A JSON error
     * stops the rest of the first block, but the coupon query runs in its own try.
     */
    @Override
    public void initLayoutWedgits(View view) {
        findViewById(cn.brivavex.home.R.id.contain_yf).setVisibility(View.VISIBLE);
        isWxPay = getIntent().getStringExtra("iswxpay");
        choiceReceiverLayout = (LinearLayout) findViewById(cn.brivavex.home.R.id.ll_choice_receiver);
        noReceiverLayout = (LinearLayout) findViewById(cn.brivavex.home.R.id.ll_no_receiver);
        sqAddressView = (TextView) findViewById(cn.brivavex.home.R.id.sq_address);
        receiverNameView = (TextView) findViewById(cn.brivavex.home.R.id.order_receiver_name);
        receiverPhoneView = (TextView) findViewById(cn.brivavex.home.R.id.order_receiver_phone);
        receiverAddressView = (TextView) findViewById(cn.brivavex.home.R.id.order_receiver_address);
        bzSwitchImage = (ImageView) findViewById(cn.brivavex.home.R.id.confirm_order_bz_switch_image);
        bzLine = findViewById(cn.brivavex.home.R.id.confirm_order_bz_line);
        bzLayout = findViewById(cn.brivavex.home.R.id.confirm_order_bz_layout);
        wxPayCheckImage = (ImageView) findViewById(cn.brivavex.home.R.id.pay_way_wx_imageview);
        cashPayCheckImage = (ImageView) findViewById(cn.brivavex.home.R.id.pay_way_cash_imageview);
        cashPayLayout = findViewById(cn.brivavex.home.R.id.pay_way_cash_ll);
        wxPayLayout = findViewById(cn.brivavex.home.R.id.pay_way_wx_ll);
        fpSwitchImage = (ImageView) findViewById(cn.brivavex.home.R.id.pay_way_fp_switch_image);
        fpLayout = findViewById(cn.brivavex.home.R.id.pay_way_fp_layout);
        fpTypeGroup = (RadioGroup) findViewById(cn.brivavex.home.R.id.pay_way_fp_Rg);
        fpHeadEdit = (EditText) findViewById(cn.brivavex.home.R.id.pay_way_fp_head_et);
        fpTipView = (TextView) findViewById(cn.brivavex.home.R.id.pay_way_fp_tip_tv);
        findViewById(cn.brivavex.home.R.id.ll_change_sq).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_rl).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.shopping_cart_confirm_order_buy_textview).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_choice_receiver).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_no_receiver).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_choice_pay_way).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_choice_voucher).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_ticket_info).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.confirm_order).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.ll_order_product).setOnClickListener(this);
        findViewById(cn.brivavex.home.R.id.confirm_order_bz_switch_image).setOnClickListener(this);
        cashPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        fpSwitchImage.setOnClickListener(this);
        fpTypeGroup.setOnCheckedChangeListener(this);
        // The timer and its TickTask are created here but only scheduled once gettimestamp
        // succeeds.
        timer = new Timer();
        timerTask = new TickTask(this);
        try {
            Intent intent = getIntent();
            shopType = intent.getStringExtra("shoptype");
            sqInfoString = intent.getStringExtra("xd_sq_info");
            subAddress = intent.getStringExtra("sub_addr");
            confirmAddress = intent.getStringExtra("sub_confirm_addr");
            receiverName = intent.getStringExtra("sub_name");
            receiverPhone = intent.getStringExtra("sub_phone");
            receiverNameView.setText(receiverName);
            // subAddress must be non-null here; pipes become spaces only for display.
            receiverAddressView.setText(subAddress.replace("|", " ").trim());
            receiverPhoneView.setText(receiverPhone);
            hgGoodsArray = new JSONArray(intent.getStringExtra("hggoodslist"));
            sqInfo = new JSONObject(sqInfoString);
            cityName = sqInfo.getString("city_name");
            serviceTime = intent.getStringExtra("serviceTime");
            sqId = sqInfo.getString("sq_id");
            if (TextUtils.equals(shopType, "1")) {
                fpTipView.setVisibility(View.GONE);
                fpTypeGroup.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(shopType, "2")) {
                fpTipView.setVisibility(View.VISIBLE);
                fpTypeGroup.setVisibility(View.GONE);
            }
            sqAddressView.setText(new StringBuilder(String.valueOf(cityName)).append(" ").append(sqInfo.getString("district_name"))
                    .append(" ").append(sqInfo.getString("sq_name")).toString());
            orderInfo = new JSONObject(intent.getStringExtra("xd_order_info"));
            ((TextView) findViewById(cn.brivavex.home.R.id.service_time))
                    .setText(new StringBuilder(String.valueOf(getResources()
                    .getString(cn.brivavex.home.R.string.common_send_time))).append(serviceTime).toString());
            ((TextView) findViewById(cn.brivavex.home.R.id.product_price))
                    .setText(formatMoney(orderInfo.getString("goodspayprice")));
            ((TextView) findViewById(cn.brivavex.home.R.id.traffic_price))
                    .setText(formatMoney(orderInfo.getString("yfallprice")));
            if (orderInfo.has("yxjmprice")) {
                ((TextView) findViewById(cn.brivavex.home.R.id.sell_price))
                        .setText(formatMoney(orderInfo.getString("yxjmprice")));
            } else {
                ((TextView) findViewById(cn.brivavex.home.R.id.sell_price)).setText(formatMoney("0.00"));
            }
            // The deduction starts at zero because no coupon is applied yet.
            setVoucherPrice("0.00");
            double payPrice = orderInfo.getDouble("orderpayprice");
            try {
                orderPayPrice = payPrice;
                String payMoney = formatMoney(String.valueOf(payPrice));
                ((TextView) findViewById(cn.brivavex.home.R.id.active_pay_money)).setText(payMoney);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // timeMode is not reassigned anywhere in this class, so this branch depends only on
            // whether serviceTime was supplied.
            if (serviceTime != null && timeMode.equals("0")) {
                ((TextView) findViewById(cn.brivavex.home.R.id.select_time_tv)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(cn.brivavex.home.R.id.pay_way_time_tv)).setVisibility(View.GONE);
            }
            showOrderGoods();
            requestTimestamp("0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The coupon query is skipped when orderInfo has no goodspayprice. If orderInfo failed to
        // parse, the exception is swallowed here.
        try {
            if (orderInfo.has("goodspayprice")) {
                queryCoupons(orderInfo.getString("goodspayprice"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are routed by request code: 4 community, 6 receiver address, 8 delivery time,
     * payment and invoice, 10 voucher, 12 invoice head. A null data intent, such as a cancelled
     * screen, leaves the state untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new community keeps the old cityName in the label. A modifyorder request moves the
        // order to the new zone, and its reply is not acted on in requestSuccess.
        if (requestCode == 4 && data != null) {
            try {
                JSONObject object = new JSONObject(data.getStringExtra("sq_info"));
                sqAddressView.setText(new StringBuilder(String.valueOf(cityName)).append(" ").append(object.getString("district_name"))
                        .append(" ").append(object.getString("sq_name")).toString());
                sqId = object.getString("sq_id");
                sqInfo = object;
                Map<String, String> map = new HashMap<>();
                map.put("order_id", orderInfo.getString("orderid"));
                map.put("sq_id", sqId);
                RequestBean request = new RequestBean();
                RequestParams params = new RequestParams();
                params.put("orderid", map.get("order_id"));
                params.put("zoneid", map.get("sq_id"));
                request.params = params;
                request.setOrderId(map.get("order_id"));
                request.title = "modifyorder";
                TreeMap<String, String> signMap = new TreeMap<>();
                signMap.put("orderid", map.get("order_id"));
                signMap.put("zoneid", map.get("sq_id"));
                request.setSignParams(signMap);
                request.setMethod("modifyorder");
                requestServer(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6 && data != null) {
            try {
                addressIndex = data.getStringExtra("addressIndex");
                addressJson = parseJsonString(data.getStringExtra("addressJson"));
                receiverName = addressJson.getString("address_receiver");
                receiverPhone = addressJson.getString("address_phone");
                receiverNameView.setText(receiverName);
                receiverPhoneView.setText(receiverPhone);
                StringBuilder builder = new StringBuilder();
                builder.append("|");
                builder.append(addressJson.getString("address_city"));
                builder.append("|");
                builder.append(addressJson.getString("address_district"));
                builder.append("|");
                builder.append(addressJson.getString("address_zone"));
                builder.append("|");
                builder.append(addressJson.getString("address_biotope"));
                builder.append("|");
                if (addressJson.getString("address_info").contains("|")) {
                    builder.append(addressJson.getString("address_info").replace(" ", "").replace("|", "-"));
                } else {
                    builder.append(addressJson.getString("address_info"));
                }
                subAddress = builder.toString();
                confirmAddress = subAddress;
                receiverAddressView.setText(builder.toString().replace("|", ""));
                choiceReceiverLayout.setVisibility(View.VISIBLE);
                noReceiverLayout.setVisibility(View.GONE);
                hasReceiver = true;
            } catch (Exception e) {}
        } else if (requestCode == 8 && data != null) {
            sendTime = data.getStringExtra("sendTime");
            payType = data.getStringExtra("payType");
            isAppoint = data.getStringExtra("isAppoint");
            if (!TextUtils.isEmpty(data.getStringExtra("fpHead"))) {
                isFp = "0";
                fpHead = data.getStringExtra("fpHead");
                fpType = data.getStringExtra("fpType");
            } else {
                isFp = "1";
                fpHead = "";
            }
        } else if (requestCode == 10 && data != null) {
            try {
                couponCode = data.getStringExtra("voucher_id");
                voucherPrice = TextUtils.isEmpty(data.getStringExtra("voucher_price")) ? 0.0
                        : Double.valueOf(data.getStringExtra("voucher_price")).doubleValue();
                selectCoupon(data.getStringExtra("voucher_id"), true);
            } catch (Exception e) {}
        } else if (requestCode == 12 && data != null) {
            if (CommonUtil.isNotEmpty(data.getStringExtra("ticketInfo"))) {
                isFp = "0";
                fpHead = data.getStringExtra("ticketInfo");
                if (fpHead.length() > 9) {
                    ((TextView) findViewById(cn.brivavex.home.R.id.ticket_content))
                            .setText(new StringBuilder(String.valueOf(fpHead.substring(0, 9))).append("...").toString());
                } else {
                    ((TextView) findViewById(cn.brivavex.home.R.id.ticket_content)).setText(fpHead);
                }
            } else {
                isFp = "1";
                fpHead = "";
                ((TextView) findViewById(cn.brivavex.home.R.id.ticket_content)).setText("\u4e0d\u5f00\u53d1\u7968");
            }
        }
    }

    /**
     * Maps the two radio buttons to invoice types "1" and "4". Any other id leaves fpType
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case cn.brivavex.home.R.id.pay_way_fp_type_food_rb:
                fpType = "1";
                break;
            case cn.brivavex.home.R.id.pay_way_fp_type_riyongpin_rb:
                fpType = "4";
                break;
            default:
                break;
        }
    }

    /**
     * Handles the common dialog's button callback. Only which == 1 acts: a pending deletion sends
     * status "2", and both time actions reopen the delivery-time dialog.
     */
    @Override
    public void onClick(int which) {
        super.onClick(which);
        if (which == 1) {
            if ("deleteProducts".equals(dialogAction)) {
                requestHgGoods("2");
            } else if ("outOfSendTime".equals(dialogAction)) {
                showSendTimeDialog();
            } else if ("choicePayType".equals(dialogAction)) {
                showSendTimeDialog();
            }
        }
        // Reset for every button, so the next dialog does not inherit a stale action.
        dialogAction = "";
    }

    /**
     * Dispatches taps on the screen rows and buttons by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.brivavex.home.R.id.pay_way_fp_switch_image:
                // Toggling the invoice section always clears the typed head and switches isFp
                // between "0" (open) and "1" (closed).
                fpShown = !fpShown;
                fpHeadEdit.setText("");
                if (fpShown) {
                    isFp = "0";
                    fpSwitchImage.setImageResource(cn.brivavex.home.R.drawable.confirm_order_open_bydesc);
                    fpLayout.setVisibility(View.VISIBLE);
                    break;
                }
                isFp = "1";
                fpSwitchImage.setImageResource(cn.brivavex.home.R.drawable.confirm_order_close_bydesc);
                fpLayout.setVisibility(View.GONE);
                break;
            case cn.brivavex.home.R.id.ll_change_sq:
                startActivityForResult(new Intent(this, ChoiceSqActivity.class), 4);
                break;
            case cn.brivavex.home.R.id.ll_order_product:
                try {
                    Intent intent = new Intent(this, ProductListActivity.class);
                    intent.putExtra("productlist", orderInfo.getJSONArray("orderlist").toString());
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    break;
                }
            case cn.brivavex.home.R.id.pay_way_wx_ll:
                // WeChat can be chosen only when iswxpay is "1" and the WeChat client is
                // installed. Otherwise payType stays as it was.
                if ("1".equals(isWxPay)) {
                    wxPayLayout.setVisibility(View.VISIBLE);
                    if (WeChatShare.isWeChatInstalled(this)) {
                        payType = "1";
                        wxPayCheckImage.setImageResource(cn.brivavex.home.R.drawable.home_address_checked);
                        cashPayCheckImage.setImageResource(cn.brivavex.home.R.drawable.home_address_normal);
                        break;
                    }
                    showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
                    break;
                }
                if ("0".equals(isWxPay)) {
                    wxPayLayout.setVisibility(View.GONE);
                }
                break;
            case cn.brivavex.home.R.id.pay_way_cash_ll:
                payType = "0";
                wxPayCheckImage.setImageResource(cn.brivavex.home.R.drawable.home_address_normal);
                cashPayCheckImage.setImageResource(cn.brivavex.home.R.drawable.home_address_checked);
                break;
            case cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_rl:
            case cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_textview:
                // With no redemption goods added (price 0), the tap opens the picker dialog, which
                // is created once and registers this activity as its listener. With goods added,
                // the tap toggles the expanded row; a visibility of 0 is View.VISIBLE.
                if (hgGoodsPrice == 0.0) {
                    try {
                        if (this.hgGoodsDialog == null) {
                            this.hgGoodsDialog = new ProductListDialog(this, hgGoodsArray);
                            ProductListDialog.setProductAddListener(this);
                        }
                        this.hgGoodsDialog.show();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear)
                        .getVisibility() == 0) {
                    findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear)
                            .setVisibility(View.GONE);
                    findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear_line)
                            .setVisibility(View.GONE);
                    ((ImageView) findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_imageview))
                            .setImageResource(cn.brivavex.home.R.drawable.common_riht_arrow);
                    break;
                }
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear)
                        .setVisibility(View.VISIBLE);
                findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_second_continear_line)
                        .setVisibility(View.VISIBLE);
                ((ImageView) findViewById(cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_buy_imageview))
                        .setImageResource(cn.brivavex.home.R.drawable.common_arrow_down_icon);
                break;
            case cn.brivavex.home.R.id.shoping_cart_confirm_order_huangou_delete_icon_imageview:
                // The deletion is sent only after the user confirms in the dialog, through
                // onClick(int).
                dialogAction = "deleteProducts";
                showDialog("", true, true, true, false, false, 17,
                        new CharSequence[]{"\u662f\u5426\u5220\u9664\u8be5\u5546\u54c1\uff1f", ""});
                break;
            case cn.brivavex.home.R.id.ll_choice_pay_way:
                // Until a timestamp is loaded, the first tap fetches it with flag "1", so the
                // dialog opens in the success branch instead.
                if (needRequestTime) {
                    requestTimestamp("1");
                    break;
                }
                showSendTimeDialog();
                break;
            case cn.brivavex.home.R.id.confirm_order_bz_switch_image:
                bzShown = !bzShown;
                ((EditText) findViewById(cn.brivavex.home.R.id.bz_content)).setText("");
                if (bzShown) {
                    bzSwitchImage.setImageResource(cn.brivavex.home.R.drawable.confirm_order_open_bydesc);
                    bzLine.setVisibility(View.VISIBLE);
                    bzLayout.setVisibility(View.VISIBLE);
                    break;
                }
                bzSwitchImage.setImageResource(cn.brivavex.home.R.drawable.confirm_order_close_bydesc);
                bzLine.setVisibility(View.GONE);
                bzLayout.setVisibility(View.GONE);
                break;
            case cn.brivavex.home.R.id.ll_choice_voucher:
                try {
                    // Guests get a toast. Logged-in users reach the voucher screen only when
                    // vouchers exist; otherwise the tap does nothing.
                    if (ServerRequests.isLogin(mContext)) {
                        if (hasVoucher) {
                            Intent intent = new Intent(this, MyVoucherActivity.class);
                            intent.putExtra("choice_voucher", "choiceVoucher");
                            intent.putExtra("choice_voucher_id", couponCode);
                            intent.putExtra("choice_sqId", sqId);
                            intent.putExtra("orderid", orderInfo.getString("orderid"));
                            intent.putExtra("confirmOrder", "confirmOrder");
                            // The amount sent is goodspayprice plus the saved redemptgoodsprice
                            // when redemption goods are selected. For example, 30.5 plus "9.9"
                            // gives "40.40".
                            intent.putExtra("choice_pay_money",
                                    String.format("%.2f",
                                    Double.valueOf((CommonUtil.isEmptyJson(selectedHgGoods) ? 0.0
                                    : Double.valueOf(PreferenceUtil.getString(this, "redemptgoodsprice", "0")).doubleValue())
                                    + orderInfo.getDouble("goodspayprice"))));
                            startActivityForResult(intent, 10);
                        }
                        break;
                    }
                    showToast("\u672a\u767b\u5f55\u7528\u6237\u65e0\u6cd5\u4f7f\u7528\u4f18\u60e0\u5238");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case cn.brivavex.home.R.id.ll_ticket_info:
                {
                    Intent intent = new Intent(this, BillActivity.class);
                    intent.putExtra("ticketInfo", fpHead);
                    startActivityForResult(intent, 12);
                    break;
                }
            case cn.brivavex.home.R.id.shopping_cart_confirm_order_buy_textview:
                // Without a comeFrom extra, this screen only closes with flagB set. With one, all
                // activities are finished and backToHome is set.
                if (TextUtils.isEmpty(getIntent().getStringExtra("comeFrom"))) {
                    BaseApplication.getInstance().flagB = true;
                    finish();
                    break;
                }
                BaseApplication.getInstance().finishAllActivities();
                BaseApplication.getInstance().backToHome = true;
                finish();
                break;
            case cn.brivavex.home.R.id.confirm_order:
                {
                    // Checks run in a fixed order and the first failure shows its message:
                    // receiver phone, payment type, goods present, delivery time, then the price
                    // and invoice checks.
                    boolean canSubmit = false;
                    if (CommonUtil.isEmpty(receiverPhoneView.getText().toString())) {
                        showToast("\u8bf7\u586b\u5199\u6536\u8d27\u5730\u5740");
                    } else if (TextUtils.equals(payType, "5")) {
                        showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                    } else if (isGoodsEmpty()) {
                        showToast("\u5546\u54c1\u4e0d\u5b58\u5728,\u4e0d\u80fd\u8fdb\u884c\u4e0b\u5355!");
                    } else {
                        boolean timeValid;
                        if (TextUtils.isEmpty(sendTime)) {
                            showToast("\u8bf7\u9009\u62e9\u914d\u9001\u65f6\u95f4");
                            timeValid = false;
                        } else if (isAppoint.equals("0")) {
                            sendTime = DateUtils.convertDate(getServerTime(), "yyyy-MM-dd HH:mm:ss");
                            if (!CommonUtil.isInServiceTime(sendTime, serviceTime)) {
                                dialogAction = "outOfSendTime";
                                showDialog(Html.fromHtml("\u60a8\u8ba2\u8d2d\u7684\u5546\u54c1\u5df2\u7ecf<font color='#DF6013'>\u8d85\u51fa\u9001\u8d27\u65f6\u95f4</font>,\u8bf7\u9009\u62e9\u60a8\u80fd\u63a5\u6536\u7684\u65f6\u95f4!"));
                                timeValid = false;
                            } else {
                                timeValid = true;
                            }
                        } else if (DateUtils.parseTime(getServerTime(), "yyyy-MM-dd HH:mm:ss")
                                > DateUtils.parseTime(sendTime, "yyyy-MM-dd HH:mm:ss")) {
                            // A scheduled time earlier than the current server time is rejected.
                            // The dialog action reopens the delivery-time dialog when confirmed.
                            dialogAction = "outOfSendTime";
                            showDialog(Html.fromHtml("\u60a8\u8ba2\u8d2d\u7684\u5546\u54c1\u5df2\u7ecf<font color='#DF6013'>\u8d85\u51fa\u9001\u8d27\u65f6\u95f4</font>,\u8bf7\u9009\u62e9\u60a8\u80fd\u63a5\u6536\u7684\u65f6\u95f4!"));
                            timeValid = false;
                        } else {
                            timeValid = true;
                        }
                        if (timeValid) {
                            // A zero-amount order cannot be paid through WeChat. When the invoice
                            // section is open, its head must be filled in.
                            if (orderPayPrice == 0.0 && payType.equals("1")) {
                                showToast("\u60a8\u7684\u8ba2\u5355\u91d1\u989d\u4e3a0\u5143\uff0c\u8bf7\u9009\u62e9\u73b0\u91d1\u652f\u4ed8");
                            } else if (fpShown && TextUtils.isEmpty(fpHeadEdit.getText().toString())) {
                                showToast("\u8bf7\u586b\u5199\u53d1\u7968\u62ac\u5934");
                            } else {
                                canSubmit = true;
                            }
                        }
                    }
                    if (canSubmit) {
                        // offer the voucher dialog first when vouchers are available but none chosen
                        if (hasVoucher && TextUtils.isEmpty(couponCode)) {
                            // If vouchers exist but the dialog has not been built, the order is
                            // submitted without offering one.
                            if (voucherDialog != null) {
                                voucherDialog.show();
                                break;
                            }
                            submitOrder();
                            break;
                        }
                        submitOrder();
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Clears the bean kept for the WeChat flow and stops the server-clock timer.
     */
    @Override
    public void onDestory(EnabledHolder event) {
        super.onDestory(event);
        OrderSession.getInstance().productBean = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Dismisses loading first. A failed selectcoupon drops the coupon and resets the dialog. A
     * failed gettimestamp unlocks the time request so the pay-way row can retry.
     */
    @Override
    public void requestFail(TaggedCountBean response) {
        dismissLoadingDialog();
        super.requestFail(response);
        if (!"addressselect".equals(response.title) && !"qrorder".equals(response.title) && !"modifyorder".equals(response.title)) {
            if ("selectcoupon".equals(response.title)) {
                clearVoucher();
                if (voucherDialog != null) {
                    voucherDialog.resetSelection();
                }
            } else if ("gettimestamp".equals(response.title)) {
                isRequestingTime = false;
                needRequestTime = true;
            }
        }
    }

    /**
     * Only HTTP 200 replies are parsed. A resultcode of "0" is routed by title to its branch, and
     * any other code goes to the error branch below. JSON errors are printed and otherwise
     * ignored.
     */
    @Override
    public void requestSuccess(TaggedCountBean response) {
        super.requestSuccess(response);
        if (response.getCode() == 200) {
            String responseString = (String) response.getData().get("responseString");
            try {
                JSONObject object = new JSONObject(responseString);
                if ("0".equals(object.getString("resultcode"))) {
                    // Fills the receiver from the first address in the list. The receiver rows are
                    // shown only for a logged-in user with at least one address; this branch does
                    // not update confirmAddress.
                    if ("addressselect".equals(response.title)) {
                        JSONArray addressList = object.getJSONArray("addresslist");
                        if (addressList.length() > 0) {
                            receiverNameView.setText(addressList.getJSONObject(0).getString("receiver"));
                            receiverPhoneView.setText(addressList.getJSONObject(0).getString("phone"));
                            StringBuilder builder = new StringBuilder();
                            builder.append("|");
                            builder.append(addressList.getJSONObject(0).getString("city"));
                            builder.append("|");
                            builder.append(addressList.getJSONObject(0).getString("district"));
                            builder.append("|");
                            builder.append(addressList.getJSONObject(0).getString("zone"));
                            builder.append("|");
                            builder.append(addressList.getJSONObject(0).getString("biotope"));
                            builder.append("|");
                            if (addressList.getJSONObject(0).getString("addr").contains("|")) {
                                builder.append(addressList.getJSONObject(0).getString("addr").replace(" ", "")
                                        .replace("|", "-"));
                            } else {
                                builder.append(addressList.getJSONObject(0).getString("addr"));
                            }
                            subAddress = builder.toString();
                            receiverAddressView.setText(builder.toString().replace("|", ""));
                            findViewById(cn.brivavex.home.R.id.ll_choice_receiver).setVisibility(View.VISIBLE);
                            findViewById(cn.brivavex.home.R.id.ll_no_receiver).setVisibility(View.GONE);
                            hasReceiver = true;
                            addressIndex = "0";
                        } else {
                            hasReceiver = false;
                        }
                        boolean hasAddress = addressList.length() > 0;
                        if (ServerRequests.isLogin(mContext) && hasAddress) {
                            choiceReceiverLayout.setVisibility(View.VISIBLE);
                            noReceiverLayout.setVisibility(View.GONE);
                        } else {
                            choiceReceiverLayout.setVisibility(View.GONE);
                            noReceiverLayout.setVisibility(View.VISIBLE);
                        }
                    } else if ("qrorder".equals(response.title)) {
                        onOrderSubmitted(object);
                        // The pay type is remembered under the login id followed by "payType"; for
                        // example, login id "u1" gives the key "u1payType".
                        PreferenceUtil.putString(this,
                                new StringBuilder(String.valueOf(PreferenceUtil.getString(this, "userLoginId", ""))).append("payType")
                                .toString(), payType);
                    } else if (!"modifyorder".equals(response.title)) {
                        if ("couponquery".equals(response.title)) {
                            // Usable vouchers exist only when allowcounts is a positive integer.
                            // The row is redrawn only while no coupon is chosen, so an applied
                            // coupon's text is kept.
                            if (object.has("allowcounts")) {
                                allowCouponCount = object.getString("allowcounts");
                                hasVoucher = !TextUtils.isEmpty(object.getString("allowcounts"))
                                        && Integer.valueOf(object.getString("allowcounts")).intValue() > 0;
                                if (TextUtils.isEmpty(couponCode)) {
                                    showVoucherState(hasVoucher);
                                }
                                initVoucherDialog(object);
                            }
                        } else if ("1".equals(response.title)) {
                            updateHgGoods(object);
                        } else if ("2".equals(response.title)) {
                            selectedHgGoods = null;
                            updateHgGoods(object);
                        } else if ("selectcoupon".equals(response.title)) {
                            showOrderPrice(object);
                            if (voucherDialog != null) {
                                voucherDialog.setSelectEnabled(true);
                            }
                            if (!TextUtils.isEmpty(couponCode)) {
                                // DecimalFormat("#") rounds to whole units with half-even
                                // rounding, so 12.5 shows as 12 and 13.5 as 14.
                                String desc = "\u5df2\u62b5\u6263" + new DecimalFormat("#").format(voucherPrice) + "\u5143";
                                ((TextView) findViewById(cn.brivavex.home.R.id.voucher_desc)).setVisibility(View.VISIBLE);
                                SpannableStringBuilder builder = new SpannableStringBuilder(desc);
                                // The span runs from index 3 to length-1, coloring the number
                                // between the three-character prefix and the one-character suffix.
                                // For 10, the text has length 6 and the span 3..5 covers "10".
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#D52624")), 3,
                                        desc.length() - 1, 33);
                                ((TextView) findViewById(cn.brivavex.home.R.id.voucher_desc)).setText(builder);
                                ((TextView) findViewById(cn.brivavex.home.R.id.used_voucher_tv)).setVisibility(View.GONE);
                                ((ImageView) findViewById(cn.brivavex.home.R.id.voucher_pointer)).setVisibility(View.VISIBLE);
                            } else {
                                clearVoucher();
                            }
                        } else if ("prepayment".equals(response.title)) {
                            // Builds the WeChat PayReq from the prepay id and timestamp. The six
                            // fields are added by ascending name because genSign joins them in
                            // list order, and the signed request is then sent through the WeChat
                            // API.
                            prepayId = object.getString("prepayid");
                            prepayTimestamp = object.getString("timesstampt");
                            appId = PreferenceUtil.getString(this, "APP_ID", "");
                            appKey = PreferenceUtil.getString(this, "APP_KEY", "");
                            payReq = new PayReq();
                            signLog = new StringBuffer();
                            payReq.appId = appId;
                            payReq.partnerId = "YOUR_PARTNER_ID";
                            payReq.prepayId = prepayId;
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = genNonceStr();
                            payReq.timeStamp = prepayTimestamp;
                            List<NameValuePair> list = new LinkedList<>();
                            list.add(new BasicNameValuePair("appid", payReq.appId));
                            list.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                            list.add(new BasicNameValuePair("package", payReq.packageValue));
                            list.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                            list.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                            list.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                            payReq.sign = genSign(list);
                            signLog.append("sign\n" + payReq.sign + "\n\n");
                            Log.e("orion", list.toString());
                            wxApi = WeChatShare.getWxApi(this);
                            wxApi.sendReq(payReq);
                        } else if ("gettimestamp".equals(response.title)) {
                            isRequestingTime = false;
                            needRequestTime = false;
                            // Marks the time as loaded, so later pay-way taps open the dialog
                            // directly.
                            serverTime = DateUtils.parseTime(object.getString("timestamp"),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (TextUtils.equals(timeRequestFlag, "1")) {
                                showSendTimeDialog();
                            }
                            // The tick task runs every 1000 ms starting now. This line is reached
                            // on each successful timestamp reply.
                            timer.schedule(timerTask, 0L, 1000L);
                        }
                    }
                } else {
                    // Error replies. qrorder code 8001 still counts as a placed order. couponquery
                    // returns without a toast and marks vouchers as unavailable only for
                    // JY10104011. The selectcoupon and gettimestamp failures are undone as in
                    // requestFail, and other titles show resultdesc.
                    if (!"addressselect".equals(response.title)) {
                        if ("qrorder".equals(response.title)) {
                            if ("8001".equals(object.getString("resultcode"))) {
                                onOrderSubmitted(object);
                            }
                        } else if (!"modifyorder".equals(response.title)) {
                            if ("couponquery".equals(response.title)) {
                                if ("JY10104011".equals(object.getString("resultcode"))) {
                                    hasVoucher = false;
                                    showVoucherState(hasVoucher);
                                }
                                return;
                            }
                            if ("selectcoupon".equals(response.title)) {
                                clearVoucher();
                                if (voucherDialog != null) {
                                    voucherDialog.resetSelection();
                                }
                            } else if ("gettimestamp".equals(response.title)) {
                                isRequestingTime = false;
                                needRequestTime = true;
                            }
                        }
                    }
                    showToast(object.getString("resultdesc"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
