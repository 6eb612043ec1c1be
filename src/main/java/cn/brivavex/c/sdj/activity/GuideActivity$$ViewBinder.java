/*
 * Binds the guide activity's pager and indicator-dot container fields to their views and clears
 * them again. bind looks up each required id, casts the view to the field's type and stores it. It
 * then returns an unbinder that holds the activity until unbind sets both fields to null.
 */
package cn.brivavex.c.sdj.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
      // The unbinder comes from an overridable factory method, so a subclass binder can supply its
      // own type.
      GuideActivityUnbinder unbinder = createUnbinder(target);

      // findRequiredView fails when the id is missing from the source; the quoted field name is
      // the description used in that failure.
      target.viewPager = finder.castView(finder.findRequiredView(source, R.id.activity_guide_viewpager, "field \'" +
              "viewPager" + "\'"), R.id.activity_guide_viewpager, "field \'" +
              "viewPager" + "\'");
      target.pointGroup = finder.castView(finder.findRequiredView(source, R.id.activity_guide_point_container,
              "field \'" +
              "pointGroup" + "\'"), R.id.activity_guide_point_container, "field \'" +
              "pointGroup" + "\'");

      return unbinder;
    }

    protected GuideActivityUnbinder<T> createUnbinder(T target) {
      return new GuideActivityUnbinder(target);
    }

    protected static class GuideActivityUnbinder<T extends GuideActivity> implements Unbinder {
      private T target;

      protected GuideActivityUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // The target is dropped after the first unbind, so repeating the call throws instead of
        // clearing fields twice.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        clearBindings(this.target);
        this.target = null;
      }

      protected void clearBindings(T target) {
          target.viewPager = null;
          target.pointGroup = null;
      }
    }
}
