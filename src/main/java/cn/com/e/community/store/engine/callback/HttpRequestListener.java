package cn.com.e.community.store.engine.callback;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;

/**
 * Callback reporting a request's outcome as a TaggedCountBean.
 */
public interface HttpRequestListener {
    void requestFail(TaggedCountBean data);

    void requestSuccess(TaggedCountBean data);
}
