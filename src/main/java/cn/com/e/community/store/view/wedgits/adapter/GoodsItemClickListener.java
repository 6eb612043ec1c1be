/*
 * Receives cart changes from goods rows: new cart JSON and count delta.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import org.json.JSONObject;

/**
 * 商品列表项目事件回调。
 */
public interface GoodsItemClickListener {
	void onGoodsClick(JSONObject newCartData,int delta);
}
