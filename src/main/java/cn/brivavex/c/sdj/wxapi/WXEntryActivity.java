/*
 * Receives callbacks from the IWXAPI SDK. It builds the API with an app id read from preferences,
 * hands it the launching intent and any later one, and handles the replies in onResp, where a
 * successful reply of type 2 can post an event and any reply of type 2 closes the activity.
 */
package cn.brivavex.c.sdj.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.c.sdj.bean.EventCenter;
import cn.brivavex.client.app.utils.EventBusHelper;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.WxInstallChecker;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    private IWXAPI wxApi;


    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected String getBackText() {
        return "返回";
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState) {

        // The app id comes from the preference key WX_PAY_ID, and wxApi must exist before
        // handleIntent dispatches to onReq or onResp on this handler.
        String wx_appid = PrefsHelper.getInstance().getString("WX_PAY_ID");

        wxApi = WxInstallChecker.createWxApi(WXEntryActivity.this, wx_appid);
        wxApi.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent passed to wxApi.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only replies whose getType is 2 are handled. For those the activity finishes whatever
        // the errCode, while other types leave it open. The event is posted only when errCode is
        // ERR_OK and AppState shareType is 1.
        if (baseResp.getType() == 2) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    switch (AppState.getInstance().shareType) {
                        case 1:// H5页面分享成功, 回调页面的js
                            EventBusHelper.post(new EventCenter(1, ""));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            finish();
        }
    }
}
