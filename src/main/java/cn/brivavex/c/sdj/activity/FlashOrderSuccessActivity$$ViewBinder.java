/*
 * Binds the views and click handlers of the flash-sale order result screen onto a
 * FlashOrderSuccessActivity, and returns an Unbinder that can later undo this. bind looks up each
 * required view in the source, casts it into the matching activity field, and gives five views a
 * click listener that calls target.onViewClicked. It keeps those five views on the unbinder,
 * because the back-home and back-page views have no field on the activity and could not otherwise
 * have their listeners removed. unbind is meant to be called once: it clears the fields and
 * listeners, then drops the target.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

/**
 * Typed on T so that the same binder also serves subclasses of FlashOrderSuccessActivity, and each
 * one writes into the inherited fields.
 */
public class FlashOrderSuccessActivity$$ViewBinder<T extends FlashOrderSuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each view that gets a listener can be
    // stored on it as soon as it is found.
    FlashOrderSuccessUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from source; the quoted description only feeds
    // that error message and names the field that expected the view.
    view = finder.findRequiredView(source, R.id.iv_flash_sale_state, "field 'ivFlashSaleState'");
    // castView converts the found View to the declared type of the field, such as ImageView here,
    // and throws with the same description if the types don't match.
    target.ivFlashSaleState = finder.castView(view, R.id.iv_flash_sale_state, "field 'ivFlashSaleState'");
    view = finder.findRequiredView(source, R.id.tv_flash_sale_state, "field 'tvFlashSaleState'");
    target.tvFlashSaleState = finder.castView(view, R.id.tv_flash_sale_state, "field 'tvFlashSaleState'");
    view = finder.findRequiredView(source, R.id.tv_flash_paytime, "field 'tvFlashPaytime'");
    target.tvFlashPaytime = finder.castView(view, R.id.tv_flash_paytime, "field 'tvFlashPaytime'");
    view = finder.findRequiredView(source, R.id.btn_flash_order_print, "field 'btnFlashOrderPrint'");
    target.btnFlashOrderPrint = finder.castView(view, R.id.btn_flash_order_print, "field 'btnFlashOrderPrint'");
    view = finder.findRequiredView(source, R.id.order_success_pay_price, "field 'orderSuccessPayPrice'");
    target.orderSuccessPayPrice = finder.castView(view, R.id.order_success_pay_price, "field 'orderSuccessPayPrice'");
    view = finder.findRequiredView(source, R.id.tv_flash_shop_account_price, "field 'tvFlashShopAccountPrice'");
    target.tvFlashShopAccountPrice = finder.castView(view, R.id.tv_flash_shop_account_price, "field 'tvFlashShopAccountPrice'");
    view = finder.findRequiredView(source, R.id.tv_flash_shopcount, "field 'tvFlashShopcount'");
    target.tvFlashShopcount = finder.castView(view, R.id.tv_flash_shopcount, "field 'tvFlashShopcount'");
    view = finder.findRequiredView(source, R.id.tv_flash_source, "field 'tvFlashSource'");
    target.tvFlashSource = finder.castView(view, R.id.tv_flash_source, "field 'tvFlashSource'");
    view = finder.findRequiredView(source, R.id.tv_flash_send_name, "field 'tvFlashSendName'");
    target.tvFlashSendName = finder.castView(view, R.id.tv_flash_send_name, "field 'tvFlashSendName'");
    view = finder.findRequiredView(source, R.id.tv_flash_send_phone, "field 'tvFlashSendPhone'");
    target.tvFlashSendPhone = finder.castView(view, R.id.tv_flash_send_phone, "field 'tvFlashSendPhone'");
    view = finder.findRequiredView(source, R.id.tv_flash_send_address, "field 'tvFlashSendAddress'");
    target.tvFlashSendAddress = finder.castView(view, R.id.tv_flash_send_address, "field 'tvFlashSendAddress'");
    view = finder.findRequiredView(source, R.id.tv_flash_send_time, "field 'tvFlashSendTime'");
    target.tvFlashSendTime = finder.castView(view, R.id.tv_flash_send_time, "field 'tvFlashSendTime'");
    view = finder.findRequiredView(source, R.id.tv_flash_shop_desc, "field 'tvFlashShopDesc'");
    target.tvFlashShopDesc = finder.castView(view, R.id.tv_flash_shop_desc, "field 'tvFlashShopDesc'");
    // The description names both the field and onViewClicked, because this one view fills a field
    // and also takes a click handler.
    view = finder.findRequiredView(source, R.id.iv_flash_shop_redpacket, "field 'ivFlashShopRedpacket' and method 'onViewClicked'");
    target.ivFlashShopRedpacket = finder.castView(view, R.id.iv_flash_shop_redpacket, "field 'ivFlashShopRedpacket'");
    // Stored so that releaseViews can remove this listener after the field on the activity has
    // been cleared.
    unbinder.redpacketClickView = view;
    // The debouncing listener drops rapid repeat clicks; every listener in this method forwards
    // the clicked view to the same onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_flash_shop_gohome, "field 'ivFlashShopGohome' and method 'onViewClicked'");
    target.ivFlashShopGohome = finder.castView(view, R.id.iv_flash_shop_gohome, "field 'ivFlashShopGohome'");
    unbinder.gohomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_flash_sale_order_success, "field 'svFlashSaleOrderSuccess'");
    target.svFlashSaleOrderSuccess = finder.castView(view, R.id.sv_flash_sale_order_success, "field 'svFlashSaleOrderSuccess'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'titleMoreTv' and method 'onViewClicked'");
    target.titleMoreTv = finder.castView(view, R.id.title_right_tv, "field 'titleMoreTv'");
    unbinder.titleMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view only takes a click handler and is assigned to no field, so the stored reference is
    // the only way to reach it later.
    view = finder.findRequiredView(source, R.id.order_success_back_home_btn, "method 'onViewClicked'");
    unbinder.backHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_page_btn, "method 'onViewClicked'");
    unbinder.backPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind when the views go away.
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own unbinder subclass, for example one
   * whose releaseViews also clears extra bindings.
   */
  protected FlashOrderSuccessUnbinder<T> createUnbinder(T target) {
    return new FlashOrderSuccessUnbinder<T>(target);
  }

  /**
   * Owns the undo side of bind: it holds the target and the five views that got listeners until
   * unbind runs.
   */
  protected static class FlashOrderSuccessUnbinder<T extends FlashOrderSuccessActivity> implements Unbinder {
    /**
     * Set to null once unbind finishes, which marks the bindings as cleared.
     */
    private T target;

    /**
     * The five views below are the ones given click listeners in bind, kept only so that those
     * listeners can be detached.
     */
    View redpacketClickView;

    View gohomeClickView;

    View titleMoreClickView;

    View backHomeClickView;

    View backPageClickView;

    protected FlashOrderSuccessUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of running releaseViews on a target that has
      // already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Cleared after releaseViews so the unbinder no longer refers to the activity.
      this.target = null;
    }

    /**
     * Nulls every bound field on the activity and sets each stored click listener to null, so the
     * views stop holding listeners that point back at the activity.
     */
    protected void releaseViews(T target) {
      target.ivFlashSaleState = null;
      target.tvFlashSaleState = null;
      target.tvFlashPaytime = null;
      target.btnFlashOrderPrint = null;
      target.orderSuccessPayPrice = null;
      target.tvFlashShopAccountPrice = null;
      target.tvFlashShopcount = null;
      target.tvFlashSource = null;
      target.tvFlashSendName = null;
      target.tvFlashSendPhone = null;
      target.tvFlashSendAddress = null;
      target.tvFlashSendTime = null;
      target.tvFlashShopDesc = null;
      redpacketClickView.setOnClickListener(null);
      target.ivFlashShopRedpacket = null;
      gohomeClickView.setOnClickListener(null);
      target.ivFlashShopGohome = null;
      target.svFlashSaleOrderSuccess = null;
      titleMoreClickView.setOnClickListener(null);
      target.titleMoreTv = null;
      backHomeClickView.setOnClickListener(null);
      backPageClickView.setOnClickListener(null);
    }
  }
}
