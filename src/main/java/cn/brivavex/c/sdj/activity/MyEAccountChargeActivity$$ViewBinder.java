/*
 * Binds the charge screen's views into a MyEAccountChargeActivity and later releases them. bind
 * looks up each required view by id through the Finder and casts it into the matching target
 * field. It also gives the charge button and the two pay-method rows debouncing click listeners
 * that all call target.onViewClicked. Those three clickable views are also stored on the returned
 * ViewUnbinder so unbind can detach their listeners. Each bind allows exactly one unbind, because
 * a second call finds target already null and throws.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;

public class MyEAccountChargeActivity$$ViewBinder<T extends MyEAccountChargeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be stored on it as
        // soon as it is found.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // Reused holder for whichever clickable view is being wired, so it can be cast, stored and
        // given a listener in turn.
        View view;
        // findRequiredView fails with the description text when the id is absent from the layout,
        // and castView converts to the field's declared type using the same text in its error.
        target.accountBalanceBgImage = finder.castView(finder.findRequiredView(source, R.id.account_balance_bg_image, "field 'accountBalanceBgImage'"), R.id.account_balance_bg_image, "field 'accountBalanceBgImage'");
        target.accountChargeAwardTv = finder.castView(finder.findRequiredView(source, R.id.account_charge_award_tv, "field 'accountChargeAwardTv'"), R.id.account_charge_award_tv, "field 'accountChargeAwardTv'");
        target.accountChargeMoneyTv = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_tv, "field 'accountChargeMoneyTv'"), R.id.account_charge_money_tv, "field 'accountChargeMoneyTv'");
        target.accountChargeMoneyWxIcon = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_wx_icon, "field 'accountChargeMoneyWxIcon'"), R.id.account_charge_money_wx_icon, "field 'accountChargeMoneyWxIcon'");
        target.accountChargeMoneyWxTv = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_wx_tv, "field 'accountChargeMoneyWxTv'"), R.id.account_charge_money_wx_tv, "field 'accountChargeMoneyWxTv'");
        target.accountChargeMoneyWxImage = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_wx_select_img, "field 'accountChargeMoneyWxImage'"), R.id.account_charge_money_wx_select_img, "field 'accountChargeMoneyWxImage'");
        target.accountChargeMoneyAlipayImage = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_alipay_select_img, "field 'accountChargeMoneyAlipayImage'"), R.id.account_charge_money_alipay_select_img, "field 'accountChargeMoneyAlipayImage'");
        target.accountChargeMoneyValueTv = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_value_tv, "field 'accountChargeMoneyValueTv'"), R.id.account_charge_money_value_tv, "field 'accountChargeMoneyValueTv'");
        // This id is both a bound field and a click target, so the found view is kept in view and
        // reused for the cast, the unbinder and the listener.
        view = finder.findRequiredView(source, R.id.person_account_charge_btn, "field 'personAccountChargeBtn' and method 'onViewClicked'");
        target.personAccountChargeBtn = finder.castView(view, R.id.person_account_charge_btn, "field 'personAccountChargeBtn'");
        unbinder.chargeButtonView = view;
        // The debouncing listener collapses rapid repeated taps into one doClick, so submitCharge
        // is not triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.accountChargeMoneyNoWxTv = finder.castView(finder.findRequiredView(source, R.id.account_charge_money_no_wx_tv, "field 'accountChargeMoneyNoWxTv'"), R.id.account_charge_money_no_wx_tv, "field 'accountChargeMoneyNoWxTv'");
        // The pay-method rows have no field on the activity; they are looked up only to receive
        // clicks.
        view = finder.findRequiredView(source, R.id.acount_charge_money_wx_pay_ll, "method 'onViewClicked'");
        unbinder.wxPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.acount_charge_money_alipay_ll, "method 'onViewClicked'");
        unbinder.alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own ViewUnbinder subclass.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends MyEAccountChargeActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind, and its null state is what marks the bindings
         * as already cleared.
         */
        private T target;

        /**
         * Kept only so unbindViews can remove the listener this binder attached.
         */
        View chargeButtonView;
        View wxPayView;
        View alipayView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }

        /**
         * Nulls the activity's bound view fields and removes the three click listeners, so no
         * stray click reaches a destroyed activity.
         */
        protected void unbindViews(T target) {
            target.accountBalanceBgImage = null;
            target.accountChargeAwardTv = null;
            target.accountChargeMoneyTv = null;
            target.accountChargeMoneyWxIcon = null;
            target.accountChargeMoneyWxTv = null;
            target.accountChargeMoneyWxImage = null;
            target.accountChargeMoneyAlipayImage = null;
            target.accountChargeMoneyValueTv = null;
            chargeButtonView.setOnClickListener(null);
            target.personAccountChargeBtn = null;
            target.accountChargeMoneyNoWxTv = null;
            wxPayView.setOnClickListener(null);
            alipayView.setOnClickListener(null);
        }
    }
}
