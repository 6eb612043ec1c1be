/*
 * Binds the two views of the first password-entry screen, the tip text and the password input,
 * looking each up as a required view and casting it to its field type. No click handlers are bound
 * here; the screen wires its back button itself. The returned unbinder clears both fields on the
 * first unbind and throws if unbind is called again.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

public class SetPayPswdActivity$$ViewBinder<T extends SetPayPswdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.setPswdTipTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.set_pswd_tip_tv, "field 'setPswdTipTv'"), R.id.set_pswd_tip_tv, "field 'setPswdTipTv'");
    target.setPswdOnePiv = (PasswordInputView) finder.castView((View) finder.findRequiredView(source, R.id.set_pswd_one_piv, "field 'setPswdOnePiv'"), R.id.set_pswd_one_piv, "field 'setPswdOnePiv'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SetPayPswdActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only fields are cleared, since this binder attached no listeners.
     */
    protected void unbindViews(T target) {
      target.setPswdTipTv = null;
      target.setPswdOnePiv = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }
  }
}
