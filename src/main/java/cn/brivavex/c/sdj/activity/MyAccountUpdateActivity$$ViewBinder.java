/*
 * Wires MyAccountUpdateActivity's views and clicks through ButterKnife. bind looks up each
 * required view in source, stores the edit text and the two sex text views on the activity, and
 * routes clicks on five views to onViewClicked. The unbinder it returns keeps the clickable views
 * so that unbind can later drop their listeners and the activity's field references, and it can do
 * so only once.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyAccountUpdateActivity$$ViewBinder<T extends MyAccountUpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as it is bound.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.activity_my_account_update_input_editview, "field 'inputEditText'");
    target.inputEditText = finder.castView(view, R.id.activity_my_account_update_input_editview, "field 'inputEditText'");
    view = finder.findRequiredView(source, R.id.activity_my_account_update_sex_nan_textview, "field 'sexNanTextView' and method 'onViewClicked'");
    target.sexNanTextView = finder.castView(view, R.id.activity_my_account_update_sex_nan_textview, "field 'sexNanTextView'");
    // Kept on the unbinder because clearViews must remove this listener later.
    unbinder.sexNanView = view;
    // The debouncing listener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_my_account_update_sex_nv_textview, "field 'sexNvTextView' and method 'onViewClicked'");
    target.sexNvTextView = finder.castView(view, R.id.activity_my_account_update_sex_nv_textview, "field 'sexNvTextView'");
    unbinder.sexNvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: this view gets a listener and is recorded on the unbinder, but no
    // activity field is set.
    view = finder.findRequiredView(source, R.id.title_back_textview, "method 'onViewClicked'");
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_more_textview, "method 'onViewClicked'");
    unbinder.titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_page_btn, "method 'onViewClicked'");
    unbinder.backPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller holds this to undo every binding made above.
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can supply its own unbinder.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the activity until unbind, and a null activity marks the bindings as already cleared.
   */
  protected static class ActivityUnbinder<T extends MyAccountUpdateActivity> implements Unbinder {
    private T activity;

    View sexNanView;

    View sexNvView;

    View titleBackView;

    View titleMoreView;

    View backPageView;

    protected ActivityUnbinder(T activity) {
      this.activity = activity;
    }

    /**
     * Listeners are removed through the stored views, not the activity fields, since three of the
     * clicked views exist only here.
     */
    protected void clearViews(T activity) {
      activity.inputEditText = null;
      sexNanView.setOnClickListener(null);
      activity.sexNanTextView = null;
      sexNvView.setOnClickListener(null);
      activity.sexNvTextView = null;
      titleBackView.setOnClickListener(null);
      titleMoreView.setOnClickListener(null);
      backPageView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T activity = this.activity;
      // A second unbind call throws here instead of touching the views again.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(activity);
      // Cleared only after clearViews finishes, so an exception inside it leaves the unbinder
      // still bound.
      this.activity = null;
    }
  }
}
