/*
 * Runs phone-number login with an SMS or voice verification code, then picks a current shop and
 * closes with a destination chosen by loginCode. Text watchers enable the code and login buttons,
 * and onViewClicked validates input and sends signed requests through the presenter field, which
 * is assigned only through setPresenter. On login success startLocation is called, and the
 * location callback getLocResult queries nearby shops. onShopResponse saves or clears the shop and
 * then asks for home info, and onHomeInfo finishes the screen. countDown and overCode are shared
 * between the countdown handler and the phone watcher.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.LoginContract;
import cn.brivavex.c.sdj.mvp.data.PresenterProvider;
import cn.brivavex.c.sdj.mvp.presenter.LoginPresenter;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.client.app.utils.ClickGuard;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;
import cn.brivavex.c.sdj.view.span.SpanItem;
import cn.brivavex.c.sdj.view.span.SpanRenderer;
import cn.brivavex.app.view.edittext.CustomEditText;
import cn.brivavex.app.view.edittext.InputFieldView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View2, InputFieldView {

    /**
     * These fields are filled by the binder and set back to null when it unbinds.
     */
    @BindView(R.id.et_login_user)
    CustomEditText etLoginUser;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_login_password)
    CustomEditText etLoginPassword;
    @BindView(R.id.btn_login_send_check_number)
    Button btnLoginSendCheckNumber;
    @BindView(R.id.iv_login_back)
    ImageView ivLoginBack;
    @BindView(R.id.tv_login_customer_service_phone)
    TextView tvLoginCustomerServicePhone;
    @BindView(R.id.tv_login_allow_protocol)
    TextView tvLoginAllowProtocol;
    @BindView(R.id.tv_voice_verify)
    TextView tvVoiceVerify;
    private LoginContract.Presenter presenter;
    /**
     * Holds the seconds left before a new SMS code may be requested. requestVerifyCode resets it
     * to 60, and the handler decrements it once per tick.
     */
    private int countDown = 60;
    private Intent intent;
    /**
     * Picks the destination in finishWithResult. With no "loginCode" extra it stays 0, which falls
     * to the default branch and only finishes.
     */
    private int loginCode = 0;
    /**
     * While this is true, the phone watcher keeps the send-code button disabled even when the
     * number has 11 digits.
     */
    private boolean overCode = false;       //验证码倒计时是否进行中
    /**
     * Is "1" for SMS and "0" for voice, and is sent as yyOrSms. onViewClicked sets it before
     * calling requestVerifyCode, which reads it.
     */
    private String YYOrSMS = "1";     //语音验证、或短信验证
    /**
     * Is sent as shopid by queryShopIndex, and is empty when no shop is chosen.
     */
    private String shopId = "";

    /**
     * Makes the navigation and finish in finishWithResult happen at most once, even if home info
     * arrives more than once.
     */
    private boolean isExecuteFinishLoginResult = false;   //是否执行了登录页面的结束方法

    public void bindPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(Object o) {
        // An argument that is not a LoginContract.Presenter throws ClassCastException here.
        bindPresenter((LoginContract.Presenter) o);
    }


    @Override
    public void onHomeInfo(HomeInfoModel model) {
        // Event code 5 carries the home info to subscribers, and the screen then closes as a
        // success.
        EventBusHelper.post(new EventCenter(5, model));
        finishWithResult(true);
    }

    @Override
    public void uploadErrorLog(String data) {
        longToast(data);
    }

    @Override
    public void onShopResponse(JSONObject jsonObject) {
        // A missing buzcode gives "", which makes Integer.valueOf throw NumberFormatException, and
        // that path clears the shop.
        String buzcode = jsonObject.optString("buzcode");

        try {
            switch (Integer.valueOf(buzcode)) {
                case 1: {
                    // More than one shop in operationalBehavior clears the shop. Otherwise the
                    // first shop is saved only if its business flag is "1", so a single shop with
                    // flag "0" leaves the previous shop in place.
                    if (jsonObject.has("operationalBehavior") && !TextUtils.isEmpty(jsonObject.getString("operationalBehavior")) &&
                            jsonObject.getJSONArray("operationalBehavior").length() > 1) {
                        clearShop();
                    } else {
                        FlashSaleShopModel hotshopModel = parseShop(jsonObject);
                        if (hotshopModel != null && TextUtils.equals(hotshopModel.getIsbusiness(), "1")) {
                            saveShop(hotshopModel);
                        }
                    }
                    break;
                }
                case 4:
                    // Applies the same multi-shop check as code 1, but saves a single shop
                    // whatever its flag. A null parse result clears the shop through
                    // saveShop(null).
                    if (jsonObject.has("operationalBehavior") && !TextUtils.isEmpty(jsonObject.getString("operationalBehavior")) &&
                            jsonObject.getJSONArray("operationalBehavior").length() > 1) {
                        clearShop();
                    } else {
                        saveShop(parseShop(jsonObject));
                    }
                    break;

                case 5:
                    // Code 5 always takes the first shop, however many are listed.
                    saveShop(parseShop(jsonObject));
                    break;

                default:
                    // Any other code, for example 2 or 3, drops the current shop.
                    clearShop();
                    break;

            }

            // Every path ends with the home-info query, because only its response (onHomeInfo)
            // finishes the login screen.
            queryShopIndex();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            clearShop();
            queryShopIndex();
        } catch (JSONException e) {
            e.printStackTrace();
            queryShopIndex();
        }
    }

    @Override
    public void onLoginResult(boolean success, String msg) {
        if (success) {
            // The login number is stored before the location and shop steps begin.
            LoginUtils.saveLoginUser(etLoginUser.getContent());
            setUmengAlias(etLoginUser.getContent(), "PHONE");
            EventBusHelper.post(new EventCenter(7, "islogin"));
            // The loading dialog stays up through location and shop lookup until finishWithResult
            // dismisses it.
            startLocation();
        } else {
            dismissLoadingDialog();
            longToast(msg);
        }
    }

    @Override
    public void checkPhoneOnly() {
        // Only shows a toast; nothing is blocked or returned.
        if (TextUtils.isEmpty(etLoginUser.getContent())) {
            shortToast("请输入手机号码");
        } else {
            if (!ClickGuard.isValidPhone(etLoginUser.getContent())) {
                shortToast("请输入正确的手机号");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bottom of the phone field splits the screen. Touches above it are checked against
        // the phone field and all lower touches against the code field, and the event is always
        // passed on.
        Rect rect1 = new Rect();
        etLoginUser.getGlobalVisibleRect(rect1);
        Rect rect2 = new Rect();
        etLoginPassword.getGlobalVisibleRect(rect2);


        if (ev.getY() <rect1.bottom) {
            ClickGuard.handleTouchOutside(LoginActivity.this, ev,rect1);
        }else {
            ClickGuard.handleTouchOutside(LoginActivity.this, ev,rect2);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected Integer getTitleBarMode() {
        return -1;
    }

    @Override
    protected Integer getTitleRes() {
        return R.string.login_str;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void getLocResult(LocationResult result) {
        // A code of "0" means the location fix succeeded.
        if ("0".equals(result.getCode())) {
            queryNearbyShops(result.getLatitude(), result.getLongitude());
        } else {
            // 定位失败时使用缓存的位置，格式为 "经度|纬度"
            String[] locStr = PrefsHelper.get().getString("location").split("\\|");
            // Without both parts of the cached value (for example no "|" separator), no shop can
            // be found, so the shop is cleared and the home query goes ahead.
            if (locStr.length > 1) {
                queryNearbyShops(locStr[1], locStr[0]);
            } else {
                clearShop();
                queryShopIndex();
            }
        }
    }

    @Override
    protected void initLayoutWedgits() {
        //初始化验证码输入框样式
        etLoginPassword.setImageView(R.mipmap.login_password_icon);
        etLoginPassword.setHint("请输入验证码");
        // Up to 6 digits may be typed, and login accepts either 4 or 6.
        etLoginPassword.setMaxLength(6);
        etLoginPassword.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        etLoginPassword.hideFrontIcon();
        etLoginPassword.setNoSideBackground();
        etLoginPassword.setContentSize(16);

        //初始化手机号码输入框样式

        etLoginUser.setImageView(R.mipmap.login_user_icon);
        etLoginUser.setHint(getString(R.string.user_hint));
        etLoginUser.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        // The 11-digit cap matches the exact length that enables the send-code button.
        etLoginUser.setMaxLength(11);
        etLoginUser.setContentSize(16);
        etLoginUser.hideFrontIcon();
        etLoginUser.setNoSideBackground();
        etLoginUser.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The phone watcher enables login for any non-empty number with a 4- or 6-digit
                // code.
                if (etLoginUser.getContent().length() > 0 && (etLoginPassword.getContent().length() == 6 || etLoginPassword.getContent().length() == 4)) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.common_btn_style);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.common_btn_none);
                }


                //控制获取验证码
                if (etLoginUser.getContent().length() == 11 && overCode == false) {
                    btnLoginSendCheckNumber.setEnabled(true);
                } else {
                    btnLoginSendCheckNumber.setEnabled(false);
                }

            }
        });

        //监听输入框点击事件，当密码输入框为四位或者六位的时候，使登录按钮可以点击
        etLoginPassword.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code watcher changes the login button only when the number has 11 digits,
                // and otherwise leaves the button's state untouched.
                if (etLoginUser.getContent().length() == 11) {
                    if (4 == etLoginPassword.getContent().length() || 6 == etLoginPassword.getContent().length()) {
                        btnLogin.setEnabled(true);
                        btnLogin.setBackgroundResource(R.drawable.common_btn_style);
                    } else {
                        btnLogin.setEnabled(false);
                        btnLogin.setBackgroundResource(R.drawable.common_btn_none);
                    }
                }
            }
        });

        //给注册协议的文字一个点击事件，跳转到协议界面
        String str = getResources().getString(R.string.register_allow_str);
        // The whole agreement string is clickable and opens ProtocolActivity.
        ClickGuard.applyClickableSpan(this, tvLoginAllowProtocol, str, 0, str.length(), R.color.white, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, ProtocolActivity.class));
            }
        });
        String strVoice = getResources().getString(R.string.register_voice_verify);
        ArrayList<SpanItem> items = new ArrayList<>();
        // The first two characters are white and the rest are another colour; a string shorter
        // than two characters would make subSequence throw.
        items.add(new SpanItem().setText(strVoice.subSequence(0, 2)).setColor(getResources().getColor(R.color.white)).setBold(true));
        items.add(new SpanItem().setText(strVoice.subSequence(2, strVoice.length())).setColor(getResources().getColor(R.color.c_8cddfa)).setBold(true));
        SpanRenderer.render(tvVoiceVerify, items);
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        super.onInitCreate(savedInstanceState);
        intent = getIntent();
        if (intent.hasExtra("loginCode")) {
            loginCode = intent.getIntExtra("loginCode", 0);
        }
        // The presenter is not stored here; the field is only set when setPresenter is called with
        // it.
        new LoginPresenter(LoginActivity.this, PresenterProvider.provide());
    }

    /**
     * 保存门店
     *
     * @param shopModel
     */
    private void saveShop(FlashSaleShopModel shopModel) {
        // A null model gives an empty id, so queryShopIndex then sends an empty shopid.
        shopId = shopModel != null ? shopModel.getShopid() : "";
        AppState.get().currentShop = shopModel;
        // Event code 6 announces the shop change, and clearShop posts the same code with null.
        EventBusHelper.post(new EventCenter(6, shopModel));
    }

    /**
     * 查询附近门店
     * 得到的latitude 与longtitude值，传入gotomystore接口进行访问
     *
     * @param latitude
     * @param longtitude
     */
    private void queryNearbyShops(String latitude, String longtitude) {
        try {
            // With no presenter the request is skipped, so no shop response or home query follows.
            if (presenter != null) {
                // TreeMap keeps the keys in sorted order before signing.
                Map<String, String> map = new TreeMap<>();
                map.put("latitude", latitude);
                map.put("longitude", longtitude);
                RequestParams params = RequestSigner.sign(map, "gotomystore", "YOUR_SIGN_KEY");
                // loginname and cityname are added after signing, and setSignature then receives
                // the whole params string.
                params.put("loginname", PrefsHelper.get().getString("userLoginId"));
                params.put("cityname", AppState.get().cityName);
                params.setSignature(params.toString());
                presenter.requestNearby(params);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.iv_login_back, R.id.btn_login_send_check_number, R.id.btn_login, R.id.tv_login_customer_service_phone
            , R.id.tv_voice_verify})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.btn_login_send_check_number://获取验证码
                MobclickAgent.onEvent(this, "yzm");
                // The code is requested only for a valid number, and YYOrSMS is set first because
                // requestVerifyCode reads it.
                if (checkPhoneInput()) {
                    YYOrSMS = "1";
                    etLoginPassword.moveCursorToEnd();
                    requestVerifyCode(true);
                }
                break;
            case R.id.btn_login://登录
                // The loading dialog is closed either by a failed onLoginResult or by
                // finishWithResult.
                if (checkLoginInput()) {
                    showLoadingDialog("登录中");
                    submitLogin();
                }
                break;
            case R.id.tv_login_customer_service_phone:
                dialPhone("10100000");
                break;
            case R.id.tv_voice_verify:
                // A voice request is also skipped when ClickGuard.isTooFrequent(3000L) is true,
                // and it does not start the countdown.
                if (checkPhoneInput() && !ClickGuard.isTooFrequent(3000L)) {
                    YYOrSMS = "0";
                    etLoginPassword.moveCursorToEnd();
                    requestVerifyCode(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 短信验证和语音验证
     *
     * @param flag
     */
    private void requestVerifyCode(boolean flag) {

        // Only SMS (flag true) disables the button, shows "60S" and schedules the first tick one
        // second later.
        if (flag) {
            overCode = true;
            btnLoginSendCheckNumber.setEnabled(false);
            btnLoginSendCheckNumber.setBackgroundResource(R.drawable.common_btn_none);
            countDown = 60;
            btnLoginSendCheckNumber.setText(countDown + "S");
            countdownHandler.sendEmptyMessageDelayed(R.id.btn_login_send_check_number, 1000);
        }
        Map map = new TreeMap();
        // Is built from the current time in milliseconds plus a random integer from 0 to 99999, so
        // two taps in the same millisecond still usually differ.
        map.put("reqorderid", "android_" + System.currentTimeMillis() + (int) (Math.random() * 100000));
        map.put("userloginid", etLoginUser.getContent());
        map.put("usertype", "1");
        map.put("funid", "3");
        RequestParams params = RequestSigner.sign(map, "sendmessage", "YOUR_SIGN_KEY");
        params.put("yyOrSms", YYOrSMS);

        params.setSignature(params.toString());
        // Uses the presenter without a null check, so setPresenter must have run before the user
        // taps.
        presenter.sendCode(params);
    }

    /**
     * 检查电话输入框是否合法
     *
     * @return
     */
    private boolean checkPhoneInput() {
        if (TextUtils.isEmpty(etLoginUser.getContent())) {
            shortToast("请输入手机号码");
        } else if (!ClickGuard.isValidPhone(etLoginUser.getContent())) {
            shortToast("请输入正确的手机号！");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检查登录输入是否合法
     *
     * @return
     */
    private boolean checkLoginInput() {
        // phoneError returns a message for an invalid number, and any non-empty message is shown
        // and stops login.
        if (StringUtil.isNotEmpty(ClickGuard.phoneError(etLoginUser.getContent()))) {
            shortToast(ClickGuard.phoneError(etLoginUser.getContent()));
        } else if (StringUtil.isEmpty((CharSequence) etLoginPassword.getContent())) {
            shortToast("请输入验证码");
        } else if (etLoginPassword.getContent().length() != 4 && etLoginPassword.getContent().length() != 6) {
            shortToast("验证码输入长度不正确");
        } else {
            return true;
        }
        return false;
    }

    //提交登录信息
    private void submitLogin() {
        Map map = new TreeMap();
        map.put("userloginid", etLoginUser.getContent());
        // The verification code is sent under the key userpass.
        map.put("userpass", etLoginPassword.getContent());
        map.put("androidversion", "" + DeviceInfo.getAndroidVersion());//android版本
        map.put("handid", DeviceInfo.getHandId());
        map.put("fbl", ClickGuard.deviceFingerprint(LoginActivity.this));
        map.put("clientversion", DeviceInfo.getClientVersion());
        map.put("usertype", "1");
        map.put("logintype", "1");
        // Unlike the other requests, nothing is added after signing and setSignature is not
        // called.
        RequestParams params = RequestSigner.sign(map, "userlogin", "YOUR_SIGN_KEY");
        presenter.login(params);
    }

    /**
     * 清除掉保存的门店
     */
    private void clearShop() {
        shopId = "";
        AppState.get().currentShop = null;
        EventBusHelper.post(new EventCenter(6, null));
    }

    /**
     * 查询首页信息
     */
    private void queryShopIndex() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("cityname", AppState.get().cityName);
            map.put("provname", AppState.get().provinceName);
            RequestParams params = RequestSigner.sign(map, "sgmicroshopindexquery", "YOUR_SIGN_KEY");
            params.put("userloginid", PrefsHelper.get().getString("userLoginId"));
            params.put("shopid", shopId);
            params.setSignature(params.toString());
            presenter.requestShopIndex(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult(boolean result) {
        if (!isExecuteFinishLoginResult) {
            isExecuteFinishLoginResult = true;
            dismissLoadingDialog();
            // Routes by loginCode: 1 opens orders (passing the code), 2 opens vouchers, 4 opens
            // suggestions, 13 sets result 100 with flag, 16 posts an event or closes matching
            // activities, 19 sets chargeSource and opens the account, and 113 sets result 200.
            switch (loginCode) {
                case 1:
                    Intent intent1 = new Intent(LoginActivity.this, MyOrderActivity.class);
                    intent1.putExtra("loginCode", loginCode);
                    startActivity(intent1);
                    break;

                case 2:

                    startActivity(new Intent(this, MyVoucherActivity.class));
                    break;

                case 4:
                    startActivity(new Intent(LoginActivity.this, SuggestionActivity.class));
                    break;

                case 13:
                    Intent intent3 = new Intent();
                    intent3.putExtra("flag", true);
                    setResult(100, intent3);
                    break;

                case 16:
                    // In the calls shown result is always true; false would instead close
                    // activities matching "FestivalsH5Acticity".
                    if (result) {
                        EventBusHelper.post(new EventCenter(0, ""));
                    } else {
                        BaseApplication.getInstance().finishActivitiesMatching(new String[]{"FestivalsH5Acticity"});
                    }
                    break;

                case 19:
                    AppState.get().chargeSource = "0";
                    startActivity(new Intent(LoginActivity.this, MyEAccountActivity.class));
                    break;

                case 113:
                    Intent i = new Intent();
                    setResult(200, i);
                    break;

                default:
                    break;

            }
            // finish runs after every branch, so any setResult above reaches the caller.
            finish();
        }
    }

    private FlashSaleShopModel parseShop(JSONObject jsonObject) {
        FlashSaleShopModel hotshopModel = null;
        try {
            //通过operationalBehavior获取商家信息，并取operationalBehavior的第一个商家
            if (jsonObject.has("operationalBehavior") && !TextUtils.isEmpty(jsonObject.getString("operationalBehavior"))) {
                JSONArray array = jsonObject.getJSONArray("operationalBehavior");
                // Only the first shop is read; an empty array leaves the result null.
                if (array.length() >= 1) {   //判断array长度是大于等于1，不知道服务器会不会出现为0的时候
                    //向hotshopmodel中set商家信息
                    hotshopModel = new FlashSaleShopModel();
                    JSONObject jsonObject1 = array.getJSONObject(0);
                    // getString throws on a missing key. The model is already created by then, so
                    // the catch returns it partly filled.
                    hotshopModel.setShopname(jsonObject1.getString("shopname"));
                    hotshopModel.setShopid(jsonObject1.getString("shopid"));
                    hotshopModel.setLogo(jsonObject1.getString("shoplogo"));
                    hotshopModel.setShopcode(jsonObject1.getString("shopcode"));
                    hotshopModel.setLat(jsonObject1.getString("lat"));
                    hotshopModel.setLng(jsonObject1.getString("lng"));
                    hotshopModel.setSpace(jsonObject1.getString("distance"));
                    hotshopModel.setBegintime(jsonObject1.getString("begintime"));
                    hotshopModel.setEndtime(jsonObject1.getString("endtime"));
                    hotshopModel.setAddress(jsonObject1.getString("addr"));
                    // The business flag is read from the key "isbussness".
                    hotshopModel.setIsbusiness(jsonObject1.getString("isbussness"));
                    hotshopModel.setShopType(jsonObject1.getString("type"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotshopModel;
    }


    private void dialPhone(String tel) {
        //拨打电话
        Uri uri = Uri.parse("tel:" + tel);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    /*
     * 验证码倒计时 Handler
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message ids are ignored, and so are ticks that arrive after the activity
            // starts finishing.
            if (msg.what == R.id.btn_login_send_check_number && !isFinishing()) {
                // The pre-decrement shows 59 down to 0 on successive ticks and resets on the tick
                // where countDown reaches -1. That is 61 ticks, about 61 seconds after the tap.
                if (--countDown < 0) {
                    overCode = false;
                    btnLoginSendCheckNumber.setText("获取验证码");
                    btnLoginSendCheckNumber.setTextColor(Color.WHITE);
                    btnLoginSendCheckNumber.setEnabled(true);
                    btnLoginSendCheckNumber.setBackgroundResource(R.drawable.common_btn_style);
                    // Removes any pending tick so the countdown cannot continue after the reset.
                    countdownHandler.removeCallbacksAndMessages(null);
                } else {
                    btnLoginSendCheckNumber.setText(countDown + "S");
                    btnLoginSendCheckNumber.setTextColor(Color.parseColor("#888888"));
                    countdownHandler.sendEmptyMessageDelayed(R.id.btn_login_send_check_number, 1000);
                }
            }
        }
    };
}
