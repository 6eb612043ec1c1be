/*
 * Binds the voucher activity's tab strip and pager fields to their views and clears them again.
 * bind looks up each required id, casts the view to the field's type and stores it. It then
 * returns an unbinder that holds the activity until unbind sets both fields to null.
 */
package cn.brivavex.c.sdj.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class FlashVoucherActivity$$ViewBinder<T extends FlashVoucherActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
      // The unbinder comes from an overridable factory method, so a subclass binder can return a
      // different unbinder.
      VoucherActivityUnbinder unbinder = createUnbinder(target);

      // findRequiredView fails when the id is missing from the source; the quoted field name is
      // the description used in that failure.
      target.flashSaleVoucherTab = finder.castView(finder.findRequiredView(source, R.id.flash_sale_voucher_tab, "field \'" +
              "flashSaleVoucherTab" + "\'"), R.id.flash_sale_voucher_tab, "field \'" +
              "flashSaleVoucherTab" + "\'");
      target.flashSaleVoucherVp = finder.castView(finder.findRequiredView(source, R.id.flash_sale_voucher_vp, "field \'" +
              "flashSaleVoucherVp" + "\'"), R.id.flash_sale_voucher_vp, "field \'" +
              "flashSaleVoucherVp" + "\'");

      return unbinder;
    }

    protected VoucherActivityUnbinder<T> createUnbinder(T target) {
      return new VoucherActivityUnbinder(target);
    }

    protected static class VoucherActivityUnbinder<T extends FlashVoucherActivity> implements Unbinder {
      private T target;

      protected VoucherActivityUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // The target is dropped after the first unbind, so a second call throws here.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearBindings(this.target);
        this.target = null;
      }

      protected void clearBindings(T target) {
          target.flashSaleVoucherTab = null;
          target.flashSaleVoucherVp = null;
      }
    }
}
