// Stand-in for the Umeng push SDK (the old API is not served by any registry): the result of
// PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
