// Stand-in for the old WeChat SDK (not served by any registry): the app's receiver of WeChat's
// requests and responses (its wxapi.WXEntryActivity / WXPayEntryActivity).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
