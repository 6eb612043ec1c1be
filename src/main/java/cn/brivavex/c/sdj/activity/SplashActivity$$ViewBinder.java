/*
 * Binds the splash screen's views into the activity's fields by resource id. Two of them, the
 * network warning text and the ad background, are hooked to the activity's onViewClicked through
 * debouncing click listeners. bind must run first and returns an unbinder that keeps those two
 * views, so that unbind can later detach their listeners and null every bound field. The unbinder
 * drops its target after one unbind, and a second call throws.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.view.RoundProgressBar;

public class SplashActivity$$ViewBinder<T extends cn.brivavex.c.sdj.activity.SplashActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each view carrying a listener can be
        // recorded on it as soon as it is bound.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.rpbSplashAdver = finder.castView(finder.findRequiredView(source, R.id.rpb_splash_adver, "field 'rpbSplashAdver'"), R.id.rpb_splash_adver, "field 'rpbSplashAdver'");
        View view;
        view = finder.findRequiredView(source, R.id.tv_splash_net_warn, "field 'tvSplashNetWarn' and method 'onViewClicked'");
        target.tvSplashNetWarn = finder.castView(view, R.id.tv_splash_net_warn, "field 'tvSplashNetWarn'");
        // Kept on the unbinder so releaseViews can reach the view and clear its listener without
        // going through the activity field.
        unbinder.netWarnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_splash_adver_bg, "field 'llSplashAdverBg' and method 'onViewClicked'");
        target.llSplashAdverBg = finder.castView(view, R.id.ll_splash_adver_bg, "field 'llSplashAdverBg'");
        unbinder.adverBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llSplashIcon = finder.castView(finder.findRequiredView(source, R.id.ll_splash_icon, "field 'llSplashIcon'"), R.id.ll_splash_icon, "field 'llSplashIcon'");
        target.llSplashInfo = finder.castView(finder.findRequiredView(source, R.id.ll_splash_info, "field 'llSplashInfo'"), R.id.ll_splash_info, "field 'llSplashInfo'");
        return unbinder;
    }

    /**
     * Protected so a subclass can supply an unbinder with its own releaseViews.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends cn.brivavex.c.sdj.activity.SplashActivity> implements Unbinder {
        private T target;

        View netWarnView;
        View adverBgView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        protected void releaseViews(T target) {
            target.rpbSplashAdver = null;
            netWarnView.setOnClickListener(null);
            target.tvSplashNetWarn = null;
            adverBgView.setOnClickListener(null);
            target.llSplashAdverBg = null;
            target.llSplashIcon = null;
            target.llSplashInfo = null;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound/unbound marker: releaseViews runs once, then the marker
            // is cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
