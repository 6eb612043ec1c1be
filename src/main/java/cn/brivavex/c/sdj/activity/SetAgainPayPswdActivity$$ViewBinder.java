/*
 * Binds the views and click handlers of the confirm-password screen in the form of a ButterKnife
 * view binder. bind finds each required view in the source, casts it, and stores it on the
 * target's fields. It also routes clicks on the confirm and back buttons to the target's
 * onViewClicked through debouncing listeners. The returned unbinder keeps those two button views
 * so that unbind can later detach their listeners and clear the fields, and it allows only one
 * unbind.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

public class SetAgainPayPswdActivity$$ViewBinder<T extends SetAgainPayPswdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.setPswdTipTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.set_pswd_tip_tv, "field 'setPswdTipTv'"), R.id.set_pswd_tip_tv, "field 'setPswdTipTv'");
    target.setPswdOnePiv = (PasswordInputView) finder.castView((View) finder.findRequiredView(source, R.id.set_pswd_one_piv, "field 'setPswdOnePiv'"), R.id.set_pswd_one_piv, "field 'setPswdOnePiv'");
    view = (View) finder.findRequiredView(source, R.id.set_pay_pswd_btn, "field 'setPayPswdBtn' and method 'onViewClicked'");
    target.setPayPswdBtn = (Button) finder.castView(view, R.id.set_pay_pswd_btn, "field 'setPayPswdBtn'");
    // Kept here so unbindViews can remove this listener later, after the target's field has been
    // nulled.
    unbinder.payPswdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No field is assigned for the back button; only its click is bound.
    view = (View) finder.findRequiredView(source, R.id.back_page_btn, "method 'onViewClicked'");
    unbinder.backPageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SetAgainPayPswdActivity> implements Unbinder {
    private T target;

    View payPswdBtnView;

    View backPageBtnView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.setPswdTipTv = null;
      target.setPswdOnePiv = null;
      // The stored views, not the target's fields, are used to detach the listeners, because the
      // back button has no field.
      payPswdBtnView.setOnClickListener(null);
      target.setPayPswdBtn = null;
      backPageBtnView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }
  }
}
