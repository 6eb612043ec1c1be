// Stand-in for the Umeng push SDK (the old API is not served by any registry): holds the callback
// type of PushAgent.addAlias.
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
