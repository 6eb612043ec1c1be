/*
 * Binds ProtocolActivity's single web view field. bind looks up the required view by id in source,
 * casts it into activityProtocolWebview and returns an unbinder that clears that field. The
 * unbinder accepts one unbind call; a second throws IllegalStateException because its target
 * reference is already null.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ProtocolActivity$$ViewBinder.ProtocolUnbinder<T> unbinder = createUnbinder(target);
    // Fails with an error naming the field if source has no view with this id.
    target.activityProtocolWebview = finder.castView((View) finder.findRequiredView(source, R.id.activity_protocol_webview, "field 'activityProtocolWebview'"), R.id.activity_protocol_webview, "field 'activityProtocolWebview'");
    return unbinder;
  }

  protected ProtocolUnbinder<T> createUnbinder(T target) {
    return new ProtocolUnbinder<T>(target);
  }

  protected static class ProtocolUnbinder<T extends ProtocolActivity> implements Unbinder {
    private T target;

    protected ProtocolUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.activityProtocolWebview = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
