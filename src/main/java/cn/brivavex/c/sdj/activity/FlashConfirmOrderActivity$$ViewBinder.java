/*
 * Binds each view field of a FlashConfirmOrderActivity to the view with the matching resource id,
 * and returns an Unbinder that clears those fields later. bind looks up every id through the
 * Butter Knife Finder against the given source, casts the view to the field's declared type and
 * assigns it straight into the target, so the fields must stay non-private and in this package.
 * The Unbinder keeps the target until unbind nulls all 35 fields and drops the reference. A second
 * unbind call throws.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

/**
 * The type parameter lets a subclass of the activity reuse this binder, because every assignment
 * goes through T and still reaches the fields declared on FlashConfirmOrderActivity.
 */
public class FlashConfirmOrderActivity$$ViewBinder<T extends FlashConfirmOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all 35 assignments
    // succeed. If a view is absent, the exception leaves this method and the caller never receives
    // an unbinder.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws with this field description when the source has no view with the id.
    // castView throws with the same description when the view has a different type. A layout
    // change therefore fails here at bind time instead of leaving a null field to fail later.
    target.tvNoInstallWx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_install_wx, "field 'tvNoInstallWx'"), R.id.tv_no_install_wx, "field 'tvNoInstallWx'");
    target.confirmFlashCoupon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.confirm_flash_coupon, "field 'confirmFlashCoupon'"), R.id.confirm_flash_coupon, "field 'confirmFlashCoupon'");
    target.ivFlashCouponRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_flash_coupon_right, "field 'ivFlashCouponRight'"), R.id.iv_flash_coupon_right, "field 'ivFlashCouponRight'");
    target.confrimCouponLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.confrim_coupon_ll, "field 'confrimCouponLl'"), R.id.confrim_coupon_ll, "field 'confrimCouponLl'");
    // Fields declared as plain View need no cast, so their lookup skips castView. The same holds
    // for the three other plain View fields further down.
    target.viewFlashSaleConfirmSendway = (View) finder.findRequiredView(source, R.id.view_flash_sale_confirm_sendway, "field 'viewFlashSaleConfirmSendway'");
    target.flashSaleConfirmSendway = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.flash_sale_confirm_sendway, "field 'flashSaleConfirmSendway'"), R.id.flash_sale_confirm_sendway, "field 'flashSaleConfirmSendway'");
    target.viewConfirmFlashAddress = (View) finder.findRequiredView(source, R.id.view_confirm_flash_address, "field 'viewConfirmFlashAddress'");
    target.confirmFlashAddress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.confirm_flash_address, "field 'confirmFlashAddress'"), R.id.confirm_flash_address, "field 'confirmFlashAddress'");
    target.payWayAccountLineUp = (View) finder.findRequiredView(source, R.id.pay_way_account_line_up, "field 'payWayAccountLineUp'");
    target.payWayAccountBalanceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_way_account_balance_tv, "field 'payWayAccountBalanceTv'"), R.id.pay_way_account_balance_tv, "field 'payWayAccountBalanceTv'");
    target.payWayAccountSwitchImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pay_way_account_switch_image, "field 'payWayAccountSwitchImage'"), R.id.pay_way_account_switch_image, "field 'payWayAccountSwitchImage'");
    target.payWayAccountTipTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_way_account_tip_tv, "field 'payWayAccountTipTv'"), R.id.pay_way_account_tip_tv, "field 'payWayAccountTipTv'");
    target.payWayAccountRightImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pay_way_account_right_image, "field 'payWayAccountRightImage'"), R.id.pay_way_account_right_image, "field 'payWayAccountRightImage'");
    target.payWayAccountLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_way_account_ll, "field 'payWayAccountLl'"), R.id.pay_way_account_ll, "field 'payWayAccountLl'");
    target.payWayAccountLineDown = (View) finder.findRequiredView(source, R.id.pay_way_account_line_down, "field 'payWayAccountLineDown'");
    // The field uses the support-library RecyclerView imported above, so castView succeeds only if
    // the layout declares that same widget class.
    target.flashSaleConfirmGoodsListview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.flash_sale_confirm_goods_listview, "field 'flashSaleConfirmGoodsListview'"), R.id.flash_sale_confirm_goods_listview, "field 'flashSaleConfirmGoodsListview'");
    target.examineAllInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.examineAllInfo, "field 'examineAllInfo'"), R.id.examineAllInfo, "field 'examineAllInfo'");
    target.examineLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.examineLayout, "field 'examineLayout'"), R.id.examineLayout, "field 'examineLayout'");
    target.orderProductPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_product_price, "field 'orderProductPrice'"), R.id.order_product_price, "field 'orderProductPrice'");
    target.trafficPriceIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.traffic_price_iv, "field 'trafficPriceIv'"), R.id.traffic_price_iv, "field 'trafficPriceIv'");
    target.trafficPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.traffic_price, "field 'trafficPrice'"), R.id.traffic_price, "field 'trafficPrice'");
    target.rlContainYf = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_contain_yf, "field 'rlContainYf'"), R.id.rl_contain_yf, "field 'rlContainYf'");
    target.sellPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sell_price, "field 'sellPrice'"), R.id.sell_price, "field 'sellPrice'");
    target.rlSellPrice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_sell_price, "field 'rlSellPrice'"), R.id.rl_sell_price, "field 'rlSellPrice'");
    target.voucherPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.voucher_price, "field 'voucherPrice'"), R.id.voucher_price, "field 'voucherPrice'");
    target.voucherRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.voucher_rl, "field 'voucherRl'"), R.id.voucher_rl, "field 'voucherRl'");
    target.payAccountPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_account_price, "field 'payAccountPrice'"), R.id.pay_account_price, "field 'payAccountPrice'");
    target.payAccountRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_account_rl, "field 'payAccountRl'"), R.id.pay_account_rl, "field 'payAccountRl'");
    target.orderpaypriceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.orderpayprice_text, "field 'orderpaypriceText'"), R.id.orderpayprice_text, "field 'orderpaypriceText'");
    target.orderpaypricePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.orderpayprice_price, "field 'orderpaypricePrice'"), R.id.orderpayprice_price, "field 'orderpaypricePrice'");
    target.flashConfirmOrderInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flash_confirm_order_info, "field 'flashConfirmOrderInfo'"), R.id.flash_confirm_order_info, "field 'flashConfirmOrderInfo'");
    target.confirmOrderPayPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.confirm_order_pay_price_tv, "field 'confirmOrderPayPriceTv'"), R.id.confirm_order_pay_price_tv, "field 'confirmOrderPayPriceTv'");
    target.confirmOrder = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm_order, "field 'confirmOrder'"), R.id.confirm_order, "field 'confirmOrder'");
    target.confrimPayWayWxImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.confrim_pay_way_wx_img, "field 'confrimPayWayWxImg'"), R.id.confrim_pay_way_wx_img, "field 'confrimPayWayWxImg'");
    target.examineAllInfoImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.examineAllInfoImage, "field 'examineAllInfoImage'"), R.id.examineAllInfoImage, "field 'examineAllInfoImage'");
    // From here until unbind, every one of the 35 fields holds its view.
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own ViewBinderUnbinder subclass, for
   * example one that overrides releaseViews to clear extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * As a static nested class it keeps no hidden reference to the binder. Its only state is the
   * target it will clear.
   */
  protected static class ViewBinderUnbinder<T extends cn.brivavex.c.sdj.activity.FlashConfirmOrderActivity> implements Unbinder {
    /**
     * Non-null until unbind runs. A null value is how a repeated unbind is detected.
     */
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final  void unbind() {
      // Each unbinder clears its target only once. Calling unbind again throws here instead of
      // quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      releaseViews(target);
      // Dropping the target after its fields are cleared lets the activity be garbage-collected
      // even if this unbinder object is still referenced.
      target = null;
    }

    /**
     * Nulls the same 35 fields that bind assigned, in the same order. A field added to bind has to
     * be added here too, or its view stays referenced after unbind.
     */
    protected void releaseViews(T target) {
      target.tvNoInstallWx = null;
      target.confirmFlashCoupon = null;
      target.ivFlashCouponRight = null;
      target.confrimCouponLl = null;
      target.viewFlashSaleConfirmSendway = null;
      target.flashSaleConfirmSendway = null;
      target.viewConfirmFlashAddress = null;
      target.confirmFlashAddress = null;
      target.payWayAccountLineUp = null;
      target.payWayAccountBalanceTv = null;
      target.payWayAccountSwitchImage = null;
      target.payWayAccountTipTv = null;
      target.payWayAccountRightImage = null;
      target.payWayAccountLl = null;
      target.payWayAccountLineDown = null;
      target.flashSaleConfirmGoodsListview = null;
      target.examineAllInfo = null;
      target.examineLayout = null;
      target.orderProductPrice = null;
      target.trafficPriceIv = null;
      target.trafficPrice = null;
      target.rlContainYf = null;
      target.sellPrice = null;
      target.rlSellPrice = null;
      target.voucherPrice = null;
      target.voucherRl = null;
      target.payAccountPrice = null;
      target.payAccountRl = null;
      target.orderpaypriceText = null;
      target.orderpaypricePrice = null;
      target.flashConfirmOrderInfo = null;
      target.confirmOrderPayPriceTv = null;
      target.confirmOrder = null;
      target.confrimPayWayWxImg = null;
      target.examineAllInfoImage = null;
    }
  }
}
