/*
 * Connects each view field of a HomeFragment to the view with the matching id in the given source.
 * Clicks on the location row, the scan button and the coupon block all go to the fragment's
 * onViewClicked through debouncing listeners. bind returns a BindingUnbinder that keeps those
 * three clickable views so their listeners can be removed later. Its unbind clears every field
 * bind assigned and works only once: it nulls its target and throws on a second call.
 */
package cn.brivavex.c.sdj.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.convenientbanner.ConvenientBanner;
import cn.brivavex.c.sdj.view.RefreshScrollView;

/**
 * T lets one binder serve HomeFragment and any subclass, because every field is assigned through
 * the typed target.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any listener is attached, so each clickable view can be recorded
    // on it as soon as it is wired.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.homeViewpager = finder.castView(finder.findRequiredView(source, R.id.home_viewpager, "field 'homeViewpager'"), R.id.home_viewpager, "field 'homeViewpager'");
    target.homeRl = finder.castView(finder.findRequiredView(source, R.id.home_rl, "field 'homeRl'"), R.id.home_rl, "field 'homeRl'");
    // findRequiredView throws, naming this field and method, when the id is missing, so every id
    // used here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
    target.rlLocation = finder.castView(view, R.id.rl_location, "field 'rlLocation'");
    // The view is kept on the unbinder because unbindViews removes the listener through this
    // reference; target.rlLocation itself is nulled at that point.
    unbinder.locationView = view;
    // The debouncing wrapper collapses rapid repeat taps and passes the tapped view on;
    // onViewClicked then picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocationShop = finder.castView(finder.findRequiredView(source, R.id.tv_location_shop, "field 'tvLocationShop'"), R.id.tv_location_shop, "field 'tvLocationShop'");
    target.tvHomeConponMoney = finder.castView(finder.findRequiredView(source, R.id.tv_home_conpon_money, "field 'tvHomeConponMoney'"), R.id.tv_home_conpon_money, "field 'tvHomeConponMoney'");
    view = finder.findRequiredView(source, R.id.btn_home_scan_code, "field 'btnHomeScanCode' and method 'onViewClicked'");
    target.btnHomeScanCode = finder.castView(view, R.id.btn_home_scan_code, "field 'btnHomeScanCode'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvHomeActiviteGoods = finder.castView(finder.findRequiredView(source, R.id.rcv_home_activite_goods, "field 'rcvHomeActiviteGoods'"), R.id.rcv_home_activite_goods, "field 'rcvHomeActiviteGoods'");
    view = finder.findRequiredView(source, R.id.rl_home_coupon_active, "field 'rlHomeCouponActive' and method 'onViewClicked'");
    target.rlHomeCouponActive = finder.castView(view, R.id.rl_home_coupon_active, "field 'rlHomeCouponActive'");
    unbinder.couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlActive = finder.castView(finder.findRequiredView(source, R.id.rl_active, "field 'rlActive'"), R.id.rl_active, "field 'rlActive'");
    target.rshSvHomeContainer = finder.castView(finder.findRequiredView(source, R.id.rsh_sv_home_container, "field 'rshSvHomeContainer'"), R.id.rsh_sv_home_container, "field 'rshSvHomeContainer'");
    target.llHomeContainer = finder.castView(finder.findRequiredView(source, R.id.ll_home_container, "field 'llHomeContainer'"), R.id.ll_home_container, "field 'llHomeContainer'");
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can return its own unbinder type.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind, plus the three views whose click listeners must be
   * detached.
   */
  protected static class BindingUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View locationView;

    View scanView;

    View couponView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Detaches the three click listeners and nulls every field that bind set, so the fragment no
     * longer holds views from a torn-down layout.
     */
    protected void unbindViews(T target) {
      target.homeViewpager = null;
      target.homeRl = null;
      locationView.setOnClickListener(null);
      target.rlLocation = null;
      target.tvLocationShop = null;
      target.tvHomeConponMoney = null;
      scanView.setOnClickListener(null);
      target.btnHomeScanCode = null;
      target.rcvHomeActiviteGoods = null;
      couponView.setOnClickListener(null);
      target.rlHomeCouponActive = null;
      target.rlActive = null;
      target.rshSvHomeContainer = null;
      target.llHomeContainer = null;
    }

    /**
     * unbind is final, so the single-use check always runs; subclasses change only unbindViews.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Nulling the target after unbindViews makes a repeat call throw instead of clearing views
      // twice.
      this.target = null;
    }
  }
}
