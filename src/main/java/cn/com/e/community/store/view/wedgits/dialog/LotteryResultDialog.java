/*
 * Shows the outcome of one lottery draw held in a SettingItemBean. isEnabled marks a win, icon and
 * subtitle give the product image URLs, url gives the name, code and remark give the two price
 * figures, and title gives the remaining draw count. The constructor inflates the layout and
 * caches its views once. showResult fills those views and shows the dialog, so it depends on
 * construction having succeeded. Button taps and the back key go to a LotteryResultListener, and
 * the action button's callback is chosen by the hasChance flag set by the most recent showResult.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.bean.SettingItemBean;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

public final class LotteryResultDialog extends Dialog implements View.OnClickListener {
    
    private Context context;
    /**
     * Set on each showResult call; it decides whether btn_active means draw again or go home.
     */
    private boolean hasChance = false;
    private ImageView statusImage;
    private AsyImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private TextView freeCountText;
    private Button activeButton;
    private Button cartButton;
    private LotteryResultListener listener;
    
    private RelativeLayout successLayout;
    private RelativeLayout failureLayout;
    
    public LotteryResultDialog(Context context) {
        super(context, R.style.ActionSheetStyles);
        
        this.context = context;
        
        try {
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lottery_dialog, null);
            statusImage = (ImageView) view.findViewById(R.id.lottery_status);
            productImage = (AsyImageView) view.findViewById(R.id.lottery_product);
            view.findViewById(R.id.btn_close).setOnClickListener(this);
            productName = (TextView) view.findViewById(R.id.lottery_product_name);
            productPrice = (TextView) view.findViewById(R.id.lottery_product_price);
            freeCountText = (TextView) view.findViewById(R.id.shake_free_count);
            successLayout = (RelativeLayout) view.findViewById(R.id.lottery_success_status);
            failureLayout = (RelativeLayout) view.findViewById(R.id.lottery_failure_status);
            activeButton = (Button) view.findViewById(R.id.btn_active);
            cartButton = (Button) view.findViewById(R.id.btn_cart);
            cartButton.setOnClickListener(this);
            activeButton.setOnClickListener(this);
            
            view.setMinimumWidth(screenWidth);
            
            // Uses the same 229-of-255 alpha as the other lottery dialogs, about 90% opaque.
            view.findViewById(R.id.ll_lottery_dialog).getBackground().setAlpha(229);
            
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.gravity = Gravity.CENTER;
            onWindowAttributesChanged(attrs);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true only for a non-null title that holds a positive integer: "2" gives true and "0"
     * gives false. A non-numeric title makes parseInt throw NumberFormatException out of
     * showResult.
     */
    private static boolean hasRemainingCount(SettingItemBean setting) {
        return setting.getTitle() != null && Integer.parseInt(setting.getTitle()) > 0;
    }
    
    public void showResult(SettingItemBean setting) {
        // A null result leaves the dialog unchanged and not shown.
        if (setting == null) {
            return;
        }
        
        // A win shows the success panel with product details; a loss shows the failure panel and
        // the remaining-count hint instead.
        if (setting.isEnabled()) {
            cartButton.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            statusImage.setBackgroundResource(R.drawable.lottery_success);
            productImage.setImageUrl(setting.getIcon(), setting.getSubtitle());
            productName.setText(setting.getUrl());
            // Builds the code, then a one-character currency suffix, then the shake_free_price
            // text filled with the money-formatted remark.
            String price = new StringBuilder(String.valueOf(setting.getCode())).append("元")
                    .append(String.format(context.getResources().getString(R.string.shake_free_price), 
                    BaseApplication.getInstance().formatMoney(setting.getRemark()))).toString();
            // The styled length is code.length()+1 so it covers the code and its suffix; for code
            // "12" that is 3 characters.
            CommonUtil.setStyledText(context, productPrice, price, setting.getCode().length() + 1);
        } else {
            cartButton.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            statusImage.setBackgroundResource(R.drawable.lottery_failure);
            // The count text is blank while draws remain and switches to the no-count string once
            // the title count is zero or less.
            if (hasRemainingCount(setting)) {
                freeCountText.setText("");
            } else {
                freeCountText.setText(R.string.shake_no_count);
            }
        }
        // Computed for both wins and losses, so the action button offers another draw whenever the
        // title count is positive.
        hasChance = hasRemainingCount(setting);
        
        if (hasChance) { 
            activeButton.setText(R.string.shake_lottery_again);
        } else {
            activeButton.setText(R.string.shake_back_home);
        }
        
        // Shows the dialog itself, so callers only need to call showResult.
        show();
    }
    
    public void setListener(LotteryResultListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onBackPressed() {
        // Back is reported as a request to draw again, unlike the close button, which reports
        // onClose.
        listener.onLotteryAgain();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                break;
            case R.id.btn_active:
                // Uses the flag from the latest showResult: a positive count leads to
                // onLotteryAgain, otherwise onBackHome.
                if (hasChance) {
                    listener.onLotteryAgain();
                } else {
                    listener.onBackHome();
                }
                dismiss();
                break;
            case R.id.btn_cart:
                if (listener != null) {
                    listener.onViewCart();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
