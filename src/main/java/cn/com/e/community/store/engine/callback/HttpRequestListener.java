package cn.com.e.community.store.engine.callback;

import cn.com.e.community.store.engine.bean.ResponseBean;

/**
 * Callback reporting a request's outcome as a ResponseBean.
 */
public interface HttpRequestListener {
    void requestFail(ResponseBean data);

    void requestSuccess(ResponseBean data);
}
