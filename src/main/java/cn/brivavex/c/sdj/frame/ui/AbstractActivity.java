/*
 * Base activity on top of FrameActivity that adds navigation helpers, money formatting, one-shot
 * location and alias hooks for the title bar. The title layout, title resource and title text that
 * FrameActivity asks for each run down a chain of overridable methods to a default at its end, so
 * a subclass may override any link in the chain. Location requests go to the shared location
 * singleton, with this activity as the listener.
 */
package cn.brivavex.c.sdj.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.location.LocationManager;
import cn.brivavex.client.app.utils.CommonUtil;

/**
 * 各界面的基类(FrameActivity之上): 界面跳转、金额格式、定位, 以及标题栏各设置方法
 */
public abstract class AbstractActivity extends FrameActivity {

    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after the superclass onCreate. When the view is absent or getBackText returns
        // null, nothing is set.
        TextView backText = (TextView) findViewById(R.id.title_back_textview);
        if (backText != null && getBackText() != null) {
            backText.setText(getBackText());
        }
    }

    /**
     * 打开界面
     */
    public void showActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 打开界面并关闭当前界面
     */
    public void skipActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void skipActivity(Class<?> cls) {
        skipActivity(new Intent(this, cls));
    }

    /**
     * 金额显示为"￥0.00"格式
     */
    public String formatMoney(String money) {
        return CommonUtil.formatMoneyWithUnit(this, money);
    }

    /**
     * 开始定位, 结果回调getLocResult
     */
    public void startLocation() {
        // Fetched once and cached. It is the location package singleton, which other callers
        // share.
        if (locationManager == null) {
            locationManager = LocationManager.getInstance();
        }
        locationManager.startLocation(this, 0);
        // The listener is a single field on a shared object, so the activity that called last
        // receives every pending result. Setting it right after starting is enough on the main
        // thread, because results are posted to the main looper and run only after this method
        // returns.
        locationManager.setListener(this);
    }

    public void requestLocation() {
        startLocation();
    }

    /**
     * 标题栏返回按钮旁的文字, null时不设置
     */
    protected String getBackText() {
        return null;
    }

    // 标题栏布局: 子类覆盖以下任一个方法即可, 都没覆盖时为-1(无标题栏)
    @Override
    protected Integer getTitleLayoutId() {
        return getTitleLayoutID();
    }

    protected Integer getTitleLayoutID() {
        return getTitleLayoutRes();
    }

    protected Integer getTitleLayoutRes() {
        return getTitleLayoutResId();
    }

    protected Integer getTitleLayoutResId() {
        return getTitleLayoutResourceID();
    }

    protected Integer getTitleLayoutResourceID() {
        return getTitleBarResourceId();
    }

    protected Integer getTitleBarResourceId() {
        return getTitleBarMode();
    }

    protected Integer getTitleBarMode() {
        return getCommonLayoutId();
    }

    protected Integer getCommonLayoutId() {
        return getCommonLayoutID();
    }

    protected Integer getCommonLayoutID() {
        return getBaseLayoutResourceID();
    }

    protected Integer getBaseLayoutResourceID() {
        // Overriding any method above replaces this default for every method that calls down to
        // it. For example, a getTitleBarMode returning a layout id makes getTitleLayoutId return
        // that id.
        return -1;
    }

    // 标题文字资源: 子类覆盖以下任一个方法即可, 都没覆盖时为0(改用getTitleText)
    @Override
    protected Integer getTitleResId() {
        return getTitleResourceID();
    }

    protected Integer getTitleResourceID() {
        return getTitleTextId();
    }

    protected Integer getTitleTextId() {
        return getTitleRes();
    }

    protected Integer getTitleRes() {
        return 0;
    }

    // 标题文字
    @Override
    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return "";
    }
}
