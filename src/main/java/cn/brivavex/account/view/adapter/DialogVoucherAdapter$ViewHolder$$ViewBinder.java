/*
 * Binds the five text views of a DialogVoucherAdapter row to the holder's fields and provides the
 * matching release. bind looks up each id in the source, casts it to the field's declared type and
 * stores it. It then returns an unbinder that keeps the target until unbind nulls all five fields.
 * The fields stay set from bind until unbind, and each unbinder can unbind once.
 */
package cn.brivavex.account.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class DialogVoucherAdapter$ViewHolder$$ViewBinder<T extends DialogVoucherAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    DialogVoucherUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required. A layout missing one of these ids makes bind fail with the quoted
    // field name. A view whose type does not match its field fails the same way in castView.
    view = finder.findRequiredView(source, R.id.dialog_voucher_price, "field 'dialogVoucherPrice'");
    target.dialogVoucherPrice = finder.castView(view, R.id.dialog_voucher_price, "field 'dialogVoucherPrice'");
    view = finder.findRequiredView(source, R.id.dialog_voucher_detail, "field 'dialogVoucherDetail'");
    target.dialogVoucherDetail = finder.castView(view, R.id.dialog_voucher_detail, "field 'dialogVoucherDetail'");
    view = finder.findRequiredView(source, R.id.dialog_voucher_name, "field 'dialogVoucherName'");
    target.dialogVoucherName = finder.castView(view, R.id.dialog_voucher_name, "field 'dialogVoucherName'");
    view = finder.findRequiredView(source, R.id.dialog_voucher_valid_date_tv, "field 'dialogVoucherValidDateTv'");
    target.dialogVoucherValidDateTv = finder.castView(view, R.id.dialog_voucher_valid_date_tv, "field 'dialogVoucherValidDateTv'");
    view = finder.findRequiredView(source, R.id.dialog_voucher_category_name, "field 'dialogVoucherCategoryName'");
    target.dialogVoucherCategoryName = finder.castView(view, R.id.dialog_voucher_category_name, "field 'dialogVoucherCategoryName'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return a different unbinder; bind hands back whatever this
   * creates.
   */
  protected DialogVoucherUnbinder<T> createUnbinder(T target) {
    return new DialogVoucherUnbinder<T>(target);
  }

  protected static class DialogVoucherUnbinder<T extends DialogVoucherAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected DialogVoucherUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind nulls target after clearing, so a repeat call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Clears exactly the fields bind set, so the holder no longer references the row's views.
     */
    protected void clearFields(T target) {
      target.dialogVoucherPrice = null;
      target.dialogVoucherDetail = null;
      target.dialogVoucherName = null;
      target.dialogVoucherValidDateTv = null;
      target.dialogVoucherCategoryName = null;
    }
  }
}
