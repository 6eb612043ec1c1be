/*
 * Binds MyOrderActivity's order list and empty-state layout by id. Clicks on the empty-state
 * layout go through a debouncing listener to the activity's onViewClicked. The returned
 * ViewUnbinder nulls both fields and detaches that click listener, and it works once: a second
 * unbind throws IllegalStateException.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PullRefreshListView;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> viewUnbinder = this.createUnbinder(target);
        View boundView;
        target.orderLists = (PullRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.order_list, "field 'orderLists'"), R.id.order_list, "field 'orderLists'");
        // The empty-state view is looked up once because it serves both as the emptyView field and
        // as the click target.
        boundView = (View) finder.findRequiredView(source, R.id.person_center_my_order_bottom_prompt_linearlayout, "field 'emptyView' and method 'onViewClicked'");

        target.emptyView = (LinearLayout) finder.castView(boundView, R.id.person_center_my_order_bottom_prompt_linearlayout, "field 'emptyView'");
        viewUnbinder.clickView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        return viewUnbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends MyOrderActivity> implements Unbinder {
        View clickView;
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        protected void releaseViews(T target) {
            target.orderLists = null;
            // The listener is removed through clickView, the unbinder's own reference, so this
            // step does not depend on the target's field.
            this.clickView.setOnClickListener(null);
            target.emptyView = null;
        }

        @Override
        public final void unbind() {
            // A null target marks a binding that has already been released.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }
    }
}
