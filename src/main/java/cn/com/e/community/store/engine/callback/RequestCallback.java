package cn.com.e.community.store.engine.callback;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;

/**
 * <b>功能：</b>请求结果回调接口<br>
 */
public interface RequestCallback {

	/**
	 * 请求成功回调接口
	 * @param responseModel 受体应答消息实体模型
	 */
	void requestSuccess(TaggedCountBean responseModel);
	
	/**
	 * 请求失败回调接口
	 * @param responseModel 受体应答消息实体模型
	 */
	void requestFail(TaggedCountBean responseModel);
}
