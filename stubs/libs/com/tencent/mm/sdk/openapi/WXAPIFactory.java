// Stand-in for the old WeChat SDK (not served by any registry). There is no WeChat client here:
// the API answers "not installed", sends nothing and so nothing gets paid or shared. A test can
// call setWXAppInstalled(true) (and setRespErrCode(...), default ERR_USER_CANCEL): sendReq then
// answers as WeChat does, by starting <app package>.wxapi.WXPayEntryActivity (pay) or
// .wxapi.WXEntryActivity (share) with an intent that handleIntent turns into onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "stub_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "stub_wxapi_err_code";
    private static final String EXTRA_TRANSACTION = "stub_wxapi_transaction";

    private static volatile boolean installed = false;
    private static volatile int respErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    /** Test hook: whether a WeChat client is installed (false by default). */
    public static void setWXAppInstalled(boolean wxAppInstalled) {
        installed = wxAppInstalled;
    }

    /** Test hook: the errCode WeChat answers each request with (BaseResp.ErrCode.ERR_USER_CANCEL by default). */
    public static void setRespErrCode(int errCode) {
        respErrCode = errCode;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed) {
                return false;
            }
            String entry = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, respErrCode);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                    intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL),
                    intent.getStringExtra(EXTRA_TRANSACTION)));
            return true;
        }
    }
}
