/*
 * Binds and clears the single voucherPrice field of a MyVoucherAdapter.ViewHolder. bind finds the
 * required view by id in source, casts it, assigns it and returns a HolderUnbinder that later
 * nulls the field. The unbinder releases its holder on the first unbind, so a second unbind throws
 * IllegalStateException.
 */
package cn.brivavex.account.view.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyVoucherAdapter$ViewHolder$$ViewBinder<T extends MyVoucherAdapter.ViewHolder>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        target.voucherPrice = finder.castView(finder.findRequiredView(source, R.id.voucher_price, "field 'voucherPrice'"), R.id.voucher_price, "field 'voucherPrice'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears more fields.
     */
    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<T>(target);
    }

    protected static class HolderUnbinder<T extends MyVoucherAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.voucherPrice = null;
        }
    }
}
