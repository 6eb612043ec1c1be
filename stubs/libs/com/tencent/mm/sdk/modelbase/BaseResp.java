// Stand-in for the old WeChat SDK (not served by any registry): WeChat's answer to a request, as
// IWXAPI.handleIntent hands it to the app's IWXAPIEventHandler.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    private final int type;
    public int errCode;
    public String transaction;

    public BaseResp(int type, int errCode, String transaction) {
        this.type = type;
        this.errCode = errCode;
        this.transaction = transaction;
    }

    /** The ConstantsAPI.COMMAND_* code of the request answered. */
    public int getType() {
        return type;
    }
}
