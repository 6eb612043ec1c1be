/*
 * Connects PersonCenterFragment to its layout. bind looks up each required view in the source and
 * casts it into the matching fragment field. It also attaches a debounced click listener to eight
 * views, and each listener forwards to the fragment's onViewClicked. Those clickable views are
 * kept on the PersonCenterFragmentUnbinder that bind returns. Its unbind nulls the fragment's view
 * fields and removes the listeners, and it works once per bind, since a second call finds no
 * fragment and throws.
 */
package cn.brivavex.c.sdj.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class PersonCenterFragment$$ViewBinder<T extends cn.brivavex.c.sdj.fragment.PersonCenterFragment> implements ViewBinder<T> {
    @Override
    public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be stored on it as
        // soon as it is found; bind returns it so the caller can release everything later.
        PersonCenterFragmentUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws if the id is not found in source, putting the quoted description
        // in the message; castView then casts to the declared field type and fails with the same
        // description on a type mismatch.
        target.tvPersonName = finder.castView(finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'"), R.id.tv_person_name, "field 'tvPersonName'");
        target.tvPersonUserloginid = finder.castView(finder.findRequiredView(source, R.id.tv_person_userloginid, "field 'tvPersonUserloginid'"), R.id.tv_person_userloginid, "field 'tvPersonUserloginid'");
        target.tvPersonNotLoggedIn = finder.castView(finder.findRequiredView(source, R.id.tv_person_not_logged_in, "field 'tvPersonNotLoggedIn'"), R.id.tv_person_not_logged_in, "field 'tvPersonNotLoggedIn'");
        target.tvPersonAccountBalance = finder.castView(finder.findRequiredView(source, R.id.tv_person_account_balance, "field 'tvPersonAccountBalance'"), R.id.tv_person_account_balance, "field 'tvPersonAccountBalance'");
        target.tvPersonCouponCount = finder.castView(finder.findRequiredView(source, R.id.tv_person_coupon_count, "field 'tvPersonCouponCount'"), R.id.tv_person_coupon_count, "field 'tvPersonCouponCount'");
        target.rcvPersonCenterRecharge = finder.castView(finder.findRequiredView(source, R.id.rcv_person_center_recharge, "field 'rcvPersonCenterRecharge'"), R.id.rcv_person_center_recharge, "field 'rcvPersonCenterRecharge'");
        target.accountLl = finder.castView(finder.findRequiredView(source, R.id.person_center_e_account_ll, "field 'accountLl'"), R.id.person_center_e_account_ll, "field 'accountLl'");
        // This view is both a field and a click target, so it is looked up once, kept on the
        // unbinder for later listener removal, and then cast into the fragment field.
        unbinder.versionUpdateView = finder.findRequiredView(source, R.id.ctv_person_center_version_update, "field 'ctvPersonCenterVersionUpdate' and method 'onViewClicked'");
        target.ctvPersonCenterVersionUpdate = finder.castView(unbinder.versionUpdateView, R.id.ctv_person_center_version_update, "field 'ctvPersonCenterVersionUpdate'");
        // Every listener forwards to the same onViewClicked, which tells the views apart by id;
        // the debouncing base class drops a click that follows another before clicks are enabled
        // again.
        unbinder.versionUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Views bound only for clicks get no fragment field; the reference on the unbinder is the
        // only handle used later to clear their listeners.
        unbinder.balanceView = finder.findRequiredView(source, R.id.rl_person_account_balance, "method 'onViewClicked'");
        unbinder.balanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.couponView = finder.findRequiredView(source, R.id.rl_person_coupon_count, "method 'onViewClicked'");
        unbinder.couponView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.chargeButton = finder.findRequiredView(source, R.id.person_account_charge_btn, "method 'onViewClicked'");
        unbinder.chargeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.allOrdersView = finder.findRequiredView(source, R.id.rl_person_center_all_orders, "method 'onViewClicked'");
        unbinder.allOrdersView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.suggestView = finder.findRequiredView(source, R.id.rl_person_center_suggest, "method 'onViewClicked'");
        unbinder.suggestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.customerServiceView = finder.findRequiredView(source, R.id.rl_person_center_customer_service, "method 'onViewClicked'");
        unbinder.customerServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        unbinder.loginView = finder.findRequiredView(source, R.id.person_login_rl, "method 'onViewClicked'");
        unbinder.loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass binder can supply its own unbinder type that keeps extra
     * views.
     */
    protected PersonCenterFragmentUnbinder<T> createUnbinder(T target) {
        return new PersonCenterFragmentUnbinder<>(target);
    }

    protected static class PersonCenterFragmentUnbinder<T extends PersonCenterFragment> implements Unbinder {
        /**
         * Non-null from construction until unbind runs; null marks the bindings as already
         * released.
         */
        private T fragment;
        View versionUpdateView;
        View balanceView;
        View couponView;
        View chargeButton;
        View allOrdersView;
        View suggestView;
        View customerServiceView;
        View loginView;

        protected PersonCenterFragmentUnbinder(T target) {
            this.fragment = target;
        }

        /**
         * Views without listeners only need their fragment fields nulled; the eight clickable
         * views also get setOnClickListener(null) so they stop holding the anonymous listeners
         * that capture the fragment.
         */
        protected void releaseFragment(T target) {
            target.tvPersonName = null;
            target.tvPersonUserloginid = null;
            target.tvPersonNotLoggedIn = null;
            target.tvPersonAccountBalance = null;
            target.tvPersonCouponCount = null;
            target.rcvPersonCenterRecharge = null;
            target.accountLl = null;
            this.versionUpdateView.setOnClickListener(null);
            target.ctvPersonCenterVersionUpdate = null;
            this.balanceView.setOnClickListener(null);
            this.couponView.setOnClickListener(null);
            this.chargeButton.setOnClickListener(null);
            this.allOrdersView.setOnClickListener(null);
            this.suggestView.setOnClickListener(null);
            this.customerServiceView.setOnClickListener(null);
            this.loginView.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            // A second unbind after release finds fragment null and throws here instead of
            // releasing twice.
            if (fragment == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFragment(fragment);
            fragment = null;
        }

    }
}
