/*
 * Shows the user's e-account screen: the cached balance and password status, a two-column grid of
 * recharge cards, and entry points to set or change the payment password, view records, and charge
 * with a chosen card. onInitCreate creates the presenter, builds the dialogs and the adapter,
 * wires their listeners, then requests the card list, and onResume refreshes account data when
 * logged in. Each request is built from a TreeMap of parameters through RequestSigner and sent via
 * the presenter. Results come back through the on…Result and on…Loaded callbacks. Values such as
 * accstatus, accmoney and weatherfreeze are shared through PrefsHelper: the callbacks write them,
 * and the click handlers read them to choose screens.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.EAccountContract;
import cn.brivavex.c.sdj.mvp.model.AccountModel;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.presenter.EAccountPresenterImpl;
import cn.brivavex.c.sdj.mvp.repository.AccountModelProvider;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.LoginUtils;
import cn.brivavex.client.app.utils.PasswordEncryptor;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.account.view.adapter.MyEAccountCardAdapter;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog;
import cn.brivavex.c.sdj.view.dialog.InputPasswordDialog;
import cn.brivavex.c.sdj.view.dialog.OptionsDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEAccountActivity extends BaseActivity implements EAccountContract.View2 {
    @BindView(R.id.account_balace_value_textview)
    TextView accountBalaceValueTv;
    @BindView(R.id.person_account_money_gridview)
    RecyclerView personAccountMoneyGridview;
    @BindView(R.id.empty_grid_view)
    TextView emptyGridView;
    @BindView(R.id.person_account_charge_btn)
    Button personAccountChargeBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTV;
    @BindView(R.id.account_detail_btn)
    Button accountDetailBtn;

    private OptionsDialog optionsDialog;
    private InputPasswordDialog passwordDialog;
    private ConfirmDialog confirmDialog;
    private MyEAccountCardAdapter cardAdapter;
    /**
     * Cards from the last successful non-empty card query; null until then, which the charge
     * button checks before anything else.
     */
    private ArrayList<MyEAccountCardModel> cardList;
    private EAccountContract.Presenter presenter;


    /**
     * Decides what confirming the password dialog does: true sends a new password, false verifies
     * the old one.
     */
    private boolean settingPassword = false;
    /**
     * Encrypted old password kept after verification so the forgot-password success path can pass
     * it on.
     */
    private String oldPassword = "";
    /**
     * 1 by default; set to 2 when a password is set from the options dialog, so a successful set
     * shows a toast instead of opening the charge screen.
     */
    private int pageMode = 1;
    /**
     * Index into cardList of the chosen card; starting at 0 makes the first card the default
     * choice.
     */
    private int selectedCardIndex = 0;


    /**
     * Sends the encrypted new password under the setaccpassword method with the login id as
     * account number; the result arrives in onSetPasswordResult.
     */
    private void uploadErrorLog(String password) {
        String userLoginId = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> extraReqParams = new TreeMap<String, String>();
        extraReqParams.put("accountno", userLoginId);
        extraReqParams.put("newpassword", password);
        RequestParams requestParams = RequestSigner.buildRequestParams(extraReqParams, "setaccpassword", "19emenhu");
        presenter.setAccountPassword("setaccpassword", requestParams);
    }

    /**
     * Builds a one-off dialog; with modeCode 1 its button tag 1 reopens the password dialog, and
     * with any other modeCode every button only closes it.
     */
    private void showConfirmDialog(String title, String message, String diagButton, final int modeCode) {
        ConfirmDialog dialog = new ConfirmDialog(this, title, message, "", diagButton);
        dialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int tag) {
                if (tag == 1 && modeCode==1)
                    passwordDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to check the encrypted old password under accverifypasswd, keyed by the
     * login id.
     */
    private void verifyAccountPassword(String password) {
        String userLoginId = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> extraReqParams = new TreeMap<String, String>();
        extraReqParams.put("accountno", userLoginId);
        extraReqParams.put("custpaypwd", password);
        RequestParams requestParams = RequestSigner.buildRequestParams(extraReqParams, "accverifypasswd", "19emenhu");
        presenter.verifyPassword("accverifypasswd", requestParams);
    }


    private void initViews() {
        optionsDialog = new OptionsDialog(this);
        passwordDialog = new InputPasswordDialog(this, "请设置账户密码", "密码为6位数字", "请再次输入账户密码", true);

        String userLoginId = PrefsHelper.getInstance().getString("userLoginId");
        // Masks the login id by keeping indices 0 to 2 and everything from index 7, replacing four
        // characters with asterisks, so "abcdefghijk" becomes "abc****hijk"; an id shorter than 7
        // characters makes substring throw.
        userLoginId = userLoginId.substring(0, 3) + "****" + userLoginId.substring(7);
        confirmDialog = new ConfirmDialog(this, "",
                "您的重置密码会发送到您的注册手机：" + userLoginId +
                        "。是否确定？", "取消", "确定");

        titleRightTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 右上角按钮文字根据 accstatus 显示
        titleRightTV.setVisibility(View.VISIBLE);
        String accstatus = PrefsHelper.getInstance().getString("accstatus");
        // An empty or "0" accstatus means no password is set and labels the button to set one; "1"
        // labels it to change one; any other value leaves the layout's text.
        if (TextUtils.isEmpty(accstatus) || TextUtils.equals(accstatus, "0"))
            titleRightTV.setText("设置密码");
        else if (TextUtils.equals(accstatus, "1"))
            titleRightTV.setText("修改密码");

        String accBalance = PrefsHelper.getInstance().getString("accmoney");
        // Shows "..." until a balance has been cached.
        accountBalaceValueTv.setText((TextUtils.isEmpty(accBalance)) ? "..." : accBalance);

        // 初始化充值卡列表
        cardAdapter = new MyEAccountCardAdapter(MyEAccountActivity.this, new ArrayList<MyEAccountCardModel>(),
                R.layout.account_cards_item_layout);
    }

    /**
     * Wires the dialogs and card adapter created by initViews; called before initViews it would
     * dereference null fields.
     */
    private void bindListeners() {
        optionsDialog.setOnOptionListener(new OptionsDialog.OnOptionListener() {
            @Override
            public void onOptionSelected(int which) {
                switch (which) {
                    case 0:
                        // Option 0 opens the password dialog unless it is already showing. It
                        // opens in set mode with a confirmation field when no password exists;
                        // otherwise it opens in verify-old mode, whose extra button leads to the
                        // forgot-password flow.
                        if (passwordDialog != null && !passwordDialog.isShowing()) {
                            String accstatus = PrefsHelper.getInstance().getString("accstatus");
                            if (TextUtils.isEmpty(accstatus) || TextUtils.equals(accstatus, "0")) {
                                pageMode=2;
                                settingPassword = true;
                                passwordDialog.setContent("请设置账户密码", "密码为6位数字", "请再次输入账户密码", "", true);
                            } else {
                                settingPassword = false;
                                passwordDialog.setContent("验证原密码", "为了保障您的账户金额安全，修改密码前请填写原始密码","",
                                        "忘记密码", false);
                            }
                            passwordDialog.show();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(MyEAccountActivity.this, TradingRecordActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        passwordDialog.setOnInputListener(new InputPasswordDialog.OnInputListener() {
            @Override
            public void onInput(int which, String data) {
                // which 1 is a submitted password, encrypted by PasswordEncryptor before any
                // request is built; which 2 is the dialog's extra button, which asks for
                // confirmation before a reset is requested.
                if (which == 1) {
                    String password = PasswordEncryptor.encrypt(data);
                    if (settingPassword) {
                        uploadErrorLog(password);
                    } else {
                        oldPassword = password;
                        verifyAccountPassword(password);
                    }
                } else if (which == 2) {
                    confirmDialog.show();
                }
            }
        });

        confirmDialog.setButtonListener(new ConfirmDialog.ButtonListener() {
            @Override
            public void onButtonClick(int which) {
                // Button 1 confirms sending the reset request.
                if (which == 1) {
                    requestForgetPassword();
                }

            }
        });

        /* 卡充值项点击 */
        cardAdapter.setOnItemClickListener(new MyEAccountCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int firstVisibleItem) {
                // Only a change of selection redraws the grid; tapping the already selected card
                // again does nothing.
                if (selectedCardIndex != firstVisibleItem) {
                    selectedCardIndex = firstVisibleItem;
                    cardAdapter.setSelectedPosition(firstVisibleItem);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void requestForgetPassword() {
        String userLoginId = PrefsHelper.getInstance().getString("userLoginId");
        Map<String, String> extraReqParams = new TreeMap<String, String>();
        extraReqParams.put("accountno", userLoginId);

        RequestParams requestParams = RequestSigner.buildRequestParams(extraReqParams, "forgetaccpassword",
                "19emenhu");
        presenter.forgetPassword("forgetaccpassword", requestParams);
    }

    // 获取卡充值项
    private void requestRechargeCards() {
        // The map is empty, so the card query carries no account number.
        Map<String, String> extraReqParams = new TreeMap<String, String>();
        RequestParams requestParams = RequestSigner.buildRequestParams(extraReqParams, "queryrechargecards",
                "19emenhu");
        presenter.queryRechargeCards("queryrechargecards", requestParams);
    }


    // 获取账户数据
    private void requestUserInfo() {
        String userLoginId = PrefsHelper.getInstance().getString("userLoginId");
        //发送请求
        Map<String, String> param = new TreeMap<String, String>();
        param.put("userloginid", userLoginId);
        param.put("usertype", "1");
        // zoneid and the body are set after buildRequestParams has run, so zoneid is not in the
        // map passed to it; the body is the string form of all params including zoneid.
        RequestParams params = RequestSigner.buildRequestParams(param, "userquery", "19emenhu");
        params.put("zoneid", "");
        params.setBody(params.toString());
        presenter.queryUserInfo("userquery", params);
    }


    // 拿参数进入充值界面
    private void goToCharge() {
        // Proceeds only when the list is loaded and its entry at selectedCardIndex is non-null;
        // the card goes to the charge screen as a Serializable extra under "carddeatil".
        if (cardList != null && cardList.get(selectedCardIndex) != null) {
            Intent intent = new Intent(this, MyEAccountChargeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("carddeatil", cardList.get(selectedCardIndex));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            shortToast("请先选中一个充值卡！");
        }
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.my_e_account;
    }

    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    /**
     * The cast assumes the argument implements EAccountContract.Presenter; any other object throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((EAccountContract.Presenter) presenter);
    }

    public void attachPresenter(EAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSetPasswordResult(String errorCode, String errorMsg) {
        // Results that arrive after the activity has started finishing are ignored, as in the
        // other callbacks.
        if (!isFinishing()) {
            // On success, pageMode 1 continues to charging and pageMode 2 only confirms; either
            // way accstatus becomes "1", the label switches to change, and account data is
            // reloaded.
            if (TextUtils.equals(errorCode, "0")) {
                if (pageMode == 1)
                    goToCharge();
                else
                    shortToast("密码设置成功!");
                // 设置accstatus为1
                PrefsHelper.getInstance().putString("accstatus", "1");
                titleRightTV.setText("修改密码");
                // 密码设置成功后，重新请求用户信息
                requestUserInfo();
            } else if (TextUtils.equals("20005", errorCode)) {
                // Error code 20005 also continues to the charge screen, but without updating
                // accstatus.
                goToCharge();
            } else {
                shortToast(errorMsg);
            }
        }
    }

    @Override
    public void onAccountLoaded(String errorCode, String errorMsg, AccountModel accountModel) {
        if (!isFinishing()) {
            if (TextUtils.equals(errorCode, "0")) {
                // The label follows the server's accstatus only on success; on error only a toast
                // is shown.
                if (TextUtils.isEmpty(accountModel.getAccstatus()) || TextUtils.equals(accountModel.getAccstatus
                        (), "0"))
                    titleRightTV.setText("设置密码");
                else
                    titleRightTV.setText("修改密码");
            } else
                shortToast(errorMsg);

            // The cache is rewritten whatever errorCode was; an empty balance is stored as "...",
            // and the displayed balance is read back from the cache.
            PrefsHelper.getInstance().putString("accmoney", TextUtils.isEmpty(accountModel.getAccmoney()) ? "..." :
                    accountModel.getAccmoney());
            PrefsHelper.getInstance().putString("accstatus", accountModel.getAccstatus());
            PrefsHelper.getInstance().putString("isopenacc", accountModel.getIsopenacc());
            PrefsHelper.getInstance().putString("weatherfreeze", accountModel.getWeatherfreeze());
            PrefsHelper.getInstance().putString("weatherfreezedesc", accountModel.getWeatherfreezedesc());
            PrefsHelper.getInstance().putString("paychannel", accountModel.getPaychannel());
            accountBalaceValueTv.setText(PrefsHelper.getInstance().getString("accmoney"));
        }
    }

    @Override
    public void onRequestError(String type, String errorCode, String errorMsg) {
        if (!isFinishing()) {
            shortToast(errorMsg);
            // Only a failed user query resets the cached account values to an unknown balance, no
            // password, not opened and not frozen.
            if (TextUtils.equals(type, "userquery")) {
                PrefsHelper.getInstance().putString("accmoney", "...");
                PrefsHelper.getInstance().putString("accstatus", "0");
                PrefsHelper.getInstance().putString("isopenacc", "0");
                PrefsHelper.getInstance().putString("weatherfreeze", "0");
                accountBalaceValueTv.setText(PrefsHelper.getInstance().getString("accmoney"));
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


    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_e_account;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The new instance is not kept here; the presenter field is filled only through
        // setPresenter or attachPresenter, and the request below needs it.
        new EAccountPresenterImpl(this, AccountModelProvider.getInstance());
        // initViews must run before bindListeners, which uses the objects it creates.
        initViews();
        bindListeners();

        requestRechargeCards(); // 请求充值卡列表
    }

    @Override
    public void onInitStart() {
    }


    @Override
    public void onRechargeCardsLoaded(String errorCode, String errorMsg, ArrayList<MyEAccountCardModel> cards) {
        if (!isFinishing()) {
            if (TextUtils.equals(errorCode, "0")) {
                // A non-empty list shows the grid with two columns and 10dp gaps and enables the
                // charge button.
                if (cards != null && cards.size() > 0) {
                    personAccountMoneyGridview.setVisibility(View.VISIBLE);
                    emptyGridView.setVisibility(View.GONE);

                    cardList = cards;
                    cardAdapter.setCardList(cardList);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                    personAccountMoneyGridview.setLayoutManager(mLayoutManager);

                    /* 解决item项左右间距问题：自定义一个ItemDecoration */
                    int spanCount = 2;
                    int spacing = DensityUtils.dp2px(10.0f);// item项间距 10dp
                    boolean includeEdge = false;
                    personAccountMoneyGridview.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));
                    personAccountMoneyGridview.setAdapter(cardAdapter);

                    if (cardList.size() == 0) {
                        personAccountChargeBtn.setEnabled(false);
                        personAccountChargeBtn.setBackgroundResource(R.drawable.common_btn_disable);
                    } else {
                        personAccountChargeBtn.setEnabled(true);
                        personAccountChargeBtn.setBackgroundResource(R.drawable.common_btn_style);
                    }

                } else {
                    // An empty list shows the placeholder but leaves the charge button in whatever
                    // state it was.
                    personAccountMoneyGridview.setVisibility(View.GONE);
                    emptyGridView.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals("-1", errorCode)) {
                // Error code -1 is handled like an empty list and also disables charging.
                personAccountMoneyGridview.setVisibility(View.GONE);
                emptyGridView.setVisibility(View.VISIBLE);
                personAccountChargeBtn.setEnabled(false);
                personAccountChargeBtn.setBackgroundResource(R.drawable.common_btn_disable);
            } else {
                shortToast(errorMsg);
            }
        }
    }

    @Override
    public void onForgetPasswordResult(String errorCode, String errorMsg, JSONObject obj) {
        if (!isFinishing()) {
            // On success the encrypted password from the last verification goes to the modify
            // screen; it is an empty string if nothing was verified.
            if (TextUtils.equals(errorCode,"0")){
                Intent intent = new Intent(this, MyEAccountModifyPswdActivity.class);
                intent.putExtra("oldpswd", oldPassword);
                startActivity(intent);
            } else {
                try {
                    // getString throws when weatherfreeze is missing; the exception is caught and
                    // printed, so no dialog appears. A value of "0" gives a dialog whose button
                    // tag 1 reopens the password dialog, and any other value gives one that only
                    // closes.
                    String weakfreaze = obj.getString("weatherfreeze");
                    if ("0".equals(weakfreaze)){
                        showConfirmDialog(obj.optString("altertitledesc"), obj.optString("resultdesc"),
                                obj.optString("alterbuttondesc"),1);
                    } else {
                        showConfirmDialog(obj.optString("altertitledesc"), obj.optString("resultdesc"),
                                obj.optString("alterbuttondesc"),2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSmsSent(String errorCode, String errorMsg) {
        if (TextUtils.equals(errorCode,"0"))
            shortToast("发送成功");
        else
            shortToast(errorMsg);
    }

    /**
     * Item spacing for a grid that splits the gap between neighbouring columns, so every column
     * gets the same total horizontal inset.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount, which matches a grid
            // filled row by row.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With edges, spanCount 2 and spacing 20: column 0 gets left 20 and right 10,
                // column 1 gets left 10 and right 20, the first row also gets top 20, and every
                // item gets bottom 20.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // Without edges, spanCount 2 and spacing 20: column 0 gets left 0 and right 10,
                // column 1 gets left 10 and right 0, and rows after the first get top 20.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) outRect.top = spacing;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance and password state each time the screen comes back, such as after
        // returning from the set-password screen.
        if (LoginUtils.isLoggedIn()) {
            requestUserInfo(); // 请求用户e账户信息
        }
    }

    @OnClick({R.id.title_right_tv, R.id.account_detail_btn, R.id.person_account_charge_btn})
    public void onViewClicked(View view) {
        // accstatus is read once before the switch and shared by the branches.
        String accstatus = PrefsHelper.getInstance().getString("accstatus");
        switch (view.getId()) {
            case R.id.title_right_tv:
                // Only an unfrozen account ("0") may set or change the password, and entertype "1"
                // opens the set screen from the title button; otherwise the cached freeze
                // description is shown in a dismiss-only dialog.
                if (TextUtils.equals(PrefsHelper.getInstance().getString("weatherfreeze"),"0")){
                    if (TextUtils.isEmpty(accstatus) || TextUtils.equals(accstatus, "0")) {
                        Intent i = new Intent(this, SetPayPswdActivity.class);
                        i.putExtra("entertype","1");
                        startActivity(i);
                    } else {
                        startActivity(new Intent(this, ModifyPayPswdActivity.class));
                    }
                } else {
                    showConfirmDialog("账户已冻结",PrefsHelper.getInstance().getString("weatherfreezedesc"),
                            "我知道了",2);
                }
                break;

            case R.id.account_detail_btn:
                startActivity(new Intent(this, TradingRecordActivity.class));
                break;

            // Charging needs a loaded card list. Without a password, the chosen card is stored in
            // AppState and the set-password screen opens with entertype "2"; otherwise charging
            // starts directly.
            case R.id.person_account_charge_btn:
                if (cardList == null) {
                    shortToast("请先选中一个充值卡！");
                } else if (TextUtils.isEmpty(accstatus) || TextUtils.equals(accstatus, "0")) {
                    Intent intent = new Intent(this, SetPayPswdActivity.class);
                    intent.putExtra("entertype","2");
                    AppState.getInstance().selectedCard = cardList.get(selectedCardIndex);
                    startActivity(intent);
                } else {
                    goToCharge();
                }
                break;
            default:
                break;
        }
    }
}
