/*
 * Shows a page in the bound ProgressWebView. BaseActivity receives the common title layout, the
 * register_protocol_str title and activity_protocol_layout as content, and onInitCreate hands the
 * web view and this activity to WebViewHelper.loadUrl.
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.app.webview.ProgressWebView;
import cn.brivavex.app.webview.WebViewHelper;

/**
 * 注册协议页
 *
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.activity_protocol_webview)
    ProgressWebView activityProtocolWebview;
    @Override
    protected Integer getBaseLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.register_protocol_str;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_protocol_layout;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        // Runs the base implementation before the page is loaded.
        super.onInitCreate(savedInstanceState);
        String h5_url = "";
        WebViewHelper.loadUrl(activityProtocolWebview,ProtocolActivity.this,h5_url);
    }
}
