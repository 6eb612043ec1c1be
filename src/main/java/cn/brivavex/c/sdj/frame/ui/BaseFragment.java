/*
 * Base fragment that inflates the subclass layout without attaching it. Once the view exists, it
 * runs initData and then initView, and initView forwards to initViews, which does nothing unless
 * overridden. It also offers activity launch and short toasts through the shared ToastManager.
 */
package cn.brivavex.c.sdj.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: onCreateView加载getLayoutId()布局, 视图创建后依次调用initData和initView
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initView(Bundle savedInstanceState, View view) {
        initViews(savedInstanceState, view);
    }

    protected void initViews(Bundle savedInstanceState, View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData first: it creates the presenter that initView may already use (PersonCenterFragment's card query)
        initData();
        initView(savedInstanceState, view);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void showToast(String text) {
        ToastManager.getInstance().showShort(text);
    }
}
