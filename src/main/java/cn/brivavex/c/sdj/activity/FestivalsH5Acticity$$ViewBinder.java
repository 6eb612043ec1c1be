/*
 * Binds the activity's web view and back button to its fields by resource id and returns an
 * unbinder that sets those fields back to null. Each unbinder works once: the first unbind clears
 * the fields, and a second unbind throws.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.app.webview.ProgressWebView;

public class FestivalsH5Acticity$$ViewBinder<T extends FestivalsH5Acticity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given field description if the id is not in the inflated
    // layout, so both views must exist there.
    view = finder.findRequiredView(source, R.id.festivals_h5_webview, "field 'festivalsH5Webview'");
    target.festivalsH5Webview = finder.castView(view, R.id.festivals_h5_webview, "field 'festivalsH5Webview'");
    view = finder.findRequiredView(source, R.id.back_page_btn, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.back_page_btn, "field 'ivBack'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends FestivalsH5Acticity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also records whether the unbinder is still bound. It is set to null after clearing,
      // so a repeated unbind reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.festivalsH5Webview = null;
      target.ivBack = null;
    }
  }
}
