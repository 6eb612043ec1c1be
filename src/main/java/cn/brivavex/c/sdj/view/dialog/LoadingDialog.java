/*
 * Gives this package a LoadingDialog that passes the context on to the existing loading dialog
 * class it extends.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.content.Context;

/**
 * 加载中对话框。与 cn.com.e.community.store.view.wedgits.LoadingDialog 是同一个对话框（同一布局和样式），
 * 这里沿用它。
 */
public class LoadingDialog extends cn.com.e.community.store.view.wedgits.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
