/*
 * Connects SuggestionActivity to its layout: bind finds the feedback EditText and the submit
 * button in the source by id, stores the text field on the activity, and routes button clicks to
 * onViewClicked. The returned unbinder keeps the activity and the button, so unbind can later null
 * the field and detach the click listener. bind must run before the activity touches
 * etSuggestionContent.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class SuggestionActivity$$ViewBinder<T extends SuggestionActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SuggestionUnbinder<T> unbinder = createUnbinder(target);

    target.etSuggestionContent = finder.castView((View)finder.findRequiredView(source, R.id.et_suggestion_content, "field 'etSuggestionContent'"), R.id.et_suggestion_content, "field 'etSuggestionContent'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_suggestion_sub, "method 'onViewClicked'");
    // The button is kept on the unbinder because the activity has no field for it, and unbindViews
    // needs it to clear the listener.
    unbinder.submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

    return unbinder;
  }
  protected SuggestionUnbinder<T> createUnbinder(T target) {
    return new SuggestionUnbinder<T>(target);
  }
  protected static class SuggestionUnbinder<T extends SuggestionActivity> implements Unbinder {
    private T target;

    View submitButton;

    protected SuggestionUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.etSuggestionContent = null;
      submitButton.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
