/*
 * Looks up the views of a CaptureActivity by resource id and assigns them to the activity's public
 * fields, then clears those fields again through the returned unbinder. bind finds each view with
 * findRequiredView, casts it with castView wherever the field is narrower than View, and returns
 * the unbinder that createUnbinder made for the same target. The unbinder keeps the target until
 * unbind, which nulls the same seventeen fields and then drops its reference, so each unbinder
 * works once.
 */
package cn.brivavex.c.sdj.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. Butter Knife's findRequiredView throws when the
    // id is absent, so bind then returns nothing and the fields assigned so far stay set.
    CaptureActivityUnbinder<T> unbinder = createUnbinder(target);
    target.capture_scan_framelayout = finder.castView(finder.findRequiredView(source, R.id.capture_scan_framelayout, "field 'capture_scan_framelayout'"), R.id.capture_scan_framelayout, "field 'capture_scan_framelayout'");
    // view_focus is declared as a plain View, so it is the one field assigned without castView.
    target.view_focus = finder.findRequiredView(source, R.id.view_focus, "field 'view_focus'");
    // The field name and the id differ here; the quoted description names the field and is only
    // used in the message for a missing or mistyped view.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.title_content, "field 'tv_title'"), R.id.title_content, "field 'tv_title'");
    target.tv_clean = finder.castView(finder.findRequiredView(source, R.id.capture_clean_shopping_cart_tv, "field 'tv_clean'"), R.id.capture_clean_shopping_cart_tv, "field 'tv_clean'");
    target.img_clean = finder.castView(finder.findRequiredView(source, R.id.capture_clean_shopping_cart_iamge, "field 'img_clean'"), R.id.capture_clean_shopping_cart_iamge, "field 'img_clean'");
    target.fl_scan_code = finder.castView(finder.findRequiredView(source, R.id.fl_scan_code, "field 'fl_scan_code'"), R.id.fl_scan_code, "field 'fl_scan_code'");
    target.lv_goods = finder.castView(finder.findRequiredView(source, R.id.capture_goods_listview, "field 'lv_goods'"), R.id.capture_goods_listview, "field 'lv_goods'");
    target.tv_price = finder.castView(finder.findRequiredView(source, R.id.capture_total_price_tv, "field 'tv_price'"), R.id.capture_total_price_tv, "field 'tv_price'");
    target.tv_yh_price = finder.castView(finder.findRequiredView(source, R.id.capture_total_yh_price_tv, "field 'tv_yh_price'"), R.id.capture_total_yh_price_tv, "field 'tv_yh_price'");
    target.btn_charge = finder.castView(finder.findRequiredView(source, R.id.capture_charge_price_btn, "field 'btn_charge'"), R.id.capture_charge_price_btn, "field 'btn_charge'");
    target.rl_empty = finder.castView(finder.findRequiredView(source, R.id.capture_nogoods_rl, "field 'rl_empty'"), R.id.capture_nogoods_rl, "field 'rl_empty'");
    target.nogoods_imageview = finder.castView(finder.findRequiredView(source, R.id.capture_nogoods_imageview, "field 'nogoods_imageview'"), R.id.capture_nogoods_imageview, "field 'nogoods_imageview'");
    target.iv_back = finder.castView(finder.findRequiredView(source, R.id.back_page_btn, "field 'iv_back'"), R.id.back_page_btn, "field 'iv_back'");
    target.nogoods_textview = finder.castView(finder.findRequiredView(source, R.id.capture_nogoods_textview, "field 'nogoods_textview'"), R.id.capture_nogoods_textview, "field 'nogoods_textview'");
    target.changeInput = finder.castView(finder.findRequiredView(source, R.id.capture_shopping_cart_chage_input_iamge, "field 'changeInput'"), R.id.capture_shopping_cart_chage_input_iamge, "field 'changeInput'");
    target.shopcartNumTv = finder.castView(finder.findRequiredView(source, R.id.capture_shopingcart_num_tv, "field 'shopcartNumTv'"), R.id.capture_shopingcart_num_tv, "field 'shopcartNumTv'");
    target.shopcartHuodongTv = finder.castView(finder.findRequiredView(source, R.id.capture_shop_cart_huodong_tv, "field 'shopcartHuodongTv'"), R.id.capture_shop_cart_huodong_tv, "field 'shopcartHuodongTv'");
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can return its own unbinder subclass with extra
   * cleanup.
   */
  protected CaptureActivityUnbinder<T> createUnbinder(T target) {
    return new CaptureActivityUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
   */
  protected static class CaptureActivityUnbinder<T extends CaptureActivity> implements Unbinder {
    private T target;

    protected CaptureActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same instance throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are nulled through the stored target before the reference is dropped, because
      // clearBindings needs it.
      clearBindings(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigns; a field added to bind must also be cleared here.
     */
    protected void clearBindings(T target) {
      target.capture_scan_framelayout = null;
      target.view_focus = null;
      target.tv_title = null;
      target.tv_clean = null;
      target.img_clean = null;
      target.fl_scan_code = null;
      target.lv_goods = null;
      target.tv_price = null;
      target.tv_yh_price = null;
      target.btn_charge = null;
      target.rl_empty = null;
      target.nogoods_imageview = null;
      target.iv_back = null;
      target.nogoods_textview = null;
      target.changeInput = null;
      target.shopcartNumTv = null;
      target.shopcartHuodongTv = null;
    }
  }
}
