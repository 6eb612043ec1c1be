/*
 * Runs phone-number login with an SMS code and, once the login succeeds, chains more server
 * requests before it routes the user to the screen chosen by the launching intent. Tapping send
 * checks the number, starts a countdown on the send button and posts a code request; the login
 * button posts the number and the code. Every response comes back through requestSuccess, which
 * branches on the response title. A successful userlogin saves the login id, syncs the cart and
 * collections and then requests the address list. handleAddressList stores the first active
 * address and its zone, then calls requestMainPage; the mainpagequery2 reply caches home data and
 * compares savedZoneId with selectedZoneId before openTargetPage picks a destination and finishes
 * the activity.
 */
package cn.com.e.community.store.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.GoodsCollectionSync;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.MobileChargeActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.center.MessageActivity;
import cn.com.e.community.store.view.activity.center.MyOrderActivityNew;
import cn.com.e.community.store.view.activity.center.MyVoucherActivity;
import cn.com.e.community.store.view.activity.center.address.AddressActivity;
import cn.com.e.community.store.view.activity.center.address.AddressEditActivity;
import cn.com.e.community.store.view.activity.game.ShakeActivity;
import cn.com.e.community.store.view.activity.shopping.GroomGiftActivity;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.dravevio.store.view.wedgits.editext.OnSendCodeClickListener;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login, send-code and service-phone taps, and the send-code callback of
 * CustomEditText.
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener, OnSendCodeClickListener {

    // 登录
    CustomEditText userNameEdit;
    CustomEditText passwordEdit;
    Button loginButton;
    private TextView protocolText;

    // 发送验证码
    Button sendCodeButton;
    /**
     * Seconds shown on the send button; reset to 20 each time a code is sent, so the button first
     * reads "20S".
     */
    int countdownSeconds = 20;
    /**
     * Destination selector read from the loginCode extra; openTargetPage maps 1 to 12 to screens
     * or results, and any other value, including the default 0, only finishes.
     */
    private int loginType = 0;
    /**
     * Set to true when a code request starts and cleared only by stopCountdown.
     */
    boolean sendingCode = false;
    private Intent loginIntent;
    /**
     * Given this activity; the delayed message posted on send uses the send button id as its what
     * value.
     */
    Handler handler = new CountdownHandler(this);

    /**
     * 倒计时结束，允许再次获取验证码
     */
    final void stopCountdown() {
        sendingCode = false;
    }
    /**
     * Zone id parsed from the "sq" preference before the new address overwrites it; stays empty
     * until handleAddressList runs.
     */
    private String savedZoneId = "";
    /**
     * Zone id of the active address just stored; compared with savedZoneId once the mainpagequery2
     * reply arrives.
     */
    private String selectedZoneId = "";

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.login_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect userRect = new Rect();
        userNameEdit.getGlobalVisibleRect(userRect);

        Rect pwdRect = new Rect();
        passwordEdit.getGlobalVisibleRect(pwdRect);

        if (event.getY() < userRect.bottom) {
            CommonUtil.handleTouchOutside(this, event, userRect);
        } else {
            CommonUtil.handleTouchOutside(this, event, pwdRect);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onSendCodeClick() {
        if (TextUtils.isEmpty(userNameEdit.getText())) {
            showToast("请输入手机号码", 0, 17);
        } else if (!CommonUtil.isPhoneNumber(userNameEdit.getText())) {
            showToast("请输入正确的手机号", 0, 17);
        }
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_login;
    }

    @Override
    public void initLayoutWedgits(View view) {
        loginIntent = getIntent();
        // Without a loginCode extra, loginType keeps its default 0, so openTargetPage only
        // finishes.
        if (loginIntent.hasExtra("loginCode"))
            loginType = loginIntent.getIntExtra("loginCode", 0);
        sendCodeButton = (Button) this.findViewById(R.id.activity_login_send_check_number_button);
        protocolText = (TextView) this.findViewById(R.id.activity_login_allow_protocol);

        userNameEdit = (CustomEditText) findViewById(R.id.login_user);
        passwordEdit = (CustomEditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_btn);
        findViewById(R.id.activity_login_customer_service_phone).setOnClickListener(this);

        passwordEdit.setIconBackgroundRes(R.drawable.login_password_icon);
        passwordEdit.setHint("请输入验证码");
        passwordEdit.setMaxLength(6);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        userNameEdit.setIconBackgroundRes(R.drawable.login_user_icon);
        userNameEdit.setHint(getString(R.string.user_hint));
        userNameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        userNameEdit.setMaxLength(11);

        userNameEdit.setTextSizeSmall();
        userNameEdit.hideIcon();
        userNameEdit.setEditBackground();
        passwordEdit.hideIcon();
        passwordEdit.setEditBackground();
        passwordEdit.setTextSizeSmall();

        userNameEdit.setTextWatcher(new LoginInputWatcher(this));
        passwordEdit.setTextWatcher(new CheckNumberWatcher(this));

        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        String content = this.getResources().getString(R.string.register_allow_str);
        // The span runs from length-9 to length, so for a 20-character string it covers indexes 11
        // to 20; the string must be at least 9 characters long or the start index is negative.
        CommonUtil.setProtocolSpan(
                this,
                protocolText,
                content,
                content.length() - 9,
                content.length(),
                R.color.register_allow_protocol_color,
                new LoginProtocolSpan(this)
        );
    }

    @Override
    public void onClick(View v) {
        boolean isValid = false;
        switch (v.getId()) {
            case R.id.activity_login_send_check_number_button: // 发送验证码
                if (TextUtils.isEmpty(userNameEdit.getText())) {
                    showToast("请输入手机号码");
                } else if (!CommonUtil.isPhoneNumber(userNameEdit.getText())) {
                    showToast("请输入正确的手机号！");
                } else {
                    isValid = true;
                }
                if (isValid) {
                    // The button is disabled and shows the countdown before the request goes out,
                    // so a second tap cannot start another send while this one is pending.
                    passwordEdit.moveCursorToEnd();
                    sendingCode = true;
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.common_btn_none);
                    countdownSeconds = 20;
                    sendCodeButton.setText(countdownSeconds + "S");
                    // The first countdown message fires one second after the tap.
                    handler.sendEmptyMessageDelayed(R.id.activity_login_send_check_number_button, 1000);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_login_id", userNameEdit.getText());
                    // Login sends login_func_type "3", while registration requests a code with
                    // "1".
                    params.put("login_func_type", "3");
                    ServerRequests.sendMessage(this, params);
                }
                break;
            case R.id.login_btn:
                // getPhoneErrorMessage is called twice, once to test for an error and once for the
                // toast text; break skips the code checks.
                if (CommonUtil.hasError(CommonUtil.getPhoneErrorMessage(userNameEdit.getText()))) {
                    showToast(CommonUtil.getPhoneErrorMessage(userNameEdit.getText()));
                    break;
                } else if (CommonUtil.isEmpty(passwordEdit.getText())) {
                    showToast("请输入验证码");
                } else if (passwordEdit.getText().length() != 4 && passwordEdit.getText().length() != 6) {
                    showToast("验证码输入长度不正确");
                } else {
                    isValid = true;
                }
                if (isValid) {
                    // This dialog stays open through the chained userlogin and addressselect
                    // replies, because requestSuccess skips dismissal for those titles.
                    // openTargetPage or an error branch closes it.
                    showLoadingDialog("登录中");
                    Map<String, String> checkMap = new HashMap<String, String>();
                    checkMap.put("send_code", passwordEdit.getText());
                    checkMap.put("user_login_id", userNameEdit.getText());
                    checkMap.put("login_type", "1");
                    ServerRequests.login(this, checkMap);
                }
                break;
            case R.id.activity_login_customer_service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Uri uri = Uri.parse("tel:" + "4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public void requestFail(TaggedCountBean taggedCountBean) {
        super.requestFail(taggedCountBean);
    }

    @Override
    public void requestSuccess(TaggedCountBean taggedCountBean) {
        if (!"addressselect".equals(taggedCountBean.title)
                && !"userlogin".equals(taggedCountBean.title))
            dismissLoadingDialog();
        try {
            if (taggedCountBean.getCount() == 200) {
                String result = taggedCountBean.getTags().get("responseString");
                try {
                    JSONObject jo = new JSONObject(result);
                    if ("0".equals(jo.getString("resultcode"))) {
                        // A successful cartmodify empties the local cart.
                        if ("cartmodify".equals(taggedCountBean.title)) {
                            ShoppingCartUtil.clearCart(mContext);
                        } else if ("sendmessage".equals(taggedCountBean.title)) {
                            if (jo.has("smsdesc")
                                    && !TextUtils.isEmpty(jo
                                    .getString("smsdesc"))) {
                                showToast(jo.getString("smsdesc"));
                            }
                        } else if ("userlogin".equals(taggedCountBean.title)) {
                            // 登录成功后保存用户登录账号
                            ServerRequests.saveLoginId((Context) this, userNameEdit.getText());
                            ShoppingCartHelper.syncCart(this);
                            GoodsCollectionSync.syncGoodsCollections(this);
                            // 登录成功后自动执行 地址查询
                            MerchantBean bean = new MerchantBean();
                            ParamMap parameter = new ParamMap();
                            parameter.putParam("userloginid",
                                    PreferenceUtil.getPref(
                                            LoginActivity.this,
                                            "userLoginId",
                                            ""));
                            bean.params = parameter;
                            bean.title = "addressselect";
                            bean.setCode("addressselect");
                            TreeMap<String, String> params = new TreeMap<>();
                            params.put(
                                    "userloginid",
                                    PreferenceUtil.getPref(
                                            LoginActivity.this,
                                            "userLoginId",
                                            ""));
                            bean.setAttributes(params);
                            requestServer(bean);
                        } else if ("goodscollectionbatch".equals(taggedCountBean.title)) {
                            // After a batch collection upload, local CartGoods and CachedBean rows
                            // are deleted; a failure here is logged and does not stop the flow.
                            try {
                                DbDao dao = BaseApplication.getInstance().getDataProvider();
                                dao.deleteAll(CartGoods.class);
                                dao.deleteAll(CachedBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("addressselect".equals(taggedCountBean.title)) {
                            String responseStr = taggedCountBean.getTags().get("responseString");
                            JSONObject responseJson = parseJsonString(responseStr);
                            // getString throws JSONException if addresslist is missing, and the
                            // inner catch logs it; an empty string skips handleAddressList.
                            if (!TextUtils.isEmpty(responseJson
                                    .getString("addresslist"))) {
                                JSONArray jsonArray = parseJsonArray(responseJson.getString("addresslist"));
                                handleAddressList(jsonArray);
                            }

                        } else if ("mainpagequery2".equals(taggedCountBean.title)) {
                            String responseStr1 = parseResultMap(taggedCountBean).getString("responseString");
                            JSONObject responseJson1 = parseJsonString(responseStr1);
                            // The hotlist is stored raw, and the save helpers then cache freight,
                            // category, home goods and home top data from the same reply.
                            PreferenceUtil.putPref(LoginActivity.this, "hotlist", responseJson1.getString("hotlist"));
                            saveYunfeeInfo(responseJson1);
                            saveCategoryInfo(responseJson1);
                            saveHomeGoodsInfo(responseJson1);
                            saveHomeTopInfo(responseJson1);
                            OrderSession.getInstance().submitted = true;
                            // openTargetPage gets true when the active address keeps the same zone
                            // as before login and false when the zone changed; TextUtils.equals
                            // treats two nulls as equal.
                            if (TextUtils.equals(savedZoneId, selectedZoneId)) {
                                openTargetPage(true);
                            } else {
                                openTargetPage(false);
                            }
                        }
                    } else {
                        // Every non-zero result shows resultdesc; the branches after it only add
                        // cleanup for certain titles.
                        showToast(jo.getString("resultdesc"));
                        if ("cartmodify".equals(taggedCountBean.title)) {
                        } else if ("sendmessage".equals(taggedCountBean.title)) {
                        } else if ("userlogin".equals(taggedCountBean.title)) {
                            dismissLoadingDialog();
                        } else if ("goodscollectionbatch".equals(taggedCountBean.title)) {

                        } else if ("addressselect".equals(taggedCountBean.title)) {
                            dismissLoadingDialog();
                            // With no usable address, every stored city field is cleared with
                            // empty strings.
                            LocationStore.saveCityInfo(LoginActivity.this, "", "", "", "", "", "", "", "", "", "", "");
                        } else if ("mainpagequery2".equals(taggedCountBean.title)) {
                            // Without main page data, "sq" is set to a no-zone marker and the
                            // cached home lists are replaced with empty JSON arrays.
                            PreferenceUtil.putPref(LoginActivity.this, "sq", "nozonename&nozoneid");
                            PreferenceUtil.putPref(LoginActivity.this, "Category_Info", new JSONArray().toString());
                            // 首页商项
                            PreferenceUtil.putPref(mContext, "HomeGoods_Info", new JSONArray().toString());
                            PreferenceUtil.putPref(mContext, "HomeTop_Info", new JSONArray().toString());
                            PreferenceUtil.putPref(this, "hotlist", "");
                            OrderSession.getInstance().submitted = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The "sq" preference is read as "zonename&zoneid", so "Riverside&z12" gives savedZoneId
     * "z12", and a value without '&' gives "". Only the first entry whose status is "1" is used.
     * An empty list, or a list with no active entry, goes to openTargetPage(true). An active entry
     * with an empty zone is marked as outside the service range and goes to openTargetPage(false);
     * otherwise its zone is stored and requestMainPage is called.
     */
    private void handleAddressList(JSONArray result) {
        try {
            if (result == null || result.length() <= 0) {
                dismissLoadingDialog();
                openTargetPage(true);
            } else {
                String zoneIdBeforeLogin = PreferenceUtil.getPref(LoginActivity.this, "sq", "");
                String[] zoneParts = zoneIdBeforeLogin.split("&");
                savedZoneId = zoneParts.length > 1 ? zoneParts[1] : "";
                for (int i = 0; i < result.length(); i++) {
                    if ("1".equals(result.getJSONObject(i).getString("status"))) {
                        LocationStore.saveCityInfo(LoginActivity.this, //
                                result.getJSONObject(i).getString("cityname"), //
                                result.getJSONObject(i).getString("cityid"), //
                                result.getJSONObject(i).getString("districtname"), //
                                result.getJSONObject(i).getString("districtid"), //
                                result.getJSONObject(i).getString("zonename"), //
                                result.getJSONObject(i).getString("zoneid"), //
                                result.getJSONObject(i).getString("biotopeid"), //
                                result.getJSONObject(i).getString("biotopename"), //
                                result.getJSONObject(i).getString("jd"), //
                                result.getJSONObject(i).getString("wd"), //
                                result.getJSONObject(i).getString("scopetype") //
                        );
                        if (TextUtils.isEmpty(result.getJSONObject(i).getString("zonename")) || TextUtils.isEmpty(result.getJSONObject(i).getString("zoneid"))) {
                            PreferenceUtil.putPref(LoginActivity.this, "sq", "notServiceRange&notServiceRange");
                            dismissLoadingDialog();
                            openTargetPage(false);
                        } else {
                            PreferenceUtil.putPref(LoginActivity.this, "sq", result.getJSONObject(i).getString("zonename") + "&" + result.getJSONObject(i).getString("zoneid"));
                            selectedZoneId = result.getJSONObject(i).getString("zoneid");
                            requestMainPage(result.getJSONObject(i).getString("zoneid"));
                        }
                        // Stops at the first active address so that at most one main page request
                        // is sent.
                        return;
                    }
                }
                dismissLoadingDialog();
                openTargetPage(true);
            }
        } catch (JSONException e) {
            // A malformed entry closes the dialog and logs the error without opening any target
            // screen.
            dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * The result flag is true when no zone change was detected and false when the zone changed or
     * is outside the service range. Only cases 6, 7, 10 and 12 read it. The activity finishes
     * after every case.
     */
    private void openTargetPage(boolean result) {
        dismissLoadingDialog();
        switch (loginType) {
            case 1:
                startActivity(new Intent(LoginActivity.this, MyOrderActivityNew.class));
                break;
            case 2:
                startActivity(new Intent(LoginActivity.this, MyVoucherActivity.class));
                break;
            case 3:
                startActivity(new Intent(LoginActivity.this, MessageActivity.class));
                break;
            case 4:
                startActivity(new Intent(LoginActivity.this, SuggestionActivity.class));
                break;
            case 5:
                // The address list opens for a result with request code 10000, and enterType is
                // forwarded from the intent that started login.
                Intent intent = (new Intent(LoginActivity.this, AddressActivity.class));
                intent.putExtra("enterType", getIntent().getStringExtra("enterType"));
                intent.putExtra("enter_address_way", "0");
                startActivityForResult(intent, 10000);
                break;
            case 6:
                if (result)
                    startActivity(new Intent(LoginActivity.this, ShakeActivity.class));
                break;
            case 7:
                if (result) {
                    // With the zone unchanged, the caller gets the productListType extra as its
                    // result code (30000 if absent) together with the goods_id.
                    setResult(getIntent().getIntExtra("productListType", 30000), new Intent().putExtra("goods_id", getIntent().getStringExtra("goods_id")));
                } else {
                    // With a changed zone, product screens are closed by class-name match and the
                    // debugMode flag is set.
                    BaseApplication.getInstance().finishActivitiesContaining(new String[]{
                            "ProductSearchActivity",
                            "ProductDetailActivity",
                            "CategoryProductActivity"
                    });
                    BaseApplication.getInstance().debugMode = true;
                }
                break;
            case 8:
                Intent intent1 = new Intent(LoginActivity.this, AddressEditActivity.class);
                // address_str carries the resource id, not the text, so the receiver must resolve
                // it.
                intent1.putExtra("address_str", R.string.person_center_add_address_str);
                // Passes the city info just stored by the address step as a string.
                intent1.putExtra("xd_sqInfo", LocationStore.loadCityInfo(LoginActivity.this).toString());
                intent1.putExtra("enter_address_way", "0");
                intent1.putExtra("enterType", "homepage");
                startActivityForResult(intent1, 10000);
                break;
            case 9:
                Intent intent2 = new Intent(LoginActivity.this, MobileChargeActivity.class);
                startActivity(intent2);
                break;
            case 10:
                if (!result) {
                    BaseApplication.getInstance().finishActivitiesContaining(new String[]{
                            "ProductSearchActivity",
                            "ProductDetailActivity",
                            "CategoryProductActivity"
                    });
                    BaseApplication.getInstance().debugMode = true;
                }
                break;
            case 11:
                startActivity(new Intent(LoginActivity.this, GroomGiftActivity.class));
                break;
            case 12:
                if (result) {
                    // Works like case 7 for business product lists, with a default result code of
                    // 100.
                    setResult(getIntent().getIntExtra("businessListType", 100),
                            new Intent().putExtra("goods_id", getIntent().getStringExtra("goods_id")));
                } else {
                    BaseApplication.getInstance().finishActivitiesContaining(new String[]{
                            "BusinessProductListActivity",
                            "BusinessProductDetailActivity",
                            "BusinessDetailActivity"});
                    BaseApplication.getInstance().debugMode = true;
                }
                break;
            default:
                break;
        }
        // Runs after every branch, so screens opened for a result return to this activity's caller
        // once they close.
        finish();
    }
}
