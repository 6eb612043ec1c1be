/*
 * Shared base for screens: it supplies toast shortcuts over ToastManager, a fragment switcher that
 * shows one fragment in a container and hides the one shown before, and registration of a push
 * alias whose failures are reported to the server. The alias call runs on a background thread. If
 * the push agent reports failure or throws, the phone and device token (plus any stack trace) go
 * to uploadErrorLog, which builds parameters from a sorted map and posts them with DownloadUtils.
 * currentFragment is the state that successive changeFragment calls share. AbstractActivity hooks
 * get empty defaults here.
 */
package cn.brivavex.c.sdj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.brivavex.c.sdj.application.BaseApplication;
import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.frame.http.callback.HttpCallback;
import cn.brivavex.c.sdj.frame.ui.AbstractActivity;
import cn.brivavex.c.sdj.frame.ui.BaseFragment;
import cn.brivavex.c.sdj.frame.ui.ToastManager;
import cn.brivavex.c.sdj.location.LocationResult;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.DownloadUtils;
import cn.brivavex.client.app.utils.RequestSigner;

import com.umeng.message.UTrack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TreeMap;

public abstract class BaseActivity extends AbstractActivity {
    protected final String fragmentKey = "key_" + hashCode();
    /**
     * Fragment shown last by changeFragment; null until the first switch, and compared against
     * each new request.
     */
    protected BaseFragment currentFragment;

    //把异常堆栈信息转换成字符串
    private String stackTraceToString(Throwable throwable) {
        // Collects the throwable's trace in memory, then walks getCause() and writes each cause's
        // trace after it, stopping at the first null cause.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Throwable t = throwable.getCause();
        while (t != null) {
            t.printStackTrace(printWriter);
            t = t.getCause();
        }
        printWriter.close();
        return stringWriter.toString();
    }

    /**
     * Posts an error report to the apperrorlogrecord action with the device hard id, usertype "1"
     * and the text; both callbacks are empty, so success and failure are dropped alike.
     */
    private void uploadErrorLog(String errorlog) {
        //上传异常日志
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("hardid", DeviceInfo.getHardId());
        treeMap.put("usertype", "1");
        RequestParams params = RequestSigner.buildParams(treeMap, "apperrorlogrecord", "YOUR_APP_KEY");
        params.put("errorlog", errorlog);
        // The body is set only after errorlog is put, so it is taken from the complete parameter
        // set.
        params.setBody(params.toString());

        DownloadUtils.post(RequestSigner.buildUrl("apperrorlogrecord", ""), params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * No-op hooks; subclasses override the ones they use, as MainActivity does with onInitCreate.
     */
    @Override
    public void onInitStart() {

    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {

    }


    @Override
    public void clickView(View view, int viewId) {

    }

    @Override
    public void getIntentData(Intent intent) {

    }

    public void showToastInCenter(String msg) {
        ToastManager.getInstance().showCenter(msg);
    }

    public void shortToast(int text) {
        ToastManager.getInstance().showShort(text);
    }

    public void shortToast(String text) {
        ToastManager.getInstance().showShort(text);
    }

    public void longToast(int text) {
        ToastManager.getInstance().showLong(text);
    }

    public void longToast(String text) {
        ToastManager.getInstance().showLong(text);
    }

    public void cancelToast() {
        ToastManager.getInstance().cancel();
    }


    // 设置友盟别名
    public void setUmengAlias(final String phone, final String type) {

        // The alias call runs on a new thread, so this method returns before registration
        // finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    BaseApplication.getInstance().getPushAgent().addAlias(phone, type, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            // Only failures are reported: the phone and push registration id, with
                            // no stack trace because no exception exists here.
                            if (!isSuccess) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("phone=" + phone + "\n");
                                builder.append("device_token=" + BaseApplication.getInstance().getPushAgent().getRegistrationId() + "\n");
                                uploadErrorLog(builder.toString());
                            }
                        }
                    });

                } catch (Exception e) {
                    // If addAlias itself throws, the same two fields plus the exception's full
                    // trace are uploaded.
                    StringBuilder builder = new StringBuilder();
                    builder.append("phone=" + phone + "\n");
                    builder.append("device_token=" + BaseApplication.getInstance().getPushAgent().getRegistrationId() + "\n");
                    builder.append(stackTraceToString(e));
                    uploadErrorLog(builder.toString());
                }
            }
        }).start();

    }

    @Override
    public void changeFragment(int resId, BaseFragment fragment) {
        // Requesting the fragment that is already current does nothing, so repeated taps on one
        // tab commit no transaction.
        if (!fragment.equals(currentFragment)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                // Added once, tagged with its class name; later switches only show or hide it, so
                // the fragment instance persists across tab changes.
                transaction.add(resId, fragment, fragment.getClass().getName()
                );
            }
            if (fragment.isHidden())
                transaction.show(fragment);
            // The previous fragment is always hidden, even before it becomes visible, so exactly
            // one fragment stays shown.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = fragment;
            // commitAllowingStateLoss lets the switch go through even after the activity state is
            // saved, where commit() would throw; such a change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void getLocResult(LocationResult locResult) {

    }

}
