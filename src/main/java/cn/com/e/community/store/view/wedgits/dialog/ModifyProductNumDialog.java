/*
 * Shows a centred dialog for editing a product quantity, with minus and plus buttons, a numeric
 * text field, and cancel and confirm buttons. productNumCount mirrors the field: the buttons
 * change the count and write it into the field, and afterTextChanged parses the field's text back
 * into the count and clamps it to 1–99. Confirm passes the field's text to the registered
 * ModifyProductNumListener only when CommonUtil.isNumber accepts it. Cancel and confirm both hide
 * the soft keyboard through the owning AbstractActivity before dismissing.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.brivavex.c.sdj.R;

public class ModifyProductNumDialog extends Dialog implements
        android.view.View.OnClickListener, TextWatcher {

    /**
     * Optional receiver of the confirmed quantity; if it is never set, confirm just closes the
     * dialog.
     */
    private ModifyProductNumListener listener;

    /**
     * Receives the confirmed quantity as the raw text of the field, not as a parsed int.
     */
    public interface ModifyProductNumListener {
        public void getCurrentProductNum(String currentProductNum);
    }

    /**
     * Typed as AbstractActivity so that cancel and confirm can call its hideSoftInput.
     */
    private AbstractActivity mContext;
    private EditText actProductNum;
    /**
     * Current quantity, seeded from the constructor and rewritten by the buttons and by every text
     * change.
     */
    private int productNumCount;

    public ModifyProductNumDialog(AbstractActivity context, String productPrice,
                                  int productNum) {
        super(context, R.style.ActionSheetStyles);
        mContext = context;
        productNumCount = productNum;
        initGlobalWedgits(productPrice, productNum);
    }

    public void setModifyProductNumListener(ModifyProductNumListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化布局组件
     */
    private void initGlobalWedgits(String productPrice, int productNum) {
        // The whole content view is built in one try block, and any exception is only printed.
        // Because addContentView is the last step, a failure before it leaves the dialog with no
        // content.
        try {
            int width = getWindow().getWindowManager().getDefaultDisplay()
                    .getWidth();
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            View productNumDialog = inflater.inflate(
                    R.layout.modify_product_num_dialog, null);
            // set listenr
            (productNumDialog.findViewById(R.id.duce_product))
                    .setOnClickListener(this);
            actProductNum = (EditText) productNumDialog
                    .findViewById(R.id.product_num);
            actProductNum.setText(String.valueOf(productNum));
            actProductNum.addTextChangedListener(this);
            int length = String.valueOf(productNum).length();
            // Puts the cursor after the initial digits, e.g. at position 2 after "12".
            actProductNum.setSelection(length);
            (productNumDialog.findViewById(R.id.add_product))
                    .setOnClickListener(this);
            (productNumDialog.findViewById(R.id.cancel_btn))
                    .setOnClickListener(this);
            (productNumDialog.findViewById(R.id.confirm_btn))
                    .setOnClickListener(this);
            // Uses the display width as the minimum width, so the panel spans the screen.
            productNumDialog.setMinimumWidth(width);
            View payWayLayout = productNumDialog
                    .findViewById(R.id.ll_product_num_dialog);
            // An alpha of 229 out of 255 leaves the panel background about 90% opaque.
            payWayLayout.getBackground().setAlpha(229);
            // 获取window的属性实例，该属性都在WindowManager.LayoutParams中
            android.view.WindowManager.LayoutParams wmlp = getWindow()
                    .getAttributes();
            wmlp.gravity = Gravity.CENTER;
            this.onWindowAttributesChanged(wmlp);
            this.setCancelable(true);
            // The back key closes the dialog, but taps outside it do not.
            this.setCanceledOnTouchOutside(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addContentView(productNumDialog, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_btn:
                mContext.hideSoftInput(actProductNum);
                dismiss();
                break;
            case R.id.confirm_btn:
                // The listener gets the text as typed, e.g. "12".
                if (CommonUtil.isNumber(actProductNum.getText().toString())) {
                    mContext.hideSoftInput(actProductNum);
                    if (listener != null) {
                        listener.getCurrentProductNum(actProductNum.getText()
                                .toString());
                    }
                    dismiss();
                } else {
                    Toast.makeText(this.getContext(), "输入数量只能为数字",
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.duce_product:
                // Minus stops at 1: from 2 it shows "1", and at 1 nothing changes. Setting the
                // text re-enters afterTextChanged, which parses the same value back.
                if (productNumCount > 1) {
                    if (productNumCount > 1) {
                        productNumCount--;
                    }
                    actProductNum.setText(String.valueOf(productNumCount));
                }

                break;
            case R.id.add_product:
                // Plus stops at 99: from 98 it shows "99", and at 99 the click is ignored.
                if (productNumCount < 99) {
                    if (productNumCount <= 99) {
                        productNumCount++;
                    }
                    actProductNum.setText(String.valueOf(productNumCount));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public EditText getCurrentFocus() {
        return actProductNum;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that CommonUtil.isNumber rejects loses its last character, e.g. "12x" becomes "12".
        // Empty text is left alone, so the substring is never taken on a zero length. Numeric text
        // becomes productNumCount; "0" is replaced by "1" and "150" by "99". Each setText here
        // fires this watcher again, and that pass parses the replacement text into
        // productNumCount.
        if (!CommonUtil.isNumber(s.toString())) {
            if (s.length() > 0) {
                actProductNum.setText(s.subSequence(0, s.length()-1));
            }

        } else {
            productNumCount = Integer.parseInt(s.toString());
            if (productNumCount <= 0) {
                actProductNum.setText(String.valueOf(1));
            }
            if (productNumCount > 99) {
                actProductNum.setText(String.valueOf(99));
            }
        }
        Selection.setSelection(s, s.length());// 将光标始终放于文本末尾
    }

}
