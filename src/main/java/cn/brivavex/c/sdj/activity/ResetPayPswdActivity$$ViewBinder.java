/*
 * Wires ResetPayPswdActivity's four annotated fields to views found by id in source and returns an
 * unbinder that reverses the wiring. The code field and tip view are only assigned. The get-code
 * view and verify button are also kept on the unbinder and given debounced listeners that forward
 * to target.onViewClicked. unbindViews detaches both listeners and nulls all four fields, and
 * unbind permits this only once.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class ResetPayPswdActivity$$ViewBinder<T extends ResetPayPswdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ResetPayPswdActivity$$ViewBinder.ResetPayPswdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.resetPswdTipTv = finder.castView((View) finder.findRequiredView(source, R.id.reset_pswd_tip_tv, ""), R.id.reset_pswd_tip_tv, "");
    // findRequiredView fails with an error naming the quoted field when the layout lacks this id.
    target.resetPswdCodeEt = finder.castView((View) finder.findRequiredView(source, R.id.reset_pswd_code_et, "field 'resetPswdCodeEt'"), R.id.reset_pswd_code_et, "field 'resetPswdCodeEt'");
    view = (View) finder.findRequiredView(source, R.id.reset_pswd_get_code_tv, "field 'resetPswdGetCodeTv' and method 'onViewClicked'");
    target.resetPswdGetCodeTv = finder.castView(view, R.id.reset_pswd_get_code_tv, "field 'resetPswdGetCodeTv'");
    // Stored so unbindViews can remove this view's listener.
    unbinder.getCodeView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread's next
    // cycle, so one double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.reset_pswd_verify_btn, "field 'resetPswdVerifyBtn' and method 'onViewClicked'");
    target.resetPswdVerifyBtn = finder.castView(view, R.id.reset_pswd_verify_btn, "field 'resetPswdVerifyBtn'");
    unbinder.verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected ResetPayPswdUnbinder<T> createUnbinder(T target) {
    return new ResetPayPswdUnbinder<T>(target);
  }

  protected static class ResetPayPswdUnbinder<T extends ResetPayPswdActivity> implements Unbinder {
    private T target;

    View getCodeView;

    View verifyView;

    protected ResetPayPswdUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.resetPswdTipTv = null;
      target.resetPswdCodeEt = null;
      getCodeView.setOnClickListener(null);
      target.resetPswdGetCodeTv = null;
      verifyView.setOnClickListener(null);
      target.resetPswdVerifyBtn = null;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
