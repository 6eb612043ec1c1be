/*
 * Connects a ModifyPayPswdActivity to its layout. bind looks up three required views by id, casts
 * them into the activity's fields, and routes clicks on the reset-password text to onViewClicked.
 * The returned unbinder keeps that clicked view so unbind can remove its listener before the
 * fields are cleared.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class ModifyPayPswdActivity$$ViewBinder<T extends cn.brivavex.c.sdj.activity.ModifyPayPswdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ModifyPayPswdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.set_pswd_tip_tv, "field 'setPswdTipTv'");
    target.setPswdTipTv = finder.castView(view, R.id.set_pswd_tip_tv, "field 'setPswdTipTv'");
    view = finder.findRequiredView(source, R.id.set_pswd_one_piv, "field 'setPswdOnePiv'");
    target.setPswdOnePiv = finder.castView(view, R.id.set_pswd_one_piv, "field 'setPswdOnePiv'");
    view = finder.findRequiredView(source, R.id.reset_pay_pswd_tv, "field 'resetPayPswdTv' and method 'onViewClicked'");
    target.resetPayPswdTv = finder.castView(view, R.id.reset_pay_pswd_tv, "field 'resetPayPswdTv'");
    // The view is kept on the unbinder because the target field is nulled on unbind, yet the
    // listener still has to be detached from this view.
    unbinder.viewResetPayPswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected ModifyPayPswdUnbinder<T> createUnbinder(T target) {
    return new ModifyPayPswdUnbinder<T>(target);
  }

  protected static class ModifyPayPswdUnbinder<T extends cn.brivavex.c.sdj.activity.ModifyPayPswdActivity> implements Unbinder {
    private T target;

    View viewResetPayPswd;

    protected ModifyPayPswdUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target was set to null by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.setPswdTipTv = null;
      target.setPswdOnePiv = null;
      viewResetPayPswd.setOnClickListener(null);
      target.resetPayPswdTv = null;
    }
  }
}
