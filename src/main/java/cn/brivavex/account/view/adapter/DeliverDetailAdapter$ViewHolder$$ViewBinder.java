/*
 * Connects the six route-row views of a DeliverDetailAdapter holder to its fields and later clears
 * them. bind finds each id in the source view, casts it where the field is narrower than View,
 * stores it on the target, and returns an unbinder that holds that target. Calling unbind on that
 * unbinder nulls the same six fields, and it works only once.
 */
package cn.brivavex.account.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class DeliverDetailAdapter$ViewHolder$$ViewBinder<T extends DeliverDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so the row layout
    // must contain every one of these ids. The top and bottom line fields are plain View and need
    // no cast.
    view = finder.findRequiredView(source, R.id.icon_top_line, "field 'iconTopLine'");
    target.iconTopLine = view;
    view = finder.findRequiredView(source, R.id.iv_route_icon, "field 'ivRouteIcon'");
    target.ivRouteIcon = finder.castView(view, R.id.iv_route_icon, "field 'ivRouteIcon'");
    view = finder.findRequiredView(source, R.id.icon_bottom_line, "field 'iconBottomLine'");
    target.iconBottomLine = view;
    view = finder.findRequiredView(source, R.id.tv_route_info, "field 'tvRouteInfo'");
    target.tvRouteInfo = finder.castView(view, R.id.tv_route_info, "field 'tvRouteInfo'");
    view = finder.findRequiredView(source, R.id.tv_route_time, "field 'tvRouteTime'");
    target.tvRouteTime = finder.castView(view, R.id.tv_route_time, "field 'tvRouteTime'");
    view = finder.findRequiredView(source, R.id.ll_bottom_line, "field 'llBottomLine'");
    target.llBottomLine = finder.castView(view, R.id.ll_bottom_line, "field 'llBottomLine'");
    return unbinder;
  }

  /**
   * Protected hook: bind returns whatever this creates, so a subclass can swap in its own
   * unbinder.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends DeliverDetailAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target reference is dropped after clearing, so a second unbind reaches this check and
      // throws instead of repeating silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.iconTopLine = null;
      target.ivRouteIcon = null;
      target.iconBottomLine = null;
      target.tvRouteInfo = null;
      target.tvRouteTime = null;
      target.llBottomLine = null;
    }
  }
}
