/*
 * Connects MyEAccountModifyPswdActivity's three annotated fields to views found by id in the
 * source. Clicks on the finish button go through a debouncing listener to the activity's
 * onViewClicked. bind returns a ViewUnbinder that keeps the clicked view so the listener can be
 * detached later. unbind clears the fields and the listener once; a second call throws because the
 * target has already been nulled.
 */
package cn.brivavex.c.sdj.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

public class MyEAccountModifyPswdActivity$$ViewBinder<T extends MyEAccountModifyPswdActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> viewUnbinder = this.createUnbinder(target);
        View boundView;
        // findRequiredView looks the view up by id, and castView converts it to the field's type;
        // the quoted text names the field in any failure message.
        target.modifyNewPswdEdittext = (PasswordInputView) finder.castView((View) finder.findRequiredView(source, R.id.modify_new_pswd_edittext, "field 'modifyNewPswdEdittext'"), R.id.modify_new_pswd_edittext, "field 'modifyNewPswdEdittext'");

        target.modifyRepeatPswdEdittext = (PasswordInputView) finder.castView((View) finder.findRequiredView(source, R.id.modify_repeat_pswd_edittext, "field 'modifyRepeatPswdEdittext'"), R.id.modify_repeat_pswd_edittext, "field 'modifyRepeatPswdEdittext'");
        // The button view is looked up once and kept in boundView because it serves both as the
        // field and as the click target.
        boundView = (View) finder.findRequiredView(source, R.id.modify_pswd_finish_btn, "field 'modifyPswdFinishBtn' and method 'onViewClicked'");

        target.modifyPswdFinishBtn = (Button) finder.castView(boundView, R.id.modify_pswd_finish_btn, "field 'modifyPswdFinishBtn'");
        viewUnbinder.clickView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        return viewUnbinder;
    }

    /**
     * Protected hook so a subclass binder can supply its own ViewUnbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends MyEAccountModifyPswdActivity> implements Unbinder {
        View clickView;
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        protected void releaseViews(T target) {
            target.modifyNewPswdEdittext = null;
            target.modifyRepeatPswdEdittext = null;
            this.clickView.setOnClickListener(null);
            target.modifyPswdFinishBtn = null;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: it is set in the constructor and nulled after
            // release, so unbind succeeds only once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }
    }
}
