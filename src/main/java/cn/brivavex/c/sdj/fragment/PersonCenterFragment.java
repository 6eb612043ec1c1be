/*
 * Runs the user-center screen. It shows a logged-in or logged-out header with balance and coupon
 * count, a horizontal list of recharge cards, menu rows that open other screens (or the login
 * screen first), and an app-version row. Requests go through the presenter set by setPresenter.
 * Its callbacks onUserQueried, onRechargeCardsLoaded and onVersionChecked update the views,
 * PrefsHelper keys and the shared AppState singleton, whose userInfo and rechargeCards let
 * onResume and initViews skip requests. A charge tapped while logged out resumes through
 * pendingCharge once login returns result 200. checkVersion leads to an UpdateDialog whose
 * callbacks download the APK or, for a forced upgrade, finish all activities.
 */
package cn.brivavex.c.sdj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseFragment;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.LoginActivity;
import cn.brivavex.c.sdj.activity.MyAccountActivity;
import cn.brivavex.c.sdj.activity.MyEAccountActivity;
import cn.brivavex.c.sdj.activity.MyEAccountChargeActivity;
import cn.brivavex.c.sdj.activity.MyOrderActivity;
import cn.brivavex.c.sdj.activity.MyVoucherActivity;
import cn.brivavex.c.sdj.activity.SetPayPswdActivity;
import cn.brivavex.c.sdj.activity.SuggestionActivity;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.frame.ui.ToastManager;
import cn.brivavex.c.sdj.mvp.contract.UserCenterContract;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.presenter.UserCenterPresenterImpl;
import cn.brivavex.c.sdj.mvp.repository.UserRepository;
import cn.brivavex.client.app.utils.ApkDownloader;
import cn.brivavex.client.app.utils.AppStorage;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.DateUtil;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.LogUtil;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;
import cn.brivavex.c.sdj.view.CustomTextView;
import cn.brivavex.account.view.adapter.MyEAccountCardAdapter;
import cn.brivavex.c.sdj.view.dialog.UpdateDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonCenterFragment extends BaseFragment implements UserCenterContract.UserCenterView, UpdateDialog.UpgradeDialogListener {

    /**
     * These fields are assigned by the view binder in onCreateView and nulled on unbind, so they
     * are usable only while the fragment's view exists.
     */
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_person_userloginid)
    TextView tvPersonUserloginid;
    @BindView(R.id.tv_person_not_logged_in)
    TextView tvPersonNotLoggedIn;
    @BindView(R.id.tv_person_account_balance)
    TextView tvPersonAccountBalance;
    @BindView(R.id.tv_person_coupon_count)
    TextView tvPersonCouponCount;
    @BindView(R.id.rcv_person_center_recharge)
    RecyclerView rcvPersonCenterRecharge;
    @BindView(R.id.person_center_e_account_ll)
    LinearLayout accountLl;
    @BindView(R.id.ctv_person_center_version_update)
    CustomTextView ctvPersonCenterVersionUpdate;

    /**
     * Assigned only through setPresenter/bindPresenter; every request method dereferences it.
     */
    private UserCenterContract.UserCenterPresenter presenter;
    private MyEAccountCardAdapter cardAdapter;
    /**
     * Refers to the list last given to the card adapter, either the cached AppState list or one
     * from onRechargeCardsLoaded; selectedCardIndex indexes into it.
     */
    private ArrayList<MyEAccountCardModel> cardModels;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 0, so the first card counts as selected until the user taps another; updated by
     * the adapter's item click listener.
     */
    private int selectedCardIndex = 0;
    /**
     * Set when the login screen returns result 200, so a charge requested before login resumes
     * once account status is known.
     */
    private boolean pendingCharge = false;
    private String newVersionUrl = "";
    /**
     * Holds the mustupgrade value of the last upgrade dialog shown; the value "1" makes cancelling
     * finish all activities.
     */
    private String mustUpgradeFlag = "";

    private void showAccountInfo(com.alibaba.fastjson.JSONObject jsonObject) {
        tvPersonName.setVisibility(View.VISIBLE);
        tvPersonUserloginid.setVisibility(View.VISIBLE);
        tvPersonNotLoggedIn.setVisibility(View.GONE);
        // Falls back to a fixed string resource when name is missing or empty.
        tvPersonName.setText(jsonObject.containsKey("name") && !TextUtils.isEmpty(jsonObject.getString("name"))
                ? jsonObject.getString("name")
                : getString(R.string.person_center_not_name_str));
        // The login id comes from PrefsHelper, not from the response object.
        tvPersonUserloginid.setText(StringUtil.formatLoginId(PrefsHelper.getInstance().getString("userLoginId")));
        tvPersonAccountBalance.setTextColor(getResources().getColor(R.color.c_d70000));
        // Balance and coupon count are inserted as the raw response strings into format resources
        // and drawn in the highlight colour; showLoggedOutState switches both to grey with a login
        // prompt.
        tvPersonAccountBalance.setText(String.format(getResources().getString(R.string.person_center_account_money), jsonObject.getString("accmoney")));
        tvPersonCouponCount.setTextColor(getResources().getColor(R.color.c_d70000));
        tvPersonCouponCount.setText(String.format(getResources().getString(R.string.person_center_coupon_count), jsonObject.getString("couponcnt")));
    }

    private void saveAccountInfo(com.alibaba.fastjson.JSONObject jsonObject) {
        // Caching the object lets onResume redraw without a new query; each missing flag is stored
        // as "0" (the description as "") so readers such as startCharge always find a value.
        AppState.getInstance().userInfo = jsonObject;
        PrefsHelper.getInstance().putString("accmoney", jsonObject.containsKey("accmoney") ? jsonObject.getString("accmoney") : "0");
        PrefsHelper.getInstance().putString("accstatus", jsonObject.containsKey("accstatus") ? jsonObject.getString("accstatus") : "0");
        PrefsHelper.getInstance().putString("isopenacc", jsonObject.containsKey("isopenacc") ? jsonObject.getString("isopenacc") : "0");
        PrefsHelper.getInstance().putString("weatherfreeze", jsonObject.containsKey("weatherfreeze") ? jsonObject.getString("weatherfreeze") : "0");
        PrefsHelper.getInstance().putString("paychannel", jsonObject.containsKey("paychannel") ? jsonObject.getString("paychannel") : "0");
        PrefsHelper.getInstance().putString("weatherfreezedesc", jsonObject.containsKey("weatherfreezedesc") ? jsonObject.getString("weatherfreezedesc") : "");
    }

    private void dialPhone(String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is required.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);

    }

    /**
     * If accstatus is absent or "0", the user goes to SetPayPswdActivity with entertype "2", and
     * the chosen card is kept in AppState.selectedCard. Any other value goes straight to the
     * charge screen. Example: after saveAccountInfo stores accstatus "1", the tap opens
     * MyEAccountChargeActivity.
     */
    private void startCharge() {
        String accstatus = PrefsHelper.getInstance().getString("accstatus");
        if (TextUtils.isEmpty(accstatus) || TextUtils.equals(accstatus, "0")) {
            Intent intent = new Intent(getActivity(), SetPayPswdActivity.class);
            intent.putExtra("entertype", "2");
            AppState.getInstance().selectedCard = cardModels.get(selectedCardIndex);
            startActivity(intent);
        } else {
            openChargeActivity();
        }
    }

    private void openChargeActivity() {
        // With no card list, or a null entry at the selected index, a toast asks the user to
        // select a recharge card first; otherwise the card travels as a Serializable extra under
        // the exact key "carddeatil".
        if (cardModels != null && cardModels.get(selectedCardIndex) != null) {
            Intent intent = new Intent(getActivity(), MyEAccountChargeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("carddeatil", cardModels.get(selectedCardIndex));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            showToast("请先选中一个充值卡！");
        }
    }

    /**************************************************** 版本升级相关 ***********************************************************************/
    private void checkVersion() {
        // The TreeMap keeps the parameters in key order when handed to buildRequest.
        Map<String, String> params = new TreeMap();
        params.put("oldversion", DeviceInfo.getVersionName());
        params.put("usertype", "1");
        RequestParams rps = RequestSigner.buildRequest(params, "checkversion", "YOUR_APP_ID");
        // userloginid and zoneid are added after buildRequest, outside the map passed to it;
        // setBody runs last so the body string is taken after these additions.
        rps.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
        rps.put("zoneid", "");
        rps.setBody(rps.toString());
        presenter.requestCheckVersion("checkversion", rps);
    }
    /******************************************************* 版本升级相关 ***************************************************************** */

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_center_layout;
    }

    private void showLoggedOutState() {
        tvPersonName.setVisibility(View.GONE);
        tvPersonUserloginid.setVisibility(View.GONE);
        tvPersonNotLoggedIn.setVisibility(View.VISIBLE);
        // These colour and text changes undo what showAccountInfo sets, so the two methods can be
        // called in either order as login state changes.
        tvPersonAccountBalance.setTextColor(getResources().getColor(R.color.c_666666));
        tvPersonAccountBalance.setText(getResources().getString(R.string.person_center_login_view));
        tvPersonCouponCount.setTextColor(getResources().getColor(R.color.c_666666));
        tvPersonCouponCount.setText(getResources().getString(R.string.person_center_login_view));
    }

    private void queryUserInfo() {
        String uid = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> params = new TreeMap();
        params.put("userloginid", uid);
        params.put("usertype", "1");
        // The reply arrives in onUserQueried.
        RequestParams rps = RequestSigner.buildRequest(params, "userquery", "YOUR_APP_ID");
        rps.put("zoneid", "");
        presenter.requestUserQuery("userquery", rps);
    }

    private void queryRechargeCards() {
        Map<String, String> params = new TreeMap();
        // The map is empty, so only the action name and app id go to buildRequest; the reply
        // arrives in onRechargeCardsLoaded.
        RequestParams rps = RequestSigner.buildRequest(params, "queryrechargecards", "YOUR_APP_ID");
        presenter.requestRechargeCards("queryrechargecards", rps);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // Paired with unregister in onDestroyView, so refreshData receives events only while the
        // views exist.
        EventBusHelper.register(this);

        String localVersion = DeviceInfo.getVersionName();
        // With no stored newVersion the default is the local version, so the local version is
        // compared with itself until a check stores a server value.
        String serverVersion = PrefsHelper.getInstance().getString("newVersion", localVersion);
        ctvPersonCenterVersionUpdate.hideIcon();
        ctvPersonCenterVersionUpdate.setNameDrawable(R.mipmap.person_center_version_update_icon);
        ctvPersonCenterVersionUpdate.setTextSize(12);
        ctvPersonCenterVersionUpdate.setTextColor(Color.parseColor("#333333"));
        if (CommonUtil.isNotEmpty(serverVersion)) {
            // A result of 0 or more shows the installed version; below 0 the row turns into an
            // update prompt reading "new version available", and an empty server value also lands
            // on that prompt.
            if (cn.com.e.community.store.engine.utils.CommonUtil.compareVersions(localVersion, serverVersion) >= 0) {
                ctvPersonCenterVersionUpdate.setText(R.string.version_num_str);
                ctvPersonCenterVersionUpdate.setDescText(localVersion);
                ctvPersonCenterVersionUpdate.showDesc();
            } else {
                ctvPersonCenterVersionUpdate.setText(R.string.version_update_str);
                ctvPersonCenterVersionUpdate.setDescText("有新版本");
                ctvPersonCenterVersionUpdate.showDesc();
            }
        } else {
            ctvPersonCenterVersionUpdate.setText(R.string.version_update_str);
            ctvPersonCenterVersionUpdate.setDescText("有新版本");
            ctvPersonCenterVersionUpdate.showDesc();
        }

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvPersonCenterRecharge.setLayoutManager(layoutManager);
        rcvPersonCenterRecharge.setHasFixedSize(true);
        // The adapter starts with no list; cards are attached either from the cache below or in
        // onRechargeCardsLoaded.
        cardAdapter = new MyEAccountCardAdapter(getActivity(), null, R.layout.person_account_cards_item_layout);
        cardAdapter.setItemClickListener(new MyEAccountCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //记录当前选中的充值卡
                selectedCardIndex = position;
                // The new position is marked in the adapter, then the whole list is redrawn so the
                // old highlight clears too.
                cardAdapter.setSelectedPosition(position);
                cardAdapter.notifyDataSetChanged();
            }
        });
        // Cached cards skip the request; the account panel accountLl becomes visible only once a
        // card list is attached.
        if (AppState.getInstance().rechargeCards != null) {
            cardModels = AppState.getInstance().rechargeCards;
            accountLl.setVisibility(View.VISIBLE);
            cardAdapter.setCardList(AppState.getInstance().rechargeCards);
            rcvPersonCenterRecharge.setAdapter(cardAdapter);
        } else {
            queryRechargeCards();
        }

    }

    public void bindPresenter(UserCenterContract.UserCenterPresenter userCenterPresenter) {
        this.presenter = userCenterPresenter;
    }

    @Override
    public void onResultMessage(String result, String msg) {

    }

    @Override
    public void onUserQueried(String result, String msg, com.alibaba.fastjson.JSONObject datas) {
        // "0" is the success code; account info is saved before a pending charge starts because
        // startCharge reads accstatus from PrefsHelper.
        if (TextUtils.equals(result, "0")) {
            saveAccountInfo(datas);
            showAccountInfo(datas);
            if (pendingCharge) {
                pendingCharge = false;
                startCharge();
            }
        } else {
            // On failure only four flags are reset; paychannel, weatherfreezedesc and
            // AppState.userInfo keep their previous values.
            PrefsHelper.getInstance().putString("accmoney", "0");
            PrefsHelper.getInstance().putString("accstatus", "0");
            PrefsHelper.getInstance().putString("isopenacc", "0");
            PrefsHelper.getInstance().putString("weatherfreeze", "0");
        }
    }

    @Override
    public void onRechargeCardsLoaded(String result, String msg, ArrayList<MyEAccountCardModel> cardList) {
        // A failed or empty reply leaves the current list and panel visibility as they were; the
        // loaded list is not written to AppState.rechargeCards.
        if (TextUtils.equals(result, "0") && cardList != null && cardList.size() > 0) {
            accountLl.setVisibility(View.VISIBLE);
            cardAdapter.setCardList(cardList);
            rcvPersonCenterRecharge.setAdapter(cardAdapter);
            cardModels = cardList;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        // A presenter of any other type fails this cast with ClassCastException.
        bindPresenter((UserCenterContract.UserCenterPresenter) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fields annotated with BindView stay null until this call returns.
        butterknife.ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // The new presenter is not stored here; the presenter field is set only through
        // setPresenter, which the request below relies on.
        new UserCenterPresenterImpl(this, UserRepository.getInstance());
        queryRechargeCards();
        LogUtil.log("PersonCenterFragment", (Object) (LoginUtils.isLoggedIn() ? "当前已登录" : "还没有登录哟!"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen redraws the header from cached userInfo if present, queries
        // only when it is absent, and shows the logged-out state when not logged in.
        if (LoginUtils.isLoggedIn()) {
            if (AppState.getInstance().userInfo != null) {
                showAccountInfo(AppState.getInstance().userInfo);
            } else {
                if (AppState.getInstance().userInfo == null) {
                    queryUserInfo();
                }
            }
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 resumes a charge. Without cached userInfo the charge waits for
        // onUserQueried, since accstatus may not be saved yet; otherwise it starts immediately
        // after the flag is cleared.
        if (resultCode == 200) {
            pendingCharge = true;
            if (AppState.getInstance().userInfo == null) {
                queryUserInfo();
            } else {
                if (pendingCharge) {
                    pendingCharge = false;
                    startCharge();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @OnClick({R.id.ctv_person_center_version_update, R.id.rl_person_account_balance, R.id.rl_person_coupon_count, R.id.person_account_charge_btn, R.id.rl_person_center_all_orders,
            R.id.rl_person_center_suggest, R.id.rl_person_center_customer_service, R.id.person_login_rl})
    public void onViewClicked(View view) {
        // Each id in the @OnClick list has its own case; rows that need an account open
        // LoginActivity with a loginCode extra instead when the user is logged out.
        switch (view.getId()) {
            case R.id.ctv_person_center_version_update:
                checkVersion();
                break;
            case R.id.rl_person_account_balance:
                if (LoginUtils.isLoggedIn()) {
                    AppState.getInstance().chargeSource = "0";
                    startActivity(new Intent(getActivity(), MyEAccountActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginCode", 19);
                    startActivity(intent);
                }
                break;
            case R.id.rl_person_coupon_count:
                if (LoginUtils.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyVoucherActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginCode", 2);
                    startActivity(intent);
                }
                break;
            case R.id.person_account_charge_btn:
                // The card is stored before the login check so it is set on both paths, including
                // the one that resumes through onActivityResult.
                AppState.getInstance().selectedCard = cardModels.get(selectedCardIndex);
                if (LoginUtils.isLoggedIn()) {
                    startCharge();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("loginCode", 113);
                    // Started for result with request code 100; onActivityResult checks only the
                    // result code.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_person_center_all_orders:
                Intent intent_all_orders = new Intent();
                if (LoginUtils.isLoggedIn()) {
                    intent_all_orders.setClass(getActivity(), MyOrderActivity.class);
                    // loginCode 1 is sent on both branches.
                    intent_all_orders.putExtra("loginCode", 1);
                } else {
                    intent_all_orders.setClass(getActivity(), LoginActivity.class);
                    intent_all_orders.putExtra("loginCode", 1);
                }
                startActivity(intent_all_orders);
                break;
            case R.id.rl_person_center_suggest:
                Intent intent_suggest = new Intent();
                if (LoginUtils.isLoggedIn()) {
                    intent_suggest.setClass(getActivity(), SuggestionActivity.class);
                } else {
                    intent_suggest.setClass(getActivity(), LoginActivity.class);
                    intent_suggest.putExtra("loginCode", 4);
                }
                startActivity(intent_suggest);
                break;
            case R.id.rl_person_center_customer_service:
                dialPhone("4000000000");
                break;
            case R.id.person_login_rl:
                if (LoginUtils.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else {
                    Intent intent_login = new Intent(getActivity(), LoginActivity.class);
                    intent_login.putExtra("loginCode", 0);
                    startActivity(intent_login);
                }
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventCenter<Object> eventCenter) {
        switch (eventCenter.getCode()) {
            case 2:
                // Code 2 carries a fastjson object; the cardAdapter check skips redrawing before
                // initViews, the only place that sets it, has run.
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) eventCenter.getData();
                if (cardAdapter != null) {
                    showAccountInfo(jsonObject);
                }
                break;
            case 3:
                showLoggedOutState();
                break;
            case 7:
                // Code 7 carries a string; only the value "islogin" triggers a fresh user query.
                String loginId = (String) eventCenter.getData();
                if (TextUtils.equals(loginId, "islogin")) {
                    queryUserInfo();
                }
                break;
        }
    }

    /**************************版本升级相关****************************/
    @Override
    public void onVersionChecked(JSONObject version) {
        try {
            // A new version counts only when both keys exist and uploadstatus is "1"; any other
            // reply sets isNewVersion to true instead.
            if (version.has("newversion") && version.has("uploadstatus") && "1".equals(version.getString("uploadstatus"))) {
                String newVersion = version.getString("newversion");
                PrefsHelper.getInstance().putString("newVersion", newVersion);
                // getString throws JSONException for a missing key, so a reply without
                // newversionurl or newversiondesc ends in the catch with newVersion already
                // stored.
                newVersionUrl = version.getString("newversionurl");

                String[] descLines = {"亲，新版本发布，体验更爽，快去下载!"};

                String desc = version.getString("newversiondesc");
                if (StringUtil.isNotEmpty(desc)) {
                    // Example: "Faster\nFixes" becomes two dialog lines; an empty description
                    // keeps the single default line.
                    descLines = desc.split("\n");
                }
                // The dialog appears only when mustupgrade is present and non-empty; that value is
                // kept for onUpgradeCancelled.
                if (version.has("mustupgrade") && !TextUtils.isEmpty(version.getString("mustupgrade"))) {
                    mustUpgradeFlag = version.getString("mustupgrade");
                    showUpgradeDialog(version.getString("newversion"), version.getString("mustupgrade"), descLines);
                }
            } else {
                PrefsHelper.getInstance().putBoolean("isNewVersion", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showUpgradeDialog(String version, String force, String... descLines) {
        UpdateDialog updateDialog = new UpdateDialog(getActivity(), version, force, descLines);
        // This fragment is the dialog listener, so the user's choice returns to downloadNewVersion
        // or onUpgradeCancelled.
        updateDialog.setListener(this);
        updateDialog.show();
    }

    /**************************版本升级相关****************************/

    @Override
    public void downloadNewVersion() {
        // An invalid URL shows a network-error toast, and while the shared downloader is busy
        // another tap only shows a waiting toast. Otherwise the file is saved under DOWNLOAD_PATH
        // using the name StringUtil.getFileName takes from the URL.
        if (StringUtil.isValidUrl(newVersionUrl)) {
            ApkDownloader apkDownloader = ApkDownloader.getInstance();
            if (apkDownloader.isDownloading) {
                ToastManager.getInstance().show("正在后台下载,请等待...");
            } else {
                apkDownloader.download(getActivity(), newVersionUrl, AppStorage.DownloadConfig.DOWNLOAD_PATH + StringUtil.getFileName(newVersionUrl));
            }
        } else {
            ToastManager.getInstance().show("网络异常,请稍后再试");
        }
    }

    @Override
    public void onUpgradeCancelled() {
        // With mustupgrade "1", cancelling reports the process end to MobclickAgent and finishes
        // all activities; otherwise today's date is stored as updateVersionDate in yyyy-MM-dd
        // form.
        if ("1".equals(mustUpgradeFlag)) {
            MobclickAgent.onKillProcess(getActivity());
            BaseApplication.getInstance().finishAllActivities();
        } else {
            PrefsHelper.getInstance().putString("updateVersionDate", DateUtil.formatNow("yyyy-MM-dd"));
        }
    }
}
