package cn.com.e.community.store.view.wedgits.adapter;

import org.json.JSONObject;

/**
 * 我要抢购项目单击按钮事件回调。
 */
public interface RushItemClickListener {
	/**
	 * 抢购按钮被点击的事件回调。
	 * 
	 * @param newCartData
	 *            条目的商品JSON数据
	 * @param position
	 *            条目位置
	 */
	void onRushGoClick(JSONObject newCartData,int position);
}
