/*
 * Binds the scan activity's three view fields to their views in the inflated layout and clears
 * them again. bind looks up each required id, casts the view to the field's type and assigns it.
 * It then returns an unbinder that holds the activity until unbind nulls the same fields.
 */
package cn.brivavex.c.sdj.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class FlashScanCodeEnterShopActivity$$ViewBinder<T extends FlashScanCodeEnterShopActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
      // The unbinder comes from an overridable factory method, so a subclass binder can supply its
      // own unbinder type.
      ShopActivityUnbinder unbinder = createUnbinder(target);

      // findRequiredView fails when the id is absent from the source; the quoted field name is the
      // description used in that failure.
      target.viewfinderView = finder.castView(finder.findRequiredView(source, R.id.flashshop_viewfinder_view, "field \'" +
              "viewfinderView" + "\'"), R.id.flashshop_viewfinder_view, "field \'" +
              "viewfinderView" + "\'");
      target.surfaceView = finder.castView(finder.findRequiredView(source, R.id.flashshop_preview_view, "field \'" +
              "surfaceView" + "\'"), R.id.flashshop_preview_view, "field \'" +
              "surfaceView" + "\'");
      target.iv_back = finder.castView(finder.findRequiredView(source, R.id.back_page_btn, "field \'" +
              "iv_back" + "\'"), R.id.back_page_btn, "field \'" +
              "iv_back" + "\'");

      return unbinder;
    }

    protected ShopActivityUnbinder<T> createUnbinder(T target) {
      return new ShopActivityUnbinder(target);
    }

    protected static class ShopActivityUnbinder<T extends FlashScanCodeEnterShopActivity> implements Unbinder {
      private T target;

      protected ShopActivityUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // The target is dropped after the first unbind, so a second call throws here instead of
        // touching an activity that may already be gone.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearBindings(this.target);
        this.target = null;
      }

      protected void clearBindings(T target) {
          target.viewfinderView = null;
          target.surfaceView = null;
          target.iv_back = null;
      }
    }
}
