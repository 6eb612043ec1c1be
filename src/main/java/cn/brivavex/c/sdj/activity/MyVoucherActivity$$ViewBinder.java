/*
 * Connects MyVoucherActivity's annotated fields and click handler to its views and returns an
 * object that undoes that wiring. bind finds four required views by id in source and casts each
 * into the matching target field. For the two clickable views it keeps the view on the unbinder
 * and installs a debounced listener that forwards to target.onViewClicked. The returned unbinder
 * may be called once; it nulls the fields and detaches both listeners.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyVoucherActivity$$ViewBinder<T extends MyVoucherActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    MyVoucherActivity$$ViewBinder.MyVoucherUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so each of these views must exist in the layout.
    target.voucherRecyclerview = finder.castView((View) finder.findRequiredView(source, R.id.voucher_recyclerview, "field 'voucherRecyclerview'"), R.id.voucher_recyclerview, "field 'voucherRecyclerview'");
    target.voucherPromptTv = finder.castView((View) finder.findRequiredView(source, R.id.voucher_prompt_tv, "field 'voucherPromptTv'"), R.id.voucher_prompt_tv, "field 'voucherPromptTv'");
    view = (View) finder.findRequiredView(source, R.id.voucher_see_no_tv, "field 'voucherSeeNoTv' and method 'onViewClicked'");
    target.voucherSeeNoTv = finder.castView(view, R.id.voucher_see_no_tv, "field 'voucherSeeNoTv'");
    // Kept on the unbinder so unbindViews can detach the listener without reading the view back
    // from the target.
    unbinder.seeNoView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread's next
    // cycle, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.voucher_prompt_container, "field 'voucherPromptContainer' and method 'onViewClicked'");
    target.voucherPromptContainer = finder.castView(view, R.id.voucher_prompt_container, "field 'voucherPromptContainer'");
    unbinder.promptContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder subclass with extra cleanup.
   */
  protected MyVoucherUnbinder<T> createUnbinder(T target) {
    return new MyVoucherUnbinder<T>(target);
  }

  protected static class MyVoucherUnbinder<T extends MyVoucherActivity> implements Unbinder {
    private T target;

    View seeNoView;

    View promptContainerView;

    protected MyVoucherUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.voucherRecyclerview = null;
      target.voucherPromptTv = null;
      seeNoView.setOnClickListener(null);
      target.voucherSeeNoTv = null;
      promptContainerView.setOnClickListener(null);
      target.voucherPromptContainer = null;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
