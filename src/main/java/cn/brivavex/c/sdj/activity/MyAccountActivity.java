/*
 * Account screen that shows the user's name, sex and formatted login id, lets the user edit name
 * and sex in MyAccountUpdateActivity, and handles logout. On create it asks the presenter for the
 * profile, and edits returned from the update screen are compared with the loaded values and
 * submitted when they differ. Separately, loadContent starts a location lookup whose result
 * selects the store query. The store answer sets or clears the current shop in AppState and
 * broadcasts it, then a home-index query follows. When home info arrives it is broadcast and the
 * screen closes. shopId carries the chosen shop from the store answer into that index query.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.request.RequestParams;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.c.sdj.mvp.contract.AccountContract;
import cn.brivavex.c.sdj.mvp.data.AccountModel2;
import cn.brivavex.c.sdj.mvp.model.FlashSaleShopModel;
import cn.brivavex.c.sdj.mvp.model.HomeInfoModel;
import cn.brivavex.c.sdj.mvp.presenter.AccountPresenterImpl;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;
import cn.brivavex.c.sdj.view.CustomTextView;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */

public class MyAccountActivity extends BaseActivity implements AccountContract.View2 {
    @BindView(R.id.my_photo)
    CustomTextView myPhoto;
    @BindView(R.id.my_name)
    CustomTextView myName;
    @BindView(R.id.my_account)
    CustomTextView myAccount;
    @BindView(R.id.my_sex)
    CustomTextView mySex;
    private AccountContract.Presenter presenter;
    /**
     * serverName and serverSex hold what the profile query returned, with serverSex already turned
     * into display text. intentName is the fallback name the caller passes as the userNames extra.
     */
    private String serverName = "", serverSex = "", intentName = "";

    private String shopId = "";
    /**
     * These request codes let onActivityResult tell a name edit from a sex edit.
     */
    private int nameRequestCode = 100;
    private int sexRequestCode = 200;

    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    public void attachPresenter(AccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.person_center_my_account_str;
    }

    @Override
    public void loadContent() {
        startLocation();
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.person_center_my_account_sdj;
    }

