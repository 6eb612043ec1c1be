package cn.com.e.community.store.view.activity.bean;

/**
 * 申明:简单Bean类
 * 
 */
public final class SimpleResultBean {

	/** 结果编号 */
	public String code = "";

	/** 消息 */
	public String message = "";

	/** 结果 */
	public boolean success = false;

}
