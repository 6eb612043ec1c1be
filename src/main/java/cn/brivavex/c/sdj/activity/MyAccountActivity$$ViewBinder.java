/*
 * Connects a MyAccountActivity to its layout. bind looks up required views by id, stores four of
 * them in the activity's fields, and routes clicks on the name, sex, logout and back views to the
 * single onViewClicked(View), which tells them apart by id. Each clickable view is also kept on
 * the unbinder so unbind can remove its listener. The photo and account views get no listener.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyAccountActivity$$ViewBinder<T extends cn.brivavex.c.sdj.activity.MyAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MyAccountUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.my_photo, "field 'myPhoto'");
    target.myPhoto = finder.castView(view, R.id.my_photo, "field 'myPhoto'");
    view = finder.findRequiredView(source, R.id.my_name, "field 'myName' and method 'onViewClicked'");
    target.myName = finder.castView(view, R.id.my_name, "field 'myName'");
    unbinder.viewMyName = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_account, "field 'myAccount'");
    target.myAccount = finder.castView(view, R.id.my_account, "field 'myAccount'");
    view = finder.findRequiredView(source, R.id.my_sex, "field 'mySex' and method 'onViewClicked'");
    target.mySex = finder.castView(view, R.id.my_sex, "field 'mySex'");
    unbinder.viewMySex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout and back views are bound only for clicks. The activity has no fields for them, so
    // unbindViews clears only their listeners.
    view = finder.findRequiredView(source, R.id.login_out_btn, "method 'onViewClicked'");
    unbinder.viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_page_btn, "method 'onViewClicked'");
    unbinder.viewBackPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected MyAccountUnbinder<T> createUnbinder(T target) {
    return new MyAccountUnbinder<T>(target);
  }

  protected static class MyAccountUnbinder<T extends cn.brivavex.c.sdj.activity.MyAccountActivity> implements Unbinder {
    private T target;

    View viewMyName;

    View viewMySex;

    View viewLoginOut;

    View viewBackPage;

    protected MyAccountUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      // Listeners are removed through the views saved on the unbinder, which stay reachable while
      // the target's fields are being set to null.
      target.myPhoto = null;
      viewMyName.setOnClickListener(null);
      target.myName = null;
      target.myAccount = null;
      viewMySex.setOnClickListener(null);
      target.mySex = null;
      viewLoginOut.setOnClickListener(null);
      viewBackPage.setOnClickListener(null);
    }
  }
}
