/*
 * Connects FlashSaleShopActivity's view fields to the views in its layout, and later detaches
 * them. bind looks up fifteen views by resource id, casts each one to its field's declared type
 * and stores it on the target. It then returns a ViewUnbinder that holds that target. Calling
 * unbind on that object nulls the same fifteen fields and drops its reference, so it works once
 * per bind.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

/**
 * The binder is generic over T, so a subclass of the activity reuses these same lookups without a
 * binder of its own.
 */
public class FlashSaleShopActivity$$ViewBinder<T extends FlashSaleShopActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first and returned last. It comes from the overridable createUnbinder,
    // so a subclass binder can return an unbinder that clears more fields.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when source has no view with this
    // id, so every id here must exist in the inflated layout. The single view variable is reused
    // for each lookup.
    view = finder.findRequiredView(source, R.id.flashsale_shop_iv_empty_image, "field 'iv_flashsale_shop_iv_empty'");
    // castView casts to the field's type, which is inferred from the assignment. A view of an
    // incompatible class in the layout therefore fails at bind time rather than at first use.
    target.iv_flashsale_shop_iv_empty = finder.castView(view, R.id.flashsale_shop_iv_empty_image, "field 'iv_flashsale_shop_iv_empty'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_into_scancode, "field 'btn_scancode'");
    target.btn_scancode = finder.castView(view, R.id.flashsale_shop_into_scancode, "field 'btn_scancode'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.flashsale_shop_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.flashsale_point_group, "field 'pointGroup'");
    target.pointGroup = finder.castView(view, R.id.flashsale_point_group, "field 'pointGroup'");
    view = finder.findRequiredView(source, R.id.iv_flash_sale_ad_default, "field 'iv_flash_sale_ad_default'");
    target.iv_flash_sale_ad_default = finder.castView(view, R.id.iv_flash_sale_ad_default, "field 'iv_flash_sale_ad_default'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.flashsale_shop_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_getlocation, "field 'btn_getlocation'");
    target.btn_getlocation = finder.castView(view, R.id.flashsale_shop_getlocation, "field 'btn_getlocation'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_empty, "field 'flashsale_shop_empty'");
    target.flashsale_shop_empty = finder.castView(view, R.id.flashsale_shop_empty, "field 'flashsale_shop_empty'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_into_scancode_btn, "field 'btn_into_scancode'");
    target.btn_into_scancode = finder.castView(view, R.id.flashsale_shop_into_scancode_btn, "field 'btn_into_scancode'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_bootom_ll, "field 'bottomll'");
    target.bottomll = finder.castView(view, R.id.flashsale_shop_bootom_ll, "field 'bottomll'");
    view = finder.findRequiredView(source, R.id.flashsale_shop_list_rl, "field 'rl_shop_list'");
    target.rl_shop_list = finder.castView(view, R.id.flashsale_shop_list_rl, "field 'rl_shop_list'");
    view = finder.findRequiredView(source, R.id.back_page_btn, "field 'back_page_btn'");
    target.back_page_btn = finder.castView(view, R.id.back_page_btn, "field 'back_page_btn'");
    view = finder.findRequiredView(source, R.id.title_content, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_content, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_more_textview, "field 'tv_scan_intoshop'");
    target.tv_scan_intoshop = finder.castView(view, R.id.title_more_textview, "field 'tv_scan_intoshop'");
    view = finder.findRequiredView(source, R.id.rl_flashsale_shop_empty, "field 'rlFlashsaleShopEmpty'");
    target.rlFlashsaleShopEmpty = finder.castView(view, R.id.rl_flashsale_shop_empty, "field 'rlFlashsaleShopEmpty'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target from bind until unbind, and is the only state the unbinder keeps.
   */
  protected static class ViewUnbinder<T extends FlashSaleShopActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null below after the first call clears
      // the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * This is protected and separate from unbind, so a subclass can null extra fields while unbind
     * stays final and keeps the once-only check.
     */
    protected void clearBindings(T target) {
      target.iv_flashsale_shop_iv_empty = null;
      target.btn_scancode = null;
      target.viewPager = null;
      target.pointGroup = null;
      target.iv_flash_sale_ad_default = null;
      target.listView = null;
      target.btn_getlocation = null;
      target.flashsale_shop_empty = null;
      target.btn_into_scancode = null;
      target.bottomll = null;
      target.rl_shop_list = null;
      target.back_page_btn = null;
      target.tv_title = null;
      target.tv_scan_intoshop = null;
      target.rlFlashsaleShopEmpty = null;
    }
  }
}
