/*
 * Watches the quantity box on the product detail screen, clamping the entry and setting the
 * add-to-cart button's label, look and clickability. It compares against activity.cartCount, the
 * quantity already in the cart as a string, with "0" meaning none. Each setText here re-enters
 * afterTextChanged with the new text.
 */
package cn.com.e.community.store.view.activity.product;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.brivavex.home.R;

final class QuantityTextWatcher implements TextWatcher {
    final ProductDetailActivity activity;

    QuantityTextWatcher(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Example with cartCount "2": typing 3 shows 确认修改 (confirm change), typing 2 shows 在购物车中
        // (in cart) and disables the button, and typing 0 shows 删除 (delete).
        if (!"0".equals(activity.cartCount)) {
            activity.addToCartView.setText("确认修改");
            activity.addToCartView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_product_details_add_shopping_car));
            activity.addToCartView.setClickable(true);
        }
        if(activity.cartCount.equals(activity.countEdit.getText().toString())){
            if(TextUtils.equals(activity.cartCount,"0")) {
                activity.countEdit.setText(String.valueOf(1));

            }else{

                activity.addToCartView.setText("在购物车中");
                activity.addToCartView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_product_details_in_shopping_car));
                activity.addToCartView.setClickable(false);
            }
        }
        if (CommonUtil.isInteger(s.toString())) {
            int quantityInt=Integer.parseInt(s.toString());
            if(!"0".equals(activity.cartCount)) {
                if(quantityInt<=0){
                   activity. addToCartView.setText("删除");
                    activity.addToCartView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_product_details_add_shopping_car));
                    activity.addToCartView.setClickable(true);
                }
            }else{
                // With nothing in the cart, zero or a negative entry becomes 1.
                if(quantityInt<=0){
                    activity.countEdit.setText(String.valueOf(1));
                }
            }
            // Anything above 99 is cut to 99, e.g. 120 becomes 99.
            if (quantityInt > 99) {
                activity.countEdit.setText(String.valueOf(99));
            }
        } else {
            if (s.length() > 0) {
                // Non-integer text loses its last character, e.g. 5a becomes 5.
                activity.countEdit.setText(s.subSequence(0, s.length() - 1));
            }
        }
        // Keeps the cursor at the end after any rewrite.
        activity.countEdit.setSelection(activity.countEdit.getText().toString().length());
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }
}
