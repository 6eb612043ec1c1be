/*
 * Binds the charge-success screen's views for ButterKnife. bind looks up each required view by id
 * in the source, casts it and stores it in the activity's fields, then wires the back button to
 * onViewClicked. The returned ViewUnbinder keeps the target and the button view, so unbind can
 * null the fields and remove the listener. unbind works once; a second call throws.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class AccountChargeSuccessActivity$$ViewBinder<T extends cn.brivavex.c.sdj.activity.AccountChargeSuccessActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so the button view can be recorded on it when its listener
		// is attached.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// If an id is missing from the layout, findRequiredView reports it using the description
		// string; castView uses the same text when the view has the wrong type.
		target.accountChargeSuccessBalanceTv = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.account_charge_success_balance_tv,
						"field 'accountChargeSuccessBalanceTv'"), R.id.account_charge_success_balance_tv,
						"field 'accountChargeSuccessBalanceTv'");
		target.accountChargeSuccessTotalPriceTv = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.account_charge_success_total_price_tv,
						"field 'accountChargeSuccessTotalPriceTv'"), R.id.account_charge_success_total_price_tv,
						"field 'accountChargeSuccessTotalPriceTv'");
		target.accountChargeSuccessPayPriceTv = (TextView) finder
				.castView((View) finder.findRequiredView(source, R.id.account_charge_success_pay_price_tv,
						"field 'accountChargeSuccessPayPriceTv'"), R.id.account_charge_success_pay_price_tv,
						"field 'accountChargeSuccessPayPriceTv'");
		// This description names both the field and the click method, because the view found here
		// serves both bindings.
		view = (View) finder.findRequiredView(source, R.id.account_charge_success_back_btn,
				"field 'accountChargeSuccessBackBtn' and method 'onViewClicked'");
		target.accountChargeSuccessBackBtn = (Button) finder.castView(view, R.id.account_charge_success_back_btn,
				"field 'accountChargeSuccessBackBtn'");
		// Kept apart from the target field so unbindViews can still reach the view and clear its
		// listener.
		unbinder.backButtonView = view;
		// DebouncingOnClickListener ignores further taps that arrive in quick succession, so
		// onViewClicked is not run twice by a double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View view) {
				target.onViewClicked();
			}
		});

		return unbinder;
	}

	/**
	 * This is a protected hook, so a subclass binder can return its own ViewUnbinder.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends AccountChargeSuccessActivity> implements Unbinder {
		private T target;

		View backButtonView;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		protected void unbindViews(T target) {
			target.accountChargeSuccessBalanceTv = null;
			target.accountChargeSuccessTotalPriceTv = null;
			target.accountChargeSuccessPayPriceTv = null;
			// Clearing the listener drops the anonymous listener's hold on the target activity.
			backButtonView.setOnClickListener(null);
			target.accountChargeSuccessBackBtn = null;
		}

		@Override
		public final void unbind() {
			// target is set to null after the first unbind, so it also serves as the
			// already-unbound flag.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);
			target = null;
		}
	}

}
