/*
 * Sets up a shared screen frame for the activities that extend it. onCreate stores display metrics
 * in AppState, locks portrait orientation, registers the activity with BaseApplication, and wraps
 * the subclass layout from getLayoutResourceID in a common layout with an optional title bar.
 * Subclasses shape this through hooks called in a fixed order: initBeforeCreate, getIntentData,
 * onInitCreate and initLayoutWedgits during creation, then onInitStart on each start. The activity
 * owns one reusable loading dialog and one reusable confirm dialog, and every showDialog overload
 * ends in the full-parameter version. onDestroy dismisses both dialogs and undoes the binding and
 * registrations, while changeFragment switches fragments in a container by showing and hiding
 * them.
 */
package cn.brivavex.c.sdj.frame.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.manager.LocationManager;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.PermissionHelper;
import cn.brivavex.c.sdj.view.dialog.ConfirmDialog2;
import cn.brivavex.c.sdj.view.dialog.LoadingDialog;

public abstract class FrameActivity extends AppCompatActivity implements View.OnClickListener, LocationManager.ClickHandler, ClickCallback, ConfirmDialog2.DialogListener {

    /**
     * Holds the fragment changeFragment last made visible. It stays null until the first switch,
     * so nothing is hidden on that first call.
     */
    protected BaseFragment currentFragment;
    protected Unbinder unbinder;
    protected LocationManager serviceManager;
    /**
     * Set to this in onCreate before anything reads it. initContentView and the permission calls
     * use it, so it is null until onCreate runs.
     */
    public FrameActivity mContext;
    public LoadingDialog mLoadingDialog;
    public ConfirmDialog2 mCommonDialog;

    @Override
    public void onClick(int pos) {

    }


