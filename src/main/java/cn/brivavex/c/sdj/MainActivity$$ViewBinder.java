/*
 * Wires MainActivity's views for ButterKnife: bind finds each required view in the source, casts
 * it into the matching target field, and puts debouncing click listeners on the three tab
 * containers, all routed to onViewClicked. The unbinder it returns keeps those three clickable
 * views so unbind can detach their listeners and null every field. bind must come before unbind,
 * and unbind works only once; a second call throws.
 */
package cn.brivavex.c.sdj;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // missing view stops binding at once.
    view = finder.findRequiredView(source, R.id.home_page_view, "field 'homePageView'");
    target.homePageView = finder.castView(view, R.id.home_page_view, "field 'homePageView'");
    view = finder.findRequiredView(source, R.id.home_page_fl, "field 'homePageFl' and method 'onViewClicked'");
    target.homePageFl = finder.castView(view, R.id.home_page_fl, "field 'homePageFl'");
    unbinder.homePageFlView = view;
    // DebouncingOnClickListener ignores clicks that follow an accepted one too quickly, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // All three tabs share one handler, which tells them apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.shoping_cart_page_view, "field 'shopingCartPageView'");
    target.shopingCartPageView = finder.castView(view, R.id.shoping_cart_page_view, "field 'shopingCartPageView'");
    view = finder.findRequiredView(source, R.id.has_product_num_sign, "field 'hasProductNumSign'");
    target.hasProductNumSign = finder.castView(view, R.id.has_product_num_sign, "field 'hasProductNumSign'");
    view = finder.findRequiredView(source, R.id.shop_cart_page_rl, "field 'shopCartPageRl' and method 'onViewClicked'");
    target.shopCartPageRl = finder.castView(view, R.id.shop_cart_page_rl, "field 'shopCartPageRl'");
    unbinder.shopCartPageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.person_center_page_view, "field 'personCenterPageView'");
    target.personCenterPageView = finder.castView(view, R.id.person_center_page_view, "field 'personCenterPageView'");
    view = finder.findRequiredView(source, R.id.person_center_page_fl, "field 'personCenterPageFl' and method 'onViewClicked'");
    target.personCenterPageFl = finder.castView(view, R.id.person_center_page_fl, "field 'personCenterPageFl'");
    unbinder.personCenterPageFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_main_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_main_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.title_content, "field 'titleContent'");
    target.titleContent = finder.castView(view, R.id.title_content, "field 'titleContent'");
    view = finder.findRequiredView(source, R.id.back_page_btn, "field 'backPageBtn'");
    target.backPageBtn = finder.castView(view, R.id.back_page_btn, "field 'backPageBtn'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind; a null target marks the bindings as already cleared.
   */
  protected static class ActivityUnbinder<T extends MainActivity> implements Unbinder {
    private T target;
    View homePageFlView;

    View shopCartPageRlView;

    View personCenterPageFlView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Listeners are cleared through the saved views rather than the target fields, and each field
     * is nulled so the activity no longer holds its views.
     */
    protected void unbindViews(T target) {
      target.homePageView = null;
      homePageFlView.setOnClickListener(null);
      target.homePageFl = null;
      target.shopingCartPageView = null;
      target.hasProductNumSign = null;
      shopCartPageRlView.setOnClickListener(null);
      target.shopCartPageRl = null;
      target.personCenterPageView = null;
      personCenterPageFlView.setOnClickListener(null);
      target.personCenterPageFl = null;
      target.flContent = null;
      target.titleContent = null;
      target.backPageBtn = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Guards against a second unbind; target is nulled only after unbindViews has finished.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }
  }
}
