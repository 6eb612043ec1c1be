/*
 * Attaches the 44 view fields of FlashSaleOrderDetailActivity to their layout views and later
 * clears them again. bind first creates the unbinder that will undo the work. It then looks up
 * each id through the Finder, casts the view to the field's declared type and stores it on the
 * target. Finally it returns that unbinder. Calling unbind on the returned object nulls the same
 * 44 fields through clearFields and drops its own reference to the activity. Each bind therefore
 * allows exactly one unbind; a second call fails.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

/**
 * The type parameter lets this binder fill the fields on FlashSaleOrderDetailActivity or any
 * subclass of it, since all it touches are the fields those types inherit.
 */
public class FlashSaleOrderDetailActivity$$ViewBinder<T extends FlashSaleOrderDetailActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids stops binding with
   * an error instead of leaving a null field. The quoted description, such as "field
   * 'tv_orderid'", names the field in the error Finder raises when the view is absent or has an
   * incompatible type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any field is assigned and returned only after the last one, so
    // the caller receives it only once every field is set.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // Each castView call receives the id and description a second time, so a cast failure can
    // report which view and which field did not match.
    target.tv_orderstate = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_state, "field 'tv_orderstate'"), R.id.tv_flash_order_detail_state, "field 'tv_orderstate'");
    target.tv_orderid = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_id, "field 'tv_orderid'"), R.id.tv_flash_order_detail_id, "field 'tv_orderid'");
    target.tv_goodscnt = finder.castView(finder.findRequiredView(source, R.id.goods_count, "field 'tv_goodscnt'"), R.id.goods_count, "field 'tv_goodscnt'");
    target.tv_goodsprice = finder.castView(finder.findRequiredView(source, R.id.order_product_price, "field 'tv_goodsprice'"), R.id.order_product_price, "field 'tv_goodsprice'");
    target.tv_yf = finder.castView(finder.findRequiredView(source, R.id.traffic_price, "field 'tv_yf'"), R.id.traffic_price, "field 'tv_yf'");
    target.tv_yxjm = finder.castView(finder.findRequiredView(source, R.id.sell_price, "field 'tv_yxjm'"), R.id.sell_price, "field 'tv_yxjm'");
    target.tv_coupon = finder.castView(finder.findRequiredView(source, R.id.voucher_price, "field 'tv_coupon'"), R.id.voucher_price, "field 'tv_coupon'");
    target.tv_orderprice = finder.castView(finder.findRequiredView(source, R.id.orderpayprice_price, "field 'tv_orderprice'"), R.id.orderpayprice_price, "field 'tv_orderprice'");
    target.tv_payway = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_payway, "field 'tv_payway'"), R.id.tv_flash_order_detail_payway, "field 'tv_payway'");
    target.iv_redpacket = finder.castView(finder.findRequiredView(source, R.id.iv_flash_shop_redpacket, "field 'iv_redpacket'"), R.id.iv_flash_shop_redpacket, "field 'iv_redpacket'");
    target.btn_print = finder.castView(finder.findRequiredView(source, R.id.btn_flash_order_print, "field 'btn_print'"), R.id.btn_flash_order_print, "field 'btn_print'");
    target.lv_goods = finder.castView(finder.findRequiredView(source, R.id.lv_flash_order_detail, "field 'lv_goods'"), R.id.lv_flash_order_detail, "field 'lv_goods'");
    target.rl_fail = finder.castView(finder.findRequiredView(source, R.id.rl_flash_orderdetail_fail, "field 'rl_fail'"), R.id.rl_flash_orderdetail_fail, "field 'rl_fail'");
    target.sv_success = finder.castView(finder.findRequiredView(source, R.id.sv_flash_orderdetail_fail, "field 'sv_success'"), R.id.sv_flash_orderdetail_fail, "field 'sv_success'");
    target.tv_sendtime = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_sendtime, "field 'tv_sendtime'"), R.id.tv_flash_order_detail_sendtime, "field 'tv_sendtime'");
    target.tv_accepttime = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_accepttime, "field 'tv_accepttime'"), R.id.tv_flash_order_detail_accepttime, "field 'tv_accepttime'");
    target.tv_sendway = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_sendway, "field 'tv_sendway'"), R.id.tv_flash_order_detail_sendway, "field 'tv_sendway'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_name, "field 'tv_name'"), R.id.tv_flash_order_detail_name, "field 'tv_name'");
    target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_phone, "field 'tv_phone'"), R.id.tv_flash_order_detail_phone, "field 'tv_phone'");
    target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_flash_order_detail_address, "field 'tv_address'"), R.id.tv_flash_order_detail_address, "field 'tv_address'");
    target.tv_deliver_timer = finder.castView(finder.findRequiredView(source, R.id.activity_order_detail_deliver_timer_textview, "field 'tv_deliver_timer'"), R.id.activity_order_detail_deliver_timer_textview, "field 'tv_deliver_timer'");
    target.tv_deliver_info = finder.castView(finder.findRequiredView(source, R.id.activity_order_deliver_textview, "field 'tv_deliver_info'"), R.id.activity_order_deliver_textview, "field 'tv_deliver_info'");
    target.deliverInfo = finder.castView(finder.findRequiredView(source, R.id.deliverInfo, "field 'deliverInfo'"), R.id.deliverInfo, "field 'deliverInfo'");
    target.billContent = finder.castView(finder.findRequiredView(source, R.id.tv_flash_billContent, "field 'billContent'"), R.id.tv_flash_billContent, "field 'billContent'");
    target.tv_download = finder.castView(finder.findRequiredView(source, R.id.tv_flash_fp_paper_download, "field 'tv_download'"), R.id.tv_flash_fp_paper_download, "field 'tv_download'");
    target.tv_sendemail = finder.castView(finder.findRequiredView(source, R.id.tv_flash_fp_paper_sendemail, "field 'tv_sendemail'"), R.id.tv_flash_fp_paper_sendemail, "field 'tv_sendemail'");
    target.billEmail = finder.castView(finder.findRequiredView(source, R.id.tv_flash_billEmail, "field 'billEmail'"), R.id.tv_flash_billEmail, "field 'billEmail'");
    target.billType = finder.castView(finder.findRequiredView(source, R.id.tv_flash_billType, "field 'billType'"), R.id.tv_flash_billType, "field 'billType'");
    target.billTitle = finder.castView(finder.findRequiredView(source, R.id.tv_flash_billTitle, "field 'billTitle'"), R.id.tv_flash_billTitle, "field 'billTitle'");
    target.billNumber = finder.castView(finder.findRequiredView(source, R.id.tv_flash_bill_number, "field 'billNumber'"), R.id.tv_flash_bill_number, "field 'billNumber'");
    target.billAddr = finder.castView(finder.findRequiredView(source, R.id.tv_flash_bill_addr, "field 'billAddr'"), R.id.tv_flash_bill_addr, "field 'billAddr'");
    target.billBankNum = finder.castView(finder.findRequiredView(source, R.id.tv_flash_bill_banknum, "field 'billBankNum'"), R.id.tv_flash_bill_banknum, "field 'billBankNum'");
    target.layoutTitle = finder.castView(finder.findRequiredView(source, R.id.rl_flash_layoutTitle, "field 'layoutTitle'"), R.id.rl_flash_layoutTitle, "field 'layoutTitle'");
    target.otherInfoDesc = finder.castView(finder.findRequiredView(source, R.id.rl_flash_otherInfoDesc, "field 'otherInfoDesc'"), R.id.rl_flash_otherInfoDesc, "field 'otherInfoDesc'");
    target.otherexpandImageView = finder.castView(finder.findRequiredView(source, R.id.iv_flash_otherexpand, "field 'otherexpandImageView'"), R.id.iv_flash_otherexpand, "field 'otherexpandImageView'");
    // examineLayout is declared as a plain View, so the found view is stored directly and needs no
    // castView step.
    target.examineLayout = finder.findRequiredView(source, R.id.examineLayout, "field 'examineLayout'");
    target.examineAllInfo = finder.castView(finder.findRequiredView(source, R.id.examineAllInfo, "field 'examineAllInfo'"), R.id.examineAllInfo, "field 'examineAllInfo'");
    target.examineAllInfoImage = finder.castView(finder.findRequiredView(source, R.id.examineAllInfoImage, "field 'examineAllInfoImage'"), R.id.examineAllInfoImage, "field 'examineAllInfoImage'");
    target.commonGoodsPrice = finder.castView(finder.findRequiredView(source, R.id.common_goods_all_price_tv, "field 'commonGoodsPrice'"), R.id.common_goods_all_price_tv, "field 'commonGoodsPrice'");
    target.commonGoodsNum = finder.castView(finder.findRequiredView(source, R.id.common_goods_num_tv, "field 'commonGoodsNum'"), R.id.common_goods_num_tv, "field 'commonGoodsNum'");
    target.commonGoodsYxjm = finder.castView(finder.findRequiredView(source, R.id.sell_price_text, "field 'commonGoodsYxjm'"), R.id.sell_price_text, "field 'commonGoodsYxjm'");
    target.commonGoodsVoucher = finder.castView(finder.findRequiredView(source, R.id.common_goods_voucher_tv, "field 'commonGoodsVoucher'"), R.id.common_goods_voucher_tv, "field 'commonGoodsVoucher'");
    target.commonGoodsAccount = finder.castView(finder.findRequiredView(source, R.id.pay_account_text, "field 'commonGoodsAccount'"), R.id.pay_account_text, "field 'commonGoodsAccount'");
    target.commonGoodsPayPrice = finder.castView(finder.findRequiredView(source, R.id.orderpayprice_text, "field 'commonGoodsPayPrice'"), R.id.orderpayprice_text, "field 'commonGoodsPayPrice'");
    // The caller must keep this object; it is the only way to clear these fields again.
    return unbinder;
  }

  /**
   * Overriding this lets a subclass return its own ActivityUnbinder subclass, for example one
   * whose clearFields also resets fields added by that subclass.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the bound activity from bind until unbind, and releases the field references in one
   * call.
   */
  protected static class ActivityUnbinder<T extends FlashSaleOrderDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, so a null target means the bindings are already cleared.
     */
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind is final, so the check-then-clear order cannot be bypassed; subclasses change the
     * clearing through clearFields instead.
     */
    @Override public final void unbind() {
      // A second unbind on the same object reaches this check with a null target and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared while the target is still referenced; nulling target first would leave
      // clearFields without an activity to work on.
      clearFields(target);
      // Dropping the reference both marks the unbinder as used and stops it from keeping the
      // activity reachable.
      this.target = null;
    }

    /**
     * Resets to null every field that bind assigned, in the same order, so after unbind the
     * activity holds no references to its views. A field added to bind must also be added here, or
     * it will keep its view after unbinding.
     */
    protected void clearFields(T target) {
      target.tv_orderstate = null;
      target.tv_orderid = null;
      target.tv_goodscnt = null;
      target.tv_goodsprice = null;
      target.tv_yf = null;
      target.tv_yxjm = null;
      target.tv_coupon = null;
      target.tv_orderprice = null;
      target.tv_payway = null;
      target.iv_redpacket = null;
      target.btn_print = null;
      target.lv_goods = null;
      target.rl_fail = null;
      target.sv_success = null;
      target.tv_sendtime = null;
      target.tv_accepttime = null;
      target.tv_sendway = null;
      target.tv_name = null;
      target.tv_phone = null;
      target.tv_address = null;
      target.tv_deliver_timer = null;
      target.tv_deliver_info = null;
      target.deliverInfo = null;
      target.billContent = null;
      target.tv_download = null;
      target.tv_sendemail = null;
      target.billEmail = null;
      target.billType = null;
      target.billTitle = null;
      target.billNumber = null;
      target.billAddr = null;
      target.billBankNum = null;
      target.layoutTitle = null;
      target.otherInfoDesc = null;
      target.otherexpandImageView = null;
      target.examineLayout = null;
      target.examineAllInfo = null;
      target.examineAllInfoImage = null;
      target.commonGoodsPrice = null;
      target.commonGoodsNum = null;
      target.commonGoodsYxjm = null;
      target.commonGoodsVoucher = null;
      target.commonGoodsAccount = null;
      target.commonGoodsPayPrice = null;
    }
  }
}
