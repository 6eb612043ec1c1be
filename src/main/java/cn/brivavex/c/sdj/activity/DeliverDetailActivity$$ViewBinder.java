/*
 * Binds DeliverDetailActivity's four views by id for ButterKnife and returns an unbinder that
 * nulls them again. No listeners are attached, so unbinding only clears fields and refuses a
 * second call.
 */
package cn.brivavex.c.sdj.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class DeliverDetailActivity$$ViewBinder<T extends cn.brivavex.c.sdj.activity.DeliverDetailActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created before the lookups, although it holds nothing but the target.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		// A missing view makes findRequiredView report the quoted field name; castView then checks
		// the type.
		target.orderIdTextView = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.activity_deliver_detail_order_id_textview,
						"field 'orderIdTextView'"), R.id.activity_deliver_detail_order_id_textview,
						"field 'orderIdTextView'");
		target.orderStateTextView = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.activity_deliver_detail_order_state_textview,
						"field 'orderStateTextView'"), R.id.activity_deliver_detail_order_state_textview,
						"field 'orderStateTextView'");
		target.addressTextView = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.addressTextView, "field 'addressTextView'"),
						R.id.addressTextView, "field 'addressTextView'");
		// The list is cast to RecyclerView, so the layout element must be a RecyclerView.
		target.listView = (RecyclerView) finder
				.castView((View) finder.findRequiredView(source, R.id.activity_deliver_detail_listview, "field 'listView'"),
						R.id.activity_deliver_detail_listview, "field 'listView'");
		return unbinder;
	}

	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends DeliverDetailActivity> implements Unbinder {
		private T target;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		/**
		 * Only the fields are nulled; the views themselves are left untouched.
		 */
		protected void unbindViews(T target) {
			target.orderIdTextView = null;
			target.orderStateTextView = null;
			target.addressTextView = null;
			target.listView = null;
		}

		@Override
		public final void unbind() {
			// A null target marks bindings that were already cleared.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);
			target = null;
		}
	}

}
