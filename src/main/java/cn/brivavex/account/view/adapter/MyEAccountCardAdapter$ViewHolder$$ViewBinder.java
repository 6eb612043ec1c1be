/*
 * Binds the card row views of MyEAccountCardAdapter.ViewHolder by resource id and returns an
 * Unbinder that clears them again. bind looks up each view and casts it in turn, and the Unbinder
 * can be used once.
 */
package cn.brivavex.account.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyEAccountCardAdapter$ViewHolder$$ViewBinder<T extends MyEAccountCardAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout that lacks any of the five ids fails here instead of
   * leaving a null field; source is the row view the holder passed in.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MyEAccountCardBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.card_item_ll, "field 'cardItemLl'");
    target.cardItemLl = finder.castView(view, R.id.card_item_ll, "field 'cardItemLl'");
    view = finder.findRequiredView(source, R.id.card_item_price_value_tv, "field 'cardItemPriceValueTv'");
    target.cardItemPriceValueTv = finder.castView(view, R.id.card_item_price_value_tv, "field 'cardItemPriceValueTv'");
    view = finder.findRequiredView(source, R.id.card_item_award_tv, "field 'cardItemAwardTv'");
    target.cardItemAwardTv = finder.castView(view, R.id.card_item_award_tv, "field 'cardItemAwardTv'");
    view = finder.findRequiredView(source, R.id.card_item_select_price_image, "field 'cardItemSelectPriceImage'");
    target.cardItemSelectPriceImage = finder.castView(view, R.id.card_item_select_price_image, "field 'cardItemSelectPriceImage'");
    // The field name framelay does not follow the id framelayout, so the description string names
    // the field and not the id.
    view = finder.findRequiredView(source, R.id.framelayout, "field 'framelay'");
    target.framelay = finder.castView(view, R.id.framelayout, "field 'framelay'");
    return unbinder;
  }

  protected MyEAccountCardBindingUnbinder<T> createUnbinder(T target) {
    return new MyEAccountCardBindingUnbinder<T>(target);
  }

  protected static class MyEAccountCardBindingUnbinder<T extends MyEAccountCardAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected MyEAccountCardBindingUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.cardItemLl = null;
      target.cardItemPriceValueTv = null;
      target.cardItemAwardTv = null;
      target.cardItemSelectPriceImage = null;
      target.framelay = null;
    }

    /**
     * A second call throws, because target is set to null after the first clearFields run.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
