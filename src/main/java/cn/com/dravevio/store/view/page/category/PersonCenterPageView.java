/*
 * Builds the personal-center tab by binding the header and menu rows, switching between a
 * logged-out login prompt and logged-in user details on each show, and routing each row tap to its
 * screen or to the login screen. While logged in, showing the page sends an address-list request
 * and a user query. Their replies arrive in onRequestResult, where a receiver from the address
 * list becomes the fallback nickname and the user's name fills the header. Cart and coupon badges
 * are shown or hidden by the bottom-bar and state callbacks, and showCartAndCouponCounts relabels
 * them.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.center.MessageActivity;
import cn.com.e.community.store.view.activity.center.MyAccountActivity;
import cn.com.e.community.store.view.activity.center.MyCollectActivity;
import cn.com.e.community.store.view.activity.center.MyOrderActivity;
import cn.com.e.community.store.view.activity.center.MyVoucherActivity;
import cn.com.e.community.store.view.activity.center.SettingActivity;
import cn.com.e.community.store.view.activity.center.address.AddressActivity;
import cn.com.e.community.store.view.activity.login.LoginActivity;
import cn.com.e.community.store.view.activity.login.SuggestionActivity;
import cn.com.e.community.store.view.activity.shopping.GroomGiftActivity;
import cn.com.e.community.store.view.page.CommonPageView;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterPageView extends CommonPageView implements View.OnClickListener {
	private TextView newLoginIconView;
	private ImageView backImageView;
	private TextView phoneTextView;
	private TextView nameTextView;
    private LinearLayout userInfoLayout;
	private ImageView loginIconView;
    /**
     * Fallback for the header name when the user query returns no name. It is set to a placeholder
     * before each address reply is parsed and then to a receiver from that list. It is passed to
     * the account screen with the placeholder turned into an empty string.
     */
    private String nickName = "";

    @Override
    public final Integer getTitleLayoutId() {
        return R.layout.category_person_center_title;
    }

    @Override
    public final void initViews(View contentView) {
        // The back icon stays hidden on this tab. It still gets a click listener, but its taps
        // reach onClick's default branch and do nothing.
        backImageView = (ImageView) findViewById(R.id.category_person_center_title_back_imageview);
        backImageView.setVisibility(View.GONE);
        // 登录
        newLoginIconView = (TextView) findViewById(R.id.category_person_center_new_login_icon_textview);
        // The login prompt is visible only while logged out; onPageShow toggles it against
        // userInfoLayout and loginIconView.
        newLoginIconView.setOnClickListener(this);

        loginIconView = (ImageView) findViewById(R.id.category_person_center_login_title_icon_textview);
		findViewById(R.id.category_person_center_login_title_icon_rl).setOnClickListener(this);
        // 手机号
        phoneTextView = (TextView) findViewById(R.id.category_person_center_login_title_phone_textview);
        // 用户名
        nameTextView = (TextView) findViewById(R.id.category_person_center_login_title_name_textview);
        userInfoLayout = (LinearLayout)findViewById(R.id.userInfoLayout);

        // Every menu row shares this one listener, and onClick tells the rows apart by view id.
        findViewById(R.id.category_person_center_new_item_suggest_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_setting_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_phone_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_all_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_notice_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_voucher_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_address_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_new_item_tuijian_container)
                .setOnClickListener(this);
        findViewById(R.id.category_person_center_title_more_textview)
                .setOnClickListener(this);
        // back
        backImageView.setOnClickListener(this);

        // The gift recommendation row is hidden only when the stored isshare_gift flag is exactly
        // "0". A missing flag reads as "" and leaves the row visible.
        if (TextUtils.equals(
                PreferenceUtil.getPref(mainActivity, "isshare_gift", ""), "0")) {
            findViewById(R.id.category_person_center_new_item_tuijian_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.category_person_center_new_item_tuijian_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageShow() {
        backImageView.getLayoutParams();
        backImageView
                .setBackgroundResource(R.drawable.category_person_center_content_set_icon);

        // Both requests run only while logged in. Their replies are handled later in
        // onRequestResult, so the header name can change after this method returns.
        if(isLoggedIn()) {
            requestAddressList();

            try {
                // The user query is sent only when the stored city info has a non-empty sq_id. A
                // missing key or unreadable city info throws and is caught below, so the rest of
                // the page still renders.
                if (!TextUtils.isEmpty(LocationStore.loadCityInfo(context)
                        .getString("sq_id"))) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The query pairs the stored login id with the city's sq_id, which is read a
                    // second time from LocationStore.
                    params.put("user_login_id",PreferenceUtil.getPref(mainActivity,
                            "userLoginId", ""));
                    params.put("sq_id", LocationStore.loadCityInfo(context)
                            .getString("sq_id"));
                    ServerRequests.queryUser(mainActivity, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ((ImageView) findViewById(R.id.category_person_center_title_more_textview)).setImageResource(R.drawable.message_none);

        // When logged out, the page shows the login prompt, clears the phone text and hides both
        // badges, so counts from a previous session don't stay visible.
        if (!isLoggedIn()) {
            newLoginIconView.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            loginIconView.setVisibility(View.GONE);

            phoneTextView.setText("");
            findViewById(
                    R.id.trans_shopping_cart_has_message).setVisibility(View.GONE);
            findViewById(R.id.trans_coupon_has).setVisibility(
                    View.GONE);
        } else {
            newLoginIconView.setVisibility(View.GONE);
            loginIconView.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);

            // The phone line is the stored login id passed through CommonUtil.formatPhoneNumber.
            // The name line is filled later from the user query reply.
            phoneTextView.setText(CommonUtil.formatPhoneNumber(PreferenceUtil
                    .getPref(context, "userLoginId", "")));
        }
    }

    @Override
    public final void onBottomBarChanged(boolean change) {
        super.onBottomBarChanged(change);
        // The cart badge shows only when the bar reports a change and a user is logged in; any
        // other combination hides it. Its number is set separately by showCartAndCouponCounts.
        if (change && isLoggedIn()) {
            findViewById(
                    R.id.trans_shopping_cart_has_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(
                    R.id.trans_shopping_cart_has_message).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStateChanged(boolean onoff) {
        super.onStateChanged(onoff);
        // The coupon badge follows the same rule, but it is driven by the state flag instead of
        // the bottom bar.
        if (onoff && isLoggedIn()) {
            findViewById(R.id.trans_coupon_has).setVisibility(
                    View.VISIBLE);
        } else {
            findViewById(R.id.trans_coupon_has).setVisibility(
                    View.GONE);
        }
    }

    @Override
    public final void onItemSelected(TaggedCountBean bean) {
        super.onItemSelected(bean);
    }

    public PersonCenterPageView(Context context) {
        super(context);
    }

    public PersonCenterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonCenterPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onRequestResult(TaggedCountBean bean) {
        super.onRequestResult(bean);
        // Only replies with a count of 200 are read. The JSON body comes from the responseString
        // tag and must report resultcode "0" before either branch runs. A malformed body is caught
        // and logged, and the views stay unchanged.
        if(bean.getCount() == 200){
            String resultReceiver = bean.getTags().get("responseString");
            try {
                JSONObject json = new JSONObject(resultReceiver);
                if ("0".equals(json.getString("resultcode"))) {
                    if ("userquery".equals(bean.title)) {
                        // The name is used when it is present and non-empty. Otherwise the current
                        // nickName is shown, and that value depends on whether the address reply
                        // has already been parsed: it can be the empty initial value, the
                        // placeholder or a receiver.
                        nameTextView.setText(!json.isNull("name")&&!TextUtils.isEmpty(json.getString("name"))?
                                json.getString("name"):nickName);
                    }
                    if ("addressselect".equals(bean.title)) {
                        // Resetting to the placeholder before parsing lets parseAddressList fall
                        // back to the first address when no entry has status "1". An empty or null
                        // list leaves the placeholder in place.
                        nickName = "您还没有昵称";
                        parseAddressList(parseJsonArray(json.getString("addresslist")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final Integer getContentLayoutId() {
        return R.layout.category_person_center_new;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isFastClick judges too close together are dropped, so a double tap
        // opens one screen.
        if(CommonUtil.isFastClick()){
            return;
        }
        switch (v.getId()) {
            // 未登录时的登录入口
            case R.id.category_person_center_new_login_icon_textview: {
                // Each login-gated row sends logged-out users to LoginActivity with its own
                // loginCode value.
                if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {
                    startPageActivity(new Intent(mainActivity,
                            MyAccountActivity.class));
                } else {
                    Intent login_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    login_activity.putExtra("loginCode", 0);
                    startPageActivity(login_activity);
                }
            }
                break;
            // 已登录时的入口 -》个人信息详情页
            case R.id.category_person_center_login_title_icon_rl: {
                if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {
                    Intent accountIntent = new Intent(
                            mainActivity, MyAccountActivity.class);
                    // The placeholder is not a real name, so the account screen receives an empty
                    // string in its place.
                    accountIntent.putExtra("userNames", "您还没有昵称".equals(nickName)?"":nickName);
                    startPageActivity(accountIntent);
                } else {
                    Intent login_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    login_activity.putExtra("loginCode", 0);
                    startPageActivity(login_activity);
                }
            }
                break;
            // 个人中心 -》全部订单
            case R.id.category_person_center_new_item_all_container: {
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, MyOrderActivity.class));
                } else {
                    Intent intent = new Intent(
                            mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 1);
                    startPageActivity(intent);
                }
            }
                break;
            // 我的收藏页面
            case R.id.category_person_center_new_item_notice_container: {
                // Both branches open the collection screen, so this row is not login-gated.
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, MyCollectActivity.class));
                } else {
                    startPageActivity(new Intent(mainActivity, MyCollectActivity.class));
                }
            }
                break;
            // 优惠券
            case R.id.category_person_center_new_item_voucher_container: {
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, MyVoucherActivity.class));
                } else {
                    Intent intent = new Intent(
                            mainActivity, LoginActivity.class);
                    intent.putExtra("loginCode", 2);
                    startPageActivity(intent);
                }
            }
                break;
            // 我的收货地址
            case R.id.category_person_center_new_item_address_container: {
                if (isLoggedIn()) {
                    Intent address_list = new Intent(
                            mainActivity, AddressActivity.class);
                    address_list.putExtra("enter_address_way", "0");
                    startPageActivity(address_list);
                } else {
                    Intent login_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    login_activity.putExtra("loginCode", 5);
                    startPageActivity(login_activity);
                }
            }
                break;
            // 好礼推荐
            case R.id.category_person_center_new_item_tuijian_container: {
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, GroomGiftActivity.class));
                } else {
                    Intent shop_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    shop_activity.putExtra("loginCode", 11);
                    startPageActivity(shop_activity);
                }
            }
                break;
            // 联系客服
            case R.id.category_person_center_new_item_phone_container: {
                // ACTION_DIAL opens the dialer with the fixed number filled in and places no call
                // itself.
                Uri uri = Uri.parse(new StringBuilder().append("tel:").append("5550100").toString());
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startPageActivity(intent);
            }
                break;
            // 意见反馈
            case R.id.category_person_center_new_item_suggest_container: {
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, SuggestionActivity.class));
                } else {
                    Intent login_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    login_activity.putExtra("loginCode", 4);
                    startPageActivity(login_activity);
                }
            }
                break;
            // 设置
            case R.id.category_person_center_new_item_setting_container:
                // Settings opens for logged-out users as well.
                startPageActivity(new Intent(mainActivity, SettingActivity.class));
                break;
            // 消息中心
            case R.id.category_person_center_title_more_textview: {
                if (isLoggedIn()) {
                    startPageActivity(new Intent(mainActivity, MessageActivity.class));
                } else {
                    Intent login_activity = new Intent(
                            mainActivity, LoginActivity.class);
                    login_activity.putExtra("loginCode", 3);
                    startPageActivity(login_activity);
                }
            }
                break;
            default:
                break;
        }
    }

    private boolean isLoggedIn(){
        // Login state is read from ServerRequests on each call rather than cached, so every branch
        // sees the current session.
        if (ServerRequests.isUserLoggedIn((Context) mainActivity)) {
            return true;
        }
        return false;
    }

    /**
     * 查询用户收货地址信息列表
     */
    private boolean requestAddressList() {
        // Returns requestData's result, or false when building or sending the request throws.
        // onPageShow ignores the value.
        try {
            // The login id is set both as a request parameter and as an attribute. The attribute
            // map is a TreeMap, so its keys stay in sorted order.
            MerchantBean message = new MerchantBean();
            ParamMap params = new ParamMap();
            String user_id = PreferenceUtil.getPref(
                    mainActivity, "userLoginId", "");
            params.putParam("userloginid", user_id);
            message.params = params;
            // onRequestResult checks for the title "addressselect" to route the reply to
            // parseAddressList.
            message.title = "addressselect";
            // acttributes
            Map<String, String> parames = new TreeMap<String, String>();
            parames.put("userloginid", PreferenceUtil.getPref(mainActivity,
                    "userLoginId", ""));
            message.setAttributes(parames);
            message.setCode("addressselect");
            // 发送请求
            return requestData(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析数据 显示地址昵称
     */
    private void parseAddressList(JSONArray addressList) {
        try {

            // The first entry with status "1" wins. The fallback to entry 0 fires when nickName
            // is still the placeholder set before this call, or when the chosen receiver is empty.
            if (addressList != null && addressList.length() > 0) {
                // Example: take one entry with status "0" and receiver "A" and one with status "1"
                // and receiver "B", and the result is B. If both had status "0", nickName would
                // keep the placeholder and the check below would replace it with "A".
                for (int i = 0; i < addressList.length(); i++) {
                    if ("1".equals(addressList.getJSONObject(i).getString("status"))) {
                        nickName = addressList.getJSONObject(i).getString("receiver");
                        break;
                    }
                }
                if(TextUtils.isEmpty(nickName) || "您还没有昵称".equals(nickName)) {
                    nickName = addressList.getJSONObject(0).getString("receiver");
                }
            }
        } catch (JSONException e) {
            // An entry without status or receiver throws here. nickName keeps whatever it held at
            // that point, and a toast reports the parse failure.
            e.printStackTrace();
            showToast("个人中心我的收货地址模块数据解析异常");
        }
    }

    /**
     * Counts arrive as strings, and "0" hides a badge. Any other value only replaces the badge's
     * text and leaves its visibility to onBottomBarChanged, onStateChanged and onPageShow. The
     * badge views must be Buttons for the casts to hold.
     */
    public final void showCartAndCouponCounts(String cartCnt, String couponCnt) {
        if ("0".equals(cartCnt)) {
            findViewById(R.id.trans_shopping_cart_has_message).setVisibility(View.GONE);
        } else {
            ((Button) findViewById(R.id.trans_shopping_cart_has_message)).setText(cartCnt);
        }

        if ("0".equals(couponCnt)) {
            findViewById(R.id.trans_coupon_has).setVisibility(View.GONE);
        } else {
            ((Button) findViewById(R.id.trans_coupon_has)).setText(couponCnt);
        }
    }
}
