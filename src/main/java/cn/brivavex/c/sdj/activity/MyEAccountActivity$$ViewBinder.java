/*
 * Connects MyEAccountActivity's fields to views in its layout and routes clicks on three of those
 * views to the activity's onViewClicked. bind looks up each view by id and stores it in the
 * target's field. It also records the three clickable views in a ViewBinderUnbinder. Calling
 * unbind on that object later nulls the fields and detaches the listeners, and it may be called
 * only once.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyEAccountActivity$$ViewBinder<T extends MyEAccountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the layout, and castView throws when the
    // view is not of the field's type; the strings are the descriptions those errors report.
    target.accountBalaceValueTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.account_balace_value_textview, "field 'accountBalaceValueTv'"), R.id.account_balace_value_textview, "field 'accountBalaceValueTv'");
    target.personAccountMoneyGridview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.person_account_money_gridview, "field 'personAccountMoneyGridview'"), R.id.person_account_money_gridview, "field 'personAccountMoneyGridview'");
    target.emptyGridView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_grid_view, "field 'emptyGridView'"), R.id.empty_grid_view, "field 'emptyGridView'");
    View view;
    // One lookup serves both the field and the click binding; the view is kept on the unbinder so
    // releaseViews can remove exactly this listener.
    view = (View) finder.findRequiredView(source, R.id.person_account_charge_btn, "field 'personAccountChargeBtn' and method 'onViewClicked'");
    target.personAccountChargeBtn = (Button) finder.castView(view, R.id.person_account_charge_btn, "field 'personAccountChargeBtn'");
    unbinder.chargeView = view;
    // Butter Knife's debouncing listener drops further clicks that arrive before its re-enable
    // step runs, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTV' and method 'onViewClicked'");
    target.titleRightTV = (TextView) finder.castView(view, R.id.title_right_tv, "field 'titleRightTV'");
    unbinder.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_detail_btn, "field 'accountDetailBtn' and method 'onViewClicked'");
    target.accountDetailBtn = (Button) finder.castView(view, R.id.account_detail_btn, "field 'accountDetailBtn'");
    unbinder.detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook that subclasses may override to supply their own unbinder subclass.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  protected static class ViewBinderUnbinder<T extends MyEAccountActivity> implements Unbinder {
    private T target;

    View chargeView;

    View titleView;

    View detailView;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every bound field and clears the three click listeners; it relies on bind having set
     * chargeView, titleView and detailView.
     */
    protected void releaseViews(T target) {
      target.accountBalaceValueTv = null;
      target.personAccountMoneyGridview = null;
      target.emptyGridView = null;
      chargeView.setOnClickListener(null);
      target.personAccountChargeBtn = null;
      titleView.setOnClickListener(null);
      target.titleRightTV = null;
      detailView.setOnClickListener(null);
      target.accountDetailBtn = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag, so a second unbind throws instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