    @Override
    public void getLocResult(LocationResult result) {
        // Code "0" means the lookup succeeded; any other code falls back to the cached location.
        if ("0".equals(result.getCode())) {
            requestMyStore(result.getLatitude(), result.getLongitude());
        } else {
            // 定位失败时使用缓存的 "经度|纬度"
            String[] loc = PrefsHelper.getInstance().getString("location").split("\\|");
            // For a cached "120.1|30.2" the parts are ["120.1", "30.2"], so latitude 30.2 and
            // longitude 120.1 are sent. An empty string splits into a single part and goes to the
            // else branch.
            if (loc.length > 1) {
                requestMyStore(loc[1], loc[0]);
            } else {
                // With no usable location the shop is cleared, so the index query goes out with an
                // empty shopId.
                clearShop();
                requestShopIndex();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (nameRequestCode == requestCode) {
            // "-1" from the update screen leaves the value unchanged; any other name is shown
            // exactly as returned.
            if (!"-1".equals(data.getStringExtra("value"))) {
                myName.setDescText(data.getStringExtra("value"));
            }
        } else if (sexRequestCode == requestCode) {
            if (!"-1".equals(data.getStringExtra("value"))) {
                // Only "1" and "2" change the display text; any other code keeps the current text.
                if ("1".equals(data.getStringExtra("value"))) {
                    mySex.setDescText("男");
                } else if ("2".equals(data.getStringExtra("value"))) {
                    mySex.setDescText("女");
                }
            }
        }

        // This compares against the values shown after loading, so returning without a change sends nothing.
        // The server values are not refreshed here, so every later result that still differs
        // submits again.
        if (!TextUtils.equals(TextUtils.isEmpty(serverName) ? intentName : serverName, myName.getDescText()) || !serverSex.equals(mySex.getDescText())) {
            // The name baseline falls back to intentName when the server name was empty, which
            // matches what onUserInfoResult displayed, so an untouched fallback name triggers no
            // submit.
            submitUserModify();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        new AccountPresenterImpl(this, AccountModel2.getInstance());
        // initViews must run first, because it reads intentName and blanks the texts that the
        // profile answer later fills.
        initViews();
        // presenter is dereferenced inside requestUserInfo, so it must already be attached through
        // setPresenter at this point.
        requestUserInfo();
    }

    @Override
    public void onInitStart() {

    }

    @OnClick({R.id.back_page_btn, R.id.my_name, R.id.my_sex, R.id.login_out_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_page_btn:
                onBackPressed();
                break;
            case R.id.my_name:
                Intent inputIntent = new Intent(MyAccountActivity.this, MyAccountUpdateActivity.class);
                inputIntent.putExtra("type", "name");
                inputIntent.putExtra("name", myName.getDescText());
                startActivityForResult(inputIntent, nameRequestCode);
                break;
            case R.id.my_sex:
                Intent optionIntent = new Intent(MyAccountActivity.this, MyAccountUpdateActivity.class);
                optionIntent.putExtra("type", "sex");
                optionIntent.putExtra("sex", mySex.getDescText());
                startActivityForResult(optionIntent, sexRequestCode);
                break;
            case R.id.login_out_btn:
                // The logout request is built before local login data is cleared, while
                // userLoginId can still be read for it.
                requestLogout();
                LoginUtils.clearLoginInfo();
                break;
            default:
                break;
        }
    }

    private void setCurrentShop(FlashSaleShopModel shopModel) {
        // A null shop leaves shopId empty, and the type 6 event still goes out carrying null, the
        // same event clearShop posts.
        shopId = (shopModel != null ? shopModel.getShopid() : "");
        AppState.getInstance().currentShop = shopModel;
        EventBusHelper.post(new EventCenter(6, shopModel));
    }

    private FlashSaleShopModel parseShopModel(JSONObject jsonResult) {
        FlashSaleShopModel shopModel = null;
        try {
            // Only the first store in the array is read. On an exception the error is printed and
            // shopModel is returned as it stands: null if the failure came before the model was
            // created, otherwise a partly filled model.
            if (jsonResult.has("operationalBehavior") && !TextUtils.isEmpty(jsonResult.getString("operationalBehavior"))) {
                JSONArray storesArray = jsonResult.getJSONArray("operationalBehavior");
                if (storesArray.length() >= 1) {
                    shopModel = new FlashSaleShopModel();
                    JSONObject store = storesArray.getJSONObject(0);
                    shopModel.setShopname(store.getString("shopname"));
                    shopModel.setShopid(store.getString("shopid"));
                    shopModel.setLogo(store.getString("shoplogo"));
                    shopModel.setShopcode(store.getString("shopcode"));
                    shopModel.setLat(store.getString("lat"));
                    shopModel.setLng(store.getString("lng"));
                    shopModel.setSpace(store.getString("distance"));
                    shopModel.setBegintime(store.getString("begintime"));
                    shopModel.setEndtime(store.getString("endtime"));
                    shopModel.setAddress(store.getString("addr"));
                    shopModel.setIsbusiness(store.getString("isbussness"));
                    shopModel.setShopType(store.getString("type"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopModel;
    }

    @Override
    public void onHomeInfoLoaded(HomeInfoModel result) {
        // Posts event type 5 with the home info and closes the screen, which ends the
        // location-driven chain.
        dismissLoadingDialog();
        EventBusHelper.post(new EventCenter(5, result));
        finish();
    }

    @Override
    public void onShopResult(JSONObject jsonResult) {
        try {
            // An empty or non-numeric buzcode throws NumberFormatException, which the handler
            // below treats by clearing the shop.
            int code = Integer.valueOf(jsonResult.optString("buzcode"));
            // 多于一家店铺时不设置当前店铺
            switch (code) {
                // Code 1: with more than one store nothing is chosen. Otherwise the first store
                // becomes current only if its isbussness value is "1"; a missing or non-matching
                // store leaves the previous shop and shopId in place.
                case 1:
                    if (jsonResult.has("operationalBehavior") && !TextUtils.isEmpty(jsonResult.getString("operationalBehavior"))) {
                        if (jsonResult.getJSONArray("operationalBehavior").length() > 1) {
                            clearShop();
                            // This break leaves the switch, not the method, so requestShopIndex
                            // still runs after the shop is cleared.
                            break;
                        }
                    }
                    FlashSaleShopModel shop = parseShopModel(jsonResult);
                    if (shop != null) {
                        if (TextUtils.equals(shop.getIsbusiness(), "1")) {
                            setCurrentShop(shop);
                        }
                    }
                    break;
                // Code 5 applies whatever parseShopModel returns, so a null result clears the shop
                // through setCurrentShop.
                case 5:
                    FlashSaleShopModel shopNormal = parseShopModel(jsonResult);
                    setCurrentShop(shopNormal);
                    break;
                // Code 4 applies the same multiple-store rule as code 1 but skips the business
                // check.
                case 4:
                    if (jsonResult.has("operationalBehavior") && !TextUtils.isEmpty(jsonResult.getString("operationalBehavior"))) {
                        if (jsonResult.getJSONArray("operationalBehavior").length() > 1) {
                            clearShop();
                            break;
                        }
                    }
                    FlashSaleShopModel shopOut = parseShopModel(jsonResult);
                    setCurrentShop(shopOut);
                    break;
                default:
                    clearShop();
                    break;
            }

            // This is reached after every case of the switch, so each store answer is followed by
            // an index query.
            requestShopIndex();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            clearShop();
            requestShopIndex();
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the number case, a JSON error keeps the current shop and only queries the
            // index.
            requestShopIndex();
        }
    }

    @Override
    public void showErrorMessage(String code, String msg) {
        shortToast(msg);
    }

    @Override
    public void onUserInfoResult(String code, String msg, com.alibaba.fastjson.JSONObject userInfo) {
        if (TextUtils.equals(code, "0")) {
            serverName = userInfo.getString("name");
            serverSex = userInfo.getString("usersex");
            // An empty server name falls back to the name passed in by the caller.
            myName.setDescText(TextUtils.isEmpty(serverName) ? intentName : serverName);

            // serverSex is overwritten with display text. For example, "2" becomes "女", and any
            // value other than "1" or "2" becomes "未知". onActivityResult compares against this
            // text.
            serverSex = TextUtils.equals(serverSex, "1") ? "男" : (TextUtils.equals(serverSex, "2") ? "女" : "未知");
            mySex.setDescText(serverSex);
        }
    }

    @Override
    public void onUserModified(String code, String msg, com.alibaba.fastjson.JSONObject userInfo) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.str_loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((AccountContract.Presenter) presenter);
    }

    /**
     * Nothing is sent when no presenter is attached, and any exception while building or sending
     * is printed and swallowed.
     */
    private void requestMyStore(String latitude, String longitude) {
        try {
            if (null != presenter) {
                Map<String, String> map = new TreeMap<>();
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                RequestParams postParams = RequestSigner.buildParams(map, "gotomystore", "19emenhu");
                postParams.put("loginname", PrefsHelper.getInstance().getString("userLoginId"));
                postParams.put("cityname", AppState.getInstance().cityName);
                // Login name and city are added after buildParams and before sign, so they are
                // part of the signed string.
                postParams.sign(postParams.toString());
                presenter.queryMyStore(postParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestUserInfo() {
        String name = PrefsHelper.getInstance().getString("userLoginId");

        Map<String, String> map = new TreeMap<>();
        map.put("userloginid", name);
        map.put("usertype", "1");
        RequestParams postParams = RequestSigner.buildParams(map, "userquery", "19emenhu");
        postParams.put("zoneid", "");//地区编号
        // Unlike the store and index requests, these parameters are passed on without a sign call.
        presenter.queryUser("userquery", postParams);
    }

    private void submitUserModify() {
        String name = PrefsHelper.getInstance().getString("userLoginId");
        String usersex = "0";
        // Display text is mapped back to codes: "男" becomes 1, "女" becomes 2, and "未知" or blank
        // becomes 0.
        if (TextUtils.equals(mySex.getDescText(), "男")) {
            usersex = "1";
        } else if (TextUtils.equals(mySex.getDescText(), "女")) {
            usersex = "2";
        }

        Map<String, String> map = new TreeMap<>();
        map.put("userloginid", name);
        map.put("usertype", "1");
        map.put("username", myName.getDescText());
        map.put("usersex", usersex);
        map.put("zoneid", "");//地区编号
        map.put("useraddr", "");//地址
        RequestParams postParams = RequestSigner.buildParams(map, "usermodify", "19emenhu");
        presenter.modifyUser("usermodify", postParams);
    }

    private void requestLogout() {
        showLoadingDialog();
        String name = PrefsHelper.getInstance().getString("userLoginId");

        Map<String, String> map = new TreeMap<>();
        map.put("userloginid", name);
        map.put("usertype", "1");
        RequestParams postParams = RequestSigner.buildParams(map, "userlogout", "19emenhu");
        postParams.put("zoneid", "");//地区编号
        presenter.logout("userlogout", postParams);
    }

    private void initViews() {
        // This is read before the profile answer arrives, so the fallback is ready when
        // onUserInfoResult runs.
        intentName = getIntent().getStringExtra("userNames");
        myPhoto.setImageViewServer(R.mipmap.category_person_center_content_title_login_icon);
        myPhoto.setText(R.string.person_center_my_account_photo);

        myName.showDesc();
        myName.setDescText("");
        myName.setText(R.string.person_center_my_account_name);
        myAccount.setText(R.string.person_center_my_account_str);
        myAccount.makeIconInvisible();
        myAccount.showDesc();

        // The account row shows the stored login id formatted by StringUtil, and it has no click
        // action.
        myAccount.setDescText(StringUtil.formatAccount(PrefsHelper.getInstance().getString("userLoginId")));
        mySex.showDesc();
        mySex.setDescText("");
        mySex.setText(R.string.person_center_my_account_sex);
    }

    /**
     * shopId is used as the store answer left it, and it is empty when no shop was chosen.
     * Failures are printed and swallowed.
     */
    private void requestShopIndex() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("cityname", AppState.getInstance().cityName);
            map.put("provname", AppState.getInstance().provinceName);
            RequestParams postParams = RequestSigner.buildParams(map, "sgmicroshopindexquery", "19emenhu");
            postParams.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
            postParams.put("shopid", shopId);
            postParams.sign(postParams.toString());
            presenter.queryHomeInfo(postParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the no-shop counterpart of setCurrentShop: it empties shopId and
     * AppState.currentShop and posts event type 6 with null.
     */
    private void clearShop() {
        shopId = "";
        AppState.getInstance().currentShop = null;
        EventBusHelper.post(new EventCenter(6, null));
    }

}
