/*
 * Binds the login screen's views into the activity's fields and sends clicks on five of them to
 * the activity's onViewClicked. It then returns an unbinder that undoes this work. bind looks up
 * each view by id through the Finder, casts it into the matching target field, and for each
 * clickable view stores the view in the ViewUnbinder and attaches a debouncing listener. The
 * unbinder holds the target until unbind, which removes the listeners and nulls the fields. A
 * second unbind throws.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded in it as soon
    // as it is bound.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the method, so a lookup failure message points to
    // both uses of this id.
    view = finder.findRequiredView(source, R.id.iv_login_back, "field 'ivLoginBack' and method 'onViewClicked'");
    target.ivLoginBack = finder.castView(view, R.id.iv_login_back, "field 'ivLoginBack'");
    // The view is kept here as well as in the target, so its listener can still be removed after
    // the target field has been nulled.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two input fields get no click listener, so the unbinder only has to null them and does
    // not store them.
    target.etLoginUser = finder.castView(finder.findRequiredView(source, R.id.et_login_user, "field 'etLoginUser'"), R.id.et_login_user, "field 'etLoginUser'");
    target.etLoginPassword = finder.castView(finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'"), R.id.et_login_password, "field 'etLoginPassword'");
    view = finder.findRequiredView(source, R.id.btn_login_send_check_number, "field 'btnLoginSendCheckNumber' and method 'onViewClicked'");
    target.btnLoginSendCheckNumber = finder.castView(view, R.id.btn_login_send_check_number, "field 'btnLoginSendCheckNumber'");
    unbinder.sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_customer_service_phone, "field 'tvLoginCustomerServicePhone' and method 'onViewClicked'");
    target.tvLoginCustomerServicePhone = finder.castView(view, R.id.tv_login_customer_service_phone, "field 'tvLoginCustomerServicePhone'");
    unbinder.serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLoginAllowProtocol = finder.castView(finder.findRequiredView(source, R.id.tv_login_allow_protocol, "field 'tvLoginAllowProtocol'"), R.id.tv_login_allow_protocol, "field 'tvLoginAllowProtocol'");
    view = finder.findRequiredView(source, R.id.tv_voice_verify, "field 'tvVoiceVerify' and method 'onViewClicked'");
    target.tvVoiceVerify = finder.castView(view, R.id.tv_voice_verify, "field 'tvVoiceVerify'");
    unbinder.voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass of this binder can supply its own ViewUnbinder
   * subclass.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View backView;

    View sendCodeView;

    View loginView;

    View serviceView;

    View voiceView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are removed through the saved views, not through the target fields, and the steps
     * follow the same order as bind.
     */
    protected void unbindViews(T target) {
      backView.setOnClickListener(null);
      target.ivLoginBack = null;
      target.etLoginUser = null;
      target.etLoginPassword = null;
      sendCodeView.setOnClickListener(null);
      target.btnLoginSendCheckNumber = null;
      loginView.setOnClickListener(null);
      target.btnLogin = null;
      serviceView.setOnClickListener(null);
      target.tvLoginCustomerServicePhone = null;
      target.tvLoginAllowProtocol = null;
      voiceView.setOnClickListener(null);
      target.tvVoiceVerify = null;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check makes a repeated unbind fail
      // loudly instead of dereferencing null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
