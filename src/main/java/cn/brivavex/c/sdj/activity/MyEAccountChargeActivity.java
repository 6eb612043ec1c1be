/*
 * Lets the user pay for an account top-up card with either a Wx payment or Alipay. onInitCreate
 * constructs AccountChargePresenter2, reads the card model from the "carddeatil" intent extra, and
 * calls initView, which fills the views and picks the starting pay method. Taps on the pay rows
 * flip useWxPay. The charge button builds a signed request and passes it to presenter.submit, and
 * onChargeResult then starts the matching payment helper with fields from the reply. initView also
 * stores a "balance#charged#paid" string in AppState.chargeResult, and onDestroy clears it.
 */
package cn.brivavex.c.sdj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.AccountChargeContract2;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.c.sdj.mvp.presenter.AccountChargePresenter2;
import cn.brivavex.c.sdj.mvp.repository.ChargeRepository;
import cn.brivavex.c.sdj.pay.ActivityHandler;
import cn.brivavex.c.sdj.pay.AlipayHelper;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.ImageLoader;
import cn.brivavex.client.app.utils.NumberUtil;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.WxInstallChecker;
import cn.brivavex.client.app.utils.WxPayHelper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEAccountChargeActivity extends BaseActivity implements AccountChargeContract2.View2 {

    @BindView(R.id.account_balance_bg_image)
    ImageView accountBalanceBgImage;
    @BindView(R.id.account_charge_award_tv)
    TextView accountChargeAwardTv;
    @BindView(R.id.account_charge_money_tv)
    TextView accountChargeMoneyTv;
    @BindView(R.id.account_charge_money_wx_icon)
    ImageView accountChargeMoneyWxIcon;
    @BindView(R.id.account_charge_money_wx_tv)
    TextView accountChargeMoneyWxTv;
    @BindView(R.id.account_charge_money_wx_select_img)
    ImageView accountChargeMoneyWxImage;
    @BindView(R.id.account_charge_money_alipay_select_img)
    ImageView accountChargeMoneyAlipayImage;
    @BindView(R.id.account_charge_money_value_tv)
    TextView accountChargeMoneyValueTv;
    @BindView(R.id.person_account_charge_btn)
    Button personAccountChargeBtn;
    @BindView(R.id.account_charge_money_no_wx_tv)
    TextView accountChargeMoneyNoWxTv;
    /**
     * Assigned only through setPresenter/bindPresenter; submitCharge dereferences it, so it must
     * be set before the charge button is tapped.
     */
    private AccountChargeContract2.Presenter presenter;
    private MyEAccountCardModel cardModel;
    /**
     * true selects Wx pay and false selects Alipay; it is sent as paychannel "0" or "1" and read
     * again in onChargeResult to choose the helper.
     */
    private boolean useWxPay = true;

    /**
     * Handed to AlipayHelper.pay so the payment helper can post messages back; handleMessage here
     * adds nothing beyond ActivityHandler's own handling.
     */
    @SuppressLint("HandlerLeak")
    protected ActivityHandler handler = new ActivityHandler(
            MyEAccountChargeActivity.this, 2) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Relies on cardModel already being set, which onInitCreate does just before calling it.
     */
    private void initView() {
        if (WxInstallChecker.isInstalled(this)) {
            accountChargeMoneyWxImage.setVisibility(View.VISIBLE);
            accountChargeMoneyNoWxTv.setText("");
            accountChargeMoneyWxIcon.setImageResource(R.mipmap.account_charge_wx_normal_icon);
        } else {
            longToast("请先安装微信客户端");
            accountChargeMoneyWxImage.setVisibility(View.INVISIBLE);
            accountChargeMoneyNoWxTv.setText("(请您先安装微信客户端)");
            accountChargeMoneyWxIcon.setImageResource(R.mipmap.account_charge_wx_none_icon);
        }
        // A stored "paychannel" of "1" forces Alipay; otherwise Wx is chosen only when installed,
        // so a stored "0" with Wx missing still ends with useWxPay false and the Alipay tick
        // shown.
        if (TextUtils.equals(PrefsHelper.getInstance().get("paychannel"), "1")) {
            useWxPay = false;
            accountChargeMoneyWxImage.setVisibility(View.INVISIBLE);
            accountChargeMoneyAlipayImage.setVisibility(View.VISIBLE);
        } else {
            if (WxInstallChecker.isInstalled(this)) {
                useWxPay = true;
                accountChargeMoneyWxImage.setVisibility(View.VISIBLE);
                accountChargeMoneyAlipayImage.setVisibility(View.INVISIBLE);
            } else {
                useWxPay = false;
                accountChargeMoneyWxImage.setVisibility(View.INVISIBLE);
                accountChargeMoneyAlipayImage.setVisibility(View.VISIBLE);
            }
        }
        // The card money and payment amounts go through trimTrailingZeros, while the final money
        // value is shown as received.
        accountChargeMoneyTv.setText(CommonUtil.trimTrailingZeros(cardModel.getCardmoney()));
        accountChargeAwardTv.setText(cardModel.getCartname());
        accountChargeMoneyValueTv.setText(cardModel.getCardfinalmoney());
        personAccountChargeBtn.setText(String.format(getString(R.string.account_charge_need_pay_str), CommonUtil.trimTrailingZeros(cardModel.getCardpaymentmoney())));
        // The card image loads asynchronously; success sets it as the background drawable, and
        // failure falls back to the default card image.
        ImageLoader.load(this, cardModel.getCardurl(), new ImageLoader.BitmapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                accountBalanceBgImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }

            @Override
            public void onFailure() {
                accountBalanceBgImage.setImageResource(R.mipmap.account_carid_default_bg);
            }
        });
        String accmoney = PrefsHelper.getInstance().get("accmoney");
        // A missing or non-numeric "accmoney" counts as 0; for example accmoney "50", final money
        // "100" and payment "95" give chargeResult "150.0#100.0#95.0".
        double oldMoney = Double.valueOf(TextUtils.isEmpty(accmoney) || !NumberUtil.isNumeric(accmoney) ? "0" : accmoney);
        double currentCharge = Double.valueOf(cardModel.getCardfinalmoney());
        double paymentmoeny = Double.valueOf(cardModel.getCardpaymentmoney());
        // balance after charge # charged amount # amount to pay
        AppState.getInstance().chargeResult = (oldMoney + currentCharge) + "#" + currentCharge + "#" + paymentmoeny;
    }

    @OnClick({R.id.person_account_charge_btn, R.id.acount_charge_money_wx_pay_ll, R.id.acount_charge_money_alipay_ll})
    public void onViewClicked(View view) {
        // All three clickable ids share this handler; only the charge button sends a request, and
        // the two rows only change the selection.
        switch (view.getId()) {
            case R.id.person_account_charge_btn:
                submitCharge();
                break;
            case R.id.acount_charge_money_wx_pay_ll:
                // Tapping the Wx row while Wx is not installed leaves the current selection
                // unchanged.
                if (WxInstallChecker.isInstalled(this)) {
                    useWxPay = true;
                    accountChargeMoneyWxImage.setVisibility(View.VISIBLE);
                    accountChargeMoneyAlipayImage.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.acount_charge_money_alipay_ll:
                useWxPay = false;
                accountChargeMoneyWxImage.setVisibility(View.INVISIBLE);
                accountChargeMoneyAlipayImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void submitCharge() {
        String phone = PrefsHelper.getInstance().get("userLoginId");
        // A TreeMap keeps the entries in key order when they are passed to RequestSigner.sign.
        Map<String, String> dataMap = new TreeMap<>();
        dataMap.put("accountno", phone);
        dataMap.put("accounttype", "1");
        dataMap.put("cardid", cardModel.getCartid());
        dataMap.put("paytype", "1");

        RequestParams params = RequestSigner.sign(dataMap, "accrecharge", "19emenhu");
        // paychannel is added after signing, and setSign is then called with the string form of
        // the params taken after that addition.
        params.put("paychannel", useWxPay ? "0" : "1");
        params.setSign(params.toString());
        presenter.submit("accrecharge", params);
    }

    @Override
    protected Integer getCommonLayoutID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.my_e_account_charge;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_e_account_charge;
    }

    public void bindPresenter(AccountChargeContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorCode, String msg) {
        shortToast(msg);
    }

    @Override
    public void onChargeResult(String code, String msg, JSONObject data) {
        try {
            if (TextUtils.equals(code, "0")) {
                AppState.getInstance().payType = 4;
                if (useWxPay) {
                    String prepayId = data.getString("prepayid");
                    String timestame = data.getString("timesstampt");
                    WxPayHelper.pay(MyEAccountChargeActivity.this, prepayId, timestame);
                } else {
                    AlipayHelper.pay(data.getString("orderInfo"), MyEAccountChargeActivity.this, handler);
                }
            } else {
                // Any non-"0" code just shows the server's message; the selection and screen stay
                // as they are.
                shortToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen after warning the user not to pay again while the result is pending.
     */
    public void onChargePending() {
        shortToast("交易结果等待中,请查询充值记录，勿重复支付！");
        finish();
    }

    public void onChargeCancelled() {
        shortToast("已取消充值");
    }

    /**
     * Opens the success screen without finishing this one.
     */
    public void openChargeSuccess() {
        Intent intent = new Intent(this, AccountChargeSuccessActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void uploadErrorLog(String msg) {
        shortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the value initView stored in AppState when this screen goes away.
        AppState.getInstance().chargeResult = "";
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // The presenter is constructed with this view and the shared repository, and no reference
        // to it is kept here.
        new AccountChargePresenter2(this, ChargeRepository.getInstance());
        // Must come before initView, which reads every card field from this model.
        cardModel = (MyEAccountCardModel) getIntent().getSerializableExtra("carddeatil");
        initView();
    }

    @Override
    public void onInitStart() {
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((AccountChargeContract2.Presenter) presenter);
    }
}