    /**
     * The same instance is passed when permissions are requested and when results come back in
     * onRequestPermissionsResult. With only a default branch, every request code ends with no
     * action.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass hooks, so AppState already holds this screen's sizes when they
        // run. It needs only the window manager, not a content view.
        initDisplayMetrics();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        if (DeviceInfo.needsPermissionRequest()) {
            // The int codes are passed to PermissionHelper as given, and results return through
            // onRequestPermissionsResult.
            PermissionHelper.requestPermissions(mContext, new int[]{8, 6, 5, 2, 4}, permissionCallback);
        }
        // Matched by removeActivity in onDestroy.
        BaseApplication.getInstance().addActivity(this);

        // initBeforeCreate runs before any layout is inflated, so it cannot reach views. The
        // dialogs are built before the content view is set.
        initBeforeCreate();
        initDialogs();
        initContentView();

        // Binding must follow initContentView, because ButterKnife looks up views in the content
        // that was just set.
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            getIntentData(getIntent());
        }
        // onInitCreate and initLayoutWedgits run after binding and after the intent is read, so
        // bound view fields and intent data are ready in both.
        onInitCreate(savedInstanceState);
        initLayoutWedgits();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.handleResult(mContext, requestCode, permissions, grantResults, permissionCallback);
    }


    private void setupTitleBar(View titleBarView) {
        TextView tvContent = (TextView) titleBarView.findViewById(R.id.title_content);
        // A resource id above zero wins. The default of 0 falls through to getTitleText, which
        // returns "" unless overridden.
        if (getTitleResId() > 0) {
            tvContent.setText(getTitleResId());
        } else {
            tvContent.setText(getTitleText());
        }
        ImageView ivBack = (ImageView) titleBarView.findViewById(R.id.back_page_btn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * If construction throws, the exception is only printed and the field may stay null. The show
     * methods create the dialog again when it is null.
     */
    private void initDialogs() {
        try {
            mLoadingDialog = new LoadingDialog(this);
            mCommonDialog = new ConfirmDialog2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initContentView() {
        // Any exception in these steps is printed and swallowed, so if it happens before
        // setContentView the activity is left without its layout.
        try {
            View global_common = LayoutInflater.from(mContext).inflate(R.layout.activity_common_layout, null);
            LinearLayout global_title_container = (LinearLayout) global_common.findViewById(R.id.global_title_container);
            // The default of -1 collapses the title container. Only the standard common title
            // layout is wired up here; any other title layout is added but left to the subclass.
            if (getTitleLayoutId() > 0) {
                View titleBarView = LayoutInflater.from(mContext).inflate(getTitleLayoutId(), null);
                global_title_container.addView(titleBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                if (getTitleLayoutId() == R.layout.activity_common_title) {
                    setupTitleBar(titleBarView);
                }
            } else {
                global_title_container.setVisibility(View.GONE);
            }
            FrameLayout global_content_container = (FrameLayout) global_common.findViewById(R.id.global_content_container);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Inflated with a null parent, so root layout params from the XML are dropped. lp
            // makes the view fill the content container.
            View contentView = getLayoutInflater().inflate(getLayoutResourceID(), null);
            global_content_container.addView(contentView, lp);
            setContentView(global_common);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the AppState singleton, so each activity creation overwrites the values stored
     * by the previous one.
     */
    private void initDisplayMetrics() {
        AppState appState = AppState.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        Display dp = getWindowManager().getDefaultDisplay();
        dp.getMetrics(dm);
        appState.densityDpi = dm.densityDpi;
        appState.screenHeight = dm.heightPixels;
        appState.screenWidth = dm.widthPixels;
        appState.density = dm.density;
        appState.scaledDensity = dm.scaledDensity;
    }

    protected String getTitleText() {
        return "";
    }

    protected Integer getTitleResId() {
        return 0;
    }

    protected void initBeforeCreate() {

    }

    protected void initLayoutWedgits() {

    }

    /**
     * Receives clicks from every view that has this activity set as its listener, through
     * onClick(View).
     */
    public abstract void clickView(View view, int viewId);

    /**
     * Returning a layout id above zero adds that layout as the title bar.
     */
    protected Integer getTitleLayoutId() {
        return -1;
    }

    public abstract Integer getLayoutResourceID();

    @Override
    public void onClick(View v) {
        clickView(v, v.getId());
    }

    /**
     * Example: with A current, switching to a new B adds B under its class name, hides A and
     * commits. Switching back to A finds it already added and hidden, so A is shown and B is
     * hidden. Passing the current fragment again returns at once.
     */
    public void changeFragment(int id, BaseFragment newFragment) {
        if (newFragment.equals(currentFragment)) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!newFragment.isAdded()) {
            ft.add(id, newFragment, newFragment.getClass().getName());
        }
        if (newFragment.isHidden()) {
            ft.show(newFragment);
        }
        if (currentFragment != null) {
            // The previous fragment is hidden, not removed, so it keeps its state for the next
            // switch back. It is hidden even before it becomes visible.
            ft.hide(currentFragment);
        }
        currentFragment = newFragment;
        // commit only schedules the transaction, so isAdded may still be false right after this
        // returns.
        ft.commit();
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the background, so onInitStart and both
        // register hooks may run many times for one creation.
        super.onStart();
        onInitStart();
        registerBroadcast();
        registerService();
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before super.onDestroy, so neither stays attached to the
        // window being torn down.
        dismissLoadingDialog();
        dismissCommonDialog();
        unRegisterBroadcast();
        unRegisterService();
        unbinder.unbind();
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
        System.gc();

    }

    public void registerBroadcast() {

    }

    public void unRegisterBroadcast() {

    }

    /**
     * Not called from this class. A subclass calls it to initialise the shared LocationManager and
     * set this activity as its click handler.
     */
    protected void initServiceManager() {
        serviceManager = LocationManager.getInstance();
        serviceManager.init(getApplicationContext(), 0);
        serviceManager.setClickHandler(this);
    }

    public void registerService() {

    }

    public void unRegisterService() {

    }

    public void showLoadingDialog(String message, boolean cancelable, boolean cancelableOnTouchOutside) {
        try {
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(this);
            // A showing dialog is dismissed first, so the new cancel settings take effect on a
            // fresh show.
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            // The dialog is reused, so an empty message keeps the earlier text. Example:
            // showLoadingDialog("Saving") followed by showLoadingDialog() shows "Saving" again.
            if (!TextUtils.isEmpty(message))
                mLoadingDialog.setMessage(message);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showLoadingDialog(message, cancelable, false);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    /**
     * Resolves to an empty message, cancelable true and outside-touch cancel false.
     */
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    public void dismissLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing())
            mCommonDialog.dismiss();
    }

    public void showDialog(int titleResId, int messageResId) {
        showDialog(getResources().getString(titleResId), getResources().getString(messageResId));
    }

    /**
     * Gives an empty title and one message. The chain runs through the varargs overloads, so the
     * dialog is cancelable both ways and has a single button.
     */
    public void showDialog(CharSequence message) {
        showDialog("", new CharSequence[]{message});
    }

    public void showDialog(String title, String message) {
        showDialog(title, message, true, true);
    }

    /**
     * Example: showDialog("Done", false) goes to the three-argument overload with outside touch
     * false, then gets an empty title, then a single button.
     */
    public void showDialog(String message, boolean cancelable) {
        showDialog(message, cancelable, false);
    }

    public void showDialog(CharSequence title, CharSequence message, boolean cancelable, boolean canceledOnTouchOutside) {
        showDialog(title, cancelable, canceledOnTouchOutside, message);
    }

    public void showDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside) {
        showDialog("", message, cancelable, canceledOnTouchOutside);
    }

    public void showDialog(CharSequence title, CharSequence... messages) {
        showDialog(title, true, true, messages);
    }

    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, CharSequence... messages) {
        showDialog(title, cancelable, canceledOnTouchOutside, true, messages);
    }

    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton, CharSequence... messages) {
        // Fills the defaults: centered gravity, empty button texts, and a null listener, which
        // later makes this activity the listener.
        showDialog(title, cancelable, canceledOnTouchOutside, singleButton, false, false, Gravity.CENTER, "", "", null, false, messages);
    }

    /**
     * Forces the two-button layout and passes the per-button hide flags through.
     */
    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, boolean hideRightButton, boolean hideLeftButton, CharSequence... messages) {
        showDialog(title, cancelable, canceledOnTouchOutside, false, hideRightButton, hideLeftButton, Gravity.CENTER, "", "", null, false, messages);
    }

    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton, boolean hideRightButton, boolean hideLeftButton, int gravity, CharSequence... messages) {
        showDialog(title, cancelable, canceledOnTouchOutside, singleButton, hideRightButton, hideLeftButton, gravity, "", "", null, false, messages);
    }

    /**
     * Shows both buttons with the given texts and listener.
     */
    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, CharSequence leftText, CharSequence rightText, ConfirmDialog2.DialogListener dialogListener, boolean messageCentered, CharSequence... messages) {
        showDialog(title, cancelable, canceledOnTouchOutside, false, false, false, Gravity.CENTER, leftText, rightText, dialogListener, messageCentered, messages);
    }

    /**
     * The single dialog instance is reused, so settings this method skips keep their values from
     * earlier calls. These include the text of any hidden button.
     */
    public void showDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside, boolean singleButton, boolean hideRightButton, boolean hideLeftButton, int gravity, CharSequence leftText, CharSequence rightText, ConfirmDialog2.DialogListener dialogListener, boolean messageCentered, CharSequence... messages) {
        try {
            if (mCommonDialog == null)
                mCommonDialog = new ConfirmDialog2(this);
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog.setMessageCentered(messageCentered);
            mCommonDialog.setTitle(title);
            mCommonDialog.setMessages(messages);
            mCommonDialog.setGravity(gravity);
            mCommonDialog.setCancelable(cancelable);
            mCommonDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The single-button path leaves both button texts unchanged.
            if (singleButton)
                mCommonDialog.setSingleButton(singleButton);
            else {
                mCommonDialog.setSingleButton(false);
                if (!hideRightButton) {
                    // TextUtils.isEmpty treats null as empty, so a null text is stored as "".
                    if (TextUtils.isEmpty(rightText))
                        mCommonDialog.setRightText("");
                    else
                        mCommonDialog.setRightText(rightText);
                }
                if (!hideLeftButton) {
                    if (TextUtils.isEmpty(leftText))
                        mCommonDialog.setLeftText("");
                    else
                        mCommonDialog.setLeftText(leftText);
                }
            }
            // A null listener falls back to this activity, which implements
            // ConfirmDialog2.DialogListener. Each call replaces the listener set by the previous
            // one.
            if (dialogListener != null)
                mCommonDialog.setDialogListener(dialogListener);
            else
                mCommonDialog.setDialogListener(this);
            mCommonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
