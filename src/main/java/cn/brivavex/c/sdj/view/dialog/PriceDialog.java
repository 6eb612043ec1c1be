/*
 * Edits the quantity of one scanned cart line: show fills the name, count and prices from a JSON
 * object, and the buttons or typing change the count. Each change to a count of at least 1 asks
 * the listener for a price, which the caller returns through updatePrice. Confirm hands the id and
 * count to the listener. Every dismissal, whatever its cause, also reaches onDismiss.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.CaptureActivity;

import org.json.JSONObject;

/**
 * 扫码购物车里修改商品数量的弹框。数量变化时回调 onCountChanged 询价，结果经 updatePrice 显示；
 * 确定回调 onConfirm；关闭时回调 onDismiss。弹框打开期间扫码暂停。
 */
public class PriceDialog extends Dialog implements View.OnClickListener, TextWatcher {

    public interface PriceDialogListener {
        void onDismiss();

        void onConfirm(String goodsId, String goodscount);

        void onCountChanged(String goodsId, String goodscount);
    }

    private static final int MAX_COUNT = 999;

    private CaptureActivity activity;
    private PriceDialogListener listener;
    private TextView nameView;
    private EditText countEdit;
    private TextView salePriceView;
    private TextView activityPriceView;
    private TextView youhuiPriceView;
    private String skuId = "";
    /** show 填入初始数量时不询价 */
    private boolean filling = false;

    public PriceDialog(CaptureActivity activity) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        setContentView(R.layout.dialog_price_layout);
        nameView = (TextView) findViewById(R.id.dialog_price_goods_name);
        countEdit = (EditText) findViewById(R.id.dialog_price_count_et);
        salePriceView = (TextView) findViewById(R.id.dialog_price_sale_tv);
        activityPriceView = (TextView) findViewById(R.id.dialog_price_activity_tv);
        youhuiPriceView = (TextView) findViewById(R.id.dialog_price_youhui_tv);
        countEdit.addTextChangedListener(this);
        findViewById(R.id.dialog_price_minus_btn).setOnClickListener(this);
        findViewById(R.id.dialog_price_add_btn).setOnClickListener(this);
        findViewById(R.id.dialog_price_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dialog_price_confirm_btn).setOnClickListener(this);
        // Runs on every dismissal: cancel, confirm, the back key or an outside touch. So onDismiss
        // also follows onConfirm.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(PriceDialogListener listener) {
        this.listener = listener;
    }

    /** 打开一行购物车商品（skuid、skuname、skucount 及价格字段） */
    public void show(JSONObject sku) {
        // optString returns an empty string for a missing key, so absent fields show blank instead
        // of throwing.
        skuId = sku.optString("skuid");
        nameView.setText(sku.optString("skuname"));
        // setText fires afterTextChanged at once; the flag makes that pass skip onCountChanged,
        // since the prices shown next come from the same object.
        filling = true;
        countEdit.setText(sku.optString("skucount"));
        countEdit.setSelection(countEdit.length());
        filling = false;
        updatePrice(sku.optString("saleprice"), sku.optString("activityprice"), sku.optString("youhuiprice"));
        // Marks the capture activity as paused before the dialog appears; nothing in this class
        // clears the flag again.
        activity.isPaused = true;
        show();
    }

    public void updatePrice(String salePrice, String activityPrice, String youhuiPrice) {
        salePriceView.setText("售价：￥" + salePrice);
        activityPriceView.setText("活动价：￥" + activityPrice);
        // An empty activity or discount price hides its row. The sale price row is always shown,
        // even with an empty value after the currency sign.
        activityPriceView.setVisibility(TextUtils.isEmpty(activityPrice) ? View.GONE : View.VISIBLE);
        youhuiPriceView.setText("优惠：￥" + youhuiPrice);
        youhuiPriceView.setVisibility(TextUtils.isEmpty(youhuiPrice) ? View.GONE : View.VISIBLE);
    }

    private int getCount() {
        try {
            // Empty or non-numeric text, such as a fully cleared field, yields 0.
            return Integer.parseInt(countEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int count = getCount();
        switch (v.getId()) {
            case R.id.dialog_price_minus_btn:
                // Minus stops at 1 and add stops at MAX_COUNT: from 999 add does nothing, and from
                // 1 minus does nothing. Each setText re-enters afterTextChanged and so requests a
                // new price.
                if (count > 1) {
                    countEdit.setText(String.valueOf(count - 1));
                }
                break;
            case R.id.dialog_price_add_btn:
                if (count < MAX_COUNT) {
                    countEdit.setText(String.valueOf(count + 1));
                }
                break;
            case R.id.dialog_price_confirm_btn:
                // A count below 1, such as an empty field read as 0, leaves the dialog open and
                // sends nothing.
                if (count < 1) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onConfirm(skuId, String.valueOf(count));
                }
                break;
            // Only the cancel button reaches here, since all four buttons share this listener.
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end after every change, including button presses that replace
        // the whole text.
        countEdit.setSelection(countEdit.length());
        int count = getCount();
        // A count of 0 is never sent for pricing, so clearing the field leaves the last shown
        // prices in place.
        if (!filling && count >= 1 && listener != null) {
            listener.onCountChanged(skuId, String.valueOf(count));
        }
    }
}
